package com.qd.smreader.common.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qd.smreader.R;

/**
 * The state pages laid over a list: loading, a network error with a reload button, and "nothing
 * here" (a view the caller gives).
 */
public class RefreshDispatcher extends FrameLayout {
    private final View loadingView;
    private final View errorView;
    private View noneView;
    ReloadListener reloadListener;

    public RefreshDispatcher(Context context) {
        super(context);
        errorView = View.inflate(context, R.layout.layout_refresh_error, null);
        errorView.setClickable(true);
        errorView.findViewById(R.id.reloadbtn).setOnClickListener(new ReloadClickListener(this));
        errorView.setVisibility(View.GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = View.inflate(context, R.layout.layout_refresh_loading, null);
        loadingView.setClickable(true);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnDispatcherListener(ReloadListener listener) {
        this.reloadListener = listener;
    }

    public void setNoneView(View view) {
        if (noneView != null) {
            removeView(noneView);
        }
        noneView = view;
        if (view != null) {
            view.setVisibility(View.GONE);
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * @param cover true hides the pages behind the loading page (a first load), false shows only
     *              the loading page over them
     */
    public void showLoading(boolean cover) {
        if (cover) {
            hideErrorView();
            hideNoneView();
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public boolean isLoading() {
        return loadingView.getVisibility() == View.VISIBLE;
    }

    public void showErrorView() {
        hideLoading();
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    public boolean isErrorViewShow() {
        return errorView.getVisibility() == View.VISIBLE;
    }

    public void showNoneView() {
        hideLoading();
        if (noneView != null) {
            noneView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoneView() {
        if (noneView != null) {
            noneView.setVisibility(View.GONE);
        }
    }

    public boolean isNoneViewShow() {
        return noneView != null && noneView.getVisibility() == View.VISIBLE;
    }
}
