/*
 * Builds a marquee: an icon on the left, then a strip of single-line text cells, one per
 * StyleForm13 item, with the first item repeated at the end. In TO_LEFT or TO_RIGHT mode each cell
 * is measured and sized, the strip runs horizontally and its width is the sum of the cells. Any
 * other mode stacks full-width cells vertically and sums their heights. The strip moves through a
 * Scroller that computeScroll applies. When a run finishes, message 100 is posted to scrollHandler
 * after animateInterval seconds, and onRefreshData restarts the same delay. Timing and mode come
 * from the first item.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst.AnimateType;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.IconView;

import java.util.ArrayList;

/**
 * 跑马灯
 */
public class StyleLinearScrollingFormView extends FormView {

	//子件集合
	private ArrayList<FormEntity.StyleForm> forms;
	Scroller scroller;	//动画
	ColorLinearLayout contentLayout;	//滚动部分
	int scrollOffset;		//滚动位

	int animateInterval;			//间隔时间
	int oneScreenInterval;			//一屏距离要花多少时间
	AnimateType animateType;	//动画类型
	int itemCount;				//子件个数
	int itemHeight;				//子件高度
	private int itemPadding;			//子件裕度
	/**
	 * Has one more slot than there are items, for the repeated first item. It is filled only in
	 * the horizontal modes.
	 */
	int[] itemWidths;			//子件宽度集合

	int paddingLeft;	//左边距
	private int paddingRight;	//右边距
	private int totalWidth;		//总宽
	private int totalHeight;	//总高
	/**
	 * Set to the screen width, so each horizontal cell is at least one screen wide.
	 */
	int minTextWidth;			//最小文本宽度

	IconView iconView;		//图标视图
	ColorLinearLayout rootLayout;	//根控件

	public StyleLinearScrollingFormView(Context context) {
		super(context);
	}

	public StyleLinearScrollingFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private FormEntity formEntity = null;

	/**
	 * Message 100 is the only message this class posts or removes on this handler.
	 */
	Handler scrollHandler = new ScrollHandler(this);

	@Override
	public final <E> void onLoadData(E data, Bundle savedInstanceState) {
		super.onLoadData(data, savedInstanceState);
		// The linear interpolator gives the marquee a constant speed.
		scroller = new Scroller(getContext(), new LinearInterpolator());
		itemHeight = (int) getResources().getDimension(R.dimen.style_linear_scrolling_item_height);
		minTextWidth = ScreenSize.getScreenSize().width;
		// Worked example: a 1080px screen gives a padding of 360. A 500px text is first raised to
		// 1080, giving a 1440px cell.
		itemPadding = minTextWidth / 3;
		paddingLeft = (int) getResources().getDimension(R.dimen.style_linear_scrolling_padding_left);
		paddingRight = (int) getResources().getDimension(R.dimen.style_linear_scrolling_padding_right);

		View contentView = null;
		if (data != null) {
			if (data instanceof FormEntity) {
				FormEntity formEntity = (FormEntity) data;
				contentView = createScrollLayout(formEntity);
			} else if (data instanceof FormEntity.StyleForm) {
				FormEntity.StyleForm item = (FormEntity.StyleForm) data;
				savedInstanceState.getInt("data_index");
				if (item != null
						&& item instanceof FormEntity.StyleForm13) {
					contentView = createItemView((FormEntity.StyleForm13) item);
				}
			}
		}
		// Both builders return a ColorLinearLayout, so the cast holds whenever contentView is
		// non-null.
		rootLayout = (ColorLinearLayout) contentView;
		// The root is fixed to one item height, so only one cell row fits at a time whatever the
		// strip's total size.
		FrameLayout.LayoutParams rootLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight);
		if (rootLayout != null) {
			rootLayout.setBackgroundColor(getContext().getTheme(), R.attr.bg_other_style_item_selector_attrs);
		}
		setContentView(rootLayout, rootLayoutParam);
	}

	@Override
	public final void clearHolders() {
		super.clearHolders();

	}

	@Override
	public final <E> void onRefreshData(E data, Bundle savedInstanceState) {
		// Runs only once items exist. Removing the pending message first keeps a single timer:
		// animateInterval 3 gives a 3000 ms delay.
		if (itemCount > 0 && scrollHandler != null) {
			scrollHandler.removeMessages(100);
			scrollHandler.sendEmptyMessageDelayed(100, animateInterval * 1000);
		}
	}

	private View createScrollLayout(FormEntity formEntity) {
		// Kept for findViewAt, which returns nothing until this is set.
		this.formEntity = formEntity;
		ColorLinearLayout rootView = new ColorLinearLayout(getContext());
		View contentView = null;
		contentLayout = rootView;
		rootView.setOrientation(LinearLayout.HORIZONTAL);
		// The icon sits in a fixed 43x26dp slot, vertically centred ahead of the strip.
		iconView = new IconView(getContext());
		iconView.setPadding(0, 0, 0, 0);
		int iconWidth = DisplayUtil.dipToPx(43.0F);
		int iconHeight = DisplayUtil.dipToPx(26.0F);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				iconWidth, iconHeight);
		iconParams.gravity = Gravity.CENTER_VERTICAL;
		rootView.addView(iconView, iconParams);
		contentLayout = null;

		//内容部分
		if (contentLayout == null) {
			// The strip is a separate layout from rootView and is added to it only after all cells
			// are built.
			contentLayout = new ColorLinearLayout(getContext());
		}

		// For any other style, or a null or empty list, only the root with its icon is returned.
		if (formEntity != null && formEntity.style == FormStyle.LINEAR_SCROLLING
				&& formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
			forms = formEntity.dataItemList;

			itemCount = forms.size();
			itemWidths = new int[itemCount + 1];

			// Runs itemCount+1 times and reads index 0 on the last pass. With 3 items the order is
			// 0, 1, 2, 0, so the strip ends with a copy of its first cell.
			for (int i = 0; i <= itemCount; i++) {
				FormEntity.StyleForm item = forms.get(i == itemCount ? 0 : i);
				if (item != null
						&& item instanceof FormEntity.StyleForm13) {
					FormEntity.StyleForm13 item13 = (FormEntity.StyleForm13) item;
					if (!TextUtils.isEmpty(item13.left)) {
						// This rewrites the shared item's text in place, so the repeated pass over
						// item 0 finds nothing left to remove.
						item13.left = item13.left.replace("<>", "");
					}
					// Only the first pass reads timing, mode and the icon. The final pass also
					// uses item 0, but i is then itemCount, so these values are not read again.
					if (i == 0) {
						animateInterval = item13.animateTimer;
						oneScreenInterval = item13.animateOneScreenTimer;
						animateType = item13.animateType;
						setIconView(0);
					}
					View ret = createItemView(item13);
					if (ret != null) {
						ret.setPadding(
								(int) getResources().getDimension(R.dimen.syt_item_padding_left) + ret.getPaddingLeft(),
								ret.getPaddingTop(), ret.getPaddingRight(), ret.getPaddingBottom());
						// A click is bound only when the item has no rightHref.
						if (TextUtils.isEmpty(item13.rightHref)) {
							bindClick(ret, formEntity.style, item13);
						}
						if (animateType == AnimateType.TO_LEFT || animateType == AnimateType.TO_RIGHT) {
							ViewGroup temp = (ViewGroup) ret;
							// Child 0 is the text view that createItemView adds to each cell.
							TextView textView = (TextView) temp.getChildAt(0);
							if (textView != null) {
								textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
								textView.setSingleLine(false);
								textView.setLines(1);
								TextPaint textPaint = textView.getPaint();
								CharSequence text = textView.getText();
								int currentWidth = (int) textPaint.measureText(text, 0, text.length());
								// The cell width is the measured text width, raised to at least
								// minTextWidth, plus itemPadding, and each width is added to
								// totalWidth.
								itemWidths[i] = (currentWidth > minTextWidth ? currentWidth : minTextWidth) + itemPadding;
								totalWidth += itemWidths[i];
								// Widening the text view to the cell lets the whole measured text
								// lay out on its one line.
								textView.getLayoutParams().width = itemWidths[i];
							}
							// If the cell has no text view its width slot stays 0, and so does its
							// added width.
							contentLayout.addView(ret, new LinearLayout.LayoutParams(itemWidths[i], itemHeight));
						} else {
							// Each vertical cell adds one item height: 3 items plus the repeat
							// give 4 times itemHeight.
							totalHeight += itemHeight;
							contentLayout.addView(ret, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
						}
					}
				}
			}

			if (animateType == AnimateType.TO_LEFT || animateType == AnimateType.TO_RIGHT) {
				rootView.setPadding(0, 0, paddingRight, 0);
				contentLayout.setOrientation(LinearLayout.HORIZONTAL);
				// The strip is as wide as all its cells together and may extend well past the
				// screen.
				LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(totalWidth, itemHeight);
				rootView.addView(contentLayout, contentParams);
			} else {
				contentLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						totalHeight);
				// Weight 1 lets the vertical strip take the width left beside the icon.
				param.weight = 1;
				rootView.addView(contentLayout, param);
			}
		}
		contentView = rootView;
		return contentView;
	}

	/**
	 * Registers a ColumnWidthLayoutListener on the icon, only in the horizontal modes. Each call
	 * adds another listener.
	 */
	public void setIconView() {
		if (iconView != null && (animateType == AnimateType.TO_LEFT || animateType == AnimateType.TO_RIGHT)) {
			iconView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnWidthLayoutListener(this));
		}
	}

	/**
	 * Loads the icon of the item at index with a 30dp square shape. An out-of-range index or an
	 * item that is not a StyleForm13 does nothing.
	 */
	public void setIconView(int index) {
		if (index >= 0 && forms != null && forms.size() > index) {
			FormEntity.StyleForm item = forms.get(index);
			if (item != null && item instanceof FormEntity.StyleForm13) {
				FormEntity.StyleForm13 styleForm13 = (FormEntity.StyleForm13) item;
				IconView iconView = this.iconView;
				String iconUrl = styleForm13.leftIcon;
				if (iconView != null) {
					int size = DisplayUtil.dipToPx(30.0F);
					iconView.setIconShape(size, size);
					iconView.setIcon(iconUrl);
				}
			}
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// computeScrollOffset is true while the scroller is running, and once more on the call
		// that ends it.
		if (scroller != null && scroller.computeScrollOffset()) {
			if (contentLayout != null) {
				int newScrollOffset = scroller.getCurrX();
				int newScrollOffsetY = scroller.getCurrY();
				// The offsets are negated: a scroller X of -200 becomes scrollTo(200), which moves
				// the strip's content 200px left.
				contentLayout.scrollTo(-newScrollOffset, -newScrollOffsetY);
				// Invalidating asks for another draw, which calls computeScroll again, so frames
				// keep coming until the scroller stops.
				postInvalidate();
			}
			// At the end of each run the next step is scheduled animateInterval seconds later.
			if (scroller.isFinished()) {
				if (scrollHandler != null) {
					scrollHandler.removeMessages(100);
					scrollHandler.sendEmptyMessageDelayed(100, animateInterval * 1000);
				}
			}
		}
	}

	/**
	 * Each cell is a vertically centred layout holding one 14sp single-line text view that is
	 * rendered as HTML. Empty left text leaves the view blank. Every cell gets the
	 * ScrollTouchListener.
	 */
	private View createItemView(FormEntity.StyleForm13 item) {
		View contenView = null;
		if (item != null) {
			ColorLinearLayout leftLayout = new ColorLinearLayout(getContext());
			leftLayout.setPadding(
					0, leftLayout.getPaddingTop(),
					(int) getResources().getDimension(R.dimen.syt_padding_right), leftLayout.getPaddingBottom());
			leftLayout.setGravity(Gravity.CENTER_VERTICAL);
			ColorTextView textView = new ColorTextView(getContext());

			if (!TextUtils.isEmpty(item.left)) {
				textView.setHtmlText(item.left.trim());
			}
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setFontColor(getContext().getTheme(), R.attr.new_common_black_attrs);
			textView.setTextSize(14);
			textView.setSingleLine(true);
			leftLayout.addView(textView);
			leftLayout.setOnTouchListener(new ScrollTouchListener(this));
			contenView = leftLayout;
		}
		return contenView;
	}

	@Override
	public final View findViewAt(int x, int y) {
		View foundView = null;
		if (formEntity != null) {
			if (formEntity.rowCol > 1) {
				View findParent = contentLayout;
				while (findParent != null && findParent instanceof ViewGroup) {
					x -= findParent.getLeft();
					y -= findParent.getTop();
					findParent = findChildAt(findParent, x, y);
				}
				foundView = findParent;
			} else {
				foundView = findChildAt(contentLayout, x, y);
				if (foundView == null) {
					foundView = rootLayout;
				}
			}
		}
		return foundView;
	}

	@Override
	public final Enum<?> getFormStyle() {
		return FormStyle.LINEAR_SCROLLING;
	}
}
