/*
 * Pages the top image form's book covers in fixed-size rows, with each page showing perPage covers
 * from items laid out horizontally and equal spacers between them. The owner supplies the context
 * and click binding through bindClick, and setData swaps the inputs in place. Because
 * getItemPosition reports every page as changed, the pager rebuilds all pages after
 * notifyDataSetChanged.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.view.CoverSize;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.StyleBookCoverView;

import java.util.ArrayList;

import android.support.v4.view.PagerAdapter;

final class StyleTopImgPagerAdapter extends PagerAdapter
{
	final StyleTopImgFormView owner;
	private int count;
	private int perPage;
	private ArrayList<FormEntity.StyleForm> items;

	public StyleTopImgPagerAdapter(StyleTopImgFormView owner, int c, int p, ArrayList<FormEntity.StyleForm> i)
	{
		this.owner = owner;
		// A positive c takes priority over the list size; otherwise the size is used, or 0 when
		// the list is null.
		count = c > 0 ? c : (i != null ? i.size() : 0);
		// perPage falls back to 4, so getCount never divides by zero.
		perPage = p > 0 ? p : 4;
		items = i;
	}

	public final void setData(int c, int p, ArrayList<FormEntity.StyleForm> i)
	{
		count = c > 0 ? c : (i != null ? i.size() : 0);
		perPage = p > 0 ? p : 4;
		items = i;
	}

	@Override
	public final int getCount()
	{
		// Ceiling division: 10 items at 4 per page give 2 full pages plus 1 for the remainder, so
		// 3 pages.
		int result = count % perPage == 0 ? count / perPage : count / perPage + 1;
		return result;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public final int getItemPosition(Object object)
	{
		// -2 is PagerAdapter.POSITION_NONE, which tells the pager to destroy and re-create each
		// page when the data set changes.
		return -2;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		if (null != object && object instanceof View)
		{
			container.removeView((View) object);
		}
	}

	@Override
	public final void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position)
	{
		int showCount = perPage;
		ArrayList<FormEntity.StyleForm> list = items;
		ColorLinearLayout layout = null;
		if (list != null && !list.isEmpty())
		{
			int size = list.size();
			// First item of this page, e.g. page 2 with 4 per page starts at index 8; a start at
			// or past the list size leaves layout null.
			int start = position * showCount;
			if (start < size)
			{
				layout = new ColorLinearLayout(owner.getContext());
				layout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams lpSpace = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lpSpace.weight = 1;
				// Screens wider than 480 use 8dp side padding and only a 9dp bottom margin;
				// narrower ones use tighter 5.6dp padding with a 6.6dp top and 6dp bottom margin.
				if (ScreenSize.getScreenSize().width > 480)
				{
					int each = DisplayUtil.dpToPx(8f);
					layout.setPadding(each, 0, each, 0);
					lp.setMargins(0, 0, 0, DisplayUtil.dpToPx(9f));
				}
				else
				{
					int each = DisplayUtil.dpToPx(5.6f);
					layout.setPadding(each, 0, each, 0);
					lp.setMargins(0, DisplayUtil.dpToPx(6.6f), 0, DisplayUtil.dpToPx(6f));
				}
				for (int k = 0; k < showCount; k++)
				{
					int index = start + k;
					View cover = null;
					if (index < size)
					{
						FormEntity.StyleForm form = list.get(index);
						if (form != null && form instanceof FormEntity.StyleForm2)
						{
							FormEntity.StyleForm2 f = (FormEntity.StyleForm2) form;
							cover = createCoverView(f);
							owner.bindClick(cover, FormStyle.TOP_IMG, f);
						}
					}
					// A missing or non-StyleForm2 slot gets an invisible placeholder cover that
					// still keeps its space, so with 10 items and 4 per page the last page shows
					// indexes 8 and 9 plus two blank slots of the same width.
					if (cover == null)
					{
						cover = createCoverView(new FormEntity.StyleForm2());
						cover.setVisibility(View.INVISIBLE);
					}
					layout.addView(cover, lp);
					// Weighted spacers go only between covers, so perPage covers share perPage - 1
					// spacers that split the leftover width evenly.
					if (k != showCount - 1)
					{
						layout.addView(new LinearLayout(owner.getContext()), lpSpace);
					}
				}
			}
		}
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		View view = null;
		// Only a built layout gets the theme background and is added to the container; otherwise
		// null is returned.
		if (null != layout)
		{
			layout.setBackgroundColor(owner.getContext().getTheme(), R.attr.containerBackground);
			view = layout;
			container.addView(view, layoutParams);
		}
		return view;
	}

	/**
	 * Returns null for a null form; otherwise returns a cover in VIEWPAGER size with the form's
	 * image url and title.
	 */
	private View createCoverView(FormEntity.StyleForm2 f)
	{
		StyleBookCoverView coverView = null;
		if (f != null)
		{
			coverView = new StyleBookCoverView(owner.getContext());
			coverView.setCoverStyle(CoverSize.VIEWPAGER);
			coverView.setImageUrl(f.img);
			coverView.setBookName(f.title);
		}
		return coverView;
	}
}
