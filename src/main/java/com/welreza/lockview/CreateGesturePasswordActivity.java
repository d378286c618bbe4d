/*
 * Runs the two-step screen for drawing a new gesture pattern and then confirming it. The current
 * PasswordStage drives everything shown: setStage updates the hint and tip texts, turns pattern
 * input on or off, sets the display mode and sets backStep. Pattern input reaches this activity
 * through PatternListenerAdapter and ClearPatternTask, which both receive this instance. Back
 * handling uses backStep: from the confirm step it returns to the first step, otherwise it turns
 * the gesture password setting off and closes. The stage ordinal and the chosen pattern survive
 * recreation through the saved instance state.
 */
package com.welreza.lockview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivityGroup;
import com.qd.smreader.R;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateGesturePasswordActivity extends BaseActivityGroup implements OnClickListener {

	LockPatternView lockView;
	protected TextView stepText, hintText, tipText;
	protected List<PatternCell> chosenPattern = null;
	PasswordStage stage = PasswordStage.Introduction;
	Toast toast;
	private View[][] gridViews = new View[3][3];
	private Animation shakeAnimation;
	/**
	 * 1 means back turns the gesture password off and finishes; 2 means back returns to the
	 * Introduction stage. Only setStage and handleBackPress change it.
	 */
	private int backStep = 1; // 设置手势密码时按返回的处理步骤

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, so this runs before anything
		// else.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (DisplayUtil.supportsTranslucentStatus()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.gesturepassword_create);
		lockView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		hintText = (TextView) findViewById(R.id.gesturepwd_create_text);
		stepText = (TextView) findViewById(R.id.step);
		tipText = (TextView) findViewById(R.id.tip_text);
		lockView.setOnPatternListener(patternListener);
		lockView.setTactileFeedbackEnabled(true);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		final View backView = findViewById(R.id.common_back);
		backStep = 1;
		backView.setOnClickListener(backClickListener);

		if (savedInstanceState == null) {
			setStage(PasswordStage.Introduction);
		} else {
			final String patternString = savedInstanceState.getString("chosenPattern");
			if (patternString != null) {
				chosenPattern = GestureLockChecker.stringToPattern(patternString);
			}
			// The stage is restored from the ordinal saved in onSaveInstanceState, so this depends
			// on the enum order matching between save and restore.
			setStage(PasswordStage.values()[savedInstanceState.getInt("uiStage")]);
		}
	}

	private final List<PatternCell> patternBuffer = new ArrayList<PatternCell>();

	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			handleBackPress();
		}
	};

	final void handleBackPress() {
		if (backStep == 2) {
			setStage(PasswordStage.Introduction);
		} else {
			SettingManager.getInstance().setGesturePasswordEnabled(false);
			backStep = 1;
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key is handled; repeats go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handleBackPress();
			return false;
		} else {

			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as an ordinal and turned back into a stage through PasswordStage.values() in
		// onCreate.
		outState.putInt("uiStage", stage.ordinal());
		if (chosenPattern != null) {
			outState.putString("chosenPattern", GestureLockChecker.patternToString(chosenPattern));
		}
	}

	Runnable clearPatternTask = new ClearPatternTask(this);

	protected PatternListener patternListener = new PatternListenerAdapter(this);

	final void setStage(PasswordStage newStage) {
		stage = newStage;
		if (stage == PasswordStage.ChoiceTooShort) {
			tipText.setTextColor(Color.RED);
			tipText.setText(getResources().getString(stage.headerMessage, 3));
			tipText.startAnimation(shakeAnimation);
		} else if (stage == PasswordStage.Introduction || stage == PasswordStage.NeedToConfirm) {
			hintText.setText(stage.headerMessage);
		} else {
			tipText.setTextColor(Color.RED);
			tipText.setText(stage.headerMessage);
			tipText.startAnimation(shakeAnimation);
		}
		if (stage.patternEnabled) {
			lockView.enableInput();
		} else {
			lockView.disableInput();
		}
		// Every stage starts from the Correct mode; the error stages switch it to Wrong in the
		// switch below.
		lockView.setDisplayMode(DisplayMode.Correct);
		switch (stage) {
			case Introduction:
				stepText.setText("step1");
				tipText.setText("");
				backStep = 1;
				lockView.clearPattern();
				break;
			case ChoiceTooShort:
				lockView.setDisplayMode(DisplayMode.Wrong);
				clearPatternDelayed();
				break;
			case NeedToConfirm:
				stepText.setText("step2");
				tipText.setText("");
				backStep = 2;
				lockView.clearPattern();
				break;
			case ConfirmWrong:
				lockView.setDisplayMode(DisplayMode.Wrong);
				clearPatternDelayed();
				break;
			// This case has no break and falls into default, which does nothing more. Unlike
			// Introduction, it leaves tipText showing the error message.
			case WrongIntroduction:
				stepText.setText("step1");
				backStep = 1;
				lockView.setDisplayMode(DisplayMode.Wrong);
				clearPatternDelayed();
			default:
				break;
		}
	}

	/**
	 * 在一秒延迟后执行清除任务
	 */
	private void clearPatternDelayed() {
		// Removing the pending task first keeps at most one clear queued, so a new error restarts
		// the one-second wait.
		lockView.removeCallbacks(clearPatternTask);
		lockView.postDelayed(clearPatternTask, 1000);
	}

	// 保存已确认的手势密码，提示成功后关闭页面
	void saveChosenPatternAndFinish() {
		// Called only for its side effect; the result is discarded because savePattern is called
		// statically.
		ApplicationInit.getGestureLockChecker();
		GestureLockChecker.savePattern(chosenPattern);
		String message = getResources().getString(R.string.lockpattern_add_psw_suc);
		// One Toast is reused, so a later message replaces the text of the earlier one.
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
		finish();
	}
}
