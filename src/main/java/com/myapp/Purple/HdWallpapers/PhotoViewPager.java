/*
 * A ViewPager that adds one package-visible view field and the two constructors the framework
 * calls: one from code, one from an inflated layout.
 */
package com.myapp.Purple.HdWallpapers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager of photos.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * Cleared when a page is selected; nothing in the app sets it.
     */
    View d;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
