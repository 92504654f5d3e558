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
}
