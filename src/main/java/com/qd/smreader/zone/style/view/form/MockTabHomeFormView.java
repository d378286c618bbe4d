/*
 * Builds one home-tab button from a StyleForm7: an optional 16dp icon loaded from a URL, followed
 * by a single-line caption. The button's background and text colour come either from colours in
 * the form or from theme attributes. When buttonType is 2, the row gets a taller height, themed
 * colours and a fixed text size, and it is wrapped in a vertical container under a 1px inset
 * divider. onLoadData computes the outer height before building the view and passes the result to
 * setContentView. onRefreshData does nothing, so any change has to go through onLoadData again.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.StyleHelper;

public class MockTabHomeFormView extends MockTabBaseFormView {

	public MockTabHomeFormView(Context context) {
		super(context);
	}

	public MockTabHomeFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Enum<?> getFormStyle() {
		return NdDataConst.MockType.TAB_HOME;
	}

	@Override
	public final <E> void onLoadData(E data, Bundle bundle) {
		super.onLoadData(data, bundle);
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		ColorLinearLayout vw = null;
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Default height of 38.5dp; at density 2.0 this is 77 + 0.5, truncated to 77px.
		lParams.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38.5f, dm) + 0.5);
		// buttonType 2 uses a 40.5dp height, matching the divider-wrapped layout built below.
		if (data != null && data instanceof FormEntity.StyleForm7 && ((StyleForm7) data).buttonType == 2) {
			lParams.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.5f, dm) + 0.5);
		}
		if (data != null && data instanceof FormEntity.StyleForm) {
			StyleForm style = (FormEntity.StyleForm) data;
			if (style != null && style instanceof StyleForm7 && bundle != null) {
				StyleForm7 form7 = (StyleForm7) style;
				final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				ColorLinearLayout ll = new ColorLinearLayout(getContext());
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setGravity(Gravity.CENTER);
				// Both colours are needed to build the state drawable with 2.5dp corners; if
				// either is missing, the theme's selector attribute is used.
				if (!TextUtils.isEmpty(form7.backGroundSelect) && !TextUtils.isEmpty(form7.backGroundNormal)) {
					int round = DisplayUtil.dipToPx(2.5F);
					final Drawable drawable = StyleHelper.createStateDrawable(form7.backGroundSelect, form7.backGroundNormal, round);
					ll.setBackgroundDrawable(drawable);
				} else {
					ll.setBackgroundColor(getContext().getTheme(), R.attr.bg_other_style_item_selector_attrs);
				}
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				if (!TextUtils.isEmpty(form7.img)) {
					ImageLoader.getInstance().displayImage(form7.img, imageView, DisplayUtil.getImageOptions(0));
				} else {
					imageView.setVisibility(View.GONE);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The icon is fixed at 16x16dp with a 5dp gap before the caption, whatever the
				// size of the loaded image.
				params.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics) + 0.5);
				params.width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics) + 0.5);
				final int drawableMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics) + 0.5);
				params.rightMargin = drawableMargin;
				ll.addView(imageView, params);
				ColorTextView textView = new ColorTextView(getContext());
				// Without textNormal, the text keeps the ColorTextView default colour.
				if (!TextUtils.isEmpty(form7.textNormal)) {
					textView.setTextColor(StyleHelper.parseColor(form7.textNormal));
				}
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setSingleLine(true);
				// Captions longer than two characters shrink to 13sp: a three-character caption
				// gets 13, a two-character one gets 16.
				if (form7.caption.length() > 2) {
					textView.setTextSize(13);
				} else {
					textView.setTextSize(16);
				}
				textView.setText(form7.caption);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.addView(textView, params);

				// Overrides the background, text size and colour set above, so caption length does
				// not matter for this type.
				if (form7.buttonType == 2) {
					ll.setBackgroundColor(getContext().getTheme(), R.attr.bg_other_style_item_selector_attrs);
					textView.setTextSize(14);
					textView.setFontColor(getContext().getTheme(), R.attr.common_title_color_attrs);

					ColorLinearLayout cll = new ColorLinearLayout(getContext());
					cll.setOrientation(LinearLayout.VERTICAL);
					cll.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);

					final int sideMargin = DisplayUtil.dipToPx(9f);
					// Divider height comes from the px_1 dimension and is inset 9dp on both sides.
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.px_1));
					ColorView topLine = new ColorView(getContext());
					params.leftMargin = sideMargin;
					params.rightMargin = sideMargin;
					topLine.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
					cll.addView(topLine, params);
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					// The button row fills the space under the divider.
					cll.addView(ll, params);

					vw = cll;
				} else {
					vw = ll;
				}

			}
		}
		// vw is null when data is not a StyleForm7 or bundle is null.
		this.setContentView(vw, lParams);
	}

	@Override
	public final <E> void onRefreshData(E data, Bundle bundle) {}
}
