/*
 * Main-thread handler for UserGradeActivity with two messages. 1000 sets the name label's layout
 * weight so that the name and the edit icon fit the header row, and 1001 shows the my_comment
 * guide. Other messages go to the base Handler.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.util.DisplayUtil;

final class UserGradeHandler extends Handler {
    final UserGradeActivity activity;

    UserGradeHandler(UserGradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message m) {
        switch (m.what) {
            case 1000:
                // The check runs only when pageState, itemOffset, a non-empty nameView and
                // editIconImage are all available. itemOffset comes from the vip badge width once
                // that image loads.
                if (!(this.activity.pageState == 0 || this.activity.itemOffset == 0 || this.activity.nameView == null || TextUtils.isEmpty(this.activity.nameView.getText()) || this.activity.editIconImage == null)) {
                    LinearLayout.LayoutParams nameParams = (android.widget.LinearLayout.LayoutParams) this.activity.nameView.getLayoutParams();
                    // Rounded text width plus 2 dp and 5 dp is compared with pageState minus
                    // itemOffset minus the icon width. For example, text 200 with 7 px of margins
                    // against 300 - 40 - 50 = 210 gives 207 < 210, so weight is 0 and the label
                    // keeps its natural width; a wider name gets weight 1 and is limited to the
                    // space left.
                    if (((int) (Layout.getDesiredWidth(this.activity.nameView.getText(), this.activity.nameView.getPaint()) + 0.5f)) + DisplayUtil.dipToPx(2.0f) + DisplayUtil.dipToPx(5.0f) >= (this.activity.pageState - this.activity.itemOffset) - this.activity.editIconImage.width) {
                        nameParams.weight = 1.0f;
                    } else {
                        nameParams.weight = 0.0f;
                    }
                    this.activity.nameView.setLayoutParams(nameParams);
                }
                return;
            case 1001:
                GuideManager.show(this.activity, GuideType.my_comment);
                return;
            default:
                super.handleMessage(m);
                return;
        }
    }
}
