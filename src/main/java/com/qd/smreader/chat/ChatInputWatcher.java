package com.qd.smreader.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import com.qd.smreader.R;

/**
 * As the input grows or shrinks, the message list keeps its bottom just above the input panel.
 */
final class ChatInputWatcher implements TextWatcher {
    final ChatActivity activity;
    private final View panelContent;

    ChatInputWatcher(ChatActivity activity, View panelContent) {
        this.activity = activity;
        this.panelContent = panelContent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final View panelBottom = activity.findViewById(R.id.panel_bottom);
        if (panelBottom == null || panelContent == null) {
            return;
        }
        panelBottom.post(new Runnable() {
            @Override
            public void run() {
                if (panelContent.getLayoutParams() instanceof FrameLayout.LayoutParams
                        && panelBottom.getVisibility() == View.VISIBLE) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panelContent.getLayoutParams();
                    if (params.bottomMargin != panelBottom.getHeight()) {
                        params.bottomMargin = panelBottom.getHeight();
                        panelContent.setLayoutParams(params);
                    }
                }
            }
        });
    }
}
