/*
 * Looks up the current theme's colorPrimary and returns it as a packed ARGB int.
 */
package com.myapp.Purple.HdWallpapers;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads the theme's colours.
 */
public final class ColorResolver {

    private ColorResolver() {
    }

    /**
     * The theme's colorPrimary.
     */
    public static int resolve(Context context) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows a reference to a colour resource, so data holds the colour
        // itself.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
