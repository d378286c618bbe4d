package com.welreza.lockview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.home.ShuCheng;

import java.util.List;

/**
 * Asks for the gesture password before the app shows anything again. Only the right pattern
 * lets the user in; back leaves the app instead.
 */
public class UnlockGesturePasswordActivity extends Activity {
    LockPatternView lockView;
    private TextView hintText;
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            lockView.clearPattern();
            lockView.enableInput();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);
        lockView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        hintText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        lockView.setTactileFeedbackEnabled(true);
        lockView.setOnPatternListener(new PatternListener() {
            @Override
            public void onPatternStart() {
                lockView.removeCallbacks(clearTask);
            }

            @Override
            public void onPatternCleared() {
                lockView.removeCallbacks(clearTask);
            }

            @Override
            public void onPatternCellAdded(List<PatternCell> pattern) {
            }

            @Override
            public void onPatternDetected(List<PatternCell> pattern) {
                checkPattern(pattern);
            }
        });
    }

    final void checkPattern(List<PatternCell> pattern) {
        if (GestureLockChecker.checkPattern(pattern)) {
            ApplicationInit.getLockView().setNeedUnlock(false);
            setResult(RESULT_OK);
            finish();
            // The main screen waits for the unlock before it goes on starting.
            ShuCheng shell = ShuCheng.getInstance();
            if (shell != null) {
                shell.showAfterUnlock();
            }
        } else {
            lockView.setDisplayMode(DisplayMode.Wrong);
            lockView.disableInput();
            hintText.setTextColor(Color.RED);
            hintText.setText(R.string.lockpattern_need_to_unlock_wrong);
            hintText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
            lockView.postDelayed(clearTask, 1000);
        }
    }

    /** The lock holds: back sends the app away instead of showing it. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
