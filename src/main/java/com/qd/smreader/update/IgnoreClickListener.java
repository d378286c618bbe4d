/*
 * Dialog click listener that keeps an UpdateChecker but has an empty onClick, so a click adds no
 * action beyond the dialog's own.
 */
package com.qd.smreader.update;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker host;
    
    IgnoreClickListener(final UpdateChecker host) {
    	this.host = host;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
