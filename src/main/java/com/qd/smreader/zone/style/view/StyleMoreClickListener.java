/*
 * Handles the load-more button. Specify paginations navigate to their list action through the
 * click listener. Others show the progress bar and request the next page.
 */
package com.qd.smreader.zone.style.view;

import android.view.View;

import com.qd.smreader.zone.style.ExtendPagination;

final class StyleMoreClickListener implements View.OnClickListener {

    final StyleView styleView;

    StyleMoreClickListener(final StyleView styleView) {
        this.styleView = styleView;
    }

    @Override
    public void onClick(final View v) {
        final ExtendPagination pagination = styleView.loadMoreState;
        if (pagination == null) {
            return;
        }
        if (pagination.isSpecify) {
            final String action = pagination.listButtonAction;
            if (styleView.onStyleClickListener != null) {
                // Only the action URL and clicked view are passed; style and state are null.
                styleView.onStyleClickListener.onStyleClicked(null, action, v, null);
            }
        } else {
            if (styleView.loadMoreBar != null) {
                styleView.loadMoreBar.setVisibility(View.VISIBLE);
            }
            if (styleView.loadMoreButton != null) {
                styleView.loadMoreButton.setVisibility(View.INVISIBLE);
            }
            // Loads only while records remain. For example, pageIndex 2, pageSize 10 and recordNum
            // 25 give 20 < 25, so another page is fetched. With recordNum 20 nothing loads.
            if (pagination.pageIndex * pagination.pageSize < pagination.recordNum && styleView.styleManager != null) {
                styleView.styleManager.loadForm(styleView.dataPullover, pagination, styleView.styleDataListener);
            }
        }
    }
}
