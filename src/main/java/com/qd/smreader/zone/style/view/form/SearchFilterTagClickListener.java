/*
 * Removes a search filter tag when tapped. The tag's SearchFilterInfo is marked unselected, and
 * the view is taken out of its parent and passed to host.removeHolder with 8. The style layout
 * then reloads excluding that filter's href.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.qd.netprotocol.NdSearchFilterData;
import com.qd.smreader.zone.style.view.StyleLayout;

/**
 * Removes a selected search filter tag when it is clicked.
 */
final class SearchFilterTagClickListener implements View.OnClickListener {
    final StyleWinMixFormView host;

    SearchFilterTagClickListener(StyleWinMixFormView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A view without a SearchFilterInfo tag is ignored entirely, including the reload.
        if (tag != null && tag instanceof NdSearchFilterData.SearchFilterInfo) {
            NdSearchFilterData.SearchFilterInfo filterInfo = (NdSearchFilterData.SearchFilterInfo) tag;
            filterInfo.isSelected = false;

            ViewParent parent = v.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup searchLabels = (ViewGroup) parent;
                searchLabels.removeView(v);
                host.removeHolder(v, 8);
                // After the last tag is removed, the label container is hidden so it takes no
                // space.
                if (searchLabels.getChildCount() == 0) {
                    searchLabels.setVisibility(View.GONE);
                }
            }

            StyleLayout styleLayout = host.getStyleLayout();
            if (styleLayout != null) {
                styleLayout.reloadExcluding(new String[]{filterInfo.href});
            }
        }
    }
}
