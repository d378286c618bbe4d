/*
 * Turns a pushed "url" extra into an app download without showing any UI. The string is trimmed
 * and parsed with ActionParams, AppDownloadHelper starts the download only when parsing yields
 * parameters, and the activity finishes at once in every case.
 */
package com.qd.smreader.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qd.smreader.download.AppDownloadHelper;
import com.qd.smreader.zone.ndaction.ActionParams;

public class PushAppDialogActivity extends Activity {
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            if (url != null) {
                url = url.trim();
            }
        }
        ActionParams ap = ActionParams.parse(url);
        if (ap != null) {
            AppDownloadHelper.startDownload(this, ap, false, true);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

}
