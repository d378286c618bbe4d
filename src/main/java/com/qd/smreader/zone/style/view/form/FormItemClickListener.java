/*
 * Forwards a carousel page event to the host's style click listener, passing the chosen form's
 * style, its motion URL and the host's state.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.view.PageChangedListener;

/**
 * <p>表单事件:  轮播点击.</p>
 */
final class FormItemClickListener implements PageChangedListener {
    final StyleViewPagerFormView host;

    FormItemClickListener(StyleViewPagerFormView styleViewPagerFormView)
    {
        host = styleViewPagerFormView;
    }

    @Override
    public final void onPageChanged(int i)
    {
        // The size check ignores a page index past the list (for example 3 with two forms) instead
        // of throwing. A null click listener also skips the call.
        if (host.onStyleClickListener != null && host.forms != null && !host.forms.isEmpty() && host.forms.size() > i)
        {
            FormEntity.StyleForm stylefrom = host.forms.get(i);
            if (stylefrom != null)
            {
                host.onStyleClickListener.onStyleClicked(stylefrom.getFormStyle(), stylefrom.getMotionUrl(), null, host.state);
            }
        }
    }
}
