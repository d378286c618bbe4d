/*
 * Registered by bindHead as the panel's visibility listener: it copies usable bitmaps into the
 * processor's header and resizes the head view when the flag changes.
 */
package com.qd.smreader.bookshelf.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.qd.smreader.bookshelf.BitmapResultListener;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfHeadView;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.util.DisplayUtil;

final class HeadViewCallback
	implements BitmapResultListener
{
	final BookshelfProcessor owner;
	private final BookshelfHeadView headView;

	HeadViewCallback(BookshelfProcessor processor, BookshelfHeadView headView)
	{
		super();
		owner = processor;
		this.headView = headView;
	}

	@Override
	public final void onBitmap(Bitmap bitmap)
	{
		// A null or unusable bitmap is ignored, so the current head image stays. The head shows a
		// copy: the panel recycles its covers once their pages drop out.
		if (bitmap != null && !BitmapUtil.isBitmapUnusable(bitmap))
			owner.setHeadBitmap(bitmap.copy(bitmap.getConfig(), false));
	}

	@Override
	public final void onFlag(Boolean flag)
	{
		FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) headView
				.getLayoutParams();
		// True restores the full head, the same 183 dp plus status bar as getHeadHeight; false
		// shrinks it to 45 dp plus status bar. The cast needs the head view to sit in a
		// FrameLayout, and on a NewBookshelf the grid may stretch only while the flag is true.
		if (flag.booleanValue())
		{
			int i = DisplayUtil.dipToPx(183F);
			int j = DisplayUtil.getStatusBarHeight((Context) owner.activity);
			params.height = i + j;
		} else
		{
			int k = DisplayUtil.dipToPx(45F);
			int l = DisplayUtil.getStatusBarHeight((Context) owner.activity);
			params.height = k + l;
		}
		headView.setLayoutParams(params);
		if (owner.activity instanceof NewBookshelf)
			((NewBookshelf) owner.activity).getBookshelfGridView().setCanStretched(flag);
	}
}
