/*
 * Runnable that shows one given form on BookShelfPanel when it is run.
 */
package com.qd.smreader.bookshelf;

import com.qd.netprotocol.FormEntity;

final class FormLoadTask implements Runnable {
    private final FormEntity form;
    final BookShelfPanel panel;

    FormLoadTask(BookShelfPanel bookShelfPanel, FormEntity formEntity) {
        this.panel = bookShelfPanel;
        this.form = formEntity;
    }

    /**
     * Runs panel.showPanelForm(form) only when this runnable is executed.
     */
    public final void run() {
        this.panel.showPanelForm(this.form);
    }
}
