/*
 * Three public strings that name the app, room and user a room-info request is about.
 */
package org.jaltavia.webrtc.sdk.bean;

/** The room a room-info request asks about. */
public class BRTCCoreVTParams {
    public String appId;
    public String roomId;
    public String userId;
}
