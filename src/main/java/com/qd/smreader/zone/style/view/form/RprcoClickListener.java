/*
 * Handles taps on a MockTabRprcoFormView button. A tap is ignored unless
 * DisplayUtil.isClickAllowed passes for this view's hash code with 1000. An href starting with
 * ndaction:addshelfbook runs the add-to-shelf action directly, with an AddShelfCallback attached.
 * Any other href goes to the form view's handleFormClick. Statistics events are logged on both
 * paths, depending on the href and mockType.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.AddShelfBookNdAction;
import com.qd.smreader.zone.ndaction.NdAction;

final class RprcoClickListener implements View.OnClickListener {
    final MockTabRprcoFormView formView;
    private final FormEntity.StyleForm7 form;
    private final ColorLinearLayout buttonLayout;
    private final TextView textView;
    private final boolean selected;
    private final TextView buttonTextView;

    RprcoClickListener(MockTabRprcoFormView mockTabRprcoFormView, FormEntity.StyleForm7 formEntity$StyleForm7, ColorLinearLayout colorLinearLayout, TextView textView, boolean selected, TextView textView2) {
        this.formView = mockTabRprcoFormView;
        this.form = formEntity$StyleForm7;
        this.buttonLayout = colorLinearLayout;
        this.textView = textView;
        this.selected = selected;
        this.buttonTextView = textView2;
    }

    @Override
    public final void onClick(View view) {
        if (DisplayUtil.isClickAllowed(view.hashCode(), 1000)) {
            // The double negation reads: href is non-empty and starts with ndaction:addshelfbook;
            // an empty or null href takes the else branch.
            if (!(TextUtils.isEmpty(this.form.href) || !this.form.href.startsWith("ndaction:addshelfbook"))) {
                try {
                    StatisticsHelper.onEvent(this.formView.getContext(), 40008, "搜索—精确匹配结果-加入书架");
                    // Any exception while parsing, creating or running the action is only printed,
                    // and the tap has no further effect.
                    ActionParams params = ActionParams.parse(this.form.href);
                    NdAction action = NdAction.create(this.formView.getHostActivity(), "addshelfbook");
                    // Only an AddShelfBookNdAction gets the callback that disables the button
                    // after success; other action types run without it.
                    if (action instanceof AddShelfBookNdAction) {
                        ((AddShelfBookNdAction) action).setListener(new AddShelfCallback(this, this.buttonLayout, this.buttonTextView));
                    }
                    action.execute(params);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            } else {
                // An href containing formtype=69 only adds a statistics event; the click is still
                // handled as usual below.
                if (!(TextUtils.isEmpty(this.form.href) || !this.form.href.contains("formtype=69"))) {
                    StatisticsHelper.onEvent(DisplayUtil.getAppContext(), 51001, "VIP包月专区—开通VIP包月按钮点击");
                }
                this.formView.handleFormClick(this.buttonLayout, this.textView, this.selected, this.buttonTextView, this.form);
                if (this.form.mockType == NdDataConst.MockType.DETAIL_FLOAT_RPRCO) {
                    StatisticsHelper.onEvent(this.formView.getContext(), 60008, "书籍详情—免费试读");
                }
                // Statistics for the readuserdo and readonline hrefs are logged only for the
                // DETAIL_RPRCO mock type; other types stop here.
                if (this.form.mockType != NdDataConst.MockType.DETAIL_RPRCO) {
                    return;
                }
                if (!TextUtils.isEmpty(this.form.href)) {
                    if (this.form.href.startsWith("ndaction:readuserdo")) {
                        StatisticsHelper.onEvent(this.formView.getContext(), 40008, "搜索—精确匹配结果-查看目录");
                    } else if (this.form.href.startsWith("ndaction:readonline")) {
                        StatisticsHelper.onEvent(this.formView.getContext(), 40008, "搜索—精确匹配结果-立即阅读");
                    }
                }
            }
        }
    }
}
