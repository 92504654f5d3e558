/*
 * Holds enums used inside the adapter layer; the adapter's setLocalViewMirror takes the mirror
 * mode declared here.
 */
package org.jaltavia.sdk.adapter;

public class BRTCInnerDefine {
    /** Mirror of the local view; the last mirrors only the front camera. */
    public enum BRTC_VIDEO_MIRROR_MODE { NONE, HORIZONTAL, VERTICAL, HORIZONTAL_VERTICAL, FRONT_HORIZONTAL_REAR_NONE }
}
