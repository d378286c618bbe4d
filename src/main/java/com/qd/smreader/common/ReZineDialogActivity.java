/*
 * Dialog-style activity offering the newer version. initViews reads the lastVersionUrl and
 * dialogContent extras, shows the content as the message and skins both buttons and the
 * background. It wires OK to SoftwareDownloadClickListener and cancel to DialogCloseClickListener.
 * needsUpdate becomes true only when the content equals the ask-for-update string resource.
 */
package com.qd.smreader.common;

import android.view.WindowManager;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.viewconfig.SkinDrawables;

public class ReZineDialogActivity extends MagazineBaseActivity {
    boolean needsUpdate = false;
    String downloadUrl;

    @Override
    protected final void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // The extras bundle must exist and dialogContent must be present, or the equals call below
        // throws.
        downloadUrl = getIntent().getExtras().getString("lastVersionUrl");
        String header = getIntent().getExtras().getString("dialogContent");

        if (header.equals(getResources().getString(R.string.softUpdate_label_askForUpdate))) {
            needsUpdate = true;
        }

        ((TextView) findViewById(R.id.dialog_msg)).setText(header);
        findViewById(R.id.zineDialog_textView_ok).setBackgroundDrawable(
                SkinDrawables.getDrawable("default_button_selector"));
        findViewById(R.id.zineDialog_textView_cancel).setBackgroundDrawable(
                SkinDrawables.getDrawable("default_button_selector"));
        findViewById(R.id.zineDialog_linearLayout_main).setBackgroundDrawable(
                SkinDrawables.getDrawable("dialog_background"));

        findViewById(R.id.zineDialog_textView_ok).setOnClickListener(new SoftwareDownloadClickListener(this));
        findViewById(R.id.zineDialog_textView_cancel).setOnClickListener(new DialogCloseClickListener(this));
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.layout_dialog);
    }
}
