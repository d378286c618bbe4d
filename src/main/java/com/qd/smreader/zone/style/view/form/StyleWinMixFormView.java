/*
 * Builds the WIN_MIX list form: onLoadData turns a FormEntity into a vertical column holding
 * selected search-filter tags, an optional sub-caption row and one row per StyleForm4 item, or an
 * empty-state panel when there are no items. A lone StyleForm4 passed in gets a single row
 * instead. createItemView chooses between two inflated row layouts according to the item's
 * rightModel. The column, its header views, the paging object, the guide anchor and the auto-open
 * flag persist between calls. dataOperation decides whether a call rebuilds, appends or removes,
 * and onRefreshData reports paging to the more-listeners, shows the filter guide and resets
 * dataOperation to NONE for the next load.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.netprotocol.NdDataConst.RightModel;
import com.qd.netprotocol.NdSearchFilterData;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.ActionDispatcher;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.StatusBarUtil;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.common.view.CoverSize;
import com.qd.smreader.common.view.FlowLayout;
import com.qd.smreader.common.view.ILinearLayout;
import com.qd.smreader.common.view.QdRatingView;
import com.qd.smreader.common.view.SmartTextView;
import com.qd.smreader.common.view.StriketTextView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TitleTextView;
import com.qd.smreader.common.view.ViewConsumer;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.data.ReadRecordDb;
import com.qd.smreader.zone.style.ExtendPagination;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.IconView;
import com.qd.smreader.zone.style.view.ListChangeType;
import com.qd.smreader.zone.style.view.RotateTextView;
import com.qd.smreader.zone.style.view.ScrollEdge;
import com.qd.smreader.zone.style.view.StyleBookCoverView;
import com.qd.smreader.zone.style.view.StyleLayout;
import com.qd.smreaderlib.util.Logger;

public class StyleWinMixFormView extends FormView {
	/**
	 * Set once the single-item auto-open has been posted, so repeated loads don't post it again;
	 * cleared by onLoadData and clearHolders.
	 */
	private boolean autoLoadDone;
	/**
	 * First selected filter tag built by createFilterTags; onRefreshData anchors the search-filter
	 * guide to it.
	 */
	private View guideAnchor;
	/**
	 * Column that holds every header and item row; kept across APPEND and REMOVE loads and
	 * recreated only when dataOperation is NONE.
	 */
	private ColorLinearLayout contentLayout;
	/**
	 * Header views remembered so an APPEND load can leave them out of the already-built item
	 * count.
	 */
	private View subCaptionView;
	private View filterView;
	/**
	 * Paging state built on the first load whose recordCount exceeds the delivered item count;
	 * handed to the more-listeners in onRefreshData.
	 */
	private ExtendPagination listPaging;
	/**
	 * Square size in pixels of the subtitle icon, set to 19dp on each load.
	 */
	int iconSize;
	/**
	 * Set by findViewAt: false only when the last hit test landed on the right info text or right
	 * icon, true otherwise.
	 */
	boolean rightInfoHit;
	String pageKey;
	private ViewConsumer pressListener = new MixFormViewReadyCallback(this);
	/**
	 * One listener shared by all filter tags; each tag carries its SearchFilterInfo as its view
	 * tag.
	 */
	private OnClickListener filterClickListener = new SearchFilterTagClickListener(this);


	public StyleWinMixFormView(Context context) {
		super(context);
	}

	public StyleWinMixFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Enum<?> getFormStyle() {
		return FormStyle.WIN_MIX;
	}

	@Override
	public final void clearHolders() {
		super.clearHolders();
		listPaging = null;
		autoLoadDone = false;
		guideAnchor = null;
	}

	@Override
	public final <E> void onLoadData(E minBaseObject, Bundle argument) {
		super.onLoadData(minBaseObject, argument);
		autoLoadDone = false;
		iconSize = DisplayUtil.dipToPx(19);

		View retView = null;

		if (null != minBaseObject) {
			if (minBaseObject instanceof FormEntity) {
				final FormEntity formEntity = (FormEntity)minBaseObject;

				// A full load discards the old column so that no stale rows remain.
				if (dataOperation == ListChangeType.NONE) {
					contentLayout = null;
				}

				if (contentLayout == null) {
					contentLayout = new ColorLinearLayout(getContext());
					contentLayout.setOrientation(LinearLayout.VERTICAL);
				}

				// 处理搜索筛选标签
				if (dataOperation == ListChangeType.NONE && getBooleanState("search_filter", false)) {
					filterView = null;
					Object obj = getSerializableState("args_filter");
					if (obj != null)
						if (obj instanceof NdSearchFilterData) {
							NdSearchFilterData filterData = (NdSearchFilterData)obj;

							if (filterData != null && filterData.searchFilters != null
							        && !filterData.searchFilters.isEmpty()) {
								int curShowFormName = NdDataConst.ShowFormName.toShowFormName(formEntity.formName);
								filterView = createFilterTags(filterData, curShowFormName);
								addViewToLayout(contentLayout, filterView);
							}
						}

				}

				// 处理副标题
				if (dataOperation == ListChangeType.NONE) {
					// Cleared first because createSubCaptionView returns any view it is given
					// unchanged; with null it builds a new row, or returns null for an empty
					// sub-caption, which addViewToLayout then skips.
					subCaptionView = null;
					subCaptionView = createSubCaptionView(formEntity.subCaption, subCaptionView);
					addViewToLayout(contentLayout, subCaptionView);
				}

				// Only a WIN_MIX form with at least one item and a non-null argument bundle gets
				// item rows; every other case falls through to an empty-state panel.
				if (formEntity != null && formEntity.style == FormStyle.WIN_MIX
				        && formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty() && argument != null) {
					int dataSize = formEntity.dataItemList.size();
					// Example: recordCount 45 with 10 items delivered creates paging at page 1,
					// page size 10, record count 45; this happens only once and only when a list
					// button action exists.
					if (formEntity.recordCount > dataSize) {
						if (listPaging == null && !TextUtils.isEmpty(formEntity.listButtonAction)) {
							int listIndex = argument.getInt("item_list_index", 0);
							listPaging = new ExtendPagination();
							listPaging.tabIndex = listIndex;
							listPaging.pageIndex = 1;
							listPaging.pageSize = dataSize;
							listPaging.recordNum = formEntity.recordCount;
							listPaging.listButtonAction = formEntity.listButtonAction;
							listPaging.formView = this;
						}
					}
					int begin = 0;
					// REMOVE only strips rows through the base class and builds nothing new.
					if (dataOperation == ListChangeType.REMOVE) {
						removeExtraViews(contentLayout);
					} else {
						// On APPEND, begin is the number of rows already built. Each header still
						// in the layout is subtracted so it is not counted as an item: with an
						// append count of 12 and both headers present, begin becomes 10 and items
						// from index 10 upward are built.
						begin = getAppendCount(contentLayout);
						if (dataOperation == ListChangeType.APPEND) {
							int total = formEntity.dataItemList.size();
							if (filterView != null && contentLayout.indexOfChild(filterView) != -1) {
								begin--;
							}
							if (subCaptionView != null && contentLayout.indexOfChild(subCaptionView) != -1) {
								begin--;
							}
						}
						// Loops up to dataSize, so on a full load begin starts from the current
						// layout and every item is built.
						for (int i = begin; i < dataSize; i++) {
							FormEntity.StyleForm formItem = formEntity.dataItemList.get(i);
							if (formItem != null) {
								// Each non-null entry is cast to StyleForm4, so the list is
								// expected to hold only that subtype.
								FormEntity.StyleForm4 model = (FormEntity.StyleForm4)formItem;
								View view = createItemView(model, isLastIndex(i, formEntity.recordCount));
								addViewToLayout(contentLayout, view);
								// With modelCode 3 and a form that holds exactly one item, that
								// item's row is opened automatically 300 ms after it is built.
								if (modelCode == 3) {
									if (onlyOne && (i == 0) && dataSize == 1 && !autoLoadDone) {
										autoLoadDone = true;
										if (view != null) {
											postDelayed(new WinMixStyleRunnable(this, view, model), 300);
										}
									}
								}
							}
						}
					}
				} else {
					// 类型为 2 时显示购物车的空状态
					if (modelCode == 2) {
						if (contentLayout != null) {
							LinearLayout linearLayout = new LinearLayout(getContext());
							linearLayout.setOrientation(LinearLayout.VERTICAL);
							contentLayout.addView(linearLayout, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

							LinearLayout emptyLayout = new LinearLayout(getContext());
							emptyLayout.setOrientation(LinearLayout.VERTICAL);
							emptyLayout.setGravity(Gravity.CENTER);
							LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							emptyLayoutParams.topMargin = DisplayUtil.dipToPx(162);
							emptyLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
							linearLayout.addView(emptyLayout, emptyLayoutParams);

							ImageView imageView = new ImageView(getContext());
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageView.setImageResource(R.drawable.shopping_cart);
							emptyLayout.addView(imageView, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

							TextView textView1 = new TextView(getContext());
							textView1.setGravity(Gravity.CENTER);
							textView1.setTextColor(getResources().getColor(R.color.checkin_week_text));
							textView1.setTextSize(18);
							textView1.setText(getContext().getString(R.string.payment_auto_none));
							LinearLayout.LayoutParams textView1Params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							textView1Params.topMargin = DisplayUtil.dipToPx(14);
							emptyLayout.addView(textView1, textView1Params);

							TextView textView2 = new TextView(getContext());
							textView2.setGravity(Gravity.CENTER);
							textView2.setTextColor(getResources().getColor(R.color.checkin_week_text));
							textView2.setTextSize(14);
							textView2.setText(getContext().getString(R.string.payment_auto_hint));
							textView2.setLineSpacing(7, 1);
							LinearLayout.LayoutParams textView2Params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							textView2Params.topMargin = DisplayUtil.dipToPx(5);
							textView2Params.leftMargin = textView2Params.rightMargin = DisplayUtil.dipToPx(68);

							// The hint is added to the outer column rather than to emptyLayout, so
							// it sits below the centered image and title block.
							linearLayout.addView(textView2, textView2Params);

						}
					} else {
						// 只显示空内容图片和提示文字
						if (null != contentLayout) {

							String message = formEntity.caption;

							// caption 含 \r 时只取第一段，并使用较小的顶部间距；否则按屏幕高度计算顶部间距
							int alignOffset = DisplayUtil.dipToPx(60);
							if (!TextUtils.isEmpty(message) && message.contains("\r")) {
								// The regex escape matches a carriage return; only the text before
								// the first one is shown.
								String[] arrMessage = message.split("\\\r");
								if (arrMessage != null && arrMessage.length > 1) {
									message = arrMessage[0];
									alignOffset = DisplayUtil.dipToPx(38);
								}
							} else {
								DisplayMetrics dm = getResources().getDisplayMetrics();
								int heightPixels = dm.heightPixels;
								int statusBarHeight = StatusBarUtil.getStatusBarHeight(getHostActivity());
								int noContentHeight = BitmapUtil.getResourceSize(R.drawable.no_content_bg).height;
								alignOffset = (heightPixels - statusBarHeight - DisplayUtil.dipToPx(167) - noContentHeight)
										/ 3
										- DisplayUtil.dipToPx(10);
							}

							LinearLayout baseLayout = new LinearLayout(getContext());
							baseLayout.setOrientation(LinearLayout.VERTICAL);
							contentLayout.addView(baseLayout, new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

							ImageView imageView = new ImageView(getContext());
							imageView.setImageResource(R.drawable.no_content_bg);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.gravity = Gravity.CENTER;
							layoutParams.topMargin = alignOffset;
							baseLayout.addView(imageView, layoutParams);

							TextView textView = new TextView(getContext());
							// Falls back to the related-books string when the caption is empty;
							// either value is formatted into the no-content message.
							String value = TextUtils.isEmpty(message) ? getResources().getString(
									R.string.related_books) : message;
							textView.setText(getResources().getString(R.string.no_content, value));
							textView.setTextColor(getResources().getColorStateList(R.color.uniform_light_gray));
							textView.setTextSize(20);
							LinearLayout.LayoutParams textViewlayout = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							textViewlayout.gravity = Gravity.CENTER;
							textViewlayout.topMargin = DisplayUtil.dipToPx(13);
							textViewlayout.bottomMargin = DisplayUtil.dipToPx(27.5f);
							baseLayout.addView(textView, textViewlayout);
						}
					}
				}
				retView = contentLayout;
			} else if (minBaseObject instanceof FormEntity.StyleForm4) {
				// Single-row path: data_index and data_size from the bundle decide whether this
				// row counts as the last one; without a bundle both are 0.
				int index = 0;
				int size = 0;
				if (argument != null) {
					index = argument.getInt("data_index");
					size = argument.getInt("data_size");
				}
				retView = null;
				if (minBaseObject instanceof FormEntity.StyleForm4) {
					retView = createItemView((FormEntity.StyleForm4)minBaseObject, isLastIndex(index, size));
				}
			}
		}

		if (dataOperation == ListChangeType.NONE) {
			setContentView(retView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Adds a full-width, wrap-height child and ignores a null layout or a null view, so optional
	 * header builders may return null.
	 */
	private static void addViewToLayout(LinearLayout layout, View view) {
		if (layout != null) {
			if (view != null)
				layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Builds one row for an item, or returns null for a null item. PYH items use the read layout,
	 * which has a read-state title colour, an optional right image and a drawn corner badge. All
	 * other items use the special layout with cover, rating, prices, tags and a right-hand action,
	 * wrapped in a horizontal LinearLayout before bindClick.
	 */
	private View createItemView(FormEntity.StyleForm4 item, boolean isLast) {
		View retView = null;
		if (item != null) {
			if (item.rightModel == RightModel.PYH) {
				View view = View.inflate(getContext(), R.layout.style_win_mix_read, null);
				// Read state comes from a synchronous database lookup keyed by href; read rows get
				// the red-grey title colour.
				boolean read = isStoredInLocal(item.href);
				if (read) {
					applyRedTitle(view);
				}

				((ILinearLayout)view).setOnDispatchSetPressedListener(pressListener);
				String rightImgUrl = item.rightImg;

				// 没有图片时，调整右边距
				if (view != null && TextUtils.isEmpty(rightImgUrl)) {
					RelativeLayout contentLayout = (RelativeLayout)view.findViewById(R.id.content_layout);
					if (contentLayout != null) {
						RelativeLayout.LayoutParams olp = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
						olp.rightMargin = DisplayUtil.dipToPx(14);
						contentLayout.setLayoutParams(olp);
					}
				}

				String title = item.title;
				boolean isRecommend = item.isRecommend;

				if (view != null) {
					TitleTextView tv = (TitleTextView)view.findViewById(R.id.title);
					if (!TextUtils.isEmpty(title) && tv != null) {
						tv.setMaxLines(2);
						CharSequence cs = Html.fromHtml(title);
						SpannableStringBuilder ssb = new SpannableStringBuilder(cs);
						// Recommended titles get a non-breaking space and then an image span
						// appended after the HTML-parsed title.
						if (isRecommend) {
							cs = Html.fromHtml("&nbsp;");
							ssb.append(cs);
							cs = tv.buildImageSpan();
							ssb.append(cs);
						}
						tv.setOriginalText(ssb);
						tv.setVisibility(View.VISIBLE);
					}
				}

				loadSubTitle(view, item);

				int imgType = item.imgType;

				if (view != null && !TextUtils.isEmpty(rightImgUrl)) {
					ImageView imgView = null;
					// imgType picks the target view and size: 0 is a book cover at 53x71dp, 1 an
					// app icon at 53x53dp with 10dp rounded corners, 2 a news image at 71x53dp.
					// Any other value shows no image.
					if (imgType == 0) {
						imgView = (ImageView)view.findViewById(R.id.book_cover);
						ImageLoader.getInstance().displayImage(rightImgUrl, new ImageViewAware(imgView),
								DisplayUtil.buildDisplayOptions(R.drawable.book_bg_1, null, ImageScaleType.EXACTLY_STRETCHED),
								new ImageSize(DisplayUtil.dipToPx(53), DisplayUtil.dipToPx(71)), null, null);
					} else if (imgType == 1) {
						imgView = (ImageView)view.findViewById(R.id.app_cover);
						ImageLoader.getInstance().displayImage(
								rightImgUrl,
								new ImageViewAware(imgView),
								DisplayUtil.buildDisplayOptions(R.drawable.app_bg_1,
										new RoundedBitmapDisplayer(DisplayUtil.dipToPx(10)),
										ImageScaleType.EXACTLY_STRETCHED),
								new ImageSize(DisplayUtil.dipToPx(53), DisplayUtil.dipToPx(53)), null, null);
					} else if (imgType == 2) {
						imgView = (ImageView)view.findViewById(R.id.news_cover);
						ImageLoader.getInstance().displayImage(rightImgUrl, new ImageViewAware(imgView),
								DisplayUtil.buildDisplayOptions(R.drawable.news_bg_1, null, ImageScaleType.EXACTLY_STRETCHED),
								new ImageSize(DisplayUtil.dipToPx(71), DisplayUtil.dipToPx(53)), null, null);
					}
					if (imgView != null) {
						imgView.setVisibility(View.VISIBLE);
					}
				}

				String imgText = item.rightImgText;

				if (view != null) {
					ImageView iv = (ImageView)view.findViewById(R.id.rightImgText);
					if (!TextUtils.isEmpty(imgText) && iv != null) {
						Activity ac = getHostActivity();
						Bitmap bitmap = null;
						// The badge drawable is copied into a mutable ARGB_8888 bitmap, because
						// Canvas can only draw into a mutable bitmap.
						Drawable drawable = ac.getResources().getDrawable(R.drawable.pyh_biaoqian);
						if (drawable != null && drawable instanceof BitmapDrawable) {
							bitmap = ((BitmapDrawable)drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
							int width = bitmap.getWidth();
							int height = bitmap.getHeight();
							Canvas canvas = new Canvas(bitmap);
							canvas.save();
							canvas.rotate(45);
							float textSize = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14);
							Paint paint = new Paint();
							paint.setFlags(Paint.ANTI_ALIAS_FLAG);
							paint.setSubpixelText(true);
							paint.setAntiAlias(true);
							paint.setTextAlign(Paint.Align.CENTER);
							paint.setTextSize(textSize);
							paint.setColor(ac.getResources().getColor(R.color.common_white));
							// Half the diagonal: rotated 45 degrees about the origin, the point
							// (radius, 0) lands at the bitmap centre. For a 60x60 bitmap the
							// radius is about 42.4 and maps to (30, 30), so the centred text runs
							// along the diagonal, raised by 3dp.
							float radius = (float)Math.sqrt(width * 1.0f * width + height * 1.0f * height) / 2f;
							imgText = TextUtils.isEmpty(imgText) ? "" : imgText;
							// At most the first three characters fit on the badge.
							imgText = (imgText.length() > 3) ? imgText.substring(0, 3) : imgText;
							canvas.drawText(imgText, radius, -DisplayUtil.dipToPxFloat(3), paint);
							canvas.rotate(-45);
							canvas.save(Canvas.ALL_SAVE_FLAG);
							canvas.restore();
						}

						iv.setImageBitmap(bitmap);
						iv.setVisibility(View.VISIBLE);
					}
				}

				// The click listener receives the read flag and the row view so that it can act on
				// the row's read state.
				OnClickListener onclicklistener = new ChapterClickListener(this, read, item, view);

				FormStyle style = FormStyle.WIN_MIX;
				bindClickListener(view, style, item, onclicklistener);
				retView = view;
			} else {

				boolean isCoverRecommend = item.isCoverRecommend;
				View view = View.inflate(getContext(), R.layout.style_win_mix_special, null);

				((ILinearLayout)view).setOnDispatchSetPressedListener(pressListener);

				String img = item.img;
				int sort = item.sort;

				if (view != null) {

					// Cover and sort icon are set only when an image URL exists; without one the
					// text blocks are pulled to the parent's left edge further down.
					StyleBookCoverView iv = (StyleBookCoverView)view.findViewById(R.id.cover);
					if (!TextUtils.isEmpty(img) && iv != null) {

						iv.setCoverStyle(CoverSize.LARGE);
						iv.setImageUrl(img);

						if (isCoverRecommend) {
							iv.setCoverStyle(CoverSize.LARGE);
						}

						iv.setVisibility(View.VISIBLE);
						TextView tv = (TextView)view.findViewById(R.id.sort);
						StyleHelper.setSortIcon(tv, sort);

					}
				}

				setTextById(view, R.id.title, item.title);

				String subTitle = item.subTitle;

				if (view != null) {
					TextView tv = (TextView)view.findViewById(R.id.subTitle);
					if (!TextUtils.isEmpty(subTitle) && tv != null) {
						// Subtitle and stat info text load through tasks that run off the calling
						// thread, so these views may fill in after the row is returned.
						new TextLoadTask(this, subTitle, tv).execute();
					}
				}

				String subTitleIcon = item.subTitleIcon;
				if (view != null) {
					IconView icon = (IconView)view.findViewById(R.id.subTitleIcon);
					if (icon != null && !TextUtils.isEmpty(subTitleIcon)) {
						icon.setIconShape(iconSize, iconSize);
						icon.setIcon(subTitleIcon);
						icon.setVisibility(View.VISIBLE);
					}
				}

				String star = item.star;

				if (view != null) {
					QdRatingView qr = (QdRatingView)view.findViewById(R.id.star);
					if (!TextUtils.isEmpty(star) && qr != null) {

						qr.setClickable(false);
						String score = StyleHelper.formatOneDecimal(star);
						// The star string is first formatted to one decimal, then rounded to the
						// nearest half for the star bar; the one-decimal value is shown beside the
						// stars.
						qr.setStarScore(StyleHelper.roundToHalf(score));
						qr.setStarSize(DisplayUtil.dipToPx(14), DisplayUtil.dipToPx(13), null);
						qr.setSpaceWidth(DisplayUtil.dipToPx(1));
						qr.setVisibility(View.VISIBLE);

						((TextView)view.findViewById(R.id.star_value)).setText(getResources().getString(
								R.string.start_num, score));
						((TextView)view.findViewById(R.id.star_value)).setVisibility(View.VISIBLE);
					}
				}

				String starInfo = item.statInfo;
				if (view != null) {
					StriketTextView tv = (StriketTextView)view.findViewById(R.id.starInfo);
					if (!TextUtils.isEmpty(starInfo) && tv != null) {
						new SpannedTextLoadTask(this, starInfo, tv).execute();
					}
				}

				String rightInfo = item.rightInfo;
				String rightIcon = item.rightIcon;
				String rightAction = item.rightAction;

				View rightview = null;
				if (view != null) {
					// Right info text takes priority over the right icon, and only one of them is
					// shown; either one runs rightAction on click.
					if (!TextUtils.isEmpty(rightInfo)) {
						TextView tv = (TextView)view.findViewById(R.id.rightInfo);
						rightview = tv;
						tv.setHtmlText(rightInfo);
						tv.setVisibility(View.VISIBLE);
					} else if (!TextUtils.isEmpty(rightIcon)) {
						IconView icon = (IconView)view.findViewById(R.id.rightIcon);
						rightview = icon;
						if (rightview != null) {
							icon.setIconShape(LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							icon.setIcon(rightIcon);
							icon.setVisibility(View.VISIBLE);
						}
					}

					if (rightview != null) {
						rightview.setOnClickListener(new ReadUserDoClickListener(this, rightAction));
					}
				}

				String corneriamge = item.cornerIcon;
				String cornerText = item.cornerText;
				if (view != null) {
					ImageView iv = (ImageView)view.findViewById(R.id.coverconner);
					if (iv != null && !TextUtils.isEmpty(corneriamge) && !TextUtils.isEmpty(corneriamge)) {
						iv.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(corneriamge, iv, DisplayUtil.getDisplayOptions(0));

						RotateTextView text = new RotateTextView(getContext());
						text.setDegrees(-45);
						text.setTextSize(9);
						text.setTextColor(Color.WHITE);
						text.setText(cornerText);
						text.setGravity(Gravity.CENTER);

						// The corner text is a 34dp square rotated -45 degrees, placed 1dp from
						// the top-left of the sale background so that it lies across the corner
						// icon.
						int size = DisplayUtil.dipToPx(34);
						RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(size, size);

						tvlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						tvlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						tvlp.leftMargin = DisplayUtil.dipToPx(1);
						tvlp.topMargin = DisplayUtil.dipToPx(1);
						RelativeLayout salebglayout = (RelativeLayout)view.findViewById(R.id.salebglayout);
						salebglayout.addView(text, tvlp);
					}
				}

				String newPrice = item.newPrice;
				String oldPrice = item.oldPrice;
				// Prices appear only when both new and old prices are present; the new price gets
				// a 13dp coin icon on its left.
				if (!TextUtils.isEmpty(newPrice) && !TextUtils.isEmpty(oldPrice)) {
					((RelativeLayout)view.findViewById(R.id.price_layout)).setVisibility(View.VISIBLE);
					setTextById(view, R.id.new_price, newPrice);
					TextView new_text = (TextView)view.findViewById(R.id.new_price);
					Drawable drawable = getResources().getDrawable(R.drawable.bookstore_coin);
					int dpWidth = DisplayUtil.dipToPx(13);
					drawable.setBounds(0, 0, dpWidth, dpWidth);
					new_text.setCompoundDrawables(drawable, null, null, null);

					setTextById(view, R.id.old_price, oldPrice);
				}

				if (TextUtils.isEmpty(item.star) && !TextUtils.isEmpty(item.statInfo)) {

				}

				// The last row hides its divider.
				if (isLast) {
					View viewDrvier = view.findViewById(R.id.driver);
					viewDrvier.setVisibility(View.GONE);
				}

				LinearLayout ll = null;
				if (!TextUtils.isEmpty(item.updateInfo)) {
					String updateInfo = item.updateInfo;
					if (view != null) {
						SmartTextView tv = (SmartTextView)view.findViewById(R.id.updateInfo);
						if (!TextUtils.isEmpty(updateInfo) && tv != null) {
							CharSequence charSequence = StyleHelper.trimLineBreaks(updateInfo);
							tv.setOriginalText(charSequence);
							tv.setMaxLines(1);
							tv.setLines(1);
							tv.invalidate();
							tv.setVisibility(View.VISIBLE);
						}
					}
				}

				// Introduce gets two lines by default. With both stat info and update info present
				// it drops to one 15dp-high line with a 6dp top margin; update info alone gives a
				// 4dp margin, stat info alone 10dp, and neither keeps the layout's margin.
				int maxLines = 2;
				if (!TextUtils.isEmpty(item.statInfo) && !TextUtils.isEmpty(item.updateInfo)) {
					int topMargin = DisplayUtil.dipToPx(6);
					setIntroduceTopMargin(view, topMargin);
					maxLines = 1;
				} else if (!TextUtils.isEmpty(item.updateInfo)) {
					int topMargin = DisplayUtil.dipToPx(4);
					setIntroduceTopMargin(view, topMargin);
				} else if (!TextUtils.isEmpty(item.statInfo)) {
					int topMargin = DisplayUtil.dipToPx(10);
					setIntroduceTopMargin(view, topMargin);
				}

				String introduce = item.introduce;
				if (view != null) {
					SmartTextView tv = (SmartTextView)view.findViewById(R.id.introduce);
					if (!TextUtils.isEmpty(introduce) && tv != null) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tv.getLayoutParams();
						if (maxLines < 2) {
							layoutParams.height = DisplayUtil.dipToPx(15);
						}

						CharSequence charSequence = StyleHelper.trimLineBreaks(introduce.trim());
						tv.setOriginalText(charSequence);
						tv.setMaxLines(maxLines);
						tv.setLines(maxLines);
						tv.invalidate();
						tv.setVisibility(View.VISIBLE);
					}
				}

				String imgUrl = item.img;
				// Without a cover image, the title block, update info, introduce and rating are
				// all aligned to the parent's left edge so that no gap is left where the cover
				// would be.
				if (view != null && TextUtils.isEmpty(imgUrl)) {
					View titlelayout = view.findViewById(R.id.titlelayout);
					if (titlelayout != null) {
						ViewGroup.LayoutParams layoutparams = titlelayout.getLayoutParams();
						if (layoutparams != null && layoutparams instanceof RelativeLayout.LayoutParams) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layoutparams;
							params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							titlelayout.setLayoutParams(params);
						}
					}

					SmartTextView updateInfoView = (SmartTextView)view.findViewById(R.id.updateInfo);
					RelativeLayout.LayoutParams updateInfoParams = (RelativeLayout.LayoutParams)updateInfoView
							.getLayoutParams();
					updateInfoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					updateInfoView.setLayoutParams(updateInfoParams);

					SmartTextView smartTextView = (SmartTextView)view.findViewById(R.id.introduce);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)smartTextView
							.getLayoutParams();
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					smartTextView.setLayoutParams(layoutParams);

					QdRatingView rating = (QdRatingView)view.findViewById(R.id.star);
					rating.setClickable(false);
					RelativeLayout.LayoutParams ratingParams = (RelativeLayout.LayoutParams)rating.getLayoutParams();
					ratingParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					rating.setLayoutParams(ratingParams);
				}

				ll = new LinearLayout(getContext());
				ll.setOrientation(LinearLayout.HORIZONTAL);

				int bottomLeftTextShowIcon = item.bottomLeftTextShowIcon;
				String bottomLeftText = item.bottomLeftText;
				// The author line is shown only when bottomLeftTextShowIcon is 1 and there is
				// text.
				if (bottomLeftTextShowIcon == 1 && !TextUtils.isEmpty(bottomLeftText)) {
					TextView tv = (TextView)view.findViewById(R.id.authorName);
					tv.setText(bottomLeftText);
					view.findViewById(R.id.authorName).setVisibility(View.VISIBLE);
				}

				addBottomRightTags(view, item);
				ll.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				FormStyle style = FormStyle.WIN_MIX;
				retView = bindClick(ll, style, item);

			}
		}
		return retView;
	}

	/**
	 * Sets only the top margin of the introduce view, keeping its other layout rules.
	 */
	private static void setIntroduceTopMargin(View view, int topMargin) {
		SmartTextView introduceTextView = (SmartTextView)view.findViewById(R.id.introduce);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)introduceTextView.getLayoutParams();
		layoutParams.topMargin = topMargin;
		introduceTextView.setLayoutParams(layoutParams);
	}

	// 点赞数或打赏数大于 0 时写回数据并刷新底部信息
	void updateCounts(FormEntity.StyleForm4 item, View view, int upCount, int rewardCoin) {
		if (item != null) {
			if (upCount > 0) {
				item.upCount = String.valueOf(upCount);
				loadSubTitle(view, item);
			}
			if (rewardCoin > 0) {
				item.rewardCoin = String.valueOf(rewardCoin);
				loadSubTitle(view, item);
			}
		}
	}

	/**
	 * Marks a row as read by switching its title to the red-grey colour state list.
	 */
	void applyRedTitle(View view) {
		if (view != null) {
			TextView textView = (TextView)view.findViewById(R.id.title);
			if (textView != null) {
				textView.setTextColor(getResources().getColorStateList(R.color.uniform_light_gray_red));
			}
		}
	}

	/**
	 * Opens the read-record database, asks whether the id is recorded as read and always closes
	 * it; empty ids and any exception give false.
	 */
	private static boolean isStoredInLocal(String chapterId) {
		boolean ret = false;
		ReadRecordDb readdatabase = null;
		try {
			if (TextUtils.isEmpty(chapterId)) {
				return ret;
			}
			readdatabase = new ReadRecordDb(ApplicationInit.appContext);
			readdatabase.open();
			ret = readdatabase.isRead(chapterId);
		} catch (Exception e) {
			Logger.e(e);
		} finally {
			if (readdatabase != null) {
				readdatabase.close();
			}
		}

		return ret;
	}

	/**
	 * Same open, query and close pattern as isStoredInLocal, but returns the result of markRead
	 * for the id.
	 */
	static boolean isStoredInCache(String chapterId) {
		boolean ret = false;
		ReadRecordDb readdatabase = null;
		try {
			if (TextUtils.isEmpty(chapterId)) {
				return ret;
			}
			readdatabase = new ReadRecordDb(ApplicationInit.appContext);
			readdatabase.open();
			ret = readdatabase.markRead(chapterId);
		} catch (Exception e) {
			Logger.e(e);
		} finally {
			if (readdatabase != null) {
				readdatabase.close();
			}
		}

		return ret;
	}

	/**
	 * Reloads the whole style layout that hosts this form, if one exists.
	 */
	void refreshStyleLayout() {
		StyleLayout styleLayout = getStyleLayout();
		if (styleLayout != null) {
			styleLayout.reload(true, true);
		}
	}

	/**
	 * Border mode 1 splits the text on '#' (the regex class matches single '#' characters), so
	 * "a##b" gives "a", "", "b"; empty pieces are skipped. Only index 0 gets the green style, so
	 * text starting with '#' has no green tag. Mode 0 adds the whole text as one plain tag, and
	 * other values add nothing.
	 */
	private void addBottomRightTags(View view, FormEntity.StyleForm4 item) {
		if (item.bottomRightTextShowBorder == 1 && !TextUtils.isEmpty(item.bottomRightText)) {
			final String[] strings = item.bottomRightText.split("[##]");
			LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.TypeLinearLayout);
			for (int i = 0; i < strings.length; i++) {
				if (!TextUtils.isEmpty(strings[i])) {
					TextView textView = new TextView(getContext());
					if (i == 0) {
						textView.setTextColor(getResources().getColor(R.color.bookstore_form_green));
						textView.setBackgroundResource(R.drawable.type_green);
					} else {
						textView.setTextColor(getResources().getColor(R.color.book_bottomitem_color));
						textView.setBackgroundResource(R.drawable.type_gray);
					}
					textView.setText(strings[i]);
					textView.setTextSize(10);
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					tvParams.leftMargin = DisplayUtil.dipToPx(7);
					int bottomPadding = DisplayUtil.dipToPx(2);
					textView.setPadding(bottomPadding, 0, bottomPadding, 0);
					linearLayout.addView(textView, tvParams);
				}
			}
		} else if (item.bottomRightTextShowBorder == 0 && !TextUtils.isEmpty(item.bottomRightText)) {
			LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.TypeLinearLayout);
			TextView textView = new TextView(getContext());
			textView.setTextColor(getResources().getColor(R.color.shelf_broadcast_bg_color));
			textView.setText(item.bottomRightText);
			textView.setTextSize(10);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvParams.leftMargin = DisplayUtil.dipToPx(7);
			linearLayout.addView(textView, tvParams);
		}

	}

	/**
	 * Sets text with line breaks trimmed and makes the view visible; an id of 0, a missing view or
	 * empty content leaves the view untouched.
	 */
	private static void setTextById(View view, int id, String content) {
		if (view != null) {
			if (id == 0) {
				return;
			}
			TextView tv = (TextView)view.findViewById(id);
			if (!TextUtils.isEmpty(content) && tv != null) {
				tv.setText(StyleHelper.trimLineBreaks(content));
				tv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Loads the item's introduce text into the subtitle view asynchronously; it does nothing when
	 * introduce is empty.
	 */
	private void loadSubTitle(View view, FormEntity.StyleForm4 item) {
		if (view == null || item == null) {
			return;
		}
		TextView tv = (TextView)view.findViewById(R.id.subTitle);
		if (TextUtils.isEmpty(item.introduce) || tv == null) {
			return;
		}
		new IntroduceLoadTask(this, item, tv, view).execute();
	}

	// 按剩余宽度依次显示评论数、点赞数和打赏数
	static void showBottomCounts(View view, FormEntity.StyleForm4 item) {
		if (view == null || item == null) {
			return;
		}
		LinearLayout bottomLayout = (LinearLayout)view.findViewById(R.id.bottom);
		if (bottomLayout == null) {
			return;
		}
		TextView subTitleView = (TextView)view.findViewById(R.id.subTitle);
		// Remaining width = screen width - subtitle text width - 14dp - 98dp when a right image is
		// shown, otherwise a further 14dp. Example at density 3: 1080 - 400 - 42 - 294 = 344px.
		int subTitleWidth = (int)Layout.getDesiredWidth(subTitleView.getText(), subTitleView.getPaint());
		int remainWidth = ScreenSize.getScreenSize().width - subTitleWidth - DisplayUtil.dipToPx(14);
		if (!TextUtils.isEmpty(item.rightImg)) {
			remainWidth = remainWidth - DisplayUtil.dipToPx(98);
		} else {
			remainWidth = remainWidth - DisplayUtil.dipToPx(14);
		}
		// Each count needs its text width plus 21dp of icon space. Counts are tried in order
		// (messages, ups, rewards), and each one shown is subtracted, so later counts hide first
		// when space runs out.
		int iconWidth = DisplayUtil.dipToPx(21);

		// A count must be all digits and above zero; with 63px icon space, a 40px message count
		// needs 103px, fits in 344 and leaves 241.
		if (!TextUtils.isEmpty(item.msgCount) && TextUtils.isDigitsOnly(item.msgCount)
		        && Integer.valueOf(item.msgCount).intValue() > 0) {
			TextView msgCountView = (TextView)view.findViewById(R.id.msgCount);
			msgCountView.setText(item.msgCount);
			int itemWidth = (int)Layout.getDesiredWidth(msgCountView.getText(), msgCountView.getPaint()) + iconWidth;
			if (remainWidth > itemWidth) {
				msgCountView.setVisibility(View.VISIBLE);
				remainWidth -= itemWidth;
			}
		}

		if (!TextUtils.isEmpty(item.upCount) && TextUtils.isDigitsOnly(item.upCount)
		        && Integer.valueOf(item.upCount).intValue() > 0) {
			TextView upCountView = (TextView)view.findViewById(R.id.upCount);
			upCountView.setText(item.upCount);
			int itemWidth = (int)Layout.getDesiredWidth(upCountView.getText(), upCountView.getPaint()) + iconWidth;
			if (remainWidth > itemWidth) {
				upCountView.setVisibility(View.VISIBLE);
				remainWidth -= itemWidth;
			}
		}

		if (!TextUtils.isEmpty(item.rewardCoin) && TextUtils.isDigitsOnly(item.rewardCoin)
		        && Integer.valueOf(item.rewardCoin).intValue() > 0) {
			TextView rewardCountView = (TextView)view.findViewById(R.id.rewardCount);
			rewardCountView.setText(item.rewardCoin);
			// Rewards are last, so the remaining width is checked but not reduced.
			if (remainWidth > iconWidth
			        + (int)Layout.getDesiredWidth(rewardCountView.getText(), rewardCountView.getPaint())) {
				rewardCountView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final View findViewAt(int x, int y) {
		rightInfoHit = true;
		View o = findChildAt(contentLayout, x, y);
		if (o != null && (o instanceof View)) {
			if (o instanceof FlowLayout) {
				o = findChildAt(o, x - o.getLeft(), y - o.getTop());
			} else {
				View panelRight = o.findViewById(R.id.panel_right);
				View panelContent = o.findViewById(R.id.panel_content);
				View panelCover = o.findViewById(R.id.cover);

				if (panelRight != null && panelContent != null && panelCover != null) {
					int pdLeft = DisplayUtil.dipToPx(15);
					int realX = x - (panelCover.getWidth() + pdLeft + panelContent.getWidth() - panelRight.getWidth());
					final int top = o.getTop();
					final int realY = y - (panelRight.getTop() + top + panelContent.getTop());
					View rightInfoView = o.findViewById(R.id.rightInfo);
					View rightIcon = o.findViewById(R.id.rightIcon);
					// Right info is checked in preference to the right icon; a hit returns that
					// view and clears rightInfoHit.
					if (rightInfoView != null) {
						if (isPointInView(rightInfoView, realX, realY)) {
							rightInfoHit = false;
							o = rightInfoView;
						}
					} else if (rightIcon != null) {
						if (isPointInView(rightIcon, realX, realY)) {
							rightInfoHit = false;
							o = rightIcon;
						}
					}
				}
			}
		}

		return o;
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		super.dispatchSetPressed(pressed);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
	}

	/**
	 * Only visible views are un-pressed; hidden ones are skipped.
	 */
	static void clearPressed(View view) {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setPressed(false);
		}
	}

	/**
	 * Returns a FlowLayout of tags for the selected filter options whose showFormName matches the
	 * current form, or null when there are no filters. A current form name of 0 matches nothing.
	 * An empty result is hidden (GONE) but still returned and added to the column.
	 */
	private View createFilterTags(NdSearchFilterData filterData, int curShowFormName) {
		View view = null;
		if (null != filterData && filterData.searchFilters != null && !filterData.searchFilters.isEmpty()) {
			FlowLayout flowLayout = new FlowLayout(getContext());
			int padding = DisplayUtil.dipToPx(5);
			int padding_a = DisplayUtil.dipToPx(12);
			flowLayout.setPadding(padding_a, padding, padding_a, padding);
			int count = filterData.searchFilters.size();
			boolean swapped = false;
			for (int i = 0; i < count; i++) {
				NdSearchFilterData.SearchFilter searchFilter = filterData.searchFilters.get(i);
				if (null != searchFilter && searchFilter.searchFilterInfos != null
				        && !searchFilter.searchFilterInfos.isEmpty()) {
					final int subSize = searchFilter.searchFilterInfos.size();
					for (int j = 0; j < subSize; j++) {
						NdSearchFilterData.SearchFilterInfo filterInfo = searchFilter.searchFilterInfos.get(j);
						if (filterInfo != null) {
							if (curShowFormName == 0) {
								continue;
							}
							if (!NdDataConst.ShowFormName.is(searchFilter.showFormName, curShowFormName)) {
								continue;
							}

							if (filterInfo.isSelected) {
								ColorTextView contrary = createSearchFilterContraryView(getContext(), filterInfo);
								if (contrary != null) {
									flowLayout.addView(contrary);
									// Only the first tag created becomes the guide anchor.
									if (!swapped) {
										swapped = true;
										guideAnchor = contrary;
									}
								}

								// A RADIO filter shows at most one selected option; the rest of
								// its options are skipped.
								if (searchFilter.selectModel == NdDataConst.SelectModel.RADIO) {
									break;
								}
							}
						}
					}
				}
			}

			if (flowLayout.getChildCount() == 0) {
				flowLayout.setVisibility(View.GONE);
			}

			view = flowLayout;

		}

		return view;
	}

	/**
	 * Returns curView when it is non-null; otherwise builds a 30dp-high black caption row with
	 * 10dp left padding, or returns null when the sub-caption is empty.
	 */
	private View createSubCaptionView(String subCaption, View curView) {
		View rv = curView;
		if (rv == null && !TextUtils.isEmpty(subCaption)) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DisplayUtil.dipToPx(30));

			params.gravity = Gravity.CENTER_VERTICAL;
			int ph = DisplayUtil.dipToPx(10);
			TextView textview = new TextView(getContext());
			rv = textview;
			textview.setTextSize(16);
			textview.setTextColor(getContext().getResources().getColor(R.color.common_black));
			textview.setPadding(ph, 0, 0, 0);
			textview.setText(subCaption);
			textview.setLayoutParams(params);
		}

		return rv;

	}

	private ColorTextView createSearchFilterContraryView(Context context, NdSearchFilterData.SearchFilterInfo filterInfo) {
		ColorTextView retView = null;
		if (null != filterInfo) {
			View inflated = View.inflate(context, R.layout.layout_search_filter_contrary_view, null);
			if (null != inflated && inflated instanceof TextView) {
				final ColorTextView tv = (ColorTextView)inflated;
				// The tag keeps its own pressed state, so pressing the row does not highlight it.
				tv.setDuplicateParentStateEnabled(false);
				tv.setText(filterInfo.name);
				tv.setOnClickListener(filterClickListener);
				tv.setTag(filterInfo);
				retView = tv;
			}
		}

		return retView;
	}

	@Override
	public final void onRefresh() {
		// Clears any action registered under pageKey before the base class refreshes.
		ActionDispatcher.getInstance().remove(pageKey);
		super.onRefresh();
	}

	@Override
	public final <E> void onRefreshData(E baseObject, Bundle arguments) {
		// Paging and guide handling run only for the current tab on a full load; dataOperation is
		// then always reset to NONE and the insert position to END, so the next load rebuilds by
		// default.
		super.onRefreshData(baseObject, arguments);
		if (tabIndex == curTabIndex && dataOperation == ListChangeType.NONE) {
			// With more pages the more-view listener gets the paging; otherwise the more-layout
			// listener does. Loading is reported as true exactly when paging exists.
			if (hasNext) {
				if (moreViewListener != null) {
					moreViewListener.onStyleChanged(listPaging);
					moreViewListener.onLoadingChanged(listPaging == null ? false : true);
				}
			} else {
				if (moreLayoutListener != null) {
					moreLayoutListener.onStyleChanged(listPaging);
					moreLayoutListener.onLoadingChanged(listPaging == null ? false : true);
				}
			}

			// 初始化显示引导
			if (guideAnchor != null) {
				Context context = getContext();
				// The guide needs an Activity context and uses the stored item position, default
				// 0.
				if (null != context && (context instanceof Activity)) {
					Activity activity = (Activity)context;
					int pos = getIntState("item_position", 0);
					StyleHelper.showGuideOnLayout(activity, guideAnchor, GuideType.search_filter_result, pos);
				}
			}
		}

		dataOperation = ListChangeType.NONE;
		insertPosition = ScrollEdge.END;
	}

}
