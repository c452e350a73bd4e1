/*
 * Build switches. Each method returns a constant, so the answer is fixed when the app is built.
 */
package com.myapp.Purple.HdWallpapers;

/**
 * Features that this build of the app can turn off.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * Setting the wallpaper is on in this build.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
