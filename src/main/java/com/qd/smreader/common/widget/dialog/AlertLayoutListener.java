package com.qd.smreader.common.widget.dialog;

import android.view.ViewTreeObserver;

import com.qd.smreader.common.view.ILinearLayout;

/**
 * Runs on every layout pass until the controller has fitted the buttons, then unregisters itself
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
        if (this.controller.fitButtons(this.layoutView)) {
            this.layoutView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
