/*
 * Shows the gallery's bundled asset photos in a swipeable pager, one PhotoViewerFragment per page,
 * and lets the user toggle captions, share the current photo or set it as wallpaper from the
 * options or context menu. The captionsVisible flag is the shared caption state: it is saved and
 * restored through the instance Bundle, passed to each new fragment from getItem, and pushed to
 * live fragments on page changes and on toggle through the adapter's weak-reference map. Sharing
 * copies the asset into app storage and offers it through a file provider URI in a chooser.
 * Setting a wallpaper first passes a storage permission check, then either streams the asset
 * straight into WallpaperManager or exports it to the public Pictures folder, registers it with
 * MediaStore and offers an ATTACH_DATA chooser. A receiver registered in onCreate and unregistered
 * in onDestroy turns the system's wallpaper-changed broadcast into a success toast while a direct
 * set is pending.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the page-change listener for its own pager, so caption state follows the user while
 * swiping.
 */
public class Gallery93946_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one ThemeHelper serves every instance of this activity; in this class it is
     * consulted only by isParentReachable.
     */
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentPosition = -1;
    private boolean restoreIndexPending = true;
    /**
     * Fixed when the activity is constructed; when false, the wallpaper menu item is removed, the
     * context item is not added, and setWallpaperFromAsset and setWallpaperViaAttachIntent do
     * nothing.
     */
    private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * False here, so onCreateOptionsMenu removes the captions item and a fresh launch starts with
     * captions hidden.
     */
    private boolean captionsAvailable = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct WallpaperManager set and cleared either on its failure or by
     * the receiver after one toast, so wallpaper changes made while it is false show no toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Caption state shared by every page; it starts as captionsAvailable and onCreate replaces it
     * before any fragment is made.
     */
    private boolean captionsVisible = this.captionsAvailable;
    private CaptionManager captionManager = null;
    /**
     * Set to 2 by checkStoragePermissionAndSetWallpaper and read by the rationale dialog's
     * listener; it has to stay equal to the 2 that onRequestPermissionsResult tests for.
     */
    private int permissionRequestCode;

    /**
     * Receives the system WALLPAPER_CHANGED broadcast it is registered for in onCreate; what it
     * does depends on wallpaperSetPending.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The broadcast fires for any wallpaper change, so the flag limits the toast to a set
            // started here, and clearing it gives one toast per set.
            if (Gallery93946_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery93946_Content.this.wallpaperSetPending = false;
            }
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery93946_activity_title);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery93946_activity_title);
        // On recreation the saved state wins, with true when the key is missing; on a fresh launch
        // captions follow captionsAvailable.
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsAvailable;
        }
        this.captionManager = CaptionManager.getInstance(this);
        // Matched by the unregisterReceiver call in onDestroy, so each activity instance registers
        // and releases the receiver once.
        registerReceiver(this.wallpaperChangeReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // A 16 dp gap between pages, for example 32 px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // restoreIndexPending is not changed in this class, so the start page always comes from
        // the launching intent's "index_position"; an absent extra or -1 leaves the pager on page
        // 0, and false jumps there without a scroll animation.
        if (this.restoreIndexPending) {
            Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                this.pager.setCurrentItem(position, false);
            }
        }
        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        findViewById(R.id.contentAdLayout);
        AdLoader.load();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // Reads the same "CaptionState" key as onCreate, again defaulting to true, before handing
        // the bundle to super.
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // With these items removed, onOptionsItemSelected can only receive captions or
            // set_as_wallpaper when the matching feature is on.
            if (!this.captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Share is added in code rather than from the menu XML, and always shown in the toolbar.
        if (this.canShare) {
            MenuItem add = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (add != null) {
                add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                add.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return themeHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Maps each unpinned detail style to its pinned counterpart, so this screen gets a pinned
     * style whenever the base offers an unpinned one; for example DetailOverrides_UnpinnedNoImage
     * becomes DetailOverrides_PinnedNoImage, and any other style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written under the key that onCreate and onRestoreInstanceState read back.
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Applies the current caption state to this page and the page after it, not animated. A
        // position + 1 past the last page is ignored.
        setFragmentCaptions(position, this.captionsVisible, false);
        setFragmentCaptions(position + 1, this.captionsVisible, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(this.wallpaperChangeReceiver);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.d = null;
        // Applies the caption state to the newly selected page without animation, which also
        // covers a page reached by a jump rather than a swipe.
        setFragmentCaptions(position, this.captionsVisible, false);
    }

    /**
     * Positions outside 0 to getCount() - 1 are ignored, so with 5 photos, positions -1 and 5 do
     * nothing. instantiateItem hands back the fragment the adapter already holds for that position
     * or creates one through getItem, and it also refreshes the weak reference in fragmentRefs.
     */
    private void setFragmentCaptions(int position, boolean visible, boolean animated) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(visible, animated);
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per asset photo; as a FragmentStatePagerAdapter it destroys
     * pages away from the current one and keeps only their saved state. fragmentRefs maps each
     * position to its fragment through a weak reference, so the captions toggle can reach live
     * pages without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The key stays in the map after clearing; get() on the cleared reference returns
            // null, which the captions loop treats as no live fragment.
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final Fragment getItem(int position) {
            // The files, titles and captions arrays are parallel, and position picks the matching
            // entry from each. Titles and captions must be at least as long as photo_files, which
            // sets getCount. A file entry "a.jpg" becomes asset path
            // "Gallery93946/gallery_0/a.jpg".
            Resources resources = Gallery93946_Content.this.getResources();
            String[] files = null;
            if (resources != null) {
                files = resources.getStringArray(R.array.Gallery93946_photo_files);
            }
            String[] titles = null;
            if (resources != null) {
                titles = resources.getStringArray(R.array.Gallery93946_photo_titles);
            }
            String[] captions = null;
            if (resources != null) {
                captions = resources.getStringArray(R.array.Gallery93946_photo_captions);
            }
            if (files == null || titles == null || captions == null) {
                return null;
            }
            // The current caption state is passed in, so a page created after a toggle starts in
            // the toggled state.
            return PhotoViewerFragment.newInstance("Gallery93946/gallery_0/" + files[position], titles[position], captions[position], Gallery93946_Content.this.captionsVisible, Gallery93946_Content.this.captionManager);
        }

        @Override
        public final int getCount() {
            // Re-reads the array on every call instead of caching its length.
            return Gallery93946_Content.this.getResources().getStringArray(R.array.Gallery93946_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object instantiateItem = super.instantiateItem(container, position);
            // Replaces any earlier reference for this position, so the map always points at the
            // fragment most recently returned for that page.
            if (instantiateItem != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) instantiateItem;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return instantiateItem;
        }
    }

    /**
     * Returns "" for an index outside the photo_files array, and every caller checks for that
     * before doing any work; otherwise it builds the same "Gallery93946/gallery_0/" path that
     * getItem uses.
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery93946_photo_files);
        if (index < 0 || index >= photoFiles.length || photoFiles[index] == "") {
            return "";
        }
        return "Gallery93946/gallery_0/" + photoFiles[index];
    }

    /**
     * Builds an ACTION_SEND intent carrying a fresh copy of the photo, or returns null when
     * sharing is off, the index has no path, or any step of the copy fails.
     */
    private Intent createShareIntent(int index) {
        if (this.canShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String photoAssetPath = getPhotoAssetPath(index);
            if (photoAssetPath != "") {
                // The copy is named by the current time in milliseconds plus the asset's
                // extension, so asset "Gallery93946/gallery_0/a.jpg" at time 123456 becomes
                // "123456.jpg" in getFilesDir(); each share writes a new file.
                File file = new File(getFilesDir(), System.currentTimeMillis() + photoAssetPath.substring(photoAssetPath.lastIndexOf(".")));
                // Copy the asset into app storage so it can be shared through the file provider
                try (InputStream inputStream = getAssets().open(photoAssetPath);
                     FileOutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        // Reads at most 1024 bytes per pass and stops at the first read that
                        // returns 0 or less.
                        int read = inputStream.read(buffer, 0, 1024);
                        if (read <= 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    // The authority passed is the package name followed by ".provider"; any
                    // exception from this lookup also lands in the catch below and yields null.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Lets the receiving app read the provider URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using, passing null through when no intent
     * could be built.
     */
    private Intent createShareChooser(int index) {
        if (this.canShare) {
            Intent createShareIntent = createShareIntent(index);
            if (createShareIntent != null) {
                return Intent.createChooser(createShareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Picks the wallpaper route: the asset is streamed straight into WallpaperManager only below
     * GINGERBREAD and only when DeviceSettings does not ask for a chooser; otherwise it goes
     * through setWallpaperViaAttachIntent. For example, an API 19 device always takes the
     * attach-intent route.
     */
    private void setWallpaperFromAsset(int index) {
        if (this.canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceSettings.useChooserForWallpaper()) {
                String photoAssetPath = getPhotoAssetPath(index);
                if (photoAssetPath != "") {
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast it may cause
                        // finds the flag already true.
                        this.wallpaperSetPending = true;
                        InputStream open = getResources().getAssets().open(photoAssetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(open);
                        } finally {
                            // Closes the asset stream whether or not setStream throws.
                            open.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Reset on failure so no later wallpaper change is reported as this one's
                        // success.
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returns here so the direct route never also falls through to the attach-intent
                // route.
                return;
            }
            setWallpaperViaAttachIntent(index);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent createShareChooser;
        int itemId = menuItem.getItemId();
        // Toggling applies the new state with animation to the current page and without animation
        // to every other page still reachable through fragmentRefs; pages with no live fragment
        // pick it up from getItem when they are made.
        if (itemId == R.id.captions) {
            this.captionsVisible = !this.captionsVisible;
            int currentItem = this.pager.getCurrentItem();
            setFragmentCaptions(currentItem, this.captionsVisible, true);
            for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                // A null map entry means the position was never instantiated; a null get() means
                // its fragment was destroyed or collected.
                PhotoViewerFragment fragmentForIndex = this.pagerAdapter.fragmentRefs.get(i) == null ? null : (PhotoViewerFragment) this.pagerAdapter.fragmentRefs.get(i).get();
                if (i != currentItem && fragmentForIndex != null) {
                    fragmentForIndex.setCaptionsVisible(this.captionsVisible, false);
                }
            }
            return true;
        } else if (itemId != R.id.set_as_wallpaper) {
            switch (itemId) {
                case R.id.share:
                    // Share is consumed even when no chooser could be built, so in that case the
                    // user sees nothing.
                    if (!this.canShare || (createShareChooser = createShareChooser(this.pager.getCurrentItem())) == null) {
                        return true;
                    }
                    startActivity(createShareChooser);
                    return true;
                default:
                    return super.onOptionsItemSelected(menuItem);
            }
        } else {
            // Wallpaper always goes through the permission check, which sets it at once when
            // permission is already granted.
            checkStoragePermissionAndSetWallpaper();
            return true;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.canSetWallpaper) {
            // All context items have id 0, so onContextItemSelected tells them apart by group: 1
            // for wallpaper, 3 for share.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.canShare) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (this.canSetWallpaper) {
                        checkStoragePermissionAndSetWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.canShare) {
                        Intent createShareChooser = createShareChooser(currentItem);
                        if (createShareChooser != null) {
                            startActivity(createShareChooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here, matching checkStoragePermissionAndSetWallpaper; an empty
        // grantResults, as when the request is interrupted, or a denial does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses the page that is current when the result arrives.
            setWallpaperFromAsset(this.pager.getCurrentItem());
        }
    }

    /**
     * If the permission is already granted, the current page is set at once; otherwise it shows a
     * rationale dialog first when the system asks for one, and then requests the permission. The
     * grant comes back through onRequestPermissionsResult, which resumes the set.
     */
    private void checkStoragePermissionAndSetWallpaper() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The same listener also serves Cancel, which arrives as BUTTON_NEGATIVE
                        // and so makes no request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery93946_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery93946_Content.this.permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaperFromAsset(this.pager.getCurrentItem());
        }
    }

    private void setWallpaperViaAttachIntent(int index) {
        String photoAssetPath;
        // The path is kept for the direct-set fallback below.
        if (this.canSetWallpaper && (photoAssetPath = getPhotoAssetPath(index)) != "") {
            // The copy lands in the public Pictures folder and is scanned; findOrInsertMediaUri
            // then turns its file path into a MediaStore content URI for ATTACH_DATA.
            Uri exportPhotoToPictures = exportPhotoToPictures(index, this.canSetWallpaper);
            Uri findOrInsertMediaUri = findOrInsertMediaUri(this, new File(exportPhotoToPictures.getPath()));
            // Without a MediaStore URI nothing further happens.
            if (findOrInsertMediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(findOrInsertMediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Grants the app that handles the chooser read and write access to the content
                // URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(createChooser);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the chooser, it shows a device-specific fallback if one
                    // exists; otherwise it streams the asset straight into WallpaperManager with
                    // the same steps as the direct route in setWallpaperFromAsset.
                    if (DeviceSettings.hasWallpaperFallback()) {
                        DeviceSettings.showWallpaperFallback(this);
                        return;
                    }
                    // No app handles ATTACH_DATA: set the wallpaper directly
                    try {
                        if (photoAssetPath != "") {
                            try {
                                this.wallpaperSetPending = true;
                                InputStream open = getResources().getAssets().open(photoAssetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(open);
                                } finally {
                                    open.close();
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException e2) {
                                this.wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e2) {
                    }
                }
            }
        }
    }

    private Uri exportPhotoToPictures(int index, boolean isWallpaper) {
        File file;
        String filePath;
        File dest;
        String photoAssetPath = getPhotoAssetPath(index);
        if (photoAssetPath != "") {
            Uri parse = Uri.parse(photoAssetPath);
            if (parse != null) {
                String lastPathSegment = parse.getLastPathSegment();
                String substring = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (isWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        substring = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    } else {
                        lastPathSegment = "wallpaper";
                        substring = ".jpg";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    substring = ".jpg";
                }
                // FROYO and later resolve the public Pictures directory through the API; older
                // builds form the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Purple Hd Wallpapers");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Purple Hd Wallpapers");
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                String absolutePath = file.getAbsolutePath();
                if (absolutePath != null) {
                    filePath = uniqueFileUri(absolutePath, lastPathSegment, substring);
                } else {
                    filePath = null;
                }
                Uri uri = filePath != null ? Uri.parse(filePath) : null;
                if (uri != null) {
                    dest = new File(uri.getPath());
                } else {
                    dest = null;
                }
                if (dest != null) {
                    try {
                        // openFd needs the asset stored uncompressed in the APK; otherwise it
                        // throws an IOException and the copy is handled as failed.
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), dest);
                        // The media scan lets MediaStore index the new file, which
                        // findOrInsertMediaUri then looks up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Drops the partial copy so that it is not offered, and tells the user.
                        dest.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Looks up the image row whose _data column equals the file's absolute path and builds its
     * content URI from _id, so id 42 gives EXTERNAL_CONTENT_URI followed by "/42". When no row
     * matches and the file exists, it inserts a row holding only the path and returns the new URI;
     * otherwise it returns null. The cursor is closed in finally on every path.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if (query == null || !query.moveToFirst()) {
                if (file.exists()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_data", absolutePath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
                return null;
            }
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex("_id"))));
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    private static String uniqueFileUri(String folder, String name, String ext) {
        int digit = 0;
        String fileName = name + ext;
        File file = new File(folder, fileName);
        while (file.exists()) {
            digit++;
            fileName = name + digit + ext;
            file = new File(folder, fileName);
        }
        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Copies the asset in 8192-byte chunks through buffered streams until read returns -1. Errors
     * are printed and rethrown so exportPhotoToPictures can delete the partial file; the streams
     * are closed in finally, input first, and a close error is rethrown too.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }
}
