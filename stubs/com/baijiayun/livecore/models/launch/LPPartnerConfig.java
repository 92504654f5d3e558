// Stand-in for the live-class core SDK: the partner's (customer's) settings for its rooms.
package com.baijiayun.livecore.models.launch;

public class LPPartnerConfig {
    public LPSmallCourseLogo smallCourseLogo = new LPSmallCourseLogo();
    /** The loading progress text colour, "#rrggbb", or empty for the default. */
    public String progressTextColor = "";
    /** The loading progress bar colour, "#rrggbb", or empty for the default. */
    public String progressBarColor = "";

    /** The loading screen's background and logo images. */
    public static class LPSmallCourseLogo {
        public String loadingBgUrl = "";
        public String loadingCustomIconUrl = "";
    }
    /** Whether students of a sell room may apply to speak. */
    public boolean enableSellLiveStudentSpeak = true;
    /** 1: admins bring students on stage directly; otherwise they invite them. */
    public int inviteSpeakType;
}
