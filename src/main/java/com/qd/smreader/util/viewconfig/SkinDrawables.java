package com.qd.smreader.util.viewconfig;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.setting.SettingManager;

import java.util.HashMap;

/**
 * Drawables and colours looked up by name in the current skin, one of the built-in skins
 * (R.array.skin_names with their tint R.array.skin_colors; the app's resources, tinted).
 */
public final class SkinDrawables {
	private static final HashMap<String, Drawable.ConstantState> cache = new HashMap<String, Drawable.ConstantState>();

	private static Context context() {
		return ApplicationInit.appContext;
	}

	/** The name of the skin in force; "" for the default skin. */
	public static String getSkinName() {
		String skin = SettingManager.getInstance().getSkin();
		return skin == null ? "" : skin;
	}

	public static String getCurrentSkin() {
		return getSkinName();
	}

	/**
	 * The skin after the current one in the built-in list, or null when skins are not switched
	 * (the night colours are in use).
	 */
	public static String pickSkin(boolean dayColors) {
		if (!dayColors || context() == null) {
			return null;
		}
		String[] names = context().getResources().getStringArray(R.array.skin_names);
		String current = getSkinName();
		int index = 0;
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(current)) {
				index = i;
			}
		}
		return names.length > 1 ? names[(index + 1) % names.length] : null;
	}

	/** Tint colour of the current built-in skin, 0 for none. */
	public static int getSkinTint() {
		if (context() == null) {
			return 0;
		}
		Resources res = context().getResources();
		String[] names = res.getStringArray(R.array.skin_names);
		String[] colors = res.getStringArray(R.array.skin_colors);
		String current = getSkinName();
		for (int i = 0; i < names.length && i < colors.length; i++) {
			if (names[i].equals(current) && !TextUtils.isEmpty(colors[i])) {
				return Color.parseColor(colors[i]);
			}
		}
		return 0;
	}

	public static Drawable getDrawable(String name) {
		if (TextUtils.isEmpty(name) || context() == null) {
			return null;
		}
		Resources res = context().getResources();
		Drawable.ConstantState state = cache.get(name);
		if (state == null) {
			int id = res.getIdentifier(name, "drawable", context().getPackageName());
			Drawable drawable = id != 0 ? res.getDrawable(id) : null;
			if (drawable == null || drawable.getConstantState() == null) {
				return drawable;
			}
			state = drawable.getConstantState();
			cache.put(name, state);
		}
		return state.newDrawable(res);
	}

	public static int getSkinColor(String name) {
		if (context() == null) {
			return 0;
		}
		Resources res = context().getResources();
		int id = res.getIdentifier(name, "color", context().getPackageName());
		return id != 0 ? res.getColor(id) : 0;
	}

	/**
	 * Number of frames of an image set named prefix_0, prefix_1, ... (1 when only "prefix" exists).
	 */
	public static int getDrawableSetSize(String prefix) {
		if (context() == null) {
			return 0;
		}
		Resources res = context().getResources();
		String pkg = context().getPackageName();
		int count = 0;
		while (res.getIdentifier(prefix + "_" + count, "drawable", pkg) != 0) {
			count++;
		}
		if (count == 0 && res.getIdentifier(prefix, "drawable", pkg) != 0) {
			count = 1;
		}
		return count;
	}

	public static void clearCache() {
		cache.clear();
	}

	/** Called when a screen starts: drawables of a former skin are not reused. */
	public static void resetSkin() {
		clearCache();
	}

	public static void release(Activity activity) {
		clearCache();
	}

	public static void releaseDrawables(Activity activity) {
		release(activity);
	}
}
