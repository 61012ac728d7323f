package com.belvovex.apimanager;

public final class R {

    public static final class anim {
        public static final int delay_fade_anim = 0x7f01001e;
    }

    public static final class id {
        public static final int apimageview = 0x7f0900f8;
        public static final int apparentlayout = 0x7f0900fa;
        public static final int approgressbar = 0x7f0900fe;
        public static final int apspinner_progressbar = 0x7f0900ff;
        public static final int apwebview = 0x7f090100;
    }

    public static final class integer {
        public static final int config_maskLocaleOrientationKeyboardKeyboardHiddenLayoutDirectionScreenSize = 0x7f0a0005;
    }

    public static final class layout {
        public static final int apwebviewlayout = 0x7f0c0036;
    }

    public static final class raw {
        public static final int amazon_root_ca1 = 0x7f0f0000;
        public static final int shield_intermediate_amazon = 0x7f0f0002;
        public static final int souq_com = 0x7f0f0003;
    }

    public static final class string {
        public static final int force_upgrade_path = 0x7f1001dc;
        public static final int laguage_country_path = 0x7f10023f;
        public static final int sokrati_server_path = 0x7f1003e5;
        public static final int wfhome_path = 0x7f100485;
    }
}
