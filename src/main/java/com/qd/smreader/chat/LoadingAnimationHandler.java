package com.qd.smreader.chat;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LoadingAnimationHandler extends Handler {

    LoadingAnimationHandler(ChatUserDetailActivity activity, AnimationDrawable animation, View view) {
        this.activity = activity;
        this.animation = animation;
        this.view = view;
    }

    final ChatUserDetailActivity activity;
    private final AnimationDrawable animation;
    private final View view;

    /**
     * Any message, whatever its what value, stops the animation and hides the view (8 is
     * View.GONE).
     */
    public final void handleMessage(Message msg) {
        animation.stop();
        view.setVisibility(View.GONE);
    }
}
