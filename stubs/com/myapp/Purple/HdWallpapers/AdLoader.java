// Stand-in for the ad network's loader: the app's screens call it where an ad would load. This
// build has no ad network, so it loads and shows no ad.
package com.myapp.Purple.HdWallpapers;

public final class AdLoader {

    private AdLoader() {
    }

    /**
     * Loads no ad.
     */
    public static void load() {
    }
}
