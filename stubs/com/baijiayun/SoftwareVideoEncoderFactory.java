// Stand-in for the WebRTC engine class com.baijiayun.SoftwareVideoEncoderFactory (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory { }
