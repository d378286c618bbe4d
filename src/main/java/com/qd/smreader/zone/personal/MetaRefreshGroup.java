package com.qd.smreader.zone.personal;

import android.content.Context;
import android.util.AttributeSet;

import com.qd.smreader.ActivityCallback;
import com.qd.smreader.common.view.RefreshGroup;

/**
 * The pull-to-refresh container of the personal-centre panels.
 */
public class MetaRefreshGroup extends RefreshGroup {

    public MetaRefreshGroup(Context context) {
        super(context);
    }

    public MetaRefreshGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ActivityCallback loadListener;

    /** Told when the loading page shows and when it hides. */
    public void setOnLoadListener(ActivityCallback listener) {
        this.loadListener = listener;
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
        if (loadListener != null) {
            loadListener.onShow();
        }
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        if (loadListener != null) {
            loadListener.onHide();
        }
    }
}
