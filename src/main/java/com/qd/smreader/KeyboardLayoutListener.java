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
        Rect localRect = new Rect();
        this.activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(localRect);
        int j = this.activity.getWindow().getDecorView()
                .getRootView().getHeight();
        // k is the pixel gap below the visible frame. The keyboard counts as shown when k is over
        // a third of the root height. For example, root 1920 and bottom 1100 give k = 820, which
        // is above 640.
        int k = j - localRect.bottom;
        boolean flag = k > j / 3;

        // Listeners are notified only when the shown/hidden state flips, and k is passed as the
        // height.
        if ((flag && !this.activity.mIsSoftKeyboardShowing)
                || (!flag && this.activity.mIsSoftKeyboardShowing)) {
            this.activity.mIsSoftKeyboardShowing = flag;
            if (this.activity.mKeyboardStateListeners != null) {
                // 输入法状态改变，通知所有注册的对象。
                for (int n = 0; n < this.activity.mKeyboardStateListeners.size(); ++n) {
                    this.activity.mKeyboardStateListeners.get(n)
                            .onKeyboardStateChanged(
                                    this.activity.mIsSoftKeyboardShowing, k);
                }
            }
        }
    }
}
