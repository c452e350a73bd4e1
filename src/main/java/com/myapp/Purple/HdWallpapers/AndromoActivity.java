/*
 * Supplies the shared onCreate and Up handling for the app's screens, driven by what each subclass
 * answers through the abstract hooks. onCreate applies the detail style before super.onCreate. It
 * then calls the subclass's setContentView, and only after that looks for the toolbar in the
 * laid-out content. Both Up navigation and the Up arrow rest on getParentClassNamesArray: a
 * screen's parent is the entry just before its own class name, and ThemeHelper applies the same
 * position rule.
 */
package com.myapp.Purple.HdWallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's screens: lays out the content, sets up the toolbar with an Up arrow where a
 * parent screen is reachable, and applies the detail style on detail screens.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is applied before any content is inflated, so the views that setContentView
        // creates read the detail style's attributes.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            // A layout without a toolbar view is accepted: the support action bar is then not
            // installed here, and no Up arrow is set.
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when no action bar was installed, and the title is then
        // silently dropped.
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    /**
     * Up goes to the screen before this one in getParentClassNamesArray.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            String[] classes = getParentClassNamesArray();
            // indexOf matches the runtime class name. For example, with the classes {grid, viewer}
            // the viewer is at 1, so Up starts classes[0].
            int index = Arrays.asList(classes).indexOf(getClass().getName());
            try {
                Intent intent = new Intent(this, Class.forName(classes[index - 1]));
                // CLEAR_TOP brings back the parent already on the back stack and removes the
                // screens above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityLauncher.start(this, intent);
                finish();
            } catch (ClassNotFoundException e) {
                return false;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The style that detail screens apply over the app theme.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called when a screen's ad is due after it has started; the ad network is a stand-in.
     */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isParentReachable();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * Ordered class names, from the top screen down. Both Up navigation and ThemeHelper depend on
     * where getClass().getName() stands in this array.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * Tells whether a screen has a parent to go Up to.
     */
    public static class ThemeHelper {

        /**
         * A screen has a parent when it stands below the first entry of its
         * getParentClassNamesArray. Every theme family of the app ("material" here) shows the Up
         * arrow then.
         */
        public boolean isParentReachable(AndromoActivity activity, String themeFamily) {
            String[] classes = activity.getParentClassNamesArray();
            // indexOf gives -1 for an unlisted screen and 0 for the first entry, so both answer
            // false. For example, the second entry gives 1, which answers true.
            return Arrays.asList(classes).indexOf(activity.getClass().getName()) > 0;
        }
    }
}
