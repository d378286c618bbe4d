package com.qd.smreader;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final BaseActivity activity;

    KeyboardLayoutListener(BaseActivity paramBaseActivity) {
        this.activity = paramBaseActivity;
    }

    @Override
    public final void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        this.activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(visibleFrame);
        int rootHeight = this.activity.getWindow().getDecorView()
                .getRootView().getHeight();
        // keyboardHeight is the pixel gap below the visible frame. The keyboard counts as shown when
        // it is over a third of the root height. For example, root 1920 and bottom 1100 give 820,
        // which is above 640.
        int keyboardHeight = rootHeight - visibleFrame.bottom;
        boolean shown = keyboardHeight > rootHeight / 3;

        // Listeners are notified only when the shown/hidden state flips, and keyboardHeight is passed as the
        // height.
        if ((shown && !this.activity.mIsSoftKeyboardShowing)
                || (!shown && this.activity.mIsSoftKeyboardShowing)) {
            this.activity.mIsSoftKeyboardShowing = shown;
            if (this.activity.mKeyboardStateListeners != null) {
                // 输入法状态改变，通知所有注册的对象。
                for (int n = 0; n < this.activity.mKeyboardStateListeners.size(); ++n) {
                    this.activity.mKeyboardStateListeners.get(n)
                            .onKeyboardStateChanged(
                                    this.activity.mIsSoftKeyboardShowing, keyboardHeight);
                }
            }
        }
    }
}
