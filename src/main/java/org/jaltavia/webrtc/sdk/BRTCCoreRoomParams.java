/*
 * Carries the settings for joining a room. The fields are public and can be set directly or filled
 * through the Builder, whose build() copies each value into a new instance without checks, so
 * unset fields stay null. The getters expose the fields, with the role turned into its numeric
 * index.
 */
package org.jaltavia.webrtc.sdk;

public class BRTCCoreRoomParams {

    public String appId;
    public String roomId;
    public String userId;
    public BRTCCoreRoleType roleType;
    public String customInfo;
    public String fieldTrial;

    public String getAppId() {
        return appId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the role's numeric index, 20 or 21; roleType must be set first, or the call throws
     * NullPointerException.
     */
    public int getRoleType() {
        return roleType.getRoleIndex();
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public String getFieldTrial() {
        return fieldTrial;
    }

    /**
     * Each role carries a fixed index returned by getRoleIndex: ANCHOR is 20 and AUDIENCE is 21.
     */
    public enum BRTCCoreRoleType {

        ANCHOR(20),
        AUDIENCE(21);

        private final int roleIndex;

        private BRTCCoreRoleType(int roleIndex) {
            this.roleIndex = roleIndex;
        }

        public int getRoleIndex() {
            return roleIndex;
        }
    }

    public static class Builder {

        private String appId;
        private String roomId;
        private String userId;
        private BRTCCoreRoleType roleType;
        private String customInfo;
        private String fieldTrial;

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withRoleType(BRTCCoreRoleType roleType) {
            this.roleType = roleType;
            return this;
        }

        public Builder withCustomInfo(String customInfo) {
            this.customInfo = customInfo;
            return this;
        }

        public Builder withFieldTrial(String fieldTrial) {
            this.fieldTrial = fieldTrial;
            return this;
        }

        /**
         * Each build() makes a fresh object, so one builder can produce several independent
         * copies, and later with-calls do not change objects already built.
         */
        public BRTCCoreRoomParams build() {
            BRTCCoreRoomParams params = new BRTCCoreRoomParams();
            params.appId = this.appId;
            params.roomId = this.roomId;
            params.userId = this.userId;
            params.roleType = this.roleType;
            params.customInfo = this.customInfo;
            params.fieldTrial = this.fieldTrial;

            return params;
        }
    }

}
