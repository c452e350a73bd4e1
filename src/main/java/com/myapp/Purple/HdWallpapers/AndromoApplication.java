/*
 * Keeps a static handle to the running Application for code that has no Context, and registers the
 * audio-service receiver once, when the process starts.
 */
package com.myapp.Purple.HdWallpapers;

import android.app.Application;

public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InterstitialHelperBase.registerAudioServiceReceiver(this);
    }
}
