package com.qd.smreader.common.widget.dialog;

import android.view.ViewTreeObserver;

import com.qd.smreader.common.view.ILinearLayout;

/**
 * Runs on every layout pass until access$4400 returns true for the view, then unregisters itself
 * so the check stops.
 */
final class AlertLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final AlertController controller;
    private final ILinearLayout layoutView;

    AlertLayoutListener(AlertController alertController, ILinearLayout levelListView) {
        this.controller = alertController;
        this.layoutView = levelListView;
    }

    @Override
    public final void onGlobalLayout() {
        if (AlertController.access$4400(this.controller, this.layoutView)) {
            this.layoutView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
