/*
 * Shows bundled gallery images as thumbnails and lets the user open one, set it as wallpaper or
 * share it. onCreate sizes the thumbnails from the display and gives them to PhotoAdapter, whose
 * holders send taps to openPhotoDetail and build context menus whose item ids are adapter
 * positions. onContextItemSelected picks the action by group id: wallpaper first checks the
 * storage permission, keeping the position in pendingPosition until onRequestPermissionsResult,
 * then setAsWallpaper streams the asset to WallpaperManager or copies it to Pictures and offers an
 * attach-data chooser. Sharing sends a URI that FileAssetProvider serves, and wallpaperSetPending
 * links the direct path to WallpaperChangeReceiver.
 */
package com.myapp.Purple.HdWallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery93946 extends AndromoActivity implements ItemClickListener {

    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * -1 marks the colour as not yet resolved; onCreate fills it in only in that case.
     */
    int themeColor = -1;
    private int selectedIndex = -1;
    /**
     * Set to true just before a direct setStream call and cleared on failure, or by
     * WallpaperChangeReceiver once the change broadcast arrives.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    private static final AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

    /**
     * Sent with the permission request and checked again in onRequestPermissionsResult to
     * recognise its answer.
     */
    private static final int REQUEST_CODE_SET_WALLPAPER = 2;

    /**
     * Read once, when the class loads; it decides whether holders add the wallpaper menu entry and
     * whether the wallpaper actions run.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private static boolean canShare = true;

    /**
     * Stored before the rationale dialog opens so that its button listener requests permission
     * with the code onRequestPermissionsResult expects.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the image waiting for the storage permission answer.
     */
    private int pendingPosition;
    
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutMode = GRID;
    
    private static final int LINEAR = 0;
    private static final int GRID = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the two calls must stay paired across the
        // activity's lifetime.
        registerReceiver(wallpaperChangeReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        if (themeColor == -1) {
            themeColor = ColorResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery93946_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null){
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// For a 1000x2000 display: min(333, 666) = 333, so spanCount = 1000/333 = 3.
			thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			spanCount = display.getWidth()/thumbnailSize;
			// Rounds the span count up when the width does not divide evenly: 3 < 1000/333.0 ≈
			// 3.003, so spanCount becomes 4.
			if (spanCount < display.getWidth()/(double)thumbnailSize) spanCount++;
			// Splits the full width among the spans, so the example gives 1000/4 = 250 pixels per
			// square thumbnail.
			thumbnailSize = display.getWidth()/spanCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
            case LINEAR:
                layoutManager = new LinearLayoutManager(this);
                break;
            case GRID:
                layoutManager = new GridLayoutManager(this, spanCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
                break;
        }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == GRID) {
            	// The spacing decoration is added only for the grid layout.
            	recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        findViewById(R.id.contentAdLayout);


        AdLoader.load();
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void openPhotoDetail(int i) {
        try {
            // The detail activity is looked up by name; if the class is missing, the empty catch
            // below makes the tap do nothing.
            Class<?> cls = Class.forName("com.myapp.Purple.HdWallpapers.Gallery93946_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped adapter position under "index_position".
            intent.putExtra("index_position", i);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Loads the thumbnail file names once in the constructor; the item count is that array's
     * length and each position binds the name at that index.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
	
        private final LayoutInflater inflater;
        private CaptionManager imageLoader = null;
        /**
         * Holds thumbnail names. getAssetPath reads R.array.Gallery93946_photo_files at the same
         * adapter positions, so the two arrays are paired by index.
         */
        int photoFilesArrayId = R.array.Gallery93946_photo_index_files;
        Resources resources;
        private ItemClickListener clickListener;
        private int thumbnailSize;
        String[] photoFiles;


		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = CaptionManager.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
         }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, thumbnailSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder h = (ThumbnailHolder) holder;
            if (h != null && h.thumbnail != null) {
                // Thumbnails are looked up in the same asset folder that getAssetPath uses for
                // full images.
                final String imagePath = "Gallery93946/gallery_0/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(h.thumbnail, imagePath);
                // The view is tagged with its path before loading. The tag is cleared only when
                // loadDrawable returns a drawable at once; a null result leaves the view, still
                // tagged, with the ImageLoadTask that was given it.
                h.thumbnail.setTag(imagePath);
                BitmapDrawable imageDrawable = imageLoader.loadDrawable(imagePath, task);
                if (imageDrawable != null) {
                    h.thumbnail.setImageDrawable(imageDrawable);
                    h.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int size, ItemClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one menu action can
                // appear.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every thumbnail gets a square size x size box, using the size computed in
                    // onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The current adapter position is passed on without checking it, so a holder
                    // that is being rebound can report RecyclerView.NO_POSITION.
                    int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and onContextItemSelected reads it
                // back as the image index.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(PhotoAdapter.ThumbnailHolder.GROUP_WALLPAPER_MENU, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(PhotoAdapter.ThumbnailHolder.GROUP_SHARE_MENU, position, 0, R.string.photo_context_menu_share);
                }
            }

            /**
             * Group ids choose the action in onContextItemSelected; that method also has a case
             * for group 2, which only returns true.
             */
            private static final int GROUP_WALLPAPER_MENU = 1;
            private static final int GROUP_SHARE_MENU = 3;
        }

    }

    private Uri saveWallpaperFile(int item, boolean isWallpaper) {
        Uri src = null;
        Uri uri = null;
        File dest = null;
        String assetPath = getAssetPath(item);
        if (assetPath != "") {
            src = Uri.parse(assetPath);
            if (src != null) {
                String name = src.getLastPathSegment();
                // Takes the extension from the last dot, so "a.jpg" gives ".jpg".
                String ext = name.substring(name.lastIndexOf("."));
                if (isWallpaper) {
                    if (name == null || "".equals(name)) {
                        name = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    ext = ".jpg";
                }
                File file;
                // Newer API levels use the platform's public Pictures directory; older ones build
                // the same folder path under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file =new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Purple Hd Wallpapers");
                } else {
                    file = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures" + File.separator+"Purple Hd Wallpapers");
                }
                if(!file.exists()){
                    file.mkdirs();
                }
                String folderPath = file.getAbsolutePath();
                String filePath = null;
                if (folderPath != null) {
                    // uniqueFilePath adds a number when the name is already taken, so an earlier
                    // file is not overwritten.
                    filePath = uniqueFilePath(folderPath, name, ext);
                }
                if (filePath != null) {
                    uri = Uri.parse(filePath);
                    if (uri != null) {
                        dest = new File(uri.getPath());
                    }
                }
                if (dest != null) {
                    try {
                        // After copying, a media-scan broadcast asks the system to index the new
                        // file so that gallery apps can see it.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), dest);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Drops the partial copy so that it is not offered, and tells the user.
                        dest.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // uri is assigned before the copy, so it is returned whether or not the copy succeeded; it
        // stays null when there is no asset path or no folder path.
        return uri;
    }
    
    /**
     * Returns the MediaStore images URI for a file: it reuses an existing row whose DATA column
     * equals the file's path, inserts a new row if the file exists, and otherwise returns null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        Cursor cursor = null;
        String path = file.getAbsolutePath();

        String columns[] = { MediaStore.Images.Media._ID };
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                    columns,
                                                    MediaStore.MediaColumns.DATA + "=? ",
                                                    new String[] { path },
                                                    null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // The row id is appended to the external images content URI to form the item URI.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFilePath(String folder, String name, String ext) {
        File file;
        boolean exists;
        int digit = 0;
        String filePath;
        filePath = name + ext;
        file = new File(folder, filePath);
        exists = file.exists();
        while (exists) {
            digit = digit + 1;
            filePath = name + digit + ext;
            file = new File(folder, filePath);
            exists = file.exists();
        }
        return "file://" + folder + File.separator + filePath;
    }

    private static void copyAssetToFile(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            // Copies in 8192-byte chunks until read returns -1 at the end of the asset.
            byte[] buf = new byte[8192];
            input = new BufferedInputStream(afd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(dest));
            int read = 0;
            read = input.read(buf);
            while (read != -1) {
                output.write(buf, 0, read);
                read = input.read(buf);
            }
        } catch (IOException catchException) {
            catchException.printStackTrace();
            throw catchException;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to the full-image asset path under the gallery folder, or returns
     * "" when the array entry is empty.
     */
    private String getAssetPath(int index) {
        String assetPath = "";
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery93946_photo_files);
        if (photoFiles[index] != "") {
            assetPath = "Gallery93946/gallery_0/" + photoFiles[index];
        }
        return assetPath;
    }


    private void setAsWallpaper(int index) {
        if (Gallery93946.canSetWallpaper) {
            // The stream is set directly only below API level 9 when DeviceSettings does not ask
            // for the chooser; every other case goes through setWallpaperWithFallback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !DeviceSettings.useChooserForWallpaper()) {
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so that the change broadcast finds
                        // it set when it arrives.
                        wallpaperSetPending = true;
                        InputStream assetImage = getResources().getAssets().open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(assetImage);
                        } finally {
                            // The asset stream is closed even when setStream throws.
                            assetImage.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperWithFallback(index);
            }
        }
    }

    /**
     * Saves the image to public storage, looks up its MediaStore URI and offers it through an
     * ACTION_ATTACH_DATA chooser. If no activity can handle that intent, the device-specific
     * fallback is shown, or else the asset is streamed straight to WallpaperManager.
     */
    private void setWallpaperWithFallback(int index) {
        if (Gallery93946.canSetWallpaper) {
            String assetPath = getAssetPath(index);
            if (assetPath != ""){
                Uri uri = saveWallpaperFile(index, Gallery93946.canSetWallpaper);
                File destFile = new File(uri.getPath());
                Uri mediaStoreUri = getMediaStoreUri(this, destFile);
                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser intent before it is started.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException anfe) {
                        // No app accepted ACTION_ATTACH_DATA; DeviceSettings decides whether its
                        // own fallback screen replaces setting the stream directly.
                        if (DeviceSettings.hasWallpaperFallback()) {
                            DeviceSettings.showWallpaperFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream assetImage = getResources().getAssets().open(assetPath);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(assetImage);
                                        } finally {
                                            assetImage.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                return;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // Only the wallpaper request is handled here; every other code goes to the base class.
        if (requestCode != REQUEST_CODE_SET_WALLPAPER) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty results array, as happens when the request is cancelled, counts as not granted.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The index comes from pendingPosition, which was stored when the menu item was
            // chosen.
            setAsWallpaper(pendingPosition);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Item ids are adapter positions; entries created with NO_POSITION are passed to the base
        // class.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case PhotoAdapter.ThumbnailHolder.GROUP_WALLPAPER_MENU: {
                    if (canSetWallpaper) {
                        permissionRequestCode = REQUEST_CODE_SET_WALLPAPER;
                        pendingPosition = itemId;
                        // Saving to the public Pictures folder needs WRITE_EXTERNAL_STORAGE, so
                        // the wallpaper action waits for the permission when it is not yet
                        // granted.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String message = getString(R.string.file_save_permission_request);
                                // The same listener serves both buttons; only the positive button
                                // requests the permission, and cancel does nothing.
                                DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery93946.this,
                                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    permissionRequestCode);
                                        }
                                    }

                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, ocl)
                                        .setNegativeButton(android.R.string.cancel, ocl)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[] {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        REQUEST_CODE_SET_WALLPAPER);
                            }
                        } else {
                            // With the permission already granted, the wallpaper is set at once
                            // using the menu item's position.
                            setAsWallpaper(itemId);
                        }
                        return true;
                    }
                }

                // Group 2 is consumed without any action. When canSetWallpaper is false, the
                // wallpaper case above also falls through to here and returns true.
                case 2:
                    return true;

                case PhotoAdapter.ThumbnailHolder.GROUP_SHARE_MENU: {
                    if (canShare) {
                        Intent shareIntent = null;
                        if (canShare) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String assetPath = getAssetPath(itemId);
                            if (assetPath != "") {
                                // The URI's path is the asset path, such as
                                // "/Gallery93946/gallery_0/a.jpg"; FileAssetProvider removes the
                                // leading slash to get the asset name back for query and
                                // openAssetFile.
                                sendIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.myapp.Purple.HdWallpapers.provider.FileAssetProvider/"
                                                + assetPath));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                }
            }
        }
        // Menu items from any other group go to the base class.
        return super.onContextItemSelected(item);
    }

    /**
     * As an inner class, the receiver reads and clears the activity's wallpaperSetPending, so
     * wallpaper changes not started by this activity show no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery93946_activity_title);
    }

    @Override
    protected boolean isParentReachable() {
        // Uses the shared static ThemeHelper with the "material" argument to decide whether the
        // parent screen can be reached.
        return themeHelper.isParentReachable(this, "material");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names are read from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    

}
