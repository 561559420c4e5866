package com.galsavan.android.common;

public final class R {
    private R() {}

    public static final class string {
        public static final int module_name = 0x7f0c005c;

        private string() {}
    }
}
