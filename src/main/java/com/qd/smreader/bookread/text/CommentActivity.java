/*
 * Screen for writing a comment (comment_type 0) or a reply (comment_type 1) and posting it to the
 * url passed in the intent. A comment carries a star score appended to the url and may be sent
 * with empty text, in which case the label of the chosen score becomes the content. A reply needs
 * non-blank text and may carry a title. The publish view builds the url, buildPostData builds the
 * url-encoded body, and NdDataHandler posts it, with CommentActionCallback receiving the answer.
 * Helper listeners and handlers get this activity and work on its package-private fields.
 */
package com.qd.smreader.bookread.text;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.QdRatingView;
import com.qd.smreader.common.view.StarPadding;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.http.ParamPair;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.StringUtil;
import com.qd.smreaderlib.util.UrlEncoder;

public class CommentActivity extends ThemeBaseActivity implements View.OnClickListener {
    TextView rightView;
    View rootView;
    View contentView;
    int commentType;
    EditText contentEdit;
    TextView ratingText;
    /**
     * Both handlers are created with this activity while it is being constructed, before onCreate
     * runs.
     */
    Handler hideHandler = new CommentHideHandler(this);
    Handler submitHandler = new CommentSubmitHandler(this);
    private TextView nameLabel;
    private TextView textCount;
    private String url;
    private String username;
    private String title;
    /**
     * Holds the latest publish request; each tap that passes the checks replaces it.
     */
    private NdDataHandler requestTask;
    boolean isReply = false;
    /** Set once the user has been asked (or has posted), so leaving no longer asks. */
    boolean leaveConfirmed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_comment);
        Intent intent = this.getIntent();
        this.url = intent.getStringExtra("ndAction_url");
        // A missing extra gives 0, the comment type.
        this.commentType = intent.getIntExtra("comment_type", 0);
        this.username = intent.getStringExtra("ndAction_username");
        this.title = intent.getStringExtra("pyh_title");
        this.isReply = intent.getBooleanExtra("pyh_tag", false);
        this.addSoftKeyboardChangedListener(new CommentKeyboardListener(this));
        String[] scoreLabels = this.getResources().getStringArray(R.array.commentScore);
        this.rootView = this.findViewById(R.id.comment_main);
        this.rootView.findViewById(R.id.common_back).setOnClickListener(this);
        // Replies have no recommendation section.
        if(this.commentType == 1) {
            this.findViewById(R.id.commentRecommendationLayout).setVisibility(View.GONE);
        }

        this.rightView = this.rootView.findViewById(R.id.right_view);
        this.rightView.setOnClickListener(this);
        this.rightView.setText(this.getResources().getString(R.string.label_comment_publish));
        this.rightView.setTextColor(this.getResources().getColor(R.color.common_green));
        this.rightView.setTextSize(14.5f);
        this.rightView.setVisibility(View.VISIBLE);
        this.textCount = this.rootView.findViewById(R.id.textNumStatistics);
        // The counter starts at "0/500" before any text is typed.
        this.updateTextCount(0);
        this.contentEdit = this.rootView.findViewById(R.id.editText_content);
        this.contentEdit.setOnFocusChangeListener(new CommentFocusListener(this));
        this.contentEdit.requestFocus();
        this.contentEdit.addTextChangedListener(new CommentTextWatcher(this));
        // A name such as "reader" becomes "@reader:" and is prefilled with the cursor after it; a
        // null or empty name leaves the field blank.
        if(!TextUtils.isEmpty(this.username)) {
            this.username = "@" + this.username + ":";
            this.contentEdit.setText(this.username);
            this.contentEdit.setSelection(this.username.length());
        }

        this.nameLabel = this.rootView.findViewById(R.id.name_label);
        // Any type other than 0 or 1 keeps the label text from the layout.
        if(this.commentType == 0) {
            this.nameLabel.setText(this.getResources().getString(R.string.label_comment));
        }
        else if(this.commentType == 1) {
            if(this.isReply) {
                this.contentEdit.setHint(R.string.comment_content_hint);
                this.nameLabel.setText(R.string.label_reply_comment_pyh);
            }
            else {
                this.nameLabel.setText(R.string.label_reply_comment);
            }
        }

        this.nameLabel.setVisibility(View.VISIBLE);
        this.ratingText = this.rootView.findViewById(R.id.tv_rating_str);
        // Starts on the first score label; CommentRatingListener receives the whole label array.
        this.ratingText.setText(scoreLabels[0]);
        QdRatingView ratingView = this.rootView.findViewById(R.id.ratingBar);
        // Star sizes and gaps are given in dp and turned into pixels for the screen's density.
        int padding = DisplayUtil.dip2px(2f);
        StarPadding starPadding = new StarPadding(padding, DisplayUtil.dip2px(12.5f), padding, DisplayUtil.dip2px(12.5f));
        ratingView.setStarSize(DisplayUtil.dip2px(22f), DisplayUtil.dip2px(20f), starPadding);
        ratingView.setSpaceWidth(DisplayUtil.dip2px(3.5f));
        ratingView.setOnStarScoreChangeListener(new CommentRatingListener(this, scoreLabels));
        // Every screen opens with a full score of 5.
        ratingView.setStarScore(5f);
        this.contentView = this.findViewById(R.id.commentContent);
    }

    private void hideKeyboardAndFinish() {
        DisplayUtil.hideSoftInput(this.rootView);
        // Leaving continues when hideHandler handles message 2, 200 ms after the keyboard is asked
        // to hide.
        this.hideHandler.sendEmptyMessageDelayed(2, 200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // BACK takes the same path as the header back view, and every other key gets the
        // default handling
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.hideKeyboardAndFinish();
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored: every dialog requested from this activity is the same
        // confirm-or-cancel prompt, with confirm going to CommentDismissListener.
        return new CustomDialogBuilder(this).setTitle(R.string.hite_humoral).setMessage(R.string.comment_content_back).setPositiveButton(R.string.common_btn_confirm, new CommentDismissListener(this)).setNegativeButton(R.string.cancel, new CommentNoopListener(this)).create();
    }

    private byte[] buildPostData() {
        String content = ((EditText)this.rootView.findViewById(R.id.editText_content)).getText().toString();
        // Empty text falls back to the rating label's text, so a comment with only stars still has
        // content.
        if(TextUtils.isEmpty(((CharSequence)content))) {
            content = this.ratingText.getText().toString();
        }

        byte[] data = null;
        try {
            if(this.commentType == 0) {
                // Values are url-encoded before ClientInfo.encode. Type 0 sends content only; type
                // 1 adds a title only when one was passed.
                data = ClientInfo.encode(new ParamPair[]{new ParamPair("content", UrlEncoder.encode(content))});
            }
            else if(!TextUtils.isEmpty(this.title)) {
                data = ClientInfo.encode(new ParamPair("content", UrlEncoder.encode(content)), new ParamPair("title", UrlEncoder.encode(this.title)));
            }
            else {
                data = ClientInfo.encode(new ParamPair[]{new ParamPair("content", UrlEncoder.encode(content))});
            }
        }
        catch(Exception e) {
            // On failure, data stays null and the request is still sent with that null body.
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public void onClick(View view) {
        String requestUrl = null;
        switch(view.getId()) {
            case R.id.right_view: {
                if(this.commentType == 0) {
                    StatisticsHelper.onEvent(this, 20014, "\u6587\u672c\u9605\u8bfb_\u8bc4\u8bba\u5165\u53e3_\u8bc4\u8bba\u529f\u80fd(\u8bc4\u8bba\u5b8c\u6210\u6309\u94ae)");
                }

                // Without a network, only a toast shows and nothing is sent.
                if(DownloadManager.isNetworkConnected()) {
                    String content = ((EditText)this.rootView.findViewById(R.id.editText_content)).getText().toString();
                    // The limit counts trimmed characters: 501 after trimming shows the too-long
                    // toast and sends nothing.
                    if(!TextUtils.isEmpty(((CharSequence)content)) && content.trim().length() > 500) {
                        ToastUtil.show(R.string.comment_content_max_hint, Toast.LENGTH_SHORT);
                    }
                    else {
                        StringBuffer buffer = new StringBuffer(this.url);
                        if(this.commentType == 0) {
                            QdRatingView ratingView = this.rootView.findViewById(R.id.ratingBar);
                            buffer.append("&score=");
                            // The float score is cast to int, so a score of 4.5 would be sent as
                            // score=4.
                            buffer.append(((int)ratingView.getStarScore()));
                            requestUrl = UrlBuilder.build(buffer.toString());
                        }
                        else if(this.commentType == 1 && (TextUtils.isEmpty(((CharSequence)content)) || TextUtils.isEmpty(((CharSequence)content.trim())))) {
                            ToastUtil.show(R.string.comment_content_min_hint, Toast.LENGTH_SHORT);
                        }
                        else {
                            // Replies with text, and any type other than 0 or 1, post to the url
                            // as passed.
                            requestUrl = UrlBuilder.build(buffer.toString());
                        }
                    }

                    // requestUrl stays null on every rejected path, so this check is what stops
                    // the post after a toast.
                    if(!StringUtil.isEmpty(requestUrl)) {
                        if(!this.isWaiting()) {
                            // The waiting indicator is shown only if one is not already up.
                            this.showWaiting(false, 1, true);
                        }

                        byte[] postData = this.buildPostData();
                        this.requestTask = new NdDataHandler();
                        this.requestTask.fetchAsyncPost(RequestType.ACT, requestUrl, NdActionData.class, new CommentActionCallback(this), postData);
                    }
                }
                else {
                    ToastUtil.show(R.string.common_message_netConnectFail, Toast.LENGTH_SHORT);
                }

                break;
            }
            case R.id.common_back: {
                this.hideKeyboardAndFinish();
                break;
            }
            default:
                break;
        }
    }

    /** The "@name:" the text starts with when replying to someone; empty otherwise. */
    final String getUserPrefix() {
        return this.username == null ? "" : this.username;
    }

    /**
     * Builds "count/500", e.g. "12/500", and passes the count text and common_text_red to
     * highlightText.
     */
    final void updateTextCount(int count) {
        Spannable spannable = TextViewHelper.highlightText(new StringBuilder(String.valueOf(count)).append("/500").toString(), new StringBuilder(String.valueOf(count)).toString(), this.getResources(), R.color.common_text_red);
        this.textCount.setSpannedText(spannable, spannable);
    }
}
