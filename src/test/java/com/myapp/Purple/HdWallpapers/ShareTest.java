/*
 * Checks both ways the app shares a photo. From the grid's long-press menu, it shares a content
 * URI of the asset provider that streams straight from the assets. From the viewer's menu, it
 * shares a copy served under the package's .provider authority with a read grant. Each share is a
 * chooser wrapping an ACTION_SEND whose stream must read back byte for byte as the asset. It
 * reuses launch from GridTest, cell and chooseFromContextMenu from WallpaperTest, and open from
 * ViewerTest.
 */
package com.myapp.Purple.HdWallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream even when readAllBytes throws.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** Checks the chooser and returns the send it wraps. */
    Intent sendOf(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void gridSharesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery93946 grid = GridTest.launch();
        // Picks the second menu entry of the second cell; the checks below show this is the share
        // of violet_square.jpg.
        WallpaperTest.chooseFromContextMenu(WallpaperTest.cell(grid, 1), 1);
        Intent send = sendOf(shadowOf(grid).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // After the authority, the URI repeats the asset path, so the provider can open the asset
        // by that path.
        assertEquals("content://com.myapp.Purple.HdWallpapers.provider.FileAssetProvider/Gallery93946/gallery_0/violet_square.jpg",
                uri.toString());
        byte[] photo = read(app.getAssets().open("Gallery93946/gallery_0/violet_square.jpg"));
        assertArrayEquals(photo, read(resolver.openInputStream(uri)));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));

        // The single row carries display name, size and MIME type, and its _data column holds the
        // bare file name.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("violet_square.jpg", row.getString(row.getColumnIndex("_display_name")));
            assertEquals(photo.length, row.getLong(row.getColumnIndex("_size")));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
            assertEquals("violet_square.jpg", row.getString(row.getColumnIndex("_data")));
        }
    }

    @Test
    public void aMissingAssetIsReportedWithItsUri() throws Exception {
        Uri uri = Uri.parse("content://com.myapp.Purple.HdWallpapers.provider.FileAssetProvider/Gallery93946/none.jpg");
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The row still comes back, but without a _size column, which getColumnIndex reports
            // as -1.
            assertEquals(-1, row.getColumnIndex("_size"));
        }
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The exception message is the unable_to_open_file string formatted with the URI.
            assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }

    @Test
    public void viewerSharesACopyThroughTheFileProviderWithTheReadGrant() throws Exception {
        Gallery93946_Content viewer = ViewerTest.open(2).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        Intent send = sendOf(shadowOf(viewer).getNextStartedActivity());
        // Masking keeps only the read-grant bit, so other flags on the send do not affect the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // This authority is the package name plus .provider, unlike the asset provider's. Only the
        // bytes behind the URI are compared, not its path.
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        // Viewer index 2 is lilac_triangle.jpg, so the shared copy must match that asset exactly.
        assertArrayEquals(read(app.getAssets().open("Gallery93946/gallery_0/lilac_triangle.jpg")),
                read(resolver.openInputStream(uri)));
    }
}
