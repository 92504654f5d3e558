// Stand-in for the live-class core SDK: the partner's (customer's) settings for its rooms.
package com.baijiayun.livecore.models.launch;

public class LPPartnerConfig {
    public LPSmallCourseLogo smallCourseLogo = new LPSmallCourseLogo();
    /** The loading progress text colour, "#rrggbb", or empty for the default. */
    public String progressTextColor = "";
    /** The loading progress bar colour, "#rrggbb", or empty for the default. */
    public String progressBarColor = "";

    public boolean enableShowOthersAward;
    public boolean enableShowPPTWithAssistCameraOn;
    public boolean enableAutoCloseOldPresenterMedia;
    public boolean enableShowNewTipsClassEnd;
    public boolean isWebrtcStreamAspectRatioFill;
    public int isEnableSwitchPresenter;
    public boolean enableSwitchMirrorMode;
    public boolean hideFunctionDoushen;
    public boolean enableVideoPreviewBeforeClass;
    public boolean enableSpeakUseDiscussTemplate;
    /** 1 when the video is the room's main area, 0 when the courseware is. */
    public int isVideoMain;
    public boolean isH5TemplateInPPTMajor;
    public boolean syncPPTVideo;
    // EE room tool bar and tabs
    public boolean enableStudentCamera = true;
    public boolean enableTipOnOffStageMic;
    public boolean useSecretMsgSendForbid;
    /** The chat tab's title, or empty for the default. */
    public String messageTabTitle = "";
    /** 1 hides the students' camera button. */
    public int liveHideStudentCamera;
    /** 1 for the picture-live industry template. */
    public int industryType;
    public boolean enableTurnOffAllActiveUsers = true;
    public boolean isEnableAutoVideoFullscreen;
    /** 1 keeps the Q&A tab in template 2. */
    public int enableLiveQuestionAnswer = 1;
    /** Whether students see only the teachers' and their own messages. */
    public boolean distinguishChatIdentity;
    /** 1 shows the homework entry of the courseware manager. */
    public int enableUseHomeWork;

    public boolean support720p;
    /** 1 when students may draw once they speak, without a brush grant. */
    public int liveDisableGrantStudentBrush;
    public boolean hideFunctionXunlong;
    /** The loading screen's background and logo images. */
    public static class LPSmallCourseLogo {
        public String loadingBgUrl = "";
        public String loadingCustomIconUrl = "";
    }
    /** Whether students of a sell room may apply to speak. */
    public boolean enableSellLiveStudentSpeak = true;
    /** 1: admins bring students on stage directly; otherwise they invite them. */
    public int inviteSpeakType;
    /** The shop's name for a product, or empty for the default. */
    public String productCustomRename = "";
    /** The text of the explaining card's buy button, or empty for none. */
    public String productSpeakBtnText = "";
    /** Whether the explaining card first shows big. */
    public boolean enableLiveSellrecommendProductPopup;
}
