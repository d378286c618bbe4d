package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.qd.netprotocol.RequestUrgeInfoNdData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;

import java.util.ArrayList;

/**
 * Screen that loads urge info for a book on a background thread, using the url, bookId and resType
 * from the intent.
 */
public class HastenActivity extends BaseActivity {
    private int index;
    private ArrayList<View> views;
    RequestUrgeInfoNdData urgeInfo;
    String bookId;
    String resType;
    private long lastTime;
    private Handler handler;
    Handler handler2;
    Handler handler3;
    private String url;
    View view;

    public HastenActivity() {
        super();
        this.index = 0;
        this.views = new ArrayList<>();
        this.lastTime = 0L;
        // the handlers are created in the constructor, so they exist before onCreate starts the
        // load thread
        this.handler = new HastenUiHandler(this);
        this.handler2 = new HastenSendHandler(this);
        this.handler3 = new HastenRetryHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_hasten);
        Intent intent = this.getIntent();
        this.url = intent.getStringExtra("ndAction_url");
        this.bookId = intent.getStringExtra("bookId");
        this.resType = intent.getStringExtra("resType");
        this.findViewById(R.id.tv_back).setOnClickListener(new HastenBackListener(this));
        // the waiting view is shown only if it is not already showing, and before the load thread
        // starts
        if(!this.isWaiting()) {
            this.showWaiting(false, 1);
        }

        new HastenLoadThread(this).start();
    }
}
