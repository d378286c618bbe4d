package com.qd.smreader.setting.popup.read;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qd.smreader.R;
import com.qd.smreader.bookread.text.textpanel.ChangeKind;
import com.qd.smreader.bookread.text.textpanel.ZoomController;
import com.qd.smreader.setting.ReaderSettings;
import com.qd.smreader.setting.SettingManager;

/**
 * Picks the colours of the user's own reading style from the built-in colour sets.
 */
final class CustomStylePopup {
    private static final String NAME = "\u81ea\u5b9a\u4e49\u6837\u5f0f";
    private final Context context;
    private final ZoomController controller;
    private int choice;

    CustomStylePopup(Context context, ZoomController controller) {
        this.context = context;
        this.controller = controller;
    }

    /** Starts from the colours the custom style has now. */
    void prepare() {
        choice = SettingManager.getCustomStyleColors()[0];
    }

    void reset() {
        if (choice < 0) {
            choice = 0;
        }
    }

    void show() {
        new AlertDialog.Builder(context).setTitle(R.string.read_style_custom)
                .setSingleChoiceItems(R.array.read_style_colors, choice, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choice = which;
                        ReaderSettings.persist(NAME, which, 2, null, SettingManager.getInstance().getFontIndex(),
                                SettingManager.getCustomStylePoints(), SettingManager.getCustomStyleValues());
                        if (controller != null) {
                            controller.onSettingChanged(ChangeKind.schemeChange);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }
}
