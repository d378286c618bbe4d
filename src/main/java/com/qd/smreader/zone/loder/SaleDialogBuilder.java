/*
 * Builds the chapter purchase and batch-buy dialogs and the grid of sale options shown inside
 * them. showPurchaseDialog and showBatchBuyDialog each create a CustomDialog and, where sale
 * options apply, call createSaleView. createSaleView either fills a new layout at once from sale
 * data that SaleDataLoader holds for the current session, or requests the data and hands the
 * layout to SaleLoadCallback. fillSaleItems turns the sale entries into rows of one or two options
 * built by createSaleItemView; each option is tagged with its entry and wired to the chapter
 * loader's sale item click listener, and corner badges are drawn by createDiscountBadge. After
 * changing the content, a showing dialog is asked to refresh its size.
 */
package com.qd.smreader.zone.loder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qd.netprotocol.NdSaleData;
import com.qd.netprotocol.NdSaleData.IMulityWMLInfo;
import com.qd.netprotocol.NdSaleData.PandaMulityWMLInfo;
import com.qd.netprotocol.NdSaleData.ReadMulityWMLInfo;
import com.qd.purchase.PurchaseFlow;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.SuperWebView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;
import com.qd.smreader.zone.sessionmanage.SessionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static; the only shared state is currentChapter.
 */
public final class SaleDialogBuilder {
	/**
	 * Chapter whose name is put into the batch purchase tip for Panda sale entries. It is shared
	 * by every dialog and is read at the moment the tip is built.
	 */
	public static ChapterInfo currentChapter;

	/**
	 * Returns a vertical layout with the common background that holds the sale grid; touches that
	 * reach the layout itself are consumed. titleHeight and verticalMargin are used only on the
	 * request path, where they go to SaleLoadCallback. On that path the returned layout starts
	 * empty and is passed along with the other build arguments.
	 */
	private static View createSaleView(Activity activity, LinearLayout mSaleLayout, Padding titlePadding, int titleHeight, Padding contentPadding, int verticalMargin, ChapterLoader chapterLoader, boolean isMulityWMLInfos, CustomDialog dialog) {
		ColorLinearLayout layout = new ColorLinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(activity.getResources().getColor(R.color.common_background));
		layout.setOnTouchListener(new ConsumeTouchListener());
		// use the cached sale data when it is still valid, otherwise request it
		if (SaleDataLoader.getInstance().hasSaleData(SessionManager.getSessionId())) {
			fillSaleItems(SaleDataLoader.getInstance().getSaleData(), activity, mSaleLayout, titlePadding, contentPadding, isMulityWMLInfos, dialog, chapterLoader, layout);
		} else {
			RequestHelper.requestSaleData(new NdDataHandler(), new SaleLoadCallback(activity, mSaleLayout, titlePadding, titleHeight, contentPadding, verticalMargin, isMulityWMLInfos, dialog, chapterLoader, layout));
		}
		return layout;
	}

	/**
	 * Hides the sale container when one is given. If the dialog is showing, it then asks the
	 * dialog to refresh its size. Either argument may be null.
	 */
	static void hideSaleContainer(LinearLayout mSaleLayout, CustomDialog dialog) {
		if (mSaleLayout != null) {
			mSaleLayout.setVisibility(View.GONE);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.refreshSize();
		}
	}

	/**
	 * Adds the sale grid into view. isMulityWMLInfos picks the list: false uses the Panda entries;
	 * true uses the Read entries and first makes mSaleLayout visible. Nothing is added unless
	 * activity, view, both paddings and the click listener are present and the chosen list is
	 * non-empty. Either way, a showing dialog is refreshed at the end.
	 */
	static void fillSaleItems(NdSaleData data, Activity activity, LinearLayout mSaleLayout, Padding titlePadding, Padding contentPadding, boolean isMulityWMLInfos, CustomDialog dialog, ChapterLoader chapterLoader, LinearLayout view) {
		if (isMulityWMLInfos && mSaleLayout != null) {
			mSaleLayout.setVisibility(View.VISIBLE);
		}
		List<IMulityWMLInfo> mulityWMLInfos;
		if (!isMulityWMLInfos) {
			mulityWMLInfos = data.pandaMulityWMLInfos;
		} else {
			mulityWMLInfos = data.readMulityWMLInfos;
			// Read entries are filtered only when the first entry is a Read entry and the catalog
			// has price info. The removal changes data.readMulityWMLInfos itself, not a copy.
			if (!mulityWMLInfos.isEmpty() && mulityWMLInfos.get(0) instanceof ReadMulityWMLInfo && chapterLoader.getChapterCatalog().getPriceInfo() != null) {
				boolean isVip = chapterLoader.getChapterCatalog().getPriceInfo().isVip;
				Iterator<IMulityWMLInfo> iterator = mulityWMLInfos.iterator();
				while (iterator.hasNext()) {
					ReadMulityWMLInfo mulityWMLInfo = (ReadMulityWMLInfo)iterator.next();
					// Type 0 always stays, type 1 only when isVip is true, type 2 only when it is
					// false, and any other type is removed. Example: with isVip false, types 0, 1,
					// 2 and 3 leave only 0 and 2.
					if (mulityWMLInfo.type == 0) {
						// keep
					} else if (mulityWMLInfo.type == 1 && isVip) {
						// keep
					} else if (mulityWMLInfo.type == 2 && !isVip) {
						// keep
					} else {
						iterator.remove();
					}
				}
			}
		}
		if (activity != null && view != null && titlePadding != null && contentPadding != null && mulityWMLInfos != null && !mulityWMLInfos.isEmpty() && chapterLoader.getSaleItemClickListener() != null) {
			// Outer block: title padding, then (for Panda entries) a tip and an optional tooltip,
			// then the grid with content padding.
			LinearLayout batcnLayout = new LinearLayout(activity);
			batcnLayout.setOrientation(LinearLayout.VERTICAL);
			batcnLayout.setGravity(Gravity.CENTER_VERTICAL);
			batcnLayout.setPadding(titlePadding.left, titlePadding.top, titlePadding.right, titlePadding.bottom);
			LinearLayout.LayoutParams batcnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view.addView(batcnLayout, batcnParams);
			// Only a list whose first entry is a Panda entry gets the tip line and tooltip; Read
			// lists go straight to the grid.
			if (mulityWMLInfos.get(0) instanceof PandaMulityWMLInfo) {
				activity.getResources().getStringArray(R.array.chapter_sale);
				ColorTextView batcn = new ColorTextView(activity);
				String chapterName = null;
				if (currentChapter != null) {
					chapterName = currentChapter.getChapterName();
				}
				// strip a leading chapter number from the name
				if (chapterName != null && chapterName.trim().length() > 0 && Character.isDigit(chapterName.trim().charAt(0))) {
					Pattern pChannel = Pattern.compile("[0-9]+");
					Matcher pmChannel = pChannel.matcher(chapterName);
					if (pmChannel.find()) {
						chapterName = chapterName.substring(pmChannel.end()).trim();
					}
				}
				// The name is wrapped in a red font tag and placed into the batch_purchase_tip
				// string, which setHtmlText renders as markup.
				chapterName = "<font color=\"#ff0000\">" + chapterName + "</font>";
				batcn.setHtmlText(String.format(activity.getResources().getString(R.string.batch_purchase_tip), chapterName));
				batcn.setIncludeFontPadding(false);
				batcn.setTextColor(activity.getResources().getColor(R.color.common_title_color));
				batcn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				LinearLayout.LayoutParams batcnParamsBatcn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				batcnParamsBatcn.gravity = Gravity.TOP | Gravity.LEFT;
				batcnParamsBatcn.topMargin = DisplayUtil.dipToPx(8f);
				batcnParamsBatcn.bottomMargin = DisplayUtil.dipToPx(8f);
				batcnLayout.addView(batcn, batcnParamsBatcn);

				// tooltip
				if (chapterLoader.getChapterCatalog().showTooltip && !TextUtils.isEmpty(data.tooltip)) {
					SuperWebView tooltip = new SuperWebView(activity);
					tooltip.setHorizontalScrollBarEnabled(false);
					tooltip.getSettings().setJavaScriptEnabled(true);
					tooltip.getSettings().setDefaultTextEncodingName("UTF-8");
					tooltip.loadData(TextViewHelper.wrapLineHeight(DisplayUtil.formatHtml(data.tooltip)), "text/html; charset=UTF-8", null);
					tooltip.setWebViewClient(new ChapterMenuHelper.WebViewClientModule(activity));
					LinearLayout.LayoutParams tooltipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					tooltipParams.topMargin = DisplayUtil.dipToPx(3f);
					tooltipParams.bottomMargin = DisplayUtil.dipToPx(15f);
					tooltip.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
					batcnLayout.addView(tooltip, tooltipParams);
					// The web view takes the same common background as the sale layout.
					tooltip.setBackgroundColor(activity.getResources().getColor(R.color.common_background));
				}

			}
			LinearLayout sgridLL = new LinearLayout(activity);
			sgridLL.setOrientation(LinearLayout.VERTICAL);
			sgridLL.setPadding(contentPadding.left, contentPadding.top, contentPadding.right, contentPadding.bottom);
			LinearLayout.LayoutParams sgridLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			sgridLLParams.gravity = Gravity.TOP;
			batcnLayout.addView(sgridLL, sgridLLParams);
			// One column for a single entry, two otherwise, and the row count rounds up. Example:
			// 5 entries give 2 columns and 5 / 2 + 1 = 3 rows, so the last row holds index 4 and
			// an empty slot for index 5.
			int chapterCount = mulityWMLInfos.size();
			int columnCount = 1;
			if (chapterCount > 1) {
				columnCount = 2;
			}
			int rowCount = chapterCount % columnCount == 0 ? chapterCount / columnCount : chapterCount / columnCount + 1;
			// Items share a row equally through weight 1, at a fixed 56.5dp height. paddingParams
			// is the 15.5dp gap between columns, and saleThreeRowParams is the 13dp gap added
			// after every row, the last included.
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			itemParams.height = DisplayUtil.dipToPx(56.5f);
			itemParams.weight = 1;
			LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(15.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams saleThreeRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(13f));
			for (int i = 0; i < rowCount; i++) {
				LinearLayout row = new LinearLayout(activity);
				row.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rowParams.gravity = Gravity.TOP;
				sgridLL.addView(row, rowParams);
				for (int j = 0; j < columnCount; j++) {
					// Row-major index: row i, column j maps to entry i * columnCount + j.
					int index = i * columnCount + j;
					View sgv = null;
					IMulityWMLInfo mulityWMLInfo;
					// Each real item carries its entry as its tag and shares the loader's single
					// click listener.
					if (index < chapterCount && (mulityWMLInfo = mulityWMLInfos.get(index)) != null) {
						sgv = createSaleItemView(activity, mulityWMLInfo, chapterLoader.getChapterCatalog());
						sgv.setTag(mulityWMLInfo);
						sgv.setOnClickListener(chapterLoader.getSaleItemClickListener());
					}
					// invisible placeholder keeps the last row's columns aligned
					if (sgv == null && mulityWMLInfos.get(i) instanceof PandaMulityWMLInfo) {
						sgv = createSaleItemView(activity, new PandaMulityWMLInfo(), chapterLoader.getChapterCatalog());
						sgv.setVisibility(View.INVISIBLE);
					}
					// When no placeholder is made, the slot is left out. In a Read list's
					// half-filled last row, the single item, weighted 1, then spreads over the
					// width beside the column gap.
					if (sgv != null) {
						row.addView(sgv, itemParams);
					}
					// A gap follows every column except the last.
					if (j != columnCount - 1) {
						row.addView(new LinearLayout(activity), paddingParams);
					}
				}
				sgridLL.addView(new LinearLayout(activity), saleThreeRowParams);
			}
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.refreshSize();
		}
	}

	/**
	 * Builds one option as a frame holding a full-size 14dp text button with 1dp top and right
	 * margins, plus, where the entry calls for one, a corner badge at the top left. Panda entries
	 * show their name and a computed price; Read entries show their title and corner text. Any
	 * other entry type yields a plain button with no text.
	 */
	private static View createSaleItemView(Activity activity, IMulityWMLInfo mulityWMLInfo, ChapterCatalog mChapterCatalog) {
		PandaMulityWMLInfo panda = null;
		ReadMulityWMLInfo read = null;
		if (mulityWMLInfo instanceof PandaMulityWMLInfo) {
			panda = (PandaMulityWMLInfo)mulityWMLInfo;
		} else if (mulityWMLInfo instanceof ReadMulityWMLInfo) {
			read = (ReadMulityWMLInfo)mulityWMLInfo;
		}
		FrameLayout layout = new FrameLayout(activity);
		TextView btn = new TextView(activity);
		btn.setBackgroundResource(R.drawable.btn_topbar_edge_selector);
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(activity.getResources().getColor(R.color.common_title_color));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		btn.setLineSpacing(DisplayUtil.dipToPxFloat(7f), 1F);
		SkinManager.getInstance().applySkin(btn, 8, false);
		FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		btnParams.topMargin = DisplayUtil.dipToPx(1f);
		btnParams.rightMargin = DisplayUtil.dipToPx(1f);
		layout.addView(btn, btnParams);

		if (panda != null) {
			btn.setText(panda.name);
			// Price info is read here without a null check, so callers must pass a catalog that
			// has price info.
			boolean bIsBuyAllChapter = mChapterCatalog.getPriceInfo().isBuyAllChapter;
			Float fOriginalPrice = null;
			Float fDiscount = null;
			Float fUnitPrice;
			if (!TextUtils.isEmpty(mChapterCatalog.getPriceInfo().originalPrice)) {
				fOriginalPrice = Float.parseFloat(mChapterCatalog.getPriceInfo().originalPrice); // 原价
			}
			if (!TextUtils.isEmpty(panda.discount)) {
				fDiscount = Float.parseFloat(panda.discount);
			}
			// When the whole book is bought and both values are present, the price is the original
			// price times the discount, rounded, then divided by 10. Example: original 5 and
			// discount 8 give round(40) / 10 = 4.0. Otherwise the original price is used as is. A
			// non-empty string that does not parse as a float throws.
			if (bIsBuyAllChapter && fOriginalPrice != null && fDiscount != null) {
				fUnitPrice = (float)Math.round(fOriginalPrice * fDiscount) / 10;
			} else {
				fUnitPrice = fOriginalPrice;
			}
			// The shown price is the smaller of that price and the discount, or the discount alone
			// when there is no price. Example: 4.0 against 8 stays 4.0; 12 against 8 becomes 8.
			if (fUnitPrice != null && fDiscount != null) {
				fUnitPrice = fUnitPrice > fDiscount ? fDiscount : fUnitPrice;
			} else if (fUnitPrice == null && fDiscount != null) {
				fUnitPrice = fDiscount;
			}
			ImageView ibmp = new ImageView(activity);
			FrameLayout.LayoutParams ibmpParams = null;
			String unitPrice = "";
			// Only pLType 0 shows a number, and whole values drop the fraction, so 4.0 prints as
			// "4" and 4.5 as "4.5". Other types leave the number empty and show the unit alone.
			if (panda.pLType == 0) {
				if (fUnitPrice != null) {
					if (fUnitPrice == (Math.floor(fUnitPrice))) {
						unitPrice = fUnitPrice.intValue() + "";
					} else {
						unitPrice = fUnitPrice + "";
					}
				}
			}
			// The badge appears when the number plus the unit is non-empty, and uses the VIP
			// background when the entry is highlighted.
			if (!TextUtils.isEmpty(unitPrice + panda.unit)) {
				ibmp.setImageBitmap(createDiscountBadge(activity, unitPrice + panda.unit, panda.isHighLight));
				ibmpParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ibmpParams.gravity = Gravity.TOP | Gravity.LEFT;
				layout.addView(ibmp, ibmpParams);
			}
		} else if (read != null) {
			// Read badges always use the normal background.
			btn.setText(read.title);
			if (!TextUtils.isEmpty(read.cornText)) {
				ImageView ibmp = new ImageView(activity);
				FrameLayout.LayoutParams ibmpParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ibmpParams.gravity = Gravity.TOP | Gravity.LEFT;
				ibmp.setImageBitmap(createDiscountBadge(activity, read.cornText, false));
				layout.addView(ibmp, ibmpParams);
			}
		}
		return layout;
	}

	/**
	 * Returns a mutable ARGB_8888 copy of the VIP or normal badge bitmap with txt drawn across it,
	 * or null when the drawable is not a BitmapDrawable. Copying leaves the resource bitmap itself
	 * unchanged.
	 */
	private static Bitmap createDiscountBadge(Activity activity, String txt, boolean isVip) {
		Drawable vd = null;
		if (isVip) {
			vd = activity.getResources().getDrawable(R.drawable.bg_sale_item_vip_discount);
		} else {
			vd = activity.getResources().getDrawable(R.drawable.bg_sale_item_normal_discount);
		}
		Bitmap bmp = null;
		if (vd != null && vd instanceof BitmapDrawable) {
			Bitmap discountBitmap = ((BitmapDrawable)vd).getBitmap();
			bmp = discountBitmap.copy(Bitmap.Config.ARGB_8888, true);
			int bmpWidth = bmp.getWidth();
			int bmpHeight = bmp.getHeight();
			Canvas canvas = new Canvas(bmp);
			canvas.save();
			// draw the text along the corner diagonal
			canvas.rotate(-45);

			float mTextSize = DisplayUtil.applyDimension(2, 9f);
			Paint mPaint = new Paint();
			mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			mPaint.setSubpixelText(true);
			mPaint.setAntiAlias(true);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(mTextSize);
			mPaint.setColor(activity.getResources().getColor(R.color.common_white));
			// In the rotated frame, the text is centred at x 0 and at y equal to half the diagonal
			// minus 2dp. For a square bitmap of side s, undoing the -45 degree rotation maps (0,
			// s·√2/2) to the centre (s/2, s/2), so the text crosses the middle along the diagonal,
			// and the 2dp moves it toward the top-left corner. Example: s = 60 gives a diagonal of
			// about 84.85 and y of about 42.4 minus 2dp.
			int v = bmpHeight * bmpHeight + bmpWidth * bmpWidth;
			float h = (float)Math.sqrt(v * 1f);
			float pointY = h / 2 - DisplayUtil.dipToPx(2);
			canvas.drawText(txt, 0, pointY, mPaint);
			canvas.rotate(45);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return bmp;
	}

	/**
	 * Puts a single vertical layout into the scroll view, since a ScrollView holds one direct
	 * child, and stacks the non-null views in it in order at full width. Null entries are skipped,
	 * so a list holding only null leaves the scroll view empty. Fading edges are turned off.
	 */
	private static void fillScrollView(Activity activity, ScrollView scrollView, ArrayList<View> views) {
		scrollView.setFadingEdgeLength(0);
		LinearLayout mScrollParent = new LinearLayout(activity);
		mScrollParent.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams scrollParentParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollView.addView(mScrollParent, scrollParentParams);

		if (views != null && !views.isEmpty()) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int size = views.size();
			for (int i = 0; i < size; i++) {
				View onlineViews = views.get(i);
				if (onlineViews != null) {
					mScrollParent.addView(onlineViews, params);
				}
			}
		}
	}

	/**
	 * Builds and shows the single-chapter purchase dialog: message text, an auto-pay checkbox for
	 * books that are not limited, cancel and confirm buttons, and below them an optional sale
	 * section. Cancelling the dialog and releasing the back key both call
	 * cancelCallback.onFailure. The dialog is returned even when the activity is finishing and the
	 * dialog is not shown.
	 */
	public static CustomDialog showPurchaseDialog(Activity activity, String txt, LoaderWaitingCallback payCallback, LoaderSuccessCallback confirmCallback, LoaderFailureCallback cancelCallback, ChapterLoader chapterLoader, boolean needCheckBatchBuy, boolean hide) {
		CustomDialogBuilder builder = new CustomDialogBuilder(activity);
		LinearLayout mainView = new LinearLayout(activity);
		builder.setTitle(R.string.purchase_tip);
		builder.setContentView(mainView);
		builder.setCancelable(true);
		CustomDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.initWindow();

		mainView.setOrientation(LinearLayout.VERTICAL);

		// Each click listener wraps one of the callbacks passed in; the checkbox uses
		// autoPayListener, and the buttons use the other two.
		AutoPayCheckListener autoPayListener = new AutoPayCheckListener(payCallback);
		ConfirmClickListener confirmClickListener = new ConfirmClickListener(confirmCallback);
		CancelClickListener cancelClickListener = new CancelClickListener(cancelCallback);

		dialog.setOnCancelListener(new DismissCancelListener(cancelCallback));
		String needPayFb = chapterLoader.getNeedPayFb();

		LinearLayout purchaselayout = new LinearLayout(activity);
		purchaselayout.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(activity);
		tv.setTextSize(15.0F);
		tv.setTextColor(activity.getResources().getColor(R.color.uniform_black));
		tv.setLineSpacing(DisplayUtil.dipToPxFloat(6f), 1.0f);
		tv.setText(txt);
		LinearLayout.LayoutParams stylep = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		stylep.leftMargin = DisplayUtil.dipToPx(15.0F);
		stylep.rightMargin = stylep.leftMargin;
		stylep.topMargin = DisplayUtil.dipToPx(12.5F);
		stylep.bottomMargin = DisplayUtil.dipToPx(6.0F);
		purchaselayout.addView(tv, stylep);
		// Limited books get no auto-pay checkbox; otherwise the checkbox starts selected.
		if (!PurchaseFlow.isLimitedBook(needPayFb)) {
			TextView checkbox = new TextView(activity);
			checkbox.setGravity(Gravity.CENTER_VERTICAL);
			checkbox.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.checkbox_2_selector), null, null, null);
			checkbox.setTextColor(activity.getResources().getColor(R.color.uniform_light_gray));
			checkbox.setTextSize(14F);
			checkbox.setText(R.string.syn_check_autopay_and_predownload);
			checkbox.setSelected(true);
			checkbox.setOnClickListener(autoPayListener);
			SkinManager.getInstance().applySkin(checkbox, 64, false);
			LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			checkboxParams.leftMargin = DisplayUtil.dipToPx(15.0F);
			purchaselayout.addView(checkbox, checkboxParams);
		}
		LinearLayout buttllayout = new LinearLayout(activity);
		buttllayout.setOrientation(LinearLayout.HORIZONTAL);
		int buttllayoutPndding9 = DisplayUtil.dipToPx(9f);
		int buttllayoutPndding15 = DisplayUtil.dipToPx(15f);
		buttllayout.setPadding(buttllayoutPndding9, buttllayoutPndding15, buttllayoutPndding9, buttllayoutPndding15);
		purchaselayout.addView(buttllayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		int buttllayoutparamsMargin = DisplayUtil.dipToPx(4.5f);
		// Both buttons share these params, so with weight 1 each takes half the row, less 4.5dp
		// margins on each side.
		LinearLayout.LayoutParams buttllayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttllayoutparams.leftMargin = buttllayoutparamsMargin;
		buttllayoutparams.rightMargin = buttllayoutparamsMargin;
		buttllayoutparams.weight = 1;
		Button cancel = new Button(activity);
		cancel.setBackgroundResource(R.drawable.adg_btn_selector);
		cancel.setGravity(Gravity.CENTER);
		cancel.setEllipsize(TextUtils.TruncateAt.END);
		cancel.setSingleLine(true);
		int pBtnH = DisplayUtil.dipToPx(39f);
		cancel.setHeight(pBtnH);
		cancel.setTextColor(activity.getResources().getColor(R.color.common_black));
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(cancelClickListener);
		buttllayout.addView(cancel, buttllayoutparams);
		Button ok = new Button(activity);
		ok.setBackgroundResource(R.drawable.adg_btn_default_selector);
		ok.setGravity(Gravity.CENTER);
		ok.setEllipsize(TextUtils.TruncateAt.END);
		ok.setSingleLine(true);
		ok.setHeight(pBtnH);
		ok.setTextColor(activity.getResources().getColor(R.color.white));
		ok.setText(R.string.common_btn_confirm);
		ok.setOnClickListener(confirmClickListener);
		SkinManager.getInstance().applySkin(ok, 8, false);
		buttllayout.addView(ok, buttllayoutparams);
		mainView.addView(purchaselayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The sale section is added only for books that are not limited, and only when hide is
		// false. It starts hidden. Because it is passed as mSaleLayout with isMulityWMLInfos true,
		// fillSaleItems makes it visible when it fills Read entries.
		boolean isLimitBooks = PurchaseFlow.isLimitedBook(chapterLoader.getNeedPayFb());
		if (!isLimitBooks && !hide) {
			boolean canShowLoader = LoaderHelper.canShowLoader();
			LinearLayout saleContainerview = new LinearLayout(activity);
			saleContainerview.setOrientation(LinearLayout.VERTICAL);
			saleContainerview.setVisibility(View.GONE);
			// Content is built only when LoaderHelper.canShowLoader() is false; otherwise the
			// section stays an empty, hidden container.
			if (!canShowLoader) {
				LinearLayout line = new LinearLayout(activity);
				line.setBackgroundDrawable(DisplayUtil.getDividerDrawable());
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lineParams.leftMargin = DisplayUtil.dipToPx(12.5f);
				lineParams.rightMargin = DisplayUtil.dipToPx(12.5f);
				saleContainerview.addView(line, lineParams);
				LinearLayout saleLayout = new LinearLayout(activity);
				saleLayout.setOrientation(LinearLayout.VERTICAL);
				saleContainerview.addView(saleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				View saleView = null;
				// Without needCheckBatchBuy, the scroll view is added with nothing in it.
				if (needCheckBatchBuy) {
					saleView = createSaleView(activity, saleContainerview, new Padding(DisplayUtil.dipToPx(12.5f), DisplayUtil.dipToPx(15.5f), DisplayUtil.dipToPx(12f), DisplayUtil.dipToPx(13f)), DisplayUtil.dipToPx(16f), new Padding(DisplayUtil.dipToPx(0f),
							0, DisplayUtil.dipToPx(0f), 0), DisplayUtil.dipToPx(9f), chapterLoader, true, dialog);
				}
				ArrayList<View> onlineViews = new ArrayList<View>();
				if (saleView != null) {
					onlineViews.add(saleView);
				}
				ScrollView scrollView = new ScrollView(activity);
				fillScrollView(activity, scrollView, onlineViews);
				scrollView.setBackgroundResource(R.color.common_white);
				saleLayout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			mainView.addView(saleContainerview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// Set after the content is built. Releasing the back key calls cancelCallback, and the
		// listener consumes that event.
		dialog.setOnKeyListener(new DismissKeyListener(cancelCallback));

		// TextViewerActivity is told the purchase dialog is up just before the dialog is shown.
		if (activity != null && !activity.isFinishing()) {
			if (activity != null && activity instanceof TextViewerActivity) {
				((TextViewerActivity)activity).setPurchaseDialogShown(true);
			}
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Builds the batch-buy dialog, whose content is a scroll view of Panda sale entries
	 * (isMulityWMLInfos false, and no container to reveal). Cancelling finishes a
	 * TROChapterActivity, and the close action goes to BatchBuyCancelListener. When isLoader is
	 * false or the book is limited, saleView stays null and the scroll view is left empty.
	 */
	public static CustomDialog showBatchBuyDialog(Activity activity, ChapterLoader chapterLoader, boolean isLoader) {
		View saleView = null;
		CustomDialogBuilder builder = new CustomDialogBuilder(activity);
		builder.setTitle(R.string.batch_buy);
		builder.setCancelable(true);
		builder.setOnCancelListener(new FinishChapterCancelListener(activity));
		builder.setCloseListener(new BatchBuyCancelListener(activity));
		ScrollView scrollView = new ScrollView(activity);
		builder.setContentView(scrollView);
		CustomDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.initWindow();

		if (isLoader && !PurchaseFlow.isLimitedBook(chapterLoader.getNeedPayFb())) {
			saleView = createSaleView(activity, null, new Padding(DisplayUtil.dipToPx(12.5f), DisplayUtil.dipToPx(15.5f), DisplayUtil.dipToPx(12f), DisplayUtil.dipToPx(13f)), DisplayUtil.dipToPx(5f), new Padding(DisplayUtil.dipToPx(0f), 0, DisplayUtil.dipToPx(0f), 0), DisplayUtil
					.dipToPx(15f), chapterLoader, false, dialog);
		}
		ArrayList<View> onlineViews = new ArrayList<View>();
		onlineViews.add(saleView);
		fillScrollView(activity, scrollView, onlineViews);
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

}
