/*
 * Page-load listener for a style view's load-more control. On append or failure it hides the
 * progress bar and shows the load-more button again, but only for the view's current
 * loadMoreState. Appends also trigger handleStyleChanged.
 */
package com.qd.smreader.zone.style.view;

import android.view.View;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.zone.style.ExtendPagination;
import com.qd.smreader.zone.style.PageLoadListener;

final class StyleLoadListener implements PageLoadListener {

    final StyleView styleView;

    StyleLoadListener(StyleView styleView) {
        this.styleView = styleView;
    }

    @Override
    public void onPageAppended(ExtendPagination pagination) {
        // Results for any pagination other than the current loadMoreState are ignored.
        if (pagination == styleView.loadMoreState) {
            if (styleView.loadMoreBar != null) {
                styleView.loadMoreBar.setVisibility(View.INVISIBLE);
            }
            if (styleView.loadMoreButton != null) {
                styleView.loadMoreButton.setVisibility(View.VISIBLE);
            }
            StyleView.handleStyleChanged(styleView, pagination);
        }
    }

    @Override
    public void onLoadFailed(final ExtendPagination pagination) {
        // The network error toast shows on every failure, even when the pagination is not the
        // current one.
        ToastUtil.show(R.string.network_error);
        if (pagination == styleView.loadMoreState) {
            if (styleView.loadMoreBar != null) {
                styleView.loadMoreBar.setVisibility(View.INVISIBLE);
            }
            if (styleView.loadMoreButton != null) {
                styleView.loadMoreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDataLoaded(final NdStyleFormData formData, final ExtendPagination pagination) {
    }
}
