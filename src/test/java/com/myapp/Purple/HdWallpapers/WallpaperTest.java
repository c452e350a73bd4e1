/*
 * Robolectric tests of the set-as-wallpaper flow, started by long-pressing a grid cell or a viewer
 * photo and picking the menu's first entry. With write-storage permission, the chosen bundled
 * asset is copied into the Pictures folder, a media scan is broadcast, and a chooser offering the
 * copy's MediaStore Uri is started. Without the permission, request code 2 is used and the flow
 * resumes in onRequestPermissionsResult, after a rationale dialog where one is due. When nothing
 * can handle the chooser, the wallpaper is set directly or the system's set-wallpaper screen is
 * opened. The helpers read the assets and the started intents that each test compares against.
 */
package com.myapp.Purple.HdWallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The saved copies are expected directly in this folder, and the tests read them back from
     * here.
     */
    private final File folder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Purple Hd Wallpapers");

    /** Long-presses the view and picks the menu's entry at that place. */
    static void chooseFromContextMenu(View view, int which) {
        // performLongClick returns true only when a listener handled the press, so a missing menu
        // fails here and not at the dialog lookup. The cast expects a framework AlertDialog,
        // unlike the support dialog used for the rationale.
        assertTrue(view.performLongClick());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(items).performItemClick(which);
    }

    static View cell(Gallery93946 grid, int position) {
        // RecyclerView gives null for a position that has no laid-out holder, so the position must
        // be on screen or this throws.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    byte[] photo(int index) throws Exception {
        // The file name at the index in the photo-file array is resolved under the assets'
        // gallery_0 folder. These bytes are what a saved copy must equal exactly.
        String file = app.getResources().getStringArray(R.array.Gallery93946_photo_files)[index];
        try (InputStream in = app.getAssets().open("Gallery93946/gallery_0/" + file)) {
            return in.readAllBytes();
        }
    }

    /** Checks the chooser that was started last offers the saved copy to be set as wallpaper. */
    static void assertSetAsChooser(ShadowActivity activity) {
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_as_chooser_title),
                chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The real request travels as the chooser's EXTRA_INTENT.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data must be a MediaStore images Uri, not a file Uri.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // The mask allows other flags but requires both grants.
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void gridSavesACopyAndOffersItToSetAsWallpaper() throws Exception {
        // Granting first means no permission request interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery93946 grid = GridTest.launch();
        chooseFromContextMenu(cell(grid, 1), 0);
        // Cell 1 maps to asset 1, and the first copy is named wallpaper.jpg.
        assertArrayEquals(photo(1), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        // The media scan must be the first broadcast sent.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(new File(folder, "wallpaper.jpg").getPath(), scan.getData().getPath());
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // second chooser.
        assertSetAsChooser(shadowOf(grid));

        chooseFromContextMenu(cell(grid, 2), 0);
        // The second save does not overwrite the first: it becomes wallpaper1.jpg.
        assertArrayEquals(photo(2), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertSetAsChooser(shadowOf(grid));
    }

    @Test
    public void gridAsksForStorageWithCode2AndGoesOnWhenGranted() throws Exception {
        Gallery93946 grid = GridTest.launch();
        chooseFromContextMenu(cell(grid, 0), 0);
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
        // Nothing is written until the permission arrives.
        assertFalse(new File(folder, "wallpaper.jpg").exists());
        // Robolectric starts an activity for the permission request. Popping it here lets the
        // later check find the chooser.
        shadowOf(grid).getNextStartedActivity(); // the system's permission screen

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivering the result by hand stands for the user's grant. The pending cell 0 must still
        // be remembered, since asset 0 is saved.
        grid.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertArrayEquals(photo(0), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertSetAsChooser(shadowOf(grid));
    }

    @Test
    public void viewerExplainsFirstWhereARationaleIsDue() throws Exception {
        // With a rationale due, the viewer shows a support AlertDialog before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery93946_Content viewer = ViewerTest.open(3).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Dismissing with the negative button must leave no request behind.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any work the button posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        // The rationale stays due, so the dialog appears again.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button leads to the same code-2 request that the grid uses.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).getNextStartedActivity(); // the system's permission screen

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertArrayEquals(photo(3), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertSetAsChooser(shadowOf(viewer));
    }

    @Test
    public void withNoAppForTheChooserTheDeviceScreenOrTheWallpaperItselfIsUsed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // chooser cannot open.
        shadowOf(app).checkActivities(true);
        Gallery93946_Content viewer = ViewerTest.open(4).get();
        // The long-press goes to the photo view of the fragment held for position 4.
        chooseFromContextMenu(viewer.pagerAdapter.fragmentRefs.get(4).get().getView().findViewById(R.id.photo), 0);
        // The fallback puts the bitmap straight into the system wallpaper slot.
        assertEquals(64, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two WALLPAPER_CHANGED broadcasts must still produce exactly one success toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // The settings activity, with its default-category filter, makes ACTION_SET_WALLPAPER
        // resolvable while the chooser still does not.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Wallpaper");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
        Gallery93946 grid = GridTest.launch();
        chooseFromContextMenu(cell(grid, 0), 0);
        // When a set-wallpaper screen exists, the grid opens that screen rather than setting the
        // bitmap itself.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
    }
}
