package com.qd.smreader.zone.style.view.form;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;

import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;

/**
 * Any message shows the reward-comment guide; its what, arg and obj fields are never read.
 */
final class RprcoHandler extends Handler {
    final MockTabRprcoFormView formView;
    private final ColorLinearLayout layout;

    RprcoHandler(MockTabRprcoFormView mockTabRprcoFormView, ColorLinearLayout colorLinearLayout) {
        this.formView = mockTabRprcoFormView;
        this.layout = colorLinearLayout;
    }

    @Override
    public final void handleMessage(Message message) {
        // Shows the reward-comment guide at this layout.
        GuideManager.showGuideDelayed(this.formView.getHostActivity(), this.layout, GuideType.reward_comment);
    }
}
