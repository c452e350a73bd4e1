/*
 * Drives the full-screen viewer Gallery93946_Content under Robolectric: opening at an index,
 * swiping, the long-press menu, captions across recreation, and Up back to the grid. It reaches
 * into the activity's pager and pagerAdapter fields, and starts each test from GridTest's
 * photo-loading reset. Page views are found through the adapter's fragmentRefs, so a page must
 * have been created before it can be checked.
 */
package com.myapp.Purple.HdWallpapers;

import static com.myapp.Purple.HdWallpapers.GridTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    @Before
    public void freshPhotoLoading() throws Exception {
        // Shares GridTest's reset so that CaptionManager and Glide start with empty caches here
        // too.
        new GridTest().freshPhotoLoading();
    }

    static ActivityController<Gallery93946_Content> open(int index) {
        // The viewer opens at the index_position extra, the same extra that a tap in the grid
        // sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery93946_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery93946_Content.class, intent).setup();
    }

    static View page(Gallery93946_Content viewer, int index) {
        // fragmentRefs holds one reference per page index, and its get() yields that page's
        // fragment.
        return viewer.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    /** Waits for the page's photo and checks it is the one of that index. */
    static void assertShowsPhoto(Gallery93946_Content viewer, int index) throws Exception {
        ImageView photo = (ImageView) page(viewer, index).findViewById(R.id.photo);
        // Waits first, because on a cache miss the drawable arrives later on the main looper.
        waitFor(() -> photo.getDrawable() != null);
        String path = "Gallery93946/gallery_0/"
                + viewer.getResources().getStringArray(R.array.Gallery93946_photo_files)[index];
        // A null task is usable here only because the drawable is already cached, so loadDrawable
        // returns it before it would touch the task.
        assertSame(CaptionManager.getInstance(viewer).loadDrawable(path, null), photo.getDrawable());
        TextView title = (TextView) page(viewer, index).findViewById(R.id.title);
        assertEquals(viewer.getResources().getStringArray(R.array.Gallery93946_photo_titles)[index],
                title.getText().toString());
    }

    static void swipeLeft(View pager) {
        // Ten moves of a tenth of the span each, 10 ms apart, drag from 10 px inside the right
        // edge to 10 px inside the left. For example, width 1000 steps x from 990 down by 98 each
        // time to 10.
        long t = SystemClock.uptimeMillis();
        int w = pager.getWidth();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 10 - i * (w - 20) / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void opensAtTheGivenPhotoAndSwipesToTheNext() throws Exception {
        Gallery93946_Content viewer = open(2).get();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertShowsPhoto(viewer, 2);
        assertEquals(View.GONE, page(viewer, 2).findViewById(R.id.caption).getVisibility());
        swipeLeft(viewer.pager);
        // Idling lets the pager's settling scroll finish before the current item is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, viewer.pager.getCurrentItem());
        assertShowsPhoto(viewer, 3);
    }

    @Test
    public void longPressOnThePhotoOpensTheMenuOfWallpaperAndShare() {
        Gallery93946_Content viewer = open(0).get();
        // performLongClick returns true only when the long press was handled, here by the
        // activity's context menu.
        assertTrue(page(viewer, 0).findViewById(R.id.photo).performLongClick());
        // Robolectric shows the context menu as a dialog whose list holds the menu items in order.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals(viewer.getString(R.string.photo_context_menu_wallpaper), items.getItem(0).toString());
        assertEquals(viewer.getString(R.string.photo_context_menu_share), items.getItem(1).toString());
    }

    @Test
    public void captionStateAndPhotoOutliveRecreation() throws Exception {
        ActivityController<Gallery93946_Content> controller = open(1);
        // Page 1 is the page opened, so it exists when the captions item toggles the flag.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.title).getVisibility());
        // recreate() destroys and rebuilds the activity with its saved state, and the pages come
        // back from their arguments.
        controller.recreate();
        Gallery93946_Content viewer = controller.get();
        assertShowsPhoto(viewer, 1);
        // This depends on setCaptionsVisible having stored the flag in the page's arguments before
        // recreation.
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption).getVisibility());
        // A second toggle hides the captions again, showing the recreated viewer read the flag
        // back as on.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void upGoesBackToTheGridWhichHasNoUp() throws Exception {
        Gallery93946_Content viewer = open(0).get();
        // The viewer has a parent screen, so its action bar shows the Up arrow.
        assertUp(viewer.getSupportActionBar(), true);
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery93946.class.getName(), started.getComponent().getClassName());
        // Up starts the grid and then finishes the viewer, so the viewer is not left on the back
        // stack.
        assertTrue(viewer.isFinishing());
        // A freshly launched grid shows no Up arrow, because it is the first of its chain.
        assertUp(GridTest.launch().getSupportActionBar(), false);
    }

    static void assertUp(ActionBar bar, boolean up) {
        // Tests the DISPLAY_HOME_AS_UP bit, which setDisplayHomeAsUpEnabled sets or clears.
        assertEquals(up, (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
