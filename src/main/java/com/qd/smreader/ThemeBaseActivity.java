/*
 * Base activity that remembers the theme id and the traditional-script setting seen at creation,
 * and reapplies them on resume when either has changed. setNewTheme calls setTheme only when
 * ThemeApplier reports a new id, and returns whether it did.
 */
package com.qd.smreader;

import android.os.Bundle;
import android.view.View;

import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;

import java.lang.reflect.Method;

public class ThemeBaseActivity extends BaseActivity {

	private int mThemeId = -1;
	private boolean mTraditional = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mThemeId = ThemeApplier.getThemeId();
		mTraditional = settingContent.isTraditional();
		setTheme(mThemeId);
	}

	public boolean setNewTheme() {
		boolean b = false;

		int newThemeId = ThemeApplier.getThemeId();
		if (mThemeId != newThemeId) {
			mThemeId = newThemeId;
			setTheme(mThemeId);

			b = true;
		}
		return b;
	}

	@Override
	protected void onResume() {
		super.onResume();
		View mDecorView = null;
		try {
			// Uses a public getRootView method on the runtime class if one exists; if the lookup
			// or call throws, the window's decor view is used instead.
			Method mGetRootViewMethod = this.getClass().getMethod("getRootView");
			if (null != mGetRootViewMethod) {
				Object mObj = mGetRootViewMethod.invoke(this);

				if (null != mObj && mObj instanceof View) {
					mDecorView = (View) mObj;
				}
			}
		} catch (Exception e) {
			mDecorView = getWindow().getDecorView();
		}

		if (setNewTheme()) {
			ThemeApplier.applyTheme(mDecorView, getTheme());
		}

		// 检查是否切换繁简体
		if (mTraditional != settingContent.isTraditional()) {
			ThemeApplier.refreshText(mDecorView);
			mTraditional = settingContent.isTraditional();
		}
	}
}
