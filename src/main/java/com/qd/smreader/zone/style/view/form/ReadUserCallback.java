/*
 * Result listener for the hasten form's action: a success reloads the owning style layout through
 * reload(true, true), and a failure does nothing.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;
import com.qd.smreader.zone.style.view.StyleLayout;

final class ReadUserCallback implements ReadUserDoListener {
    final StyleDetailHastenFormView owner;

    ReadUserCallback(StyleDetailHastenFormView owner) {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.qd.smreader.zone.ndaction.ReadUserDoListener#onReadUserDoFail(com.qd.netprotocol.NdActionData)
     */
    @Override
    public final void onReadUserDoFail(NdActionData data) {

    }

    /* (non-Javadoc)
     * @see com.qd.smreader.zone.ndaction.ReadUserDoListener#onReadUserDoSuccess(com.qd.netprotocol.NdActionData)
     */
    @Override
    public final void onReadUserDoSuccess(NdActionData data) {
        // The reload is skipped when the owner has no style layout.
        StyleLayout parent = owner.getStyleLayout();
        if (parent != null) {
            parent.reload(true, true);
        }
    }
}
