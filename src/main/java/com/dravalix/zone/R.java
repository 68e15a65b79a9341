package com.dravalix.zone;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2130968578;
        public static int ic_launcher_background = 2130968599;
        public static int icon_background = 2130968600;
        public static int red_primary = 2130968605;
        public static int white = 2130968609;
    }

    public static final class drawable {
        private drawable() {}

        public static int app_logo = 2131099649;
        public static int ic_launcher_adaptive_fg = 2131099758;
        public static int ic_launcher_foreground = 2131099759;
        public static int ic_launcher_logo = 2131099760;
        public static int loading_logo = 2131099761;
        public static int onboarding_phone = 2131099775;
        public static int splash_banner = 2131099776;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131427328;
        public static int ic_launcher_round = 2131427329;
    }

    public static final class string {
        private string() {}

        public static int api_base_url = 2131623937;
        public static int app_name = 2131623938;
        public static int gcm_defaultSenderId = 2131624023;
        public static int google_api_key = 2131624024;
        public static int google_app_id = 2131624025;
        public static int google_crash_reporting_api_key = 2131624026;
        public static int google_storage_bucket = 2131624027;
        public static int project_id = 2131624089;
    }

    public static final class style {
        private style() {}

        public static int Theme_DravalixZone = 2131689518;
    }
}
