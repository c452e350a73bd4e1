/*
 * Shows one photo with its title and caption, built entirely from the arguments Bundle so the
 * fragment manager can rebuild it. The visibility flag is written back into those arguments on
 * every change, so a recreated page returns in the state the user last chose. The photo comes from
 * CaptionManager: a cached drawable is shown at once, and otherwise the ImageLoadTask fills the
 * view when Glide finishes.
 */
package com.myapp.Purple.HdWallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Not stored in the arguments, so it is lost on recreation and restored in onCreateView.
     */
    private CaptionManager captionManager;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsVisible, CaptionManager captionManager) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.captionManager = captionManager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);
        // A page rebuilt by the fragment manager after recreation has lost the manager it was
        // handed; the app's one instance stands in.
        if (captionManager == null) {
            captionManager = CaptionManager.getInstance(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before loadDrawable so that a task whose result arrives later finds its
        // path here. On a cache hit the tag is cleared at once, as the task would have done.
        photo.setTag(path);
        BitmapDrawable drawable = captionManager.loadDrawable(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // The activity, not the fragment, receives the long-press menu for the photo.
        getActivity().registerForContextMenu(photo);
        titleView = view.findViewById(R.id.title);
        titleView.setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Not animated, because the page is still being built and the text should simply appear in
        // place.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return view;
    }

    /**
     * Shows or hides the title and caption; animated fades them in.
     */
    public void setCaptionsVisible(boolean visible, boolean animated) {
        // Stored first so the choice survives even when no view exists yet; onCreateView reads it
        // back.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Before onCreateView the view fields are still null, so only the stored flag changes.
        if (titleView == null) {
            return;
        }
        for (View v : new View[] { titleView, captionView }) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Hiding is never animated. Showing with animated set starts each view fully
            // transparent and fades it to full opacity.
            if (animated && visible) {
                v.setAlpha(0f);
                v.animate().alpha(1f);
            }
        }
    }
}
