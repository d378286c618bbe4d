/*
 * Full-screen, title-less activity whose only content is one dialog, chosen by the dialogId intent
 * extra. onCreate reads dialogId, message, href and btntitle, then passes the id to showDialog.
 * onCreateDialog builds one of five CustomDialog variants and keeps it in the dialog field, where
 * listeners and onDestroy can reach it. Most variants split the message on <br/> into centered
 * HTML lines. refreshChatActivities lets helper listeners refresh any chat screens still on the
 * activity stack.
 */
package com.qd.smreader.zone.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.chat.ChatMoreDetailActivity;
import com.qd.smreader.chat.ChatRoomActivity;
import com.qd.smreader.chat.ChatRoomListActivity;
import com.qd.smreader.chat.ChatUserDetailActivity;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.util.DisplayUtil;

public class ShowResultActivity extends ThemeBaseActivity {

    private String message;
    /**
     * The default -1 means no dialog was requested. Any negative value makes onCreate finish.
     */
    int dialogId = -1;
    /**
     * The dialog most recently built by onCreateDialog. onDestroy cancels it and clears it.
     */
    CustomDialog dialog;
    String href;
    /**
     * Taken from the btntitle extra. When non-empty, it replaces the default button label of
     * dialog 1.
     */
    String btnTitle;
    Activity activity;

    /**
     * One key listener shared by every dialog variant.
     */
    private DialogInterface.OnKeyListener keyListener = new ShowResultKeyListener(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before content is added, so these calls come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        dialogId = intent.getIntExtra("dialogId", -1);
        message = intent.getStringExtra("message");
        href = intent.getStringExtra("href");
        btnTitle = intent.getStringExtra("btntitle");
        // finish does not end this method, so showDialog below still runs with the negative id,
        // which matches no case in onCreateDialog.
        if (dialogId < 0) {
            finish();
        }
        activity = this;
        // For a given id, the managed-dialog mechanism calls onCreateDialog once and reuses the
        // result on later calls.
        showDialog(dialogId);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        // Success dialog. Its button shows btnTitle when that is non-empty and the know string
        // otherwise, and its body is the split message lines.
        case 1: {
            String btnName = getResources().getString(R.string.know);
            if (!TextUtils.isEmpty(btnTitle)) {
                btnName = btnTitle;
            }
            dialog = new CustomDialogBuilder(this).setTitle(R.string.congratulations)
                    .setPositiveButton(btnName, new ShowResultOkClickListener(this)).create();
            dialog.applyStyle();
            dialog.setBodyView(buildMessageView(splitMessage()));
            dialog.setOnKeyListener(keyListener);
            break;
        }
        // Login failure dialog with a know button. Its body is the split message lines.
        case 2: {
            dialog = new CustomDialogBuilder(this).setTitle(R.string.account_login_fail)
                    .setPositiveButton(R.string.know, new ShowResultLoginFailListener(this)).create();
            dialog.applyStyle();
            dialog.setBodyView(buildMessageView(splitMessage()));
            dialog.setOnKeyListener(keyListener);
            break;
        }
        // Dialog titled net_process whose body is a single retry image. Tapping the image goes to
        // ResultDismissListener, and the cancel button goes to ShowResultCancelClickListener.
        case 3: {
            dialog = new CustomDialogBuilder(this).setTitle(R.string.net_process)
                    .setNegativeButton(R.string.cancel, new ShowResultCancelClickListener(this)).create();
            dialog.applyStyle();
            // d, c and p are local aliases for the dialog, this activity and the 15 dp gap set
            // above and below the image.
            final CustomDialog d = dialog;
            final Context c = this;
            final int p = DisplayUtil.dipToPx(15.0F);
            final LinearLayout layout = new LinearLayout(c);
            layout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            layout.setLayoutParams(params);
            final ImageView view = new ImageView(c);
            view.setBackgroundResource(R.drawable.sign_retry_selector);
            view.setOnClickListener(new ResultDismissListener(this));
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.topMargin = p;
            lp.bottomMargin = p;
            layout.addView(view, lp);
            d.setBodyView(layout);
            dialog.setOnKeyListener(keyListener);
            break;
        }
        // Notice dialog that sets the whole message as its text without splitting it. Cancelling
        // it goes to ShowResultCancelListener.
        case 4: {
            dialog = new CustomDialogBuilder(this).setTitle(R.string.hite_humoral)
                    .setPositiveButton(R.string.know, new ShowResultNoticeListener(this)).create();
            dialog.applyStyle();
            dialog.setMessage(message);
            dialog.setOnKeyListener(keyListener);
            dialog.setOnCancelListener(new ShowResultCancelListener(this));
            break;
        }
        // Same split-line body as dialog 1, but with the novice gift button and the extra style.
        // Cancelling it goes to ResultCancelListener.
        case 5: {
            dialog = new CustomDialogBuilder(this).setTitle(R.string.hite_humoral)
                    .setPositiveButton(R.string.novice_gift_receive, new ResultOkListener(this)).create();
            dialog.applyStyle();
            dialog.setBodyView(buildMessageView(splitMessage()));
            dialog.setOnKeyListener(keyListener);
            dialog.applyExtraStyle();
            dialog.setOnCancelListener(new ResultCancelListener(this));
            break;
        }
        default:
            break;
        }
        // For an unmatched id this returns whatever dialog already holds, which is null on a fresh
        // activity.
        return dialog;
    }

    /**
     * Returns null for a null or empty message, otherwise the text between <br/> tags. For
     * example, "a<br/>b" gives [a, b], and "a<br/>" gives [a] because split drops trailing empty
     * strings.
     */
    private String[] splitMessage() {
        String[] items = null;
        if (!TextUtils.isEmpty(message)) {
            items = message.split("<br/>");
        }
        return items;
    }

    /**
     * Builds a white vertical column with one HTML TextView per item, using 16 sp text and 7 dp of
     * extra line spacing. Null items give an empty column.
     */
    private View buildMessageView(String[] items) {
        final Context c = this;
        final int padding = DisplayUtil.dipToPx(7.0F);
        LinearLayout layout = new LinearLayout(c);
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        layout.setLayoutParams(lp);
        layout.setBackgroundColor(getResources().getColor(R.color.uniform_white));
        if (items != null) {
            int size = items.length;
            for (int i = 0; i < size; i++) {
                TextView tv = new TextView(c);
                tv.setHtmlText(items[i]);
                tv.setTextColor(getResources().getColor(R.color.com_tenpay_info_text));
                tv.setBackgroundColor(getResources().getColor(R.color.uniform_white));
                tv.setTextSize(16);
                tv.setLineSpacing(padding, 1);
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                // Only the first line gets a top margin and only the last a bottom margin, so a
                // single line gets both. Each line also has 14 dp of margin on both sides.
                if (i == 0) {
                    lp.topMargin = padding;
                }
                lp.leftMargin = padding * 2;
                lp.rightMargin = padding * 2;
                if (i == size - 1) {
                    lp.bottomMargin = padding;
                }
                layout.addView(tv, lp);
            }
            return layout;
        }
        return layout;
    }

    @Override
    protected void onDestroy() {
        // The dialog is cancelled before the window goes away, so it does not outlive the
        // activity.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onFlingExitExcute() {
        return true;
    }

    @Override
    protected void enterAnimation() {
        // Zero resources disable the transition, so the dialog appears without an animation.
        // exitAnimation does the same on exit.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void exitAnimation() {
        overridePendingTransition(0, 0);
    }

    /**
     * Searches the stack for the chat room list, chat room, chat user detail and chat more detail
     * activities, and refreshes each one found. A screen that is missing is skipped, and the
     * instanceof checks guard the casts.
     */
    static void refreshChatActivities(ShowResultActivity activity) {
        BaseActivity chatRoomList = ActivityStack.getInstance().findActivity(new ChatRoomListActivityFinder(activity));
        if (chatRoomList != null && chatRoomList instanceof ChatRoomListActivity) {
            ((ChatRoomListActivity) chatRoomList).fetchRoomList();
        }
        BaseActivity chatRoom = ActivityStack.getInstance().findActivity(new ChatRoomActivityFinder(activity));
        if (chatRoom != null && chatRoom instanceof ChatRoomActivity) {
            ((ChatRoomActivity) chatRoom).resetRoom();
        }
        BaseActivity chatUserDetail = ActivityStack.getInstance().findActivity(new ChatUserDetailActivityFinder(activity));
        if (chatUserDetail != null && chatUserDetail instanceof ChatUserDetailActivity) {
            ((ChatUserDetailActivity) chatUserDetail).refresh();
        }
        BaseActivity chatMoreDetail = ActivityStack.getInstance().findActivity(new ChatMoreDetailActivityFinder(activity));
        if (chatMoreDetail != null && chatMoreDetail instanceof ChatMoreDetailActivity) {
            ((ChatMoreDetailActivity) chatMoreDetail).refresh();
        }
    }
}
