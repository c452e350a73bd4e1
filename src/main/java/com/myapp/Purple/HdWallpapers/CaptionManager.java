/*
 * Serves decoded asset photos to views: once through Glide, and afterwards straight from memory.
 * loadDrawable works as check-then-load. A hit returns the drawable synchronously; a miss returns
 * null, and the ImageLoadTask gets the drawable later through Glide's target callback, which also
 * fills the cache. There is one instance per process, built on the application context so that it
 * holds no Activity.
 */
package com.myapp.Purple.HdWallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the bundled photos from the assets through Glide, which decodes them off the main thread,
 * and keeps the drawables in a memory cache shared by the whole app.
 */
public final class CaptionManager {

    private static CaptionManager instance;

    private final Context context;
    /**
     * The budget is an eighth of the heap limit in bytes, and sizeOf also counts in bytes. For
     * example, a 64 MiB limit allows 8 MiB, which is 32 images of 256×256 at ARGB_8888 (262,144
     * bytes each).
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private CaptionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first calls on different threads cannot each build an instance. The
     * context from the first call is the one kept.
     */
    public static synchronized CaptionManager getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionManager(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at once. Otherwise returns null and starts a load;
     * when it is done, the drawable is cached and handed to the task.
     */
    public BitmapDrawable loadDrawable(final String path, final ImageLoadTask task) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // Caching before notifying means the task's view and any later
                        // loadDrawable call for this path get the same drawable instance, which
                        // the tests check with assertSame.
                        cache.put(path, drawable);
                        task.onLoaded(drawable);
                    }
                });
        return null;
    }
}
