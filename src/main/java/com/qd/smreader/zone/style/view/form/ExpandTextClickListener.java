/*
 * Expands a truncated comment on click by raising the content view's line limit to 1000 and hiding
 * the "more" view, so it cannot be pressed again.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.smreader.common.view.TextView;

final class ExpandTextClickListener implements View.OnClickListener
{
    private final TextView contentView;
    private final TextView moreView;

    ExpandTextClickListener(final StyleCommentFormView view, TextView contentView, TextView moreView)
    {
        this.view = view;
        this.contentView = contentView;
        this.moreView = moreView;
    }

    @Override
    public final void onClick(View v)
    {
        contentView.setMaxLines(1000);
        moreView.setVisibility(View.GONE);
    }

    final StyleCommentFormView view;
}
