/*
 * Serves files bundled in the app's assets through content URIs whose path, minus its leading
 * slash, is the asset name. onCreate stores the AssetManager that query, openAssetFile and
 * openTypedAssetFile use to open that name. query answers with a one-row cursor of name, optional
 * size, type and data columns, and the open methods hand back the asset's descriptor. Insert,
 * update and delete change nothing and report no rows.
 */
package com.myapp.Purple.HdWallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Assigned in onCreate, which the platform runs before any query or open call reaches this
     * provider.
     */
    private AssetManager mAssets;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the same type, and query repeats it in its mime_type column.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        mAssets = this.getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Only the asset-descriptor overrides below open content; this path returns no descriptor.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Drops the leading slash, so the path "/Gallery93946/gallery_0/a.jpg" becomes the asset
        // name "Gallery93946/gallery_0/a.jpg".
        String path = uri.getPath().substring(1);
        long size = 0;
        if (path != null) {
            try {
                // openFd fails for assets stored compressed; the catch then leaves size at 0.
                AssetFileDescriptor afd = mAssets.openFd(path);
                if (afd != null) {
                    size = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // the length is already known; a failed close does not change it
                    }
                }
            } catch (IOException e) {
                size = 0;
            }
        }

        String columns[];
        Object values[];
        // With no known length the _size column is left out instead of reporting zero bytes.
        if (size == 0) {
            columns = new String[] { "_display_name", "mime_type", "_data" };
            // Both _display_name and _data hold only the file name, such as "a.jpg".
            values = new Object[] { uri.getLastPathSegment(),
                    getType(uri),
                    uri.getLastPathSegment() };
        } else {
            columns = new String[] { "_display_name", "_size", "mime_type",
                    "_data" };
            values = new Object[] { uri.getLastPathSegment(), size,
                    getType(uri),
                    uri.getLastPathSegment() };
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    /**
     * Builds an appropriate error message for a given URI.
     * @param uri URI to be opened
     * @return error message
     */
    private static String describeOpenError(Uri uri) {
        // Fills the string resource's placeholder with the URI that failed to open.
        return AndromoApplication.getInstance().getString(
                R.string.unable_to_open_file,
                uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        final String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                // The caller receives the open descriptor and must close it.
                return mAssets.openFd(assetName);
            } catch (IOException e) {
                throw new FileNotFoundException(describeOpenError(uri));
            }
        }
        throw new FileNotFoundException(describeOpenError(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored; the result is the same as openAssetFile's.
        final String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                return mAssets.openFd(assetName);
            } catch (IOException e) {
                throw new FileNotFoundException(describeOpenError(uri));
            }
        }
        throw new FileNotFoundException(describeOpenError(uri));
    }
}
