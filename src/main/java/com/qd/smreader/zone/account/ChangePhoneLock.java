package com.qd.smreader.zone.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.common.view.TextView;

/**
 * Shows the phone number bound to the account; the bottom button opens the server page that
 * changes it (extra "href"), the title button the profile editor.
 */
public class ChangePhoneLock extends ThemeBaseActivity {
    Activity hostActivity;
    String actionUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_phone_lock);
        hostActivity = this;
        actionUrl = getIntent().getStringExtra("href");
        String message = getIntent().getStringExtra("message");
        ChangePhoneLockClickListener clickListener = new ChangePhoneLockClickListener(this);
        ((TextView) findViewById(R.id.name_label)).setText(getString(R.string.binding_phone_number));
        findViewById(R.id.common_back).setOnClickListener(clickListener);
        TextView editView = (TextView) findViewById(R.id.right_view);
        editView.setText(R.string.edit_title);
        editView.setOnClickListener(clickListener);
        if (!TextUtils.isEmpty(message)) {
            ((TextView) findViewById(R.id.content)).setText(message);
        }
        TextView changeButton = (TextView) findViewById(R.id.btn_bottom);
        changeButton.setText(R.string.change_phone_number);
        changeButton.setOnClickListener(clickListener);
    }
}
