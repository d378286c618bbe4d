/*
 * Displays the usergrade_smsdetail_layout layout and adds nothing beyond what the base activity
 * does.
 */
package com.qd.smreader.chat;

import android.os.Bundle;

import com.qd.smreader.R;

public class ChatGroupDetailActivity extends com.qd.smreader.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usergrade_smsdetail_layout);
    }
}
