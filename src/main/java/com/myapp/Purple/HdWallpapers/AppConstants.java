package com.myapp.Purple.HdWallpapers;

public final class AppConstants {

    private AppConstants() {
    }

    public static final class AdConfig {

        /**
         * The kind of ad the screens show; 0 is none, as the ad network is a stand-in.
         */
        public static final int adType = 0;

        private AdConfig() {
        }
    }
}
