/*
 * Notifies style views of pagination changes and of loading starting or stopping.
 */
package com.qd.smreader.zone.style.view;

import com.qd.smreader.zone.style.ExtendPagination;

/**
 * StyleView的基础回调接口
 */
public interface StyleCallback {
    void onStyleChanged(final ExtendPagination pagination);

    void onLoadingChanged(boolean isLoading);
}
