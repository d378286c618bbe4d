/*
 * A full-screen shelf guide screen with no title bar that shows its pages in a ViewPager fed by
 * GuidePagerAdapter. On every pause it records in GuideStateManager that this version's guide was
 * shown. The "tutorials" extra sets tutorialType. When the extra is absent, the default value
 * makes Back do nothing and lets the start button go on to the party-change check. The adapter and
 * listeners read and write the package-private fields currentPage, screenHeight, upgradeButton and
 * upgradeClickListener.
 */
package com.qd.smreader.common.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.setting.SettingManager;

import android.support.v4.view.ViewPager;

public class ShelfGuideActivity extends BaseActivity {
	private ViewPager flowPager;
	private final int stepOne = 0x01;
	private final int stepTwo = stepOne + 1;
	private final int stepThree = stepTwo + 1;
	private final int stepFour = stepThree + 1;

	int tutorialType = -11589888; // 记录是从哪个引导进来的

	int currentPage = 1;

	Button upgradeButton;

	int screenHeight;

	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isNeedSkinSwitch = false; // 夜间模式下指导页不作特殊处理
		// Window features and flags are set before setContentView, because Android rejects
		// requestWindowFeature after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		disableFlingExit();

		settingContent = SettingManager.getSettingContent();

		Intent intent = getIntent();
		tutorialType = intent.getIntExtra("tutorials", -11589888);

		setContentView(R.layout.layout_shelf_guide);

		// 指导图片用ViewPager加载
		flowPager = (ViewPager) findViewById(R.id.guid_view_flow);
		flowPager.setBackgroundColor(getResources().getColor(
				R.color.upgrade_bg));

		// 初始指导图片
		final GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this, this);
		flowPager.setAdapter(pagerAdapter);
		// stepOne is 1, but with one page ViewPager clamps the index to 0.
		flowPager.setCurrentItem(stepOne);
		flowPager.setOnPageChangeListener(new GuidePageChangeListener(this));

		inflater = LayoutInflater.from(this);
		// Gives the display height in pixels, which page 0 uses to scale its start button.
		screenHeight =  getWindowManager().getDefaultDisplay().getHeight();
		
	}

	/**
	 * Field initializers run at construction, so this listener exists before onCreate builds the
	 * adapter that wires it to page 0.
	 */
	final View.OnClickListener upgradeClickListener = new GuideUpgradeClickListener(this);

	@Override
	protected void onResume() {
		// Re-selects currentPage on every resume, and the index is clamped the same way as in
		// onCreate.
		flowPager.setCurrentItem(currentPage);
		super.onResume();
	}

	public void onSkinChanged(boolean isSkinNight) {
		super.onSkinChanged(isSkinNight);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, including when the guide is only sent to the background, so the
		// guide counts as shown from then on.
		GuideStateManager.getInstance().markGuideShown();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tutorialType == -11589888) {
				// Returning true consumes Back, so a guide opened without the tutorials extra
				// cannot be left this way.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the exit transition with the none animation resources for both directions.
		overridePendingTransition(R.anim.none, R.anim.none);
	}

	private Handler handler = new Handler();

}
