/*
 * Handles the "chat" web action by splitting the "conent" parameter on commas and using the first
 * field as a sub-command. The sub-command opens the chat list, community, private chat, user
 * center, a book or a chat room. List and user-center go through the login gate with callbacks
 * built from this action, while the others act directly. The WebView entry forwards to the
 * non-WebView one, and every path returns 0.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.chat.ChatPrivateHelper;
import com.qd.smreader.home.CommunityEntry;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreaderlib.util.Logger;

import java.net.URLDecoder;

public class ChatNdAction extends NdAction {
    @Override
    public final String getActionName() {
        return "chat";
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler actionHandler) {
        return execute(params, actionHandler, false);
    }

    @Override
    protected final int execute(ActionParams params, ActionMessageHandler actionHandler, boolean isSync) {
        Activity activity;
        super.execute(params, actionHandler, false);
        activity = getActivity();
        if (!(activity == null || params == null)) {
            String conent = params.getParam("conent");
            if (!(activity == null || TextUtils.isEmpty(conent))) {
                // Example: "room,12,3,name" opens room 12 with the URL-decoded name and passes 3
                // as the last int argument, while "private,7,name" sets private room 7.
                String[] tmp = conent.split(",");
                if (tmp != null && tmp.length > 0) {
                    String action = tmp[0];
                    if ("list".equals(action)) {
                        LoginGate.getInstance().checkLogin(activity, new ChatLoginCallback(this, activity));
                    } else if ("community".equals(action)) {
                        CommunityEntry.getInstance();
                        CommunityEntry.openCommunity(activity);
                    } else if ("private".equals(action)) {
                        try {
                            if (activity instanceof BaseActivity) {
                                // An existing helper on the activity is reused. Otherwise a new
                                // one is created, initialised and has its receiver registered
                                // before it is used.
                                ChatPrivateHelper helper = ((BaseActivity) activity).getmPrivateChatHelper();
                                if (helper == null) {
                                    helper = new ChatPrivateHelper((BaseActivity) activity);
                                    helper.init();
                                    helper.registerReceiver();
                                }
                                // Missing fields or a non-numeric room ID throw here, and the
                                // exception is only logged.
                                helper.setRoom(Long.parseLong(tmp[1]), URLDecoder.decode(tmp[2]));
                                helper.requestLogin();
                            }
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    } else if ("usercenter".equals(action)) {
                        // The whole field array is passed to the callback.
                        LoginGate.getInstance().checkLogin(activity, new ChatUserDetailLoginCallback(this, activity, tmp));
                    } else if ("book".equals(action)) {
                        try {
                            DisplayUtil.openBook(activity, tmp[1], "");
                        } catch (Exception e2) {
                            Logger.e(e2);
                        }
                    } else if ("room".equals(action)) {
                        try {
                            DisplayUtil.openChatRoom(activity, tmp[1], URLDecoder.decode(tmp[3]), 0, Integer.parseInt(tmp[2]));
                        } catch (Exception e3) {
                            Logger.e(e3);
                        }
                    }
                }
            }
        }
        return 0;
    }
}
