/*
 * Builds the ViewPager pages for a StyleWinAdFormView from its list of StyleForm entries.
 * instantiateItem picks a layout by form type: a StyleForm1 becomes an ad image in one of three
 * layouts, and a StyleForm100 becomes a reading-progress card built by createHistoryView. Other
 * form types produce no page. Each created page gets its click handling from owner.bindClick and
 * is added to the container. With more than three forms, reading-progress cards are kept in
 * formViewCache, keyed by form, and notifyDataSetChanged empties that cache so the pages are
 * rebuilt.
 */
package com.qd.smreader.zone.style.view.form;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.BookFileUtil;
import com.qd.smreader.bookshelf.CoverLoader;
import com.qd.smreader.bookshelf.synchro.TimeFormatter;
import com.qd.smreader.common.view.ScaleMode;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.support.v4.view.PagerAdapter;

final class FormPagerAdapter extends PagerAdapter {
	
	FormPagerAdapter(final StyleWinAdFormView styleWinAdFormView) {
		owner = styleWinAdFormView;
	}

	/**
	 * The owning ad form view supplies the context, the padding values pageIndex and pageSize, the
	 * bannerLayoutMode and the bindClick wiring.
	 */
	final StyleWinAdFormView owner;
	private ArrayList<FormEntity.StyleForm> forms;

	/**
	 * The list is stored as given, not copied, so callers should call notifyDataSetChanged after
	 * replacing it.
	 */
	public void setForms(final ArrayList<FormEntity.StyleForm> list) {
		forms = list;
	}

	/**
	 * Created lazily in instantiateItem and only used once there are more than three forms.
	 */
	protected Map<FormEntity.StyleForm, View> formViewCache;
	
	@Override
	public void notifyDataSetChanged() {
		// Clearing the cache first makes every reading-progress card be rebuilt from fresh data.
		if (null != formViewCache) {
			formViewCache.clear();
		}
		super.notifyDataSetChanged();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object view) {
		super.setPrimaryItem(container, position, view);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		// A view is removed whatever its position, even one past the current form count.
		if (null != view && view instanceof View) {
			container.removeView((View) view);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return null != forms ? forms.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object result) {
		// instantiateItem returns the page View itself, so identity comparison is enough.
		return view == result;
	}

	@Override
	public int getItemPosition(Object object) {
		// WRAP_CONTENT is -2, the same value as PagerAdapter.POSITION_NONE, so ViewPager drops and
		// re-creates every page on notifyDataSetChanged.
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int which) {
		// An index outside the list yields null and adds nothing to the container.
		if (null == forms || forms.isEmpty() || forms.size() <= which) {
			return null;
		}
		View view = null;
		final ArrayList<FormEntity.StyleForm> list = forms;
		if (null != list && !list.isEmpty() && list.size() > which) {
			final FormEntity.StyleForm form = list.get(which);
			if (null == form) {
				return null;
			}
			if (form instanceof FormEntity.StyleForm1) {
				final FormEntity.StyleForm1 form2 = (FormEntity.StyleForm1) form;
				if (null == form2) {
					return null;
				}
				// A canNotChange form gets a vertical wrapper with a 30dp left inset, rounded by
				// +0.5. It has a 15dp bottom inset unless the banner floats, in which case the
				// bottom inset is 0. The image uses a MATRIX scale, so it is drawn unscaled.
				if (form2.canNotChange) {
					final LinearLayout pic = new LinearLayout(
							owner.getContext());
					pic.setOrientation(LinearLayout.VERTICAL);
					pic.setGravity(Gravity.CENTER_VERTICAL);
					pic.setPadding((int)(DisplayUtil.toPixels(TypedValue.COMPLEX_UNIT_DIP, 30.0f) + 0.5), 0, 0, 
							owner.bannerLayoutMode == ScaleMode.FLOAT ? 0 :
								(int)DisplayUtil.toPixels(TypedValue.COMPLEX_UNIT_DIP, 15.0f));
					ImageView img = new ImageView(owner.getContext());
					img.setScaleType(ScaleType.MATRIX);
					ImageLoader.getInstance().displayImage(form2.img, img, DisplayUtil.getDisplayOptions(R.drawable.default_win_ad_image));
					pic.addView(img);
					view = pic;
				} else if (form2.notTile) {
					LinearLayout layout = new LinearLayout(owner.getContext());
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setGravity(Gravity.CENTER_VERTICAL);
					final int padding = DisplayUtil.dipToPx(9.5f);
					layout.setPadding(padding, 0, padding, 0);
					ImageView img = new ImageView(owner.getContext());
					img.setScaleType(ScaleType.FIT_XY);
					layout.addView(img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					if (!TextUtils.isEmpty(form2.img)) {
						ImageLoader.getInstance().displayImage(form2.img, img, DisplayUtil.getDisplayOptions(R.drawable.default_win_ad_image));
					}
					view = layout;
				} else {
					final ImageView img = new ImageView(owner.getContext());
					img.setScaleType(ScaleType.FIT_XY);
					ImageLoader.getInstance().displayImage(form2.img, img, DisplayUtil.getDisplayOptions(R.drawable.default_win_ad_image));
					// The default tiled image uses pageIndex as its left padding and pageSize as
					// its right padding. Its bottom padding is 20dp unless the banner floats.
					img.setPadding(owner.pageIndex, 0, owner.pageSize, 
							owner.bannerLayoutMode == ScaleMode.FLOAT ? 0 : 
								(int)DisplayUtil.toPixels(TypedValue.COMPLEX_UNIT_DIP, 20.0f));
					view = img;
				}
			} else if (form instanceof FormEntity.StyleForm100) {
				final FormEntity.StyleForm100 form2 = (FormEntity.StyleForm100) form;
				// 当超过 3 页的时候，使用缓存。
				if (getCount() > 3) {
					if (null == formViewCache) {
						formViewCache = new HashMap<FormEntity.StyleForm, View>();
					}
					// A cached card may still belong to an earlier container. It is detached first
					// because addView would otherwise throw for a view that already has a parent.
					if (formViewCache.containsKey(form2)) {
						view = formViewCache.get(form2);
						if (null != view && view.getParent() instanceof ViewGroup) {
							((ViewGroup) view.getParent()).removeView(view);
						}
					} else {
						view = createHistoryView(form2);
						formViewCache.put(form2, view);
					}
				} else {
					// With three or fewer forms, a fresh card is built on every call and none is
					// kept.
					view = createHistoryView(form2);
				}
			}
			if (null != view) {
				// 并且根据样式，设置不同的响应。
				owner.bindClick(view, form.getFormStyle(), form);
			}
		}
		if (null != view) {
			// The same view object is returned as the page key that isViewFromObject compares
			// against.
			container.addView(view);
		}
		return view;
	}
	
	@SuppressWarnings("deprecation")
	private View createHistoryView(final FormEntity.StyleForm100 styleForm100) {
		if (null == styleForm100) {
			return null;
		}
		final View readprogress = 
				View.inflate(owner.getContext(), R.layout.read_progress_pager_item, null);
		// Applies the same left and right padding values as the tiled ad images.
		readprogress.setPadding(owner.pageIndex, 0, owner.pageSize, 0);
		
		//封面
		final ImageView coverImage = (ImageView)readprogress.findViewById(R.id.coverImg);
		final TextView bookNameTextView = (TextView)readprogress.findViewById(R.id.bookName);
		final TextView leftPercentTextView = (TextView)readprogress.findViewById(R.id.readPercent);
		final TextView rightTipsTextView = (TextView)readprogress.findViewById(R.id.readStatus);
		final TextView rightSecondTipsTextView = (TextView)readprogress.findViewById(R.id.readPercentEnding);

		// Covers are loaded at a fixed 100x134dp.
		final int coverWidth = DisplayUtil.dipToPx(100);
		final int coverHeight = DisplayUtil.dipToPx(134);
		Bitmap cover;
		// A form with both an id and a history key loads its cover from the id-based book path;
		// otherwise the stored bookPath is resolved.
		if (!TextUtils.isEmpty(styleForm100.id) && !TextUtils.isEmpty(styleForm100.historyData.getHistoryKey())) {
			cover = CoverLoader.getInstance().load(BookFileUtil.getPathById(styleForm100.id), 
					styleForm100.bookName, coverWidth, coverHeight);
		} else {
			cover = CoverLoader.getInstance().load(StoragePaths.resolve(styleForm100.bookPath), 
					styleForm100.bookName, coverWidth, coverHeight);
		}
		coverImage.setImageBitmap(cover);
		
		//书名
		bookNameTextView.setText(styleForm100.title);
		
		if (!TextUtils.isEmpty(styleForm100.historyData.getHistoryKey())) {
			String historyText = styleForm100.historyData.getHistoryText();
			// Drops the first four and last four characters of the history text, so the text needs
			// at least eight characters; for example, a 12-character text keeps its middle 4.
			String temp = historyText.substring(4, historyText.length() - 4);
			leftPercentTextView.setVisibility(View.INVISIBLE);
			leftPercentTextView.setText("");
			rightSecondTipsTextView.setText(temp);
		} else {
			leftPercentTextView.setVisibility(View.VISIBLE);
			// Without a history key, the read percent is shown on the left and a "%" sign on the
			// right.
			leftPercentTextView.setText(String.valueOf(styleForm100.percent));
			rightSecondTipsTextView.setText("%");
		}
			
	   //可以区分最后阅读和最后更新
		try {
			// A non-empty updateTime shows the update label. Otherwise the read time is described
			// instead, and any exception only leaves the tip text unchanged.
			if (!TextUtils.isEmpty(styleForm100.updateTime)) {
				String updateTime = TimeFormatter.format(styleForm100.updateTime);
				rightTipsTextView.setText(owner.getContext().getString(R.string.update_time)+updateTime);
			} else {
				String lastTime = TimeFormatter.format(styleForm100.readTime);
				// The first two characters of the formatted time are compared with the today,
				// yesterday and day-before-yesterday strings.
				String today = lastTime.substring(0, 2);
				if (today.equals(owner.getContext().getString(
						R.string.date_format_today))) {
					lastTime = owner.getContext().getString(R.string.reading);
					rightTipsTextView.setText(lastTime);
				} else if (today.equals(owner.getContext().getString(
						R.string.date_format_yesterday))) {
					lastTime = today + owner.getContext().getString(R.string.reading_end);
					rightTipsTextView.setText(lastTime);
				} else if (today.equals(owner.getContext().getString(
						R.string.date_format_before_yesterday))) {
					lastTime = today + owner.getContext().getString(R.string.reading_end);
					rightTipsTextView.setText(lastTime);
				} else {
					lastTime = owner.getContext().getString(
							R.string.latest_read) + lastTime;
					rightTipsTextView.setText(lastTime);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The form is stored as the view's tag so later handlers can find it from the view.
		readprogress.setTag(styleForm100);
		return readprogress;
	}
}
