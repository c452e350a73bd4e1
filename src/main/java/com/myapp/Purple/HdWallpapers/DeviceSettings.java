/*
 * Answers the wallpaper code's questions about the device: whether to go through the chooser, and
 * whether a system wallpaper screen exists to fall back on.
 */
package com.myapp.Purple.HdWallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting the wallpaper.
 */
public final class DeviceSettings {

    private DeviceSettings() {
    }

    /**
     * Whether old devices (below API 9) go through the "Set as" chooser too instead of writing
     * the wallpaper directly. They write it directly.
     */
    public static boolean useChooserForWallpaper() {
        return false;
    }

    /**
     * Whether the device has its own wallpaper screen: an activity that answers
     * ACTION_SET_WALLPAPER.
     */
    public static boolean hasWallpaperFallback() {
        // Reads the package manager through the Application singleton, so
        // AndromoApplication.onCreate must already have run. resolveActivity gives null when no
        // activity handles the action.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
