package com.qd.smreader.zone.style.view.form;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.ndaction.ActionParams;

/**
 * Runs the form's href as an action when posted.
 */
final class ActionRunnable implements Runnable {
    private final FormEntity.StyleForm7 form;
    final MockTabRprcoFormView formView;

    ActionRunnable(MockTabRprcoFormView mockTabRprcoFormView, FormEntity.StyleForm7 formEntity$StyleForm7) {
        this.formView = mockTabRprcoFormView;
        this.form = formEntity$StyleForm7;
    }

    @Override
    public final void run() {
        // href is parsed again on every run.
        ActionParams params = ActionParams.parse(this.form.href);
        // Nothing runs for an href that is no command.
        NdActionDispatcher.create(this.formView.getHostActivity()).runAction(params);
    }
}
