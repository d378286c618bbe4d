/*
 * Builds a grid of exchange item cells from a FormEntity, or a single cell from one StyleForm35.
 * onLoadData works out the column count, the capped item count and the number of rows, then fills
 * each horizontal row with equal-width cells from createItemView. A thin themed divider goes after
 * each cell that is not in the last column. setTextOrHide fills each cell's text views and hides
 * any that have no text.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;

/**
 * 2选项格式
 */
public class StyleExchangeItemFormView extends FormView {

	public StyleExchangeItemFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleExchangeItemFormView(Context context) {
		super(context);
	}

	/**
	 * The layout is inflated with no parent, so the caller's addView supplies the layout params.
	 * The cover image is requested only when a URL is present, and the bookcover_0 drawable is
	 * passed in as its placeholder.
	 */
	private View createItemView(FormEntity.StyleForm35 item) {
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.style_exchange_item, null);
		TextView titleView = (TextView) convertView.findViewById(R.id.exchangeItemTitle);
		TextView subTitleView = (TextView) convertView.findViewById(R.id.exchangeItemSubTitle);
		ImageView coverImageView = (ImageView) convertView.findViewById(R.id.exchangeItemImage);
		String coverUrl = item.img;
		if (coverImageView != null && !TextUtils.isEmpty(coverUrl)) {
			ImageLoader.getInstance().displayImage(coverUrl, coverImageView, DisplayUtil.getDrawableById(R.drawable.bookcover_0));
		}
		TextView rightTitleView = (TextView) convertView.findViewById(R.id.exchangeItemRightTitle);
		TextView rightSubTitleView = (TextView) convertView.findViewById(R.id.exchangeItemRightSubTitle);
		// Title and subtitle are set as plain text, while both right-side fields go through
		// setHtmlText.
		setTextOrHide(titleView, item.title, false);
		setTextOrHide(subTitleView, item.subTitle, false);
		setTextOrHide(rightSubTitleView, item.rightSubTitle, true);
		setTextOrHide(rightTitleView, item.rightTitle, true);
		convertView.setOnClickListener(new ExchangeItemClickListener(this, item, convertView));
		return convertView;
	}

	/**
	 * Null or empty text sets the view to GONE so it takes no space. A null view is skipped
	 * without error.
	 */
	private static void setTextOrHide(TextView textView, String text, boolean isHtml) {
		if (textView != null) {
			if (TextUtils.isEmpty(text)) {
				textView.setVisibility(View.GONE);
			} else {
				if (!isHtml) {
					textView.setText(text);
				} else {
					textView.setHtmlText(text);
				}
			}
		}
	}

	@Override
	protected final <E> void onLoadData(E data, Bundle savedInstanceState) {
		super.onLoadData(data, savedInstanceState);

		View contentView = null;
		ColorLinearLayout linearLayout = null;
		if (data != null) {
			if (data instanceof FormEntity) {
				FormEntity formEntity = (FormEntity) data;
				if (formEntity != null && formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
					linearLayout = new ColorLinearLayout(getContext());
					linearLayout.setOrientation(LinearLayout.VERTICAL);

					// A rowCol of zero or less falls back to two columns. A positive recordCount
					// only caps the count: recordCount 5 with a 3-item list gives 3.
					int col = formEntity.rowCol > 0 ? formEntity.rowCol : 2;
					int count = formEntity.recordCount > 0 ? Math.min(formEntity.recordCount, formEntity.dataItemList.size()) : formEntity.dataItemList.size();
					// Ceiling division: count 5 with col 2 gives 2 plus a remainder, so 3 rows.
					// Count 4 gives exactly 2 rows.
					int row = count % col != 0 ? count / col + 1 : count / col;
					FormEntity.StyleForm35 item;
					for (int i = 0; i < row; i++) {
						LinearLayout linearLayout2 = new LinearLayout(getContext());
						linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
						for (int j = 0; j < col; j++) {
							// Cells are placed row by row: with col 2, row 1 column 0 takes item
							// 2. Indexes past count add nothing, so a short last row holds fewer
							// cells.
							int index = i * col + j;
							if (index < count) {
								// Every entry must be a StyleForm35, or this line throws.
								item = (FormEntity.StyleForm35) formEntity.dataItemList.get(index);
								// Zero width with weight 1 makes the cells in a row share its
								// width equally.
								linearLayout2
										.addView(createItemView(item), new LinearLayout.LayoutParams(0,
												LinearLayout.LayoutParams.WRAP_CONTENT, 1));
								// A 0.5dp, full-height divider follows each cell except one in the
								// last column.
								if ((j + 1) != col) {
									ColorView colorView = new ColorView(getContext());
									colorView.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
									linearLayout2.addView(colorView, new LinearLayout.LayoutParams(DisplayUtil
											.dipToPx(0.5f), LinearLayout.LayoutParams.MATCH_PARENT));
								}
							}
						}
						linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
					contentView = linearLayout;
				}
				// The container background is applied only when a grid was actually built.
				if (linearLayout != null) {
					linearLayout.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
				}
			} else if (data instanceof FormEntity.StyleForm) {
				FormEntity.StyleForm35 item = (FormEntity.StyleForm35) data;
				contentView = createItemView(item);
			}
		}
		// contentView stays null when data is null, an empty list, or another type, and that null
		// is passed on as-is.
		setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public final <E> void onRefreshData(E data, Bundle savedInstanceState) {
		super.onRefreshData(data, savedInstanceState);

	}

	@Override
	public final Enum<?> getFormStyle() {
		return FormStyle.EXCHANGE_ITEM;
	}

}
