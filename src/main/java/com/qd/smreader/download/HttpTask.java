package com.qd.smreader.download;

import android.content.Context;

import com.nd.net.download.OnHttpStatusListener;

/**
 * The link of a transfer's chain that is told the HTTP status of the reply.
 */
abstract class HttpTask implements OnHttpStatusListener {

    final Context context;
    final String url;

    HttpTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }
}
