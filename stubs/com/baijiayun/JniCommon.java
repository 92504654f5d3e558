// Stand-in for the WebRTC engine class com.baijiayun.JniCommon (native engine, absent here): does nothing but let the SDK code run.
package com.baijiayun;

public class JniCommon {
    /** Releases a native reference; there are none here. */
    public static void nativeReleaseRef(long nativeRef) {
    }
}
