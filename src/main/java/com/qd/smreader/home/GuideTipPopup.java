/*
 * Shows one-time guide tips as popups next to an anchor view. showTip builds a styled TextView for
 * the GuideTipType and wraps it in a focusable PopupWindow. It turns ShuCheng sliding off, places
 * the popup with a per-type gravity and offset, then records the type in the "GUIDE_POP"
 * preferences so isTipShown blocks it from then on. GuideTipClickListener dismisses the popup on
 * tap, and GuideTipDismissListener restores sliding afterwards.
 */
package com.qd.smreader.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

public final class GuideTipPopup {
	
	Activity activity;
	GuideTipCallback callback;

	public GuideTipPopup(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Keys are the enum constant names, such as "user_center". A key that is absent reads as
	 * false, meaning not yet shown.
	 */
	public static boolean isTipShown(String keyTip) {
		SharedPreferences shared = ApplicationInit.appContext.getSharedPreferences("GUIDE_POP", Context.MODE_PRIVATE);
		return shared.getBoolean(keyTip, false);
	}
	
	public final void showTip(View v, GuideTipType type) {
		// Any null argument, or a tip already shown, returns before anything is built, so nothing
		// is marked as shown in those cases.
		if ((activity == null) || (v == null) || (type == null) || isTipShown(type.toString())) {
			return;
		}
		PopupWindow tip = new PopupWindow(activity);
		TextView contentView = null;
		if (type != null) {
			switch (type) {
			//【首页】个人中心
			case user_center : {
				final int spacer = DisplayUtil.dipToPx(16.0F);
				// The extra 11dp goes on one side only: the top here, the bottom for
				// book_shop_community. For example, the top padding is 27dp against 16dp on the
				// other three sides.
				final int spacerPlus = DisplayUtil.dipToPx(11.0F) + spacer;
				contentView = new TextView(activity);
				contentView.setText(R.string.pop_user_center_tip);
				contentView.setTextColor(activity.getResources().getColor(R.color.common_white));
				contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				contentView.setBackgroundResource(R.drawable.pop_user_center);
				contentView.setGravity(Gravity.CENTER);
				contentView.setPadding(spacer, spacerPlus, spacer, spacer);
			} break;
			//【书架】圈子
			case shelf_community : {
				contentView = new TextView(activity);
				contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				contentView.setBackgroundResource(R.drawable.pop_shelf_community);
				contentView.setGravity(Gravity.CENTER);
			} break;
			//【书城】圈子
			case book_shop_community : {
				final int spacer = DisplayUtil.dipToPx(16.0F);
				final int spacerPlus = DisplayUtil.dipToPx(11.0F) + spacer;
				contentView = new TextView(activity);
				contentView.setText(R.string.pop_book_shop_community_tip);
				contentView.setTextColor(activity.getResources().getColor(R.color.common_white));
				contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				contentView.setBackgroundResource(R.drawable.pop_book_shop_community);
				contentView.setGravity(Gravity.CENTER);
				contentView.setPadding(spacer, spacer, spacer, spacerPlus);
			} break;
			//【私信】荐书薄
			case chat_recommend : {
				final int spacer = DisplayUtil.dipToPx(10.0F);
				final int spacerPlus = DisplayUtil.dipToPx(10.5F) + spacer;
				contentView = new TextView(activity);
				contentView.setText(R.string.pop_chat_recommend_tip);
				contentView.setTextColor(activity.getResources().getColor(R.color.common_white));
				contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				contentView.setBackgroundResource(R.drawable.pop_chat_recommend);
				contentView.setLineSpacing(DisplayUtil.dipToPx(4.0F), 1.0F);
				contentView.setGravity(Gravity.CENTER);
				contentView.setPadding(spacer, spacer, spacer, spacerPlus);
			} break;
			}
			if (contentView != null) {
				contentView.setFocusableInTouchMode(true);
				contentView.setOnClickListener(new GuideTipClickListener(this, tip));
			}
		}
		tip.setContentView(contentView);
		tip.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		tip.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable PopupWindow needs a non-null background for an outside touch or the back key
		// to dismiss it.
		tip.setBackgroundDrawable(new BitmapDrawable());
		tip.setFocusable(true);
		tip.update();
		tip.setOnDismissListener(new GuideTipDismissListener(this));
		ShuCheng.setSlidingEnabledStatic(false);
		if ((type != null) && (v != null)) {
			int gravity = 0;
			int vLoc[] = new int[2];
			// vLoc[1] is the anchor's top edge on screen; the TOP cases add v.getHeight() to reach
			// its bottom edge.
			v.getLocationOnScreen(vLoc);
			final int height = vLoc[1];
			int x = 0;
			int y = 0;
			switch (type) {
			//【首页】个人中心
			case user_center : {
				DisplayMetrics metric = activity.getResources().getDisplayMetrics();
				// width is the screen width minus the slide menu width, and x = -width/2 shifts
				// the centred popup left by half of it. For example, a 1080px screen and a 780px
				// menu give width 300 and x = -150. y puts the popup 5dp below the anchor.
				final int width = metric.widthPixels - (int)activity.getResources().getDimension(R.dimen.slide_menu_width);
				final int spacerPlus = DisplayUtil.dipToPx(5F);
				gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				x = -width / 2;
				y = height + v.getHeight() + spacerPlus;
			} break;
			//【书架】圈子
			case shelf_community : {
				final int spacer = DisplayUtil.dipToPx(22.0F);
				final int spacerPlusY = DisplayUtil.dipToPx(9.0F);
				// With RIGHT gravity x counts in from the right edge, so this tip sits 22dp from
				// that edge with its top 9dp above the anchor's bottom.
				gravity = Gravity.TOP | Gravity.RIGHT;
				x = spacer;
				y = height + v.getHeight() - spacerPlusY;
			} break;
			//【书城】圈子
			case book_shop_community : {
				final int spacerPlus = DisplayUtil.dipToPx(5F);
				// With BOTTOM gravity y is measured up from the screen's bottom edge, here the
				// anchor's height plus 5dp. x is 10dp when the screen is wider than 480px,
				// otherwise 1dp.
				gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				x = (ScreenSize.getScreenSize().width > 480) ? DisplayUtil.dipToPx(10.0F) : DisplayUtil.dipToPx(1.0F);
				y = v.getHeight() + spacerPlus;
			} break;
			//【私信】荐书薄
			case chat_recommend : {
				final int spacer = DisplayUtil.dipToPx(81.0F);
				final int spacerPlusY = DisplayUtil.dipToPx(13.0F);
				gravity = Gravity.BOTTOM | Gravity.RIGHT;
				x = spacer;
				y = v.getHeight() - spacerPlusY;
			} break;
			}
			tip.showAtLocation(v, gravity, x, y);
		}
		// commit writes synchronously, and the flag is set as soon as the popup is shown, not when
		// it is dismissed.
		SharedPreferences shared = ApplicationInit.appContext.getSharedPreferences("GUIDE_POP", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		edit.putBoolean(type.toString(), true);
		edit.commit();
	}
	
}
