// Stand-in for the video player SDK: its global options, set once by the Builder.
package com.baijiayun;

import android.app.Application;

public class BJYPlayerSDK {
    public static Application application;
    public static boolean disableTbsSDK;
    public static boolean encrypt;
    public static String customDomain;

    public static class Builder {
        private final Application application;
        private boolean disableTbsSDK;
        private boolean encrypt;
        private String customDomain;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder disableTbsSDK(boolean disableTbsSDK) {
            this.disableTbsSDK = disableTbsSDK;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public Builder setCustomDomain(String customDomain) {
            this.customDomain = customDomain;
            return this;
        }

        public void build() {
            BJYPlayerSDK.application = application;
            BJYPlayerSDK.disableTbsSDK = disableTbsSDK;
            BJYPlayerSDK.encrypt = encrypt;
            BJYPlayerSDK.customDomain = customDomain;
        }
    }
}
