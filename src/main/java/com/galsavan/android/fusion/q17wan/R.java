package com.galsavan.android.fusion.q17wan;

/**
 * Wrapper class for the resources.
 */
public final class R {
    private R() {
        // Prevents the class from being instantiated.
    }

    // Used for module name
    public static final class string {
        public static final int module_name = 0x7f0c005c;

        private string() {
            // Prevents the class from being instantiated.
        }
    }
}
