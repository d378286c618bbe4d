/*
 * Builds and optionally shows the purchase result dialog: a scrolling body with the message's
 * title text, a grid of pay items three per row, and an optional note. show wires the cancel
 * listener and a touch consumer, then fills content through fillContent, which builds each cell
 * with createPayItemView and attaches a PayItemClickListener to each real item. One shared
 * instance holds clicked and sourceUrl, and listeners read them through their owner reference, so
 * a later show call replaces the state an earlier dialog's listeners see. Calls within one second
 * of the last completed one return null.
 */
package com.qd.smreader.zone.loder;

import android.app.Activity;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.PayItem;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;

public final class ResultDialogHelper {

	/**
	 * Created lazily on the first getInstance call and kept in this static field afterwards.
	 */
	private static ResultDialogHelper instance;

	public static ResultDialogHelper getInstance() {
		if (instance == null) {
			instance = new ResultDialogHelper();
		}
		return instance;
	}

	/**
	 * Time the last dialog was built, in ms. show returns null within 1000 ms of it, inclusive: a
	 * call at 6000 after one at 5000 is still dropped.
	 */
	private long lastShowTime;
	
	/**
	 * show Buy result Dialog.
	 * 
	 * @param activity Context
	 * @param msg ResultMessage
	 * @param cancelListener when cancel listener
	 * @param callback run when done
	 * @param isShow is show the dialog
	 * @param sourceUrl come from
	 * @return CustomDialogBuilder
	 * */
	public CustomDialogBuilder  show(final Activity activity, final ResultMessage msg, 
			final OnClickListener cancelListener, final DismissCallback callback, 
			boolean isShow, String sourceUrl) {
		// Both fields are reset before the null and timing checks, so even a rejected call
		// overwrites the state the visible dialog's listeners read.
		this.sourceUrl = sourceUrl;
		this.clicked = false;
		if (msg == null) {
			return null;
		}
		// 防止同时弹出多个买结果对话框
		if (System.currentTimeMillis() - this.lastShowTime <= 1000) {
			return null;
		}
		CustomDialogBuilder builder = new CustomDialogBuilder(activity);
		builder.setImage(msg.getImage());
		// The cancel listener gets this helper so it reads clicked at cancel time, not at build
		// time.
		builder.setOnCancelListener(new ResultCancelListener(this, cancelListener, activity, msg));
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setFadingEdgeLength(0);
		builder.setView(scrollView);
		builder.setCancelable(false);
		builder.create();
		CustomDialog dialog = null;
		// With isShow false no dialog is built, so pay items get a null dialog and skip
		// dismissing; the caller gets only the builder.
		if (isShow) {
			dialog = builder.build();
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// TouchConsumer reports every touch as handled, so taps on the layout's blank areas stop
		// at the layout.
		layout.setOnTouchListener(new TouchConsumer(this));

		fillContent(activity, layout, msg, dialog, callback);
		if (dialog != null && dialog.isShowing()) {
			dialog.hideDialog();
		}
		// The layout fills the width and wraps its height inside the scroll view, so a tall grid
		// scrolls.
		scrollView.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		// Shows only while the activity is alive, hiding its waiting indicator first.
		if (activity != null && !activity.isFinishing() && dialog != null && isShow) {
			if (activity instanceof BaseActivity) {
				((BaseActivity) activity).hideWaiting();
			}
			dialog.show();
		}
		// Updated only on this path, so null-message or throttled calls do not restart the
		// one-second window.
		lastShowTime = System.currentTimeMillis();
		return builder;
	}

	/**
	 * Fills the layout with the message text, the pay items and the note.
	 * @param activity The Activity owner the other objects.
	 * @param layout Layout that container others
	 * @param message Action Msg
	 * */
	private void fillContent(final Activity activity, final LinearLayout layout,
			final ResultMessage message, final CustomDialog dialog, final DismissCallback callback) {

		// Null input adds nothing, leaving an empty scroll view inside the dialog.
		if (activity == null || layout == null || message == null) {
			return;
		}
		LinearLayout callContainer = new LinearLayout(activity);
		callContainer.setOrientation(LinearLayout.VERTICAL);
		callContainer.setGravity(Gravity.CENTER_VERTICAL);
		int padding = DisplayUtil.dpToPx(15);
		callContainer.setPadding(padding, padding, padding, padding);

		layout.addView(callContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView titleView = new TextView(activity);
		titleView.setTextColor(activity.getResources().getColor(R.color.common_title_color));
		titleView.setTextSize(17);
		titleView.setLineSpacing(DisplayUtil.dpToPxFloat(6), 1);
		// The message's button field supplies the title; Html.fromHtml then toString turns its
		// markup into plain text.
		titleView.setHtmlText(Html.fromHtml(message.getButton()).toString());
		titleView.setIncludeFontPadding(false);
		LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLp.gravity = Gravity.CENTER_VERTICAL;
		int titleHorizontalPadding = DisplayUtil.dpToPx(11);
		titleLp.topMargin = DisplayUtil.dpToPx(4);
		titleLp.leftMargin = titleHorizontalPadding;
		titleLp.rightMargin = titleHorizontalPadding;
		callContainer.addView(titleView, titleLp);

		// choice to pay
		LinearLayout mainView = new LinearLayout(activity);
		mainView.setOrientation(LinearLayout.VERTICAL);
		padding = DisplayUtil.dpToPx(10.5f);
		mainView.setPadding(padding, 0, padding, 0);
		LinearLayout.LayoutParams mainViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainViewLp.gravity = Gravity.TOP;
		callContainer.addView(mainView, mainViewLp);

		// A null or empty list yields no rows, but the title and note still appear.
		final ArrayList<PayItem> payItems = message.getPayItems();
		if (payItems != null && !payItems.isEmpty()) {
			int size = payItems.size();
			// Rows for three cells per row, rounded up: 7 items give 7 / 3 + 1 = 3 rows, while 6
			// give 2.
			int lineCount = (size % 3 == 0 ? size / 3 : (size / 3 + 1));
			// Each cell is 90dp wide; -2 is WRAP_CONTENT height.
			LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(90), -2);
			LinearLayout.LayoutParams itemLp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams itemDividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemDividerLp.topMargin = DisplayUtil.dpToPx(10);
			// Weight 1 makes the empty spacers share leftover width, placing the three cells at
			// left, centre and right.
			itemLp1.weight = 1;
			for (int i = 0; i < lineCount; i++) {
				LinearLayout line = new LinearLayout(activity);
				line.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lineLp.gravity = Gravity.TOP;
				// The first row sits 11dp below the title; later rows sit 19dp below the divider
				// above them.
				lineLp.topMargin = (i == 0 ? DisplayUtil.dpToPx(11) : DisplayUtil.dpToPx(19));
				mainView.addView(line, lineLp);
				for (int j = 0; j < 3; j++) {
					int index = i * 3 + j;
					PayItem item = null;
					View itemView = null;
					// A null entry falls through to an invisible placeholder, the same as a slot
					// past the end of the list.
					if (index < size && (item = payItems.get(index)) != null) {
						itemView = createPayItemView(activity, item);
						itemView.setTag(item);

						// Each listener captures this call's dialog and callback but reads clicked
						// and sourceUrl from the shared helper.
						itemView.setOnClickListener(new PayItemClickListener(this, activity, dialog, item.getPayType(), item
								.getPayUrl(), callback));
					}
					if (itemView == null) {
						itemView = createPayItemView(activity, null);
						// INVISIBLE still takes the 90dp slot, so a short last row stays aligned;
						// with 7 items row 3 holds one real cell and two placeholders.
						itemView.setVisibility(View.INVISIBLE);
					}
					line.addView(itemView, itemLp);
					// Spacers go only between cells, two per row.
					if (j != 2) {
						line.addView(new LinearLayout(activity), itemLp1);
					}
				}

				// Dividers go only between rows, none after the last.
				if (i != lineCount - 1) {
					LinearLayout divider = new LinearLayout(activity);
					divider.setBackgroundDrawable(DisplayUtil.getDividerDrawable());
					mainView.addView(divider, itemDividerLp);
				}
			}
		}

		// The note row, with an icon to its left, is added only for non-empty note text.
		if (!TextUtils.isEmpty(message.getNote())) {
			TextView noteView = new TextView(activity);
			noteView.setGravity(Gravity.CENTER_VERTICAL);
			noteView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
							.getDrawable(R.drawable.chapter_caption), null, null, null);
			noteView.setCompoundDrawablePadding(DisplayUtil.dpToPx(3));
			noteView.setTextColor(activity.getResources().getColor(R.color.uniform_light_gray));
			noteView.setTextSize(11);
			noteView.setText(message.getNote());
			LinearLayout.LayoutParams noteLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			noteLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			noteLp.topMargin = DisplayUtil.dpToPx(9);
			noteLp.leftMargin = DisplayUtil.dpToPx(10);
			callContainer.addView(noteView, noteLp);
		}
	}

	/**
	 * Builds one grid cell: a 69dp framed image with a default background that the item's rounded
	 * icon replaces once loaded, an optional top-left badge, the name and an optional subtitle.
	 * With a null item only the empty frame and a blank name are built, which serves as a
	 * placeholder cell.
	 */
	private View createPayItemView(Activity activity, PayItem item) {
		final LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		FrameLayout frame = new FrameLayout(activity);
		frame.setForeground(activity.getResources().getDrawable(R.drawable.btn_recharge_guide_selector));
		layout.addView(frame, iconLp);

		FrameLayout.LayoutParams itemLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		int itemSize = DisplayUtil.dpToPx(69);

		itemLp.gravity = Gravity.CENTER;
		itemLp.width = itemSize;
		itemLp.height = itemSize;
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.recharge_default_bg);
		int padding = DisplayUtil.dpToPx(.5f);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setScaleType(ScaleType.FIT_XY);
		frame.addView(imageView, itemLp);

		if (item != null) {
			String url = item.getImageUrl();
			// Requested at 62dp although the view is 69dp; FIT_XY stretches the result to fill.
			int size = DisplayUtil.dpToPx(62);
			ImageSize imageSize = new ImageSize(size, size);
			ImageLoader.getInstance().loadImage(url, imageSize,
					DisplayUtil.buildImageOptions(0, null, ImageScaleType.EXACTLY_STRETCHED),
					new RoundedImageLoadListener(this, imageView));
		}
		// The last flag wins; corner text is drawn only when it is not set.
		if (item != null && item.isLast()) {
			ImageView lastView = new ImageView(activity);
			lastView.setImageDrawable(activity.getResources().getDrawable(R.drawable.recharge_last));
			FrameLayout.LayoutParams lastViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lastViewLp.gravity = Gravity.TOP | Gravity.LEFT;
			frame.addView(lastView, lastViewLp);
		} else if (item != null && !TextUtils.isEmpty(item.getCornerText())) {
			ImageView cornerView = new ImageView(activity);
			String cornerText = item.getCornerText();

			Drawable srcDrawable = activity.getResources().getDrawable(R.drawable.recharge_left_text_bg);
			// Text is drawn onto a mutable ARGB_8888 copy, so the resource bitmap itself is not
			// drawn on.
			if (srcDrawable != null && srcDrawable instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) srcDrawable;
				Bitmap srcBitmap = bd.getBitmap();
				Bitmap bitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				Canvas canvas = new Canvas(bitmap);
				canvas.save();
				// After a -45 degree turn about the origin, text drawn at x = 0 runs along a
				// diagonal across the top-left corner.
				canvas.rotate(-45);
				// Text longer than 5 characters keeps its first 5; a 7-character label is cut and
				// drawn at the smallest size.
				if (!TextUtils.isEmpty(cornerText) && cornerText.length() > 5) {
					cornerText = cornerText.substring(0, 5);
				}
				// Size and offset step down as text lengthens: 1 character uses size 14 and 6dp, 2
				// use 13 and 5dp, 3 use 12 and 4dp, 4 use 11 and 3dp, 5 use 10 and 3dp.
				float verticalOffset = DisplayUtil.dpToPxFloat(6);
				float textSize = DisplayUtil.applyDimension(1, 14);
				if (cornerText.length() >= 5) {
					verticalOffset = DisplayUtil.dpToPxFloat(3);
					textSize = DisplayUtil.applyDimension(1, 10);
				} else if (cornerText.length() >= 4) {
					verticalOffset = DisplayUtil.dpToPxFloat(3);
					textSize = DisplayUtil.applyDimension(1, 11);
				} else if (cornerText.length() >= 3) {
					verticalOffset = DisplayUtil.dpToPxFloat(4);
					textSize = DisplayUtil.applyDimension(1, 12);
				} else if (cornerText.length() >= 2) {
					verticalOffset = DisplayUtil.dpToPxFloat(5);
					textSize = DisplayUtil.applyDimension(1, 13);
				}

				Paint paint = new Paint();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setSubpixelText(true);
				paint.setAntiAlias(true);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(textSize);
				paint.setColor(activity.getResources().getColor(R.color.common_white));
				// y is half the bitmap diagonal minus the offset: for a 60 by 60 bitmap,
				// sqrt(7200) / 2 is about 42.4, so a 4-character label sits 3dp above that; centre
				// alignment centres it on x = 0.
				canvas.drawText(cornerText, 0, (float) Math.sqrt(w * w * (1.0f) + h * h * (1.0f)) / 2 - verticalOffset, paint);

				canvas.rotate(45);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
				cornerView.setImageBitmap(bitmap);
			} else {
				// A non-bitmap drawable leaves the corner view empty, but the view is still added.
				cornerView.setImageBitmap(null);
			}

			FrameLayout.LayoutParams cornerViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			cornerViewLp.gravity = Gravity.TOP | Gravity.LEFT;
			frame.addView(cornerView, cornerViewLp);
		}
		// A null item leaves the name blank while the text view is still added.
		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.CENTER);
		if (item != null) {
			textView.setText(item.getName());
		}
		textView.setTextColor(activity.getResources().getColor(R.color.common_title_color));
		textView.setTextSize(12);
		textView.setSingleLine(true);
		textView.setIncludeFontPadding(false);
		LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textLp.gravity = Gravity.CENTER_HORIZONTAL;
		textLp.topMargin = DisplayUtil.dpToPx(10.5f);
		layout.addView(textView, textLp);

		if (item != null && !TextUtils.isEmpty(item.getSubText())) {
			TextView subTextView = new TextView(activity);
			// The subtitle is held to 70dp inside the 90dp cell and ellipsized at the end.
			subTextView.setWidth(DisplayUtil.dpToPx(70));
			subTextView.setGravity(Gravity.CENTER);
			subTextView.setText(item.getSubText());
			subTextView.setTextColor(activity.getResources().getColor(R.color.recharge_bottom_color));
			subTextView.setTextSize(12);
			subTextView.setEllipsize(TruncateAt.END);
			subTextView.setSingleLine(true);
			subTextView.setIncludeFontPadding(false);
			LinearLayout.LayoutParams subTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			subTextLp.gravity = Gravity.CENTER_HORIZONTAL;
			subTextLp.topMargin = DisplayUtil.dpToPx(3);
			layout.addView(subTextView, subTextLp);
		}
		return layout;
	}

	/**
	 * Set false by each show and true by any pay-item tap; ResultCancelListener reads it.
	 */
	boolean clicked;

	/**
	 * Source passed to the latest show and forwarded by pay types 4 and 5.
	 */
	String sourceUrl;
}
