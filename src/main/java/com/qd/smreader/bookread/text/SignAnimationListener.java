/*
 * Finishes today's sign animation started by playSignAnimation. When it ends, today's right-hand
 * mark is shown, the sign button is hidden, the count text is updated and the signed panel
 * appears. It then schedules the message that makes SignHandler slide the sign table away.
 */
package com.qd.smreader.bookread.text;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

final class SignAnimationListener implements Animation.AnimationListener {
    final RecommendSignPage page;
    private final String message;
    private final View signedView;

    SignAnimationListener(final RecommendSignPage page, final View signedView) {
        this.page = page;
        this.message = null;
        this.signedView = signedView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // no-op
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no-op
    }

    @Override
    public void onAnimationEnd(final Animation anim) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showText(message);
        }
        if (signedView != null) {
            ImageView imgv = (ImageView) signedView.findViewById(R.id.imgv_right);
            if (imgv != null) {
                imgv.setVisibility(View.VISIBLE);
            }
        }
        if (page.signButton != null) {
            page.signButton.setVisibility(View.GONE);
        }
        if (page.signText != null && page.activity != null) {
            // Example: for a server index of 4, SignUpdateWithAnimRunnable passes 3. showSignDays
            // first shows 3 and sets signDays to 4, so the text here now reads 4.
            page.signText.setText(page.activity.getString(R.string.comment_sign_accumulate, Integer.valueOf(page.signDays)));
        }
        if (page.signedPanel != null) {
            page.signedPanel.setVisibility(View.VISIBLE);
        }
        if (page.signHandler != null) {
            // After one second, SignHandler receives 9111002 and calls hideSignTable.
            page.signHandler.sendEmptyMessageDelayed(9111002, 1000L);
        }
    }
}
