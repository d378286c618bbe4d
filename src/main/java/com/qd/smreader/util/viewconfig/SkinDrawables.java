package com.qd.smreader.util.viewconfig;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.setting.SettingManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Drawables and colours looked up by name in the current skin. A skin is one of the built-in
 * skins (R.array.skin_names with their tint R.array.skin_colors; the app's resources, tinted) or a
 * loaded skin file: a zip holding "<name>.png" images and a "colors.properties" of name=#colour,
 * which is searched first. Names the skin lacks come from the app's resources.
 */
public final class SkinDrawables {
	private static final HashMap<String, Drawable.ConstantState> cache = new HashMap<String, Drawable.ConstantState>();
	private static ZipFile skinFile;
	private static String skinFileName;
	private static Properties skinColors;

	private static Context context() {
		return ApplicationInit.appContext;
	}

	/** The name of the skin in force; "" for the default skin. */
	public static String getSkinName() {
		if (skinFileName != null) {
			return skinFileName;
		}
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
		if (context() == null || skinFileName != null) {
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

	public static Drawable getDrawable2(String name) {
		if (TextUtils.isEmpty(name) || context() == null) {
			return null;
		}
		Resources res = context().getResources();
		Drawable.ConstantState state = cache.get(name);
		if (state == null) {
			Drawable drawable = readSkinImage(res, name);
			if (drawable == null) {
				int id = res.getIdentifier(name, "drawable", context().getPackageName());
				drawable = id != 0 ? res.getDrawable(id) : null;
			}
			if (drawable == null || drawable.getConstantState() == null) {
				return drawable;
			}
			state = drawable.getConstantState();
			cache.put(name, state);
		}
		return state.newDrawable(res);
	}

	public static int getSkinColor(String name) {
		if (skinColors != null && skinColors.getProperty(name) != null) {
			try {
				return Color.parseColor(skinColors.getProperty(name).trim());
			} catch (IllegalArgumentException e) {
				// fall back to the app's colour
			}
		}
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
		while (res.getIdentifier(prefix + "_" + count, "drawable", pkg) != 0
				|| (skinFile != null && skinFile.getEntry(prefix + "_" + count + ".png") != null)) {
			count++;
		}
		if (count == 0 && res.getIdentifier(prefix, "drawable", pkg) != 0) {
			count = 1;
		}
		return count;
	}

	private static Drawable readSkinImage(Resources res, String name) {
		if (skinFile == null) {
			return null;
		}
		ZipEntry entry = skinFile.getEntry(name + ".png");
		if (entry == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = skinFile.getInputStream(entry);
			return new BitmapDrawable(res, BitmapFactory.decodeStream(in));
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** Opens a skin file; true when it could be read. */
	static synchronized boolean loadSkinFile(String path) {
		try {
			ZipFile zip = new ZipFile(path);
			Properties colors = new Properties();
			ZipEntry entry = zip.getEntry("colors.properties");
			if (entry != null) {
				InputStream in = zip.getInputStream(entry);
				colors.load(in);
				in.close();
			}
			closeSkinFile();
			skinFile = zip;
			skinColors = colors;
			String name = new java.io.File(path).getName();
			skinFileName = name.endsWith(".skin") ? name.substring(0, name.length() - 5) : name;
			clearCache();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static synchronized void closeSkinFile() {
		if (skinFile != null) {
			try {
				skinFile.close();
			} catch (Exception e) {
			}
		}
		skinFile = null;
		skinColors = null;
		skinFileName = null;
		clearCache();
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
