package com.calrevex.child.base;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calrevex.child.bean.GuildeBean;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.GuideConfigManager;

import java.util.Collections;

/**
 * Base of the home tabs: the host refreshes a tab or scrolls it to the top, and a tab shows the
 * guide the server configured for its page once.
 */
public class BaseFragment extends Fragment {

    /**
     * The unread guide of this tab's page, loaded by hasLocalData.
     */
    protected GuildeBean guideConfig;
    /**
     * Older name of guideConfig, loaded by loadCache.
     */
    protected GuildeBean pageCache;

    /**
     * Loads the unread guide of the page into guideConfig; true when there is one.
     */
    protected boolean hasLocalData() {
        // loadCache fills pageCache. guideConfig is copied from it after the call, whether or not
        // a guide was found.
        boolean found = loadCache();
        guideConfig = pageCache;
        return found;
    }

    protected boolean loadCache() {
        // Returns false here, so a tab that does not override it never shows a guide.
        return false;
    }

    /**
     * Shows the guide's pictures (imageUrls, comma separated) one after another over the screen;
     * a tap shows the next one, and after the last the guide is saved as read.
     */
    public void showGuide() {
        // Nothing is shown if the fragment is detached, there is no unread guide, or the guide has
        // no picture URLs.
        if (getActivity() == null || !hasLocalData() || TextUtils.isEmpty(guideConfig.getImageUrls())) {
            return;
        }
        final GuildeBean guide = guideConfig;
        // For example, "a,b" gives two steps. split drops trailing empty entries, but an inner
        // empty one ("a,,b") still counts as a step.
        final String[] images = guide.getImageUrls().split(",");
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        final ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        dialog.setContentView(imageView);
        // Back cannot close the guide, because it is saved as read only after a tap past the last
        // picture.
        dialog.setCancelable(false);
        imageView.setOnClickListener(new View.OnClickListener() {
            // Starts at 0, the picture shown below. Each tap advances first: with two pictures,
            // tap one shows images[1] and tap two dismisses.
            private int index;

            @Override
            public void onClick(View v) {
                index++;
                if (index < images.length) {
                    ImageOptions.imageLoader.displayImage(images[index], imageView);
                } else {
                    dialog.dismiss();
                    guide.setHasRead(true);
                    // Only this guide is saved, now marked as read.
                    GuideConfigManager.getInstance().save(Collections.singletonList(guide));
                }
            }
        });
        ImageOptions.imageLoader.displayImage(images[0], imageView);
        dialog.show();
    }

    /**
     * Reloads the tab's data.
     */
    public void refresh() {
    }

    protected void refreshView() {
        refresh();
    }

    public void scrollToTop() {
    }
}
