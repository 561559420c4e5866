package com.galsavan.android.fusion.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Resources looked up by name in the app's package.
 */
public class Resource {

    /**
     * Null when the app has no drawable of that name.
     */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
