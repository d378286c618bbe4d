/*
 * Hosts a four-tab screen in which each tab runs the activity at the same index in mClasses, and a
 * sliding image under the tab strip marks the selected tab. On creation or a new intent, it reads
 * an optional RequestContent extra, refreshes login state through NetworkUtil and rebuilds the
 * tabs, the click bindings and the indicator. Results from launched activities either rebuild the
 * views, start the pay center with the stored RequestContent, or finish and exit the process. A
 * static field holds the latest instance, and a second Back press within two seconds exits.
 */
package com.elvedor.android.app;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvedor.android.protocol.pay.PayStarter;
import com.elvedor.android.protocol.pay.RequestContent;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.LoadingDialogManager;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

import java.util.ArrayList;

public class MainActivity extends TabActivity {
	private TextView titleText;
	private View headerView;
	/**
	 * Set to the current instance in onCreate, so code elsewhere can reach the running tab host
	 * through this public static field.
	 */
	public static MainActivity MainActivity;
	/**
	 * 导航栏对应的四个页面
	 */
	public static int[] mViewIds = { R.color.alpha_white, R.color.alpha_black,
			R.color.alpha_blue, R.color.alpha_gold };
	/**
	 * 导航栏Text
	 */
	public static int[] mTabStringIds = { R.dimen.font_size_shelf_sort,
			R.dimen.line_height, R.dimen.size_sign_coin,
			R.dimen.size_sms_avatar };
	/**
	 * 四个主页面
	 */
	@SuppressWarnings("rawtypes")
	public static Class[] mClasses = { i91PayPersonalCenterActivity.class,
			BillActivity.class, AccountActivity.class, SettingActivity.class };
	@SuppressWarnings("rawtypes")
	public static ArrayList mPostDatas = new ArrayList();

	private TabHost tabHost;
	private int selectedIndex;
	private int tabWidth;
	private int lastOffset;
	/**
	 * Stays null unless the launching intent carried a "requestContent" extra; onActivityResult
	 * uses it to choose between starting the pay center and rebuilding the views.
	 */
	private RequestContent requestContent = null;

	/**
	 * One listener instance is shared by all four tab views bound in bindTabClicks.
	 */
	private View.OnClickListener tabClickListener = new MainTabClickListener(
			this);
	private ImageView indicator = null;
	private int requestedTab;

	/**
	 * Moves the view along x only, from absolute pixel offset from to to, over 350 ms.
	 */
	private Animation createSlideAnimation(int from, int to) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, from, Animation.ABSOLUTE, to,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		// A view animation does not change layout, so without fillAfter the indicator would jump
		// back to x = 0 once the slide ends.
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(350);

		return translateAnimation;
	}

	@SuppressWarnings("deprecation")
	private void initFromIntent() {
		// Cleared first so content from an earlier intent does not survive a later onNewIntent
		// call that has no extra.
		requestContent = null;

		Intent intent = getIntent();
		RequestContent content = (RequestContent) intent
				.getSerializableExtra("requestContent");
		if (null != content) {
			requestContent = content;
		}

		NetworkUtil.refreshLoginState(this, true);

		initViews();

	}

	/** 初始化标题和视图栏 */
	private void initViews() {
		titleText = (TextView) findViewById(R.color.wizard_bg);
		headerView = findViewById(R.color.darkslategray);
		setupTabs();
		bindTabClicks();

		NetworkUtil.afterViewsInit((Context) this);
	}

	/** 初始化视图和导航栏设置TABS */
	private void setupTabs() {
		tabHost = getTabHost();
		// A current tab index of 0 or more means tabs already exist and the views are being
		// rebuilt, so each tab activity's mDataCleared flag is raised first.
		if (tabHost.getCurrentTab() >= 0) {
			i91PayPersonalCenterActivity.mDataCleared = true;
			BillActivity.mDataCleared = true;
			AccountActivity.mDataCleared = true;
			SettingActivity.mDataCleared = true;
		}
		tabHost.setCurrentTab(0);
		// The old indicators and tabs are removed so rebuilding after a login or a new intent does
		// not add a second set.
		tabHost.getTabWidget().removeAllViews();
		tabHost.clearAllTabs();
		for (int i = 0; i < mViewIds.length; i++) {
			// The tag is the decimal string of the view id; selectTab switches tabs with the same
			// String.valueOf(id) form, so both places must agree.
			String strIndicator = String.valueOf(mViewIds[i]);
			// mViewIds and mClasses are paired by index, so both arrays must keep the same length
			// and order.
			Intent intent = new Intent(this, mClasses[i]);
			TabHost.TabSpec spec = null;
			spec = tabHost.newTabSpec(strIndicator);
			spec.setIndicator(strIndicator).setContent(intent);
			tabHost.addTab(spec);
		}

	}

	private void bindTabClicks() {
		findViewById(R.color.alpha_white).setOnClickListener(tabClickListener);
		findViewById(R.color.alpha_black).setOnClickListener(tabClickListener);
		findViewById(R.color.alpha_blue).setOnClickListener(tabClickListener);
		findViewById(R.color.alpha_gold).setOnClickListener(tabClickListener);
		setupIndicator();
		selectTab(mViewIds[0]);
	}

	private void setupIndicator() {
		// The indicator is created and added once; later initViews calls reuse it instead of
		// adding another view to the container.
		if (indicator == null) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Each tab gets a quarter of the screen width, for example 720 px gives a 180 px
			// indicator, which matches the four entries of mViewIds.
			tabWidth = metrics.widthPixels / 4;
			indicator = new ImageView(this);
			indicator.setImageResource(R.drawable.btn_center_sel);
			indicator.setPadding(0, 0, 0, 0);
			indicator.setScaleType(ScaleType.FIT_XY);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					tabWidth, ViewGroup.LayoutParams.FILL_PARENT);

			FrameLayout masterContainer = (FrameLayout) findViewById(R.color.none);
			masterContainer.addView(indicator, layoutParams);
		}
	}

	/**
	 * Ignores any id not in mViewIds. Otherwise it marks that tab view and its R.color.alpha_gray
	 * child as selected, clears the others, switches the TabHost by tag and slides the indicator.
	 */
	protected void selectTab(int id) {
		boolean bFound = false;
		int i = 0;
		for (i = 0; i < mViewIds.length; i++) {
			if (mViewIds[i] == id) {
				bFound = true;
				break;
			}
		}

		if (!bFound) {
			return;
		}

		i = 0;
		for (int j = 0; j < mViewIds.length; j++) {
			if (mViewIds[j] == id) {
				i = j;
				findViewById(mViewIds[j]).setSelected(true);
				findViewById(mViewIds[j]).findViewById(R.color.alpha_gray)
						.setSelected(true);
				tabHost.setCurrentTabByTag(String.valueOf(id));
			} else {
				findViewById(mViewIds[j]).setSelected(false);
				findViewById(mViewIds[j]).findViewById(R.color.alpha_gray)
						.setSelected(false);
			}
		}

		// The indicator animates only when the index changes, so reselecting the current tab does
		// nothing to it.
		if (i != selectedIndex) {
			// move indicator according to selected tab position
			int direction = (id > selectedIndex) ? 1 : -1;
			// With index i = 2, direction 1 and a tabWidth of 180, the offset is 360, and the
			// slide runs from lastOffset to 360.
			int offset = direction * i * tabWidth;
			if (indicator != null) {
				Animation slideAnimation = createSlideAnimation(lastOffset,
						offset);
				indicator.startAnimation(slideAnimation);
			}
			selectedIndex = i;
			// Kept so the next slide starts where fillAfter left the indicator.
			lastOffset = offset;
		}

		currentTabId = id;
	}

	protected void setRequestedTab(int id) {
		requestedTab = id;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 9100:
		case 9102:
		case 9108:
			// On RESULT_OK the login state is refreshed and the tabs are rebuilt; any other result
			// finishes the activity and ends the process.
			if (resultCode == RESULT_OK) {
				NetworkUtil.refreshLoginState(this, true);
				initViews();
			} else {
				finish();
				System.exit(0);
			}
			break;
		case 9109:
			if (resultCode == RESULT_OK) {
				if (null != requestContent) {
					// 开始充值
					int payResult = PayStarter.getInstance().startPayCenter(
							requestContent, this, true);
					// A result of zero or less from startPayCenter ends the process; a positive
					// result keeps this activity running.
					if (payResult <= 0) {
						System.exit(0);
					}
				} else {
					// With no pending pay request, the tabs are rebuilt and LoadingDialogManager
					// is given the chance to show its dialog.
					initViews();
					LoadingDialogManager.getInstance().checkAndShow();
				}
			} else {
				finish();
				System.exit(0);
			}
			break;
		case 9111:
			// Exits regardless of resultCode, but only when this activity was launched with a pay
			// request.
			if (null != requestContent) {
				finish();
				System.exit(0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.i91pay_main);
		ContextUtil.setContext(this);
		MainActivity = this;
		initFromIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first press, or any press more than 2000 ms after the last, shows a toast and
			// records the time. For example, presses at t = 0 and t = 1500 exit, while a press at
			// t = 2500 only toasts again.
			if (System.currentTimeMillis() - lastBackTime > 2000) { // 距离大于两秒
				ToastUtil.showToast(R.dimen.i91pay_fontsize_small_s);
				lastBackTime = System.currentTimeMillis();
			} else { // 两秒退出
				finish();
				System.exit(0);
			}
		} else {
			// Keys other than a Back press go to the default handling, so its return value is
			// passed through.
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	/**
	 * Starts at 0, so the first Back press is always more than two seconds after it and only shows
	 * the toast.
	 */
	private long lastBackTime = 0;

	private int currentTabId = mViewIds[0];

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent is required because initFromIntent reads getIntent();
		// otherwise it would read the original launch intent again.
		this.setIntent(intent);
		initFromIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume so ContextUtil points at this activity after another activity had
		// set it.
		ContextUtil.setContext(this);
	}
}
