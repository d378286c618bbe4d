package com.qd.smreader.zone.style.view.form;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.zone.ndaction.ActionParams;

/**
 * Records the command of a vote button when its form is built.
 */
final class ActionRunnable implements Runnable {
    private final FormEntity.StyleForm7 form;
    final MockTabRprcoFormView formView;

    ActionRunnable(MockTabRprcoFormView mockTabRprcoFormView, FormEntity.StyleForm7 formEntity$StyleForm7) {
        this.formView = mockTabRprcoFormView;
        this.form = formEntity$StyleForm7;
    }

    /**
     * A vote button only shows its command here: the vote itself is cast when the button is tapped
     * (MockTabBaseFormView.handleFormClick), so building the form records the command and sends nothing.
     */
    @Override
    public final void run() {
        ActionParams.recordAction(this.form.href);
    }
}
