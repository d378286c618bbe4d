/*
 * Runnable that opens the owner form's statNDAction URL through a dispatcher created for the form
 * view's host activity.
 */
package com.qd.smreader.zone.style.view;

import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class StatReportRunnable implements Runnable {

    final FormClickListener owner;

    StatReportRunnable(final FormClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NdActionDispatcher.create(owner.formView.getHostActivity()).openUrl(owner.form.statNDAction, false);
    }
}
