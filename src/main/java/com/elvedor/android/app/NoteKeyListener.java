package com.elvedor.android.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NoteKeyListener implements DialogInterface.OnKeyListener {
    final AccountActivity activity;

    NoteKeyListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back leaves small payments on, as before the toggle was pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.avoidPasswordToggle.setChecked(true);
        }
        return false;
    }
}
