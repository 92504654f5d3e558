package com.baijiayun.bjyutils;

public final class R {

    public static final class color {
        public static int black = 2131099866;
        public static int purple_200 = 2131100141;
        public static int purple_500 = 2131100142;
        public static int purple_700 = 2131100143;
        public static int teal_200 = 2131100166;
        public static int teal_700 = 2131100167;
        public static int white = 2131100206;

        private color() {
        }
    }

    public static final class string {
        public static int app_name = 2131820578;
        public static int bjy_util_screen_type = 2131821350;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Bjyutils = 2131886608;

        private style() {
        }
    }

    private R() {
    }
}
