package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm7;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.R;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.NdAction;

/**
 * Renders a single tab button for a StyleForm7: an icon and a caption in a horizontal row, with
 * click handling passed to FlowerEggClickListener.
 */
public class MockTabFlowerEggFormView extends MockTabBaseFormView {

	public MockTabFlowerEggFormView(Context context) {
		super(context);
	}

	public MockTabFlowerEggFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final <E> void onLoadData(E data, Bundle bundle) {
		super.onLoadData(data, bundle);
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		LinearLayout ll = null;
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Fixed 38dp row height, rounded to the nearest pixel: at density 2.0, 76 + 0.5 truncates
		// to 76.
		lParams.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, dm) + 0.5);
		if (data != null && data instanceof FormEntity.StyleForm) {
			StyleForm style = (FormEntity.StyleForm) data;
			if (style != null && style instanceof StyleForm7 && bundle != null) {
				StyleForm7 form7 = (StyleForm7) style;
				boolean flower = false;

				// The tab at index 0 takes its own left-padding dimension, and every other index
				// shares a second one.
				final int index = bundle.getInt("data_index", 0);
				final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				int paddingLeft = 0;
				if (index == 0) {
					paddingLeft = (int) getResources().getDimension(R.dimen.mock_tab_flower_egg_lpad_first);
				} else {
					paddingLeft = (int) getResources().getDimension(R.dimen.mock_tab_flower_egg_lpad);
				}
				// Half the screen width, minus a 1dp divider
				final int widthParent = (displayMetrics.widthPixels - (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics) + 0.5)) / 2;
				// Despite its name, this 10dp value is the gap between icon and caption, and it is
				// also subtracted when computing maxWidth.
				final int topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics) + 0.5);
				ll = new LinearLayout(getContext());
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER);
				ll.setBackgroundResource(R.drawable.mock_form_selector);
				ll.setPadding(paddingLeft, 0, 0, 0);
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				ll.addView(imageView, params);
				TextView textView = new TextView(getContext());
				textView.setTextColor(getResources().getColor(R.color.black));
				textView.setGravity(Gravity.CENTER);
				textView.setSingleLine(true);
				textView.setEllipsize(TruncateAt.END);
				textView.setTextSize(16);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = topMargin;
				ll.addView(textView, params);

				boolean disableButton = false;
				// The action type parsed from href picks the icon and text; only FLOWER and EGG
				// set disableButton, which goes to the click listener.
				switch (NdAction.parseUserDoType(form7.href)) {
					case FLOWER: {
						disableButton = true;
						// A true flag shows the selected icon and disables the row, so it cannot
						// be tapped again.
						flower = getBooleanArg("data_has_flower");
						imageView.setImageResource(R.drawable.icon_flower_selector);
						imageView.setSelected(flower);
						final int num = getIntArg("data_num_flower");
						String currentText = getResources().getString(R.string.flower_or_egg, form7.caption, String.valueOf(num));
						textView.setSpannedText(TextViewHelper.highlightNumbers(getContext(), currentText), TextViewHelper.highlightNumbers(getContext(), DisplayUtil.convertText(currentText)));
						// Space left for the caption in half the screen: for example 538 - 30
						// padding - 40 icon - 30 gap = 438px.
						final int maxWidth = widthParent - paddingLeft - BitmapUtil.getResourceSize(R.drawable.icon_flower_sel).width - topMargin;
						// Measures the plain string with the view's paint, so span styling is not
						// counted; on overflow the left padding is dropped and the row is only
						// centred.
						final float textWidth = textView.getPaint().measureText(textView.getText().toString());
						if (textWidth >= maxWidth) {
							ll.setPadding(0, 0, 0, 0);
							ll.setGravity(Gravity.CENTER);
						}
						ll.setEnabled(!flower);
						break;
					}
					case EGG: {
						disableButton = true;
						flower = getBooleanArg("data_has_egg");
						imageView.setImageResource(R.drawable.icon_egg_selector);
						imageView.setSelected(flower);
						final int num = getIntArg("data_num_egg");
						String currentText = getResources().getString(R.string.flower_or_egg, form7.caption, String.valueOf(num));
						final int maxWidth = widthParent - paddingLeft - BitmapUtil.getResourceSize(R.drawable.icon_egg_sel).width - topMargin;
						// EGG sets highlighted text with setText, while FLOWER passes both the
						// plain and converted variants to setSpannedText.
						textView.setText(TextViewHelper.highlightNumbers(getContext(), currentText));
						final float textWidth = textView.getPaint().measureText(textView.getText().toString());
						if (textWidth >= maxWidth) {
							ll.setPadding(0, 0, 0, 0);
							ll.setGravity(Gravity.CENTER);
						}
						ll.setEnabled(!flower);
						break;
					}
					case CHAPTER: {
						imageView.setImageResource(R.drawable.icon_content_selector);
						textView.setText(form7.caption);
						break;
					}
					case BATCH: {
						imageView.setImageResource(R.drawable.icon_download_selector);
						textView.setText(form7.caption);
						break;
					}
					// For other actions, a non-empty img is loaded into the icon; otherwise the
					// icon is hidden and only the caption shows.
					default:
						if (!TextUtils.isEmpty(form7.img)) {
							ImageLoader.getInstance().displayImage(form7.img, imageView, DisplayUtil.getImageOptions(0));
							textView.setText(form7.caption);
						} else {
							imageView.setVisibility(View.GONE);
							textView.setText(form7.caption);
						}
						break;
				}
				// The listener receives the row, icon, text, form and disableButton, so it can
				// update the same views after a click.
				ll.setOnClickListener(new FlowerEggClickListener(this, ll, imageView, disableButton, textView, form7));
			}
		}
		this.setContentView(ll, lParams);
	}

	@Override
	public final Enum<?> getFormStyle() {
		return NdDataConst.MockType.DETAIL_FLOWER_EGG;
	}
}
