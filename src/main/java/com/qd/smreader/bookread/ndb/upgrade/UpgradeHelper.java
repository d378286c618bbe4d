package com.qd.smreader.bookread.ndb.upgrade;

import android.app.Activity;
import android.content.DialogInterface;

import com.qd.smreader.R;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreaderlib.parser.ndb.ValueCallback;

/**
 * Asks whether to upgrade the app now; the answer (true for yes) goes to the callback.
 */
public final class UpgradeHelper {
    private UpgradeHelper() {
    }

    public static void checkUpgrade(Activity activity, final ValueCallback<Boolean> callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CustomDialogBuilder builder = new CustomDialogBuilder(activity);
        builder.setTitle(R.string.softUpdate_label_askForUpdate);
        builder.setMessage(R.string.upgrade_hint);
        builder.setPositiveButton(R.string.common_btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onResult(Boolean.TRUE);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onResult(Boolean.FALSE);
            }
        });
        builder.show();
    }
}
