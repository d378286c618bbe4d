package com.qd.smreader.push;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.qd.smreader.util.DisplayUtil;

import org.json.JSONObject;

/**
 * Opens the page a tapped push notification points at (push_type 1): the "url" of its custom
 * content, or the custom content itself when it is a link. Shows nothing and finishes at once.
 */
public class PushDispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = null;
        if (getIntent() != null && getIntent().getIntExtra("push_type", -1) == 1) {
            url = findUrl(getIntent().getStringExtra("push_custom_content"));
        }
        if (!TextUtils.isEmpty(url)) {
            DisplayUtil.openUrl(this, url);
        }
        finish();
    }

    private static String findUrl(String customContent) {
        if (TextUtils.isEmpty(customContent)) {
            return null;
        }
        String content = customContent.trim();
        if (content.startsWith("{")) {
            try {
                return new JSONObject(content).optString("url", null);
            } catch (Exception e) {
                return null;
            }
        }
        return content.startsWith("ndaction:") || content.startsWith("http") ? content : null;
    }
}
