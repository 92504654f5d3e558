/*
 * Pairs a video QoS preference with a stream type and hands both to package code as integers: the
 * preference's own index and the stream type's native index.
 */
package org.jaltavia.webrtc.sdk.bean;

public class BRTCCoreNetworkQosParam {

    public enum BRTCCoreVideoQosPreference {
        /**
         * Indices start at 1 rather than following the ordinal, so SMOOTH maps to 1 and CLEAR to
         * 2.
         */
        SMOOTH(1),
        CLEAR(2);
        private int prefIndex;

        BRTCCoreVideoQosPreference(int prefIndex) {
            this.prefIndex = prefIndex;
        }

        public int getPrefIndex() {
            return prefIndex;
        }
    }

    private BRTCCoreVideoQosPreference preference = BRTCCoreVideoQosPreference.SMOOTH;
    private BRTCCoreVideoStreamType streamType = BRTCCoreVideoStreamType.BIG;

    public BRTCCoreNetworkQosParam( BRTCCoreVideoQosPreference preference, BRTCCoreVideoStreamType streamType) {
        this.preference = preference;
        this.streamType = streamType;
    }

    int getQosPreferenceIndex() {
        return preference.getPrefIndex();
    }

    int getStreamTypeIndex() {
        return streamType.getNativeIndex();
    }
}
