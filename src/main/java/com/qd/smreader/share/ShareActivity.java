/*
 * Screen where the user edits text before sharing it to a platform chosen by the ShareContent
 * passed as the "shareData" extra. onCreate picks the title and character limit from the share
 * type, prefills the editor and wires the back and share views to ShareClickListener.
 * getInputContent is the check that returns the text to share, or null after showing a toast.
 */
package com.qd.smreader.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.share.platform.ShareContent;

/**
 * 分享页面
 */
public class ShareActivity extends BaseActivity {
    /**
     * Platform key taken from the content's app URL field, such as "sina" or "qq".
     */
    String shareType;

    /**
     * Limit checked only while tipsVisible; it stays 0 for types that set none.
     */
    public int maxLength;

    private String shareContent;
    private String shareTitle;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_share);
        shareData = (ShareContent) getIntent().getSerializableExtra("shareData");
        if (shareData == null) {
            // Without an extra, an empty ShareContent is used so the code below still has an
            // object.
            shareData = new ShareContent();
        }
        if (TextUtils.isEmpty(shareData.getTargetUrl())) {
            shareData.setTargetUrl("http://reader.example/NewIndex.aspx");
        }
        // Each known type sets the platform name for the title; sina and tengxun allow 140
        // characters, qq 50, and both weixin types hide the word-count tips and skip the length
        // check.
        shareType = shareData.getAppUrl();
        shareContent = shareData.getSummary();
        String platform = null;
        if ("sina".equals(shareType)) {
            platform = this.getString(R.string.share_sina);
            maxLength = 140;
        } else if ("tengxun".equals(shareType)) {
            platform = this.getString(R.string.share_tengxun);
            maxLength = 140;
        } else if ("weixin".equals(shareType)) {
            platform = this.getString(R.string.share_weixin);
            tipsVisible = false;
        } else if ("weixinCircle".equals(shareType)) {
            platform = this.getString(R.string.share_weixin_circle);
            tipsVisible = false;
        } else if ("qq".equals(shareType)) {
            platform = this.getString(R.string.share_qq);
            // For qq the summary is trimmed: text after the first "#" is dropped, then the part
            // between the first and second "》：" is kept when one appears before the end. For
            // example, "《A》：text#tag" becomes "《A》：text" and then "text".
            if (shareContent.contains("#")) {
                shareContent = shareContent.split("#")[0];
            }
            if (shareContent.contains("》：") && !shareContent.endsWith("》：")) {
                shareContent = shareContent.split("》：")[1];
            }
            maxLength = 50;
        }
        shareTitle = getString(R.string.share_format, platform);
        TextView titleView = (TextView) findViewById(R.id.name_label);
        titleView.setText(shareTitle);
        // 返回按钮
        View backView = findViewById(R.id.common_back);
        backView.setOnClickListener(clickListener);

        TextView shareView = (TextView) findViewById(R.id.right_view);
        shareView.setText(R.string.note_share);
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(clickListener);

        tipsView = (TextView) findViewById(R.id.tips);
        tipsView.setVisibility(tipsVisible ? View.VISIBLE : View.GONE);
        contentEdit = (EditText) findViewById(R.id.content);
        contentEdit.setText(shareContent);
        // The watcher is attached only when the tips are shown, so weixin text is not counted.
        if (tipsVisible) {
            contentEdit.addTextChangedListener(textWatcher);
        }
        // Moves the cursor after the prefilled text.
        if (contentEdit.getText() instanceof Spannable) {
            Spannable spannable = (Spannable) contentEdit.getText();
            Selection.setSelection(spannable, contentEdit.getText().length());
        }
        // Posts message 1100 to ShareHandler once the views are set up.
        handler.sendEmptyMessage(1100);
    }

    /**
     * Cleared for the weixin types.
     */
    boolean tipsVisible = true;

    EditText contentEdit;                                // 输入框

    TextView tipsView;                                    // 字数提示

    ShareContent shareData;                                // 分享内容数据

    private TextWatcher textWatcher = new ShareTextWatcher(this);
    Handler handler = new ShareHandler(this);

    private View.OnClickListener clickListener = new ShareClickListener(this);

    // 取输入内容；为空或超出字数限制时给出提示并返回 null
    String getInputContent() {
        String text;
        // A missing editor returns null without a toast.
        if (contentEdit != null) {
            CharSequence editText = contentEdit.getText();
            if (!TextUtils.isEmpty(editText)) {
                text = editText.toString();
            } else {
                text = null;
            }
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show(getString(R.string.share_content_empty));
                return null;
            }
            // With maxLength 140, text of 141 characters shows the limit toast and returns null.
            if (tipsVisible && text.length() > maxLength) {
                ToastUtil.show(getString(R.string.note_word_exceed, Integer.valueOf(maxLength)).toString(), Gravity.CENTER_VERTICAL, Toast.LENGTH_SHORT);
                return null;
            }
        } else {
            text = null;
        }
        return text;
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        if (code == KeyEvent.KEYCODE_BACK) {
            // Repeat count 0 limits this to the first press event, so holding back does not call
            // finish again; canClickBack can veto it.
            if (event.getRepeatCount() == 0) {
                if (canClickBack()) {
                    finish();
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
