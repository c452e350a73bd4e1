package android.app.wallpaper;

/**
 * Test stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * methods, and SDK 35, which the tests run on, lacks it, so WallpaperManager could not load.
 */
public final class WallpaperDescription {
}
