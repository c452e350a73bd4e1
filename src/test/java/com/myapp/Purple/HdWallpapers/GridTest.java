/*
 * Exercises the photo grid end to end under Robolectric: the launcher screen, its thumbnails
 * loaded through CaptionManager and Glide, the tag guard in ImageLoadTask, and the tap into the
 * viewer. The other test classes reuse its static helpers (waitFor, launch and thumbnail), and
 * ViewerTest calls its @Before method to reset photo loading.
 */
package com.myapp.Purple.HdWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    /** Runs the main looper until the condition holds, as Glide posts its results there. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10-second deadline turns a result that never arrives into a failure instead of a
        // hung test. The 10 ms sleep gives the worker threads time between idles.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the manifest's launcher intent names. */
    static Gallery93946 launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Going through the launch intent checks the manifest as well: if another activity were
        // the launcher, the cast to Gallery93946 would throw.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are laid out and the recycler has bound its cells.
        return (Gallery93946) Robolectric.buildActivity(cls, intent).setup().get();
    }

    static ImageView thumbnail(RecyclerView recycler, int position) {
        // findViewHolderForAdapterPosition finds only holders that are laid out, so this works
        // only for attached positions.
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.thumbnail);
    }

    /**
     * Drops the app's photo cache and Glide, whose singletons outlive a test in the same sandbox:
     * their caches would answer at once, and a load that an earlier test left unfinished would
     * hold up the same photo's next load.
     */
    @Before
    public void freshPhotoLoading() throws Exception {
        // Nulling the private static makes the next getInstance build a CaptionManager with an
        // empty LruCache.
        Field instance = CaptionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Glide's tearDown and the retriever's applicationManager are private, so reflection is
        // the only way a test can reach them.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
    }

    @Test
    public void launcherShowsOneThumbnailPerPhotoThenServesThemFromTheCache() throws Exception {
        Gallery93946 grid = launch();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // The index array has one entry per photo, so its length is the expected cell count. Every
        // cell must also be attached, meaning all photos are laid out at once.
        int count = grid.getResources().getStringArray(R.array.Gallery93946_photo_index_files).length;
        assertEquals(count, recycler.getAdapter().getItemCount());
        assertEquals(count, recycler.getChildCount());
        waitFor(() -> {
            for (int i = 0; i < count; i++) {
                if (thumbnail(recycler, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        Bitmap bitmap = ((BitmapDrawable) thumbnail(recycler, 0).getDrawable()).getBitmap();
        assertEquals(64, bitmap.getWidth());
        // GlideConfiguration asks for ARGB_8888, where Glide 3 decodes a JPEG as RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());

        // A second holder bound to position 0 must get the very same drawable synchronously from
        // the cache, with its tag already cleared, so no load is left pending for it.
        RecyclerView.ViewHolder again = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(again, 0);
        ImageView view = (ImageView) again.itemView.findViewById(R.id.thumbnail);
        assertSame(thumbnail(recycler, 0).getDrawable(), view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void aLoadThatEndsAfterTheCellWasReusedLeavesTheCellAlone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        // Built without an activity or a RecyclerView; a plain FrameLayout is enough as the
        // parent.
        Gallery93946.PhotoAdapter adapter = new Gallery93946.PhotoAdapter(context, 64, null);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 4);
        ImageView view = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
        // Binding put the asset path in the tag, and this test reads it back to start its own
        // loads of the same path.
        String path = (String) view.getTag();
        // Retagging acts as if the cell had been rebound to another photo while the load was
        // running.
        view.setTag("another photo");
        // Polls until the cache answers, which means the bound load has been delivered. Every task
        // involved saw a foreign tag, so the view must stay empty.
        waitFor(() -> CaptionManager.getInstance(context).loadDrawable(path, new ImageLoadTask(view, path)) != null);
        assertNull(view.getDrawable());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() throws Exception {
        Gallery93946 grid = launch();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // Robolectric records the started intent instead of launching the activity, so
        // getNextStartedActivity returns it.
        recycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery93946_Content.class.getName(), started.getComponent().getClassName());
        // The index_position extra carries the adapter position; the default of -1 makes a missing
        // extra fail.
        assertEquals(3, started.getIntExtra("index_position", -1));
    }
}
