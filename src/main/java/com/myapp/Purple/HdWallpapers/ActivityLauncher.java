/*
 * Wraps Activity.startActivity in one static method that the app's screens use to start each
 * other. It holds no state.
 */
package com.myapp.Purple.HdWallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's own screens.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
