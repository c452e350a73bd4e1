/*
 * CaptionManager calls this back on a cache miss. The weak reference lets a view that has gone
 * away be collected while Glide still holds the task.
 */
package com.myapp.Purple.HdWallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * A load of one asset for one ImageView. The view may be reused for another photo before the load
 * ends, so the drawable is set only while the view's tag still names this path.
 */
public class ImageLoadTask {

    private final WeakReference<ImageView> imageViewRef;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.path = path;
    }

    void onLoaded(BitmapDrawable drawable) {
        ImageView imageView = imageViewRef.get();
        // Clearing the tag after setting the drawable marks the view as filled. A second load of
        // the same path that finishes later then finds a null tag and leaves the view alone.
        if (imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
