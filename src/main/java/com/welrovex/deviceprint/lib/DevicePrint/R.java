package com.welrovex.deviceprint.lib.DevicePrint;

public final class R {

    public static final class string {
        public static final int ff_ep = 2131755472;
        public static final int ff_sdk_b = 2131755473;
        public static final int ff_sdk_ver = 2131755474;
    }
}
