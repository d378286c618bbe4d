package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.common.view.FinishCallback;
import com.qd.smreader.common.view.TextCountdownView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleLayout;

/**
 * 倒计时（COUNT_DOWN）：显示服务器给出的倒计时，计时结束时重新加载页面。
 */
public class StyleCountDownView extends FormView implements FinishCallback {

    private TextCountdownView countdownView;

    public StyleCountDownView(Context context) {
        super(context);
    }

    public StyleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.COUNT_DOWN;
    }

    @Override
    protected final <E> void onLoadData(E data, Bundle bundle) {
        super.onLoadData(data, bundle);
        cancelCountdown();
        FormEntity.StyleForm37 form37 = null;
        if (data instanceof FormEntity) {
            FormEntity entity = (FormEntity) data;
            if (entity.dataItemList != null && !entity.dataItemList.isEmpty()
                    && entity.dataItemList.get(0) instanceof FormEntity.StyleForm37) {
                form37 = (FormEntity.StyleForm37) entity.dataItemList.get(0);
            }
        }
        if (form37 != null) {
            countdownView = new TextCountdownView(getContext());
            countdownView.setGravity(Gravity.CENTER);
            int padding = DisplayUtil.dipToPx(10);
            countdownView.setPadding(padding, padding, padding, padding);
            countdownView.setInfo(form37.countdown, this);
        }
        setContentView(countdownView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onFinished() {
        StyleLayout layout = getStyleLayout();
        if (layout != null) {
            layout.reload(false, true);
        }
    }

    private void cancelCountdown() {
        if (countdownView != null) {
            countdownView.cancel();
            countdownView = null;
        }
    }

    @Override
    public final void onRefresh() {
        cancelCountdown();
        super.onRefresh();
    }
}
