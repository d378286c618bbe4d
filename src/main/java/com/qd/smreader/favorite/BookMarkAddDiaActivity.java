package com.qd.smreader.favorite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import com.qd.smreader.R;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;

/**
 * Asks for the text of a new bookmark, starting from the extra "defaultSummary". OK returns it
 * as "summary" with RESULT_OK; cancel or back return RESULT_CANCELED.
 */
public class BookMarkAddDiaActivity extends Activity {
    private EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edit = new EditText(this);
        edit.setGravity(Gravity.CENTER);
        edit.setMaxLines(3);
        String summary = getIntent().getStringExtra("defaultSummary");
        if (!TextUtils.isEmpty(summary)) {
            edit.setText(summary);
            edit.setSelection(summary.length());
        }
        CustomDialog dialog = new CustomDialogBuilder(this).setTitle(R.string.add_book_mark).setView(edit)
                .setPositiveButton(R.string.common_btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent data = new Intent();
                        data.putExtra("summary", edit.getText().toString().trim());
                        setResult(RESULT_OK, data);
                        d.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        setResult(RESULT_CANCELED);
        dialog.show();
    }
}
