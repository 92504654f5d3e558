// Stand-in for the video player SDK: its global options, set once by the Builder, and the switches
// the plug-in sets before it opens a player.
package com.baijiayun;

import android.app.Application;

import com.baijiayun.constant.VideoDefinition;

import java.util.ArrayList;
import java.util.List;

public class BJYPlayerSDK {
    public static Application application;
    public static boolean disableTbsSDK;
    public static boolean encrypt;
    public static String customDomain;
    public static boolean supportPiP;
    /** null: the player's default. */
    public static Boolean enableScreenshot;
    /** null: the player's default (recording allowed). */
    public static Boolean enableScreenRecording;
    public static boolean enableCustomPlaybackReport;
    public static String customPlaybackStr = "";
    /** Definitions the player never offers. */
    public static List<VideoDefinition> filterDefinitionList = new ArrayList<>();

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
