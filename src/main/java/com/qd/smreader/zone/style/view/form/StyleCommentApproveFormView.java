/*
 * Shows the comment-approve form as a vertical LinearLayout that is created on the first load and
 * reused on later loads. Each FormEntity load also sets the StyleView's driver to GONE, and
 * onRefreshData does nothing.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleView;

/**
 * 评论
 */

public class StyleCommentApproveFormView extends FormView
{
	private LinearLayout container;

	public StyleCommentApproveFormView(Context context)
	{
		this(context, null);
	}

	public StyleCommentApproveFormView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final Enum<?> getFormStyle()
	{
		return NdDataConst.FormStyle.COMMENT_APPROVE;
	}

	@Override
	public final <E> void onLoadData(E t, Bundle extras)
	{
		super.onLoadData(t, extras);
		View v = null;
		// For any non-FormEntity input, v stays null, and that null is still passed to
		// setContentView with a wrap-content height.
		if (t != null && t instanceof FormEntity)
		{
			// The same container is reused across loads, and nothing here removes its earlier
			// children.
			if (container == null)
			{
				container = new LinearLayout(getContext());
				container.setOrientation(LinearLayout.VERTICAL);
			}
		    final StyleView styleView = getStyleView();
		    if (styleView != null)
		    {
			    styleView.setDriverVisibility(View.GONE);
		    }
			v = container;
		}
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		setContentView(v, param);
	}

	@Override
	public final <E> void onRefreshData(E t, Bundle extras)
	{
	    
	}
}
