/*
 * Carries app, room and user ids, a user number and signature, a role, an end type, the SDK
 * version, a device id and the network type. The nested Builder's build copies every value into a
 * fresh object. The public fields and the implicit public constructor also allow direct setup. The
 * role is held as an enum; getRoleType reports it as an int code, and fromRoleIndex maps a code
 * back to the enum.
 */
package org.jaltavia.webrtc.sdk.blive;

public class BliveRoomParams {
    public String appId;          
    public String roomId;         
    public String userId;         
    public String userNumber;     
    public String userSig;        
    public BliveRoleType roleType;    
    public String endType;          
    public String sdkVersion;
    public String deviceId;
    public String networkType;

    public String getAppId() {
        return appId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNumber() {
        return userNumber;
    }
    public String getUserSig() {
        return userSig;
    }

    /**
     * Returns 1 for ANCHOR and 0 for AUDIENCE. roleType must be set first, since a null roleType
     * makes this throw NullPointerException.
     */
    public int getRoleType() {
        return roleType.getRoleIndex();
    }

    public String getEndtype() {
        return endType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * Codes are explicit, so ANCHOR is 1 even though it is declared first; getRoleType and
     * fromRoleIndex use these codes, not ordinal().
     */
    public enum BliveRoleType {
        ANCHOR(1),
        AUDIENCE(0);

        private final int roleIndex;

        BliveRoleType(int roleIndex) {
            this.roleIndex = roleIndex;
        }

        public int getRoleIndex() {
            return this.roleIndex;
        }

        /**
         * Searches values() for a matching code. fromRoleIndex(1) returns ANCHOR and
         * fromRoleIndex(0) returns AUDIENCE; any other value, such as 2 or -1, returns null, so
         * callers must check the result before use.
         */
        public static BliveRoleType fromRoleIndex(int roleIndex) {
            for (BliveRoleType role : BliveRoleType.values()) {
                if (role.roleIndex == roleIndex) {
                    return role;
                }
            }
            return null;
        }
    }

    /**
     * Has no constructor or defaults, so any field not set through a with-method stays null in the
     * built object. Each with-method returns this for chaining.
     */
    public static class Builder {
        private String appId;          
        private String roomId;         
        private String userId;         
        private String userNumber;     
        private String userSig;        
        private BliveRoleType roleType;    
        private String endType;          
        private String sdkVersion;
        private String deviceId;
        private String networkType;
        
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

        public Builder withUserNumber(String userNumber) {
            this.userNumber = userNumber;
            return this;
        }

        public Builder withUserSig(String userSig) {
            this.userSig = userSig;
            return this;
        }

        public Builder withRoleType(BliveRoleType roleType) {
            this.roleType = roleType;
            return this;
        }

        public Builder withEndtype(String endType) {
            this.endType = endType;
            return this;
        }

        public Builder withSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder withNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * Makes a new object on each call and copies field by field, so a later with-call on this
         * builder does not alter objects already built.
         */
        public BliveRoomParams build() {
            BliveRoomParams bliveRoomParams = new BliveRoomParams();
            bliveRoomParams.appId = this.appId;
            bliveRoomParams.roomId = this.roomId;
            bliveRoomParams.userId = this.userId;
            bliveRoomParams.userNumber = this.userNumber;
            bliveRoomParams.userSig = this.userSig;
            bliveRoomParams.roleType = this.roleType;
            bliveRoomParams.endType = this.endType;
            bliveRoomParams.sdkVersion = this.sdkVersion;
            bliveRoomParams.deviceId = this.deviceId;
            bliveRoomParams.networkType = this.networkType;
            return bliveRoomParams;
        }
    }

}
