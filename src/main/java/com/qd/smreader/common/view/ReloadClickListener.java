/*
 * Routes clicks to a RefreshDispatcher's reload listener, but only for the view with id reloadbtn.
 * Clicks on other views, and clicks while no listener is set, do nothing.
 */
package com.qd.smreader.common.view;

import android.view.View;

import com.qd.smreader.R;

final class ReloadClickListener implements View.OnClickListener {

    final RefreshDispatcher dispatcher;

    ReloadClickListener(RefreshDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.reloadbtn:
                if (dispatcher.reloadListener != null) {
                    dispatcher.reloadListener.onReload();
                }
                break;

            default:
                break;
        }
    }
}
