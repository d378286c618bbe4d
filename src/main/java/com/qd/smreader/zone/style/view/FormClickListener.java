/*
 * Click listener for a form item. It forwards the form's motion URL, a copy of the form view's
 * state and any extras to the form view's onStyleClickListener. It opens the form's statistics
 * action on a new thread and records analytics for certain motion URLs. Afterwards it runs an
 * optional delegate listener on every click.
 */
package com.qd.smreader.zone.style.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.style.view.form.MockCatalogFormView;

/**
 * 表单里响应点击动作的监听器
 **/
final class FormClickListener implements View.OnClickListener {

    final FormView formView;
    FormEntity.StyleForm form;
    private NdDataConst.FormStyle style;
    private Bundle extras;
    private View.OnClickListener delegate;
    private View contentView;
    private boolean bypassCheck;

    public FormClickListener(final FormView formView, final View contentView, final NdDataConst.FormStyle type, final FormEntity.StyleForm form, final View.OnClickListener delegate) {
        this(formView, contentView, type, form, delegate, false);
    }

    /**
     * @param bypassCheck 不进行按下状态检测
     */
    public FormClickListener(final FormView formView, final View contentView, final NdDataConst.FormStyle type, final FormEntity.StyleForm form, final View.OnClickListener delegate,final boolean bypassCheck) {
        this.formView = formView;
        this.contentView = contentView;
        style = type;
        this.form = form;
        extras = null;
        this.delegate = delegate;
        this.bypassCheck = bypassCheck;
    }

    @Override
    public void onClick(final View v) {
        // The style click goes through only if a listener and form exist and the owning style view
        // reports pressed, unless bypassCheck is set. The delegate below runs regardless of this
        // test.
        if (formView.onStyleClickListener != null && form != null && (formView.styleView != null && formView.styleView.pressed || bypassCheck) ) {
            // 需要把状态信息传递给下一跳
            final Bundle data = new Bundle(formView.state);
            if (extras != null) {
                // 合并额外信息
                data.putAll(extras);
            }

            if (!TextUtils.isEmpty(form.statNDAction)) {
                // The statistics action is opened by StatReportRunnable on its own thread, not
                // inside the click handler.
                new Thread(new StatReportRunnable(this)).start();
            }

            // Only the first matching form type is recorded, because the second test is an else
            // branch.
            if (form.getMotionUrl().contains("formtype=68")) {
                StatisticsHelper.record(formView.getHostActivity(),51000,"精选—VIP专区入口");
            } else if (form.getMotionUrl().contains("formtype=69")) {

                StatisticsHelper.record(formView.getHostActivity(),51000,"书籍详情页—开通VIP畅享7折入口");
            }

            if (contentView instanceof MockCatalogFormView) {
                StatisticsHelper.record(formView.getContext(),60010,"书籍详情-查看目录");
            }
            // The listener receives the merged bundle, not formView.state itself.
            formView.onStyleClickListener.onStyleClicked(style, form.getMotionUrl(), contentView, data);
        }

        // 同时执行外部响应监听器
        if (delegate != null) {
            delegate.onClick(v);
        }
    }
}
