/*
 * Lays out StyleForm27 items as a grid of picture-over-title tiles. onLoadData builds rows of
 * rowCol tiles with flexible spacers between them and fixed vertical gaps, while createPicItem
 * inflates each tile, loads its image through ImageLoader, tags it with its form and attaches the
 * shared click listener. The container is rebuilt only when dataOperation is NONE; otherwise the
 * existing one is reused as is.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm27;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.ListChangeType;

public class StyleUpPicDownTextFormView extends FormView {

	ColorLinearLayout contentLayout = null;
	LinearLayout rowLayout = null;

	/**
	 * One listener instance serves every tile; each tile carries its StyleForm27 as its tag.
	 */
	private View.OnClickListener itemClickListener = new FormTipClickListener(this);

	public StyleUpPicDownTextFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleUpPicDownTextFormView(Context context) {
		super(context);
	}

	ImageView picView = null;

	TextView textView = null;

	int selectedId = -1;

	@Override
	public final Enum<?> getFormStyle() {
		return FormStyle.UP_PIC_DOWN_TEXT;
	}

	@Override
	protected final <E> void onLoadData(E formData, Bundle param) {
		super.onLoadData(formData, param);

		View contentView = null;
		do {
			if (formData == null)
				break;

			if (formData instanceof FormEntity) {
				FormEntity formEntity = (FormEntity) formData;
				// Only a NONE change forces a rebuild; other change types keep the existing
				// layout, because rows are built only while contentLayout is null.
				if (dataOperation == ListChangeType.NONE) {
					contentLayout = null;
				}

				int col = formEntity.rowCol;
				int row = formEntity.row;
				row = formEntity.rowCol == 0 ? 0 : formEntity.recordCount
						/ formEntity.rowCol + formEntity.recordCount
						% formEntity.rowCol;

				if (contentLayout == null) {
					contentLayout = new ColorLinearLayout(getContext());
					contentLayout.setOrientation(LinearLayout.VERTICAL);
					if (formEntity != null
							&& formEntity.style == FormStyle.UP_PIC_DOWN_TEXT
							&& formEntity.dataItemList != null
							&& !formEntity.dataItemList.isEmpty()) {
						int rowsCount = formEntity.dataItemList.size();
						// 按列数向上取整得到行数
						int itemsCount = col == 0 ? 0 : (rowsCount + col - 1) / col;
						for (int i = 0; i < itemsCount; i++) {
							LinearLayout layout = new LinearLayout(getContext());
							layout.setOrientation(LinearLayout.HORIZONTAL);
							LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							// Each row is inset 22dp (scaled) on both sides, and a 1px-wide, 15dp
							// spacer is placed above it.
							rowLayoutParams.setMargins(DisplayUtil.scaledDipToPx(22f), 0,
									DisplayUtil.scaledDipToPx(22f), 0);
							View topView = new View(getContext());
							contentLayout.addView(topView, new LinearLayout.LayoutParams(1,
									DisplayUtil.scaledDipToPx(15f)));

							for (int j = 0; j < col; j++) {
								View pic = null;
								int location = i * col + j;
								if (location < rowsCount) {
									StyleForm form = formEntity.dataItemList
											.get(location);
									// A weight-1 spacer follows every tile except the last column,
									// spreading tiles evenly: 3 columns give tile, space, tile,
									// space, tile.
									boolean rightside = j == col - 1;
									if (form != null
											&& (form instanceof StyleForm27)) {
										pic = createPicItem((StyleForm27) form);
										pic.setId(location);
										if (pic != null) {
											layout.addView(pic,
													new LinearLayout.LayoutParams(
															LinearLayout.LayoutParams.WRAP_CONTENT,
															LinearLayout.LayoutParams.WRAP_CONTENT));
											if (!rightside) {
												// 最后一张图片不用处理
												View spaceView = new View(getContext());
												layout.addView(
														spaceView,
														new LinearLayout.LayoutParams(
																0,
																1,
																1));
											}
										}
									}
								}
							}
							contentLayout.addView(layout, rowLayoutParams);

							// A 13dp spacer closes the grid after the last row.
							if (i + 1 == itemsCount) {
								View spaceView = new View(getContext());
								contentLayout.addView(spaceView,
										new LinearLayout.LayoutParams(
												1,
												DisplayUtil.scaledDipToPx(13f)));
							}
						}
					}
				}
				// The theme background is reapplied on every load, including when the layout is
				// reused.
				if (this.contentLayout != null)
					this.contentLayout
							.setBackgroundColor(getContext().getTheme(),
									R.attr.containerBackground);
				contentView = contentLayout;
			} else if (formData instanceof StyleForm) {
				StyleForm form = (StyleForm) formData;
				// Single-item path: the StyleForm is cast straight to StyleForm27 for one tile.
				contentView = createPicItem((StyleForm27) form);
			}
		} while (false);
		setContentView(contentView,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public final <E> void onRefreshData(E change, Bundle param) {
		super.onRefreshData(change, param);
	}

	private View createPicItem(StyleForm27 styleForm27) {
		View topView = null;
		if (styleForm27 != null) {
			topView = View.inflate(getContext(), R.layout.style_up_pic_down_text, null);
			ImageView imageView = (ImageView) topView.findViewById(R.id.style_up_pic_image);
			String imgUrl = styleForm27.img;
			if (!TextUtils.isEmpty(imgUrl)) {
				// The image loads asynchronously with a square placeholder; an empty url leaves
				// the image view as the layout defines it.
				ImageLoader.getInstance().displayImage(imgUrl, imageView, DisplayUtil.getImageOptions(R.drawable.zero_screen_square));
			}

			TextView textView = (TextView) topView.findViewById(R.id.style_down_text);
			textView.setText(styleForm27.title);
			// Tags the tile with its source form and attaches the shared click listener.
			topView.setTag(styleForm27);
			bindClickListener(topView, FormStyle.UP_PIC_DOWN_TEXT, styleForm27, this.itemClickListener);
		}
		return topView;
	}
}
