package org.jaltavia.webrtc.sdk.bean;

/** Same order as BRTCDef.BRTCVideoRotation. */
public enum BRTCCoreVideoRotation { ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270 }
