/*
 * Loads urge information for a book from the url in the intent and lets the user send an urge to
 * the same url. onCreate shows a waiting indicator and starts a HastenLoadThread. showUrgeInfo and
 * showRetry switch between the content panel with its send button and a retry hint that starts the
 * load again. sendUrge posts to the url, with HastenActionCallback handling the answer, and
 * lastTime stops taps less than a second apart from sending twice. The three handlers are built in
 * the constructor with this activity.
 */
package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.qd.netprotocol.RequestUrgeInfoNdData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;

import java.util.ArrayList;

public class HastenActivity extends BaseActivity {
    private int index;
    private ArrayList<View> views;
    RequestUrgeInfoNdData urgeInfo;
    String bookId;
    String resType;
    /**
     * Time in milliseconds of the last urge actually sent; 0 lets the first tap through.
     */
    long lastTime;
    Handler handler;
    Handler sendHandler;
    Handler retryHandler;
    private String url;
    View view;

    public HastenActivity() {
        super();
        this.index = 0;
        this.views = new ArrayList<>();
        this.lastTime = 0L;
        this.handler = new HastenUiHandler(this);
        this.sendHandler = new HastenSendHandler(this);
        this.retryHandler = new HastenRetryHandler(this);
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
        if(!this.isWaiting()) {
            this.showWaiting(false, 1);
        }

        new HastenLoadThread(this).start();
    }

    /** The address the urge is loaded from and sent to. */
    final String getActionUrl() {
        return this.url;
    }

    /** The urge information has come: the panel with its send button shows. */
    final void showUrgeInfo() {
        hideWaiting();
        this.findViewById(R.id.hasten_retry).setVisibility(View.GONE);
        this.view = this.findViewById(R.id.hasten_content);
        this.view.setVisibility(View.VISIBLE);
        View send = this.findViewById(R.id.hasten_send);
        // Cleared first, so repeated calls keep just the one send view in the list.
        this.views.clear();
        this.views.add(send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUrge();
            }
        });
    }

    /** Loading failed: a tap on the hint loads again. */
    final void showRetry() {
        hideWaiting();
        this.findViewById(R.id.hasten_content).setVisibility(View.GONE);
        View retry = this.findViewById(R.id.hasten_retry);
        retry.setVisibility(View.VISIBLE);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint hides and the waiting indicator returns before a fresh HastenLoadThread
                // starts.
                v.setVisibility(View.GONE);
                showWaiting(false, 1);
                new HastenLoadThread(HastenActivity.this).start();
            }
        });
    }

    /** Sends the urge; a second tap within a second is ignored. */
    final void sendUrge() {
        // With taps at 5000 ms and 5600 ms, the second is dropped because 600 < 1000. lastTime
        // moves only when an urge is sent, and an empty url sends nothing.
        long now = System.currentTimeMillis();
        if (now - this.lastTime < 1000L || android.text.TextUtils.isEmpty(this.url)) {
            return;
        }
        this.lastTime = now;
        showWaiting(false, 1);
        // The post has no body; the url goes through UrlBuilder.build first.
        new com.qd.smreader.common.pull.NdDataHandler().fetchAsyncPost(com.qd.smreader.common.pull.RequestType.ACT,
                com.qd.smreader.common.UrlBuilder.build(this.url), com.qd.netprotocol.NdActionData.class,
                new HastenActionCallback(this), null);
    }
}
