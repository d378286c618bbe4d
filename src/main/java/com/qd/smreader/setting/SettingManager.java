package com.qd.smreader.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.setting.color.ColorSetting;

import java.io.InputStream;

/**
 * The user's settings: reading layout and modes, day/night, the simplified/traditional switch,
 * reminders and the power mode. Everything is kept in the "setting" preferences; every change
 * bumps a counter that screens compare to see whether they must refresh.
 */
public final class SettingManager {
    private static final String PREFS = "setting";
    private static SettingManager instance;

    private final SharedPreferences prefs;
    private int settingValue;
    private boolean pendingRelayout;
    private boolean needReload;
    private boolean styleChanged;
    private boolean selectionMode;
    private boolean resetDone;

    /** Paragraphs start indented (first-line indent on). */
    public boolean indentEnabled;
    /** Scrolling moves in small steps instead of jumping. */
    public boolean smoothScroll;
    /** Speed of the automatic scroll, 1 (slow) to 10 (fast). */
    public int autoScrollConfig;

    private SettingManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        refreshSettings();
    }

    public static synchronized SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager(ApplicationInit.appContext);
        }
        return instance;
    }

    public static SettingManager getSettingContent() {
        return getInstance();
    }

    /** Reads the stored settings again. */
    public static void reload() {
        getInstance().refreshSettings();
    }

    public void refreshSettings() {
        indentEnabled = getInt("scale_indent", 1) != 0;
        smoothScroll = prefs.getBoolean("smooth_scroll", true);
        autoScrollConfig = getInt("auto_scroll_speed", 5);
    }

    /** Drops the screen-bound state when a screen goes away. */
    public void release() {
        selectionMode = false;
    }

    /** Back to the shipped settings. */
    public void restoreDefaults() {
        prefs.edit().clear().apply();
        refreshSettings();
        changed();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        changed();
    }

    private boolean getBool(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBool(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        changed();
    }

    private String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        changed();
    }

    private void changed() {
        settingValue++;
    }

    /** A number that changes with every change of the settings. */
    public int getSettingValue() {
        return settingValue;
    }

    public boolean isSettingChanged() {
        return styleChanged || needReload;
    }

    public void setStyleChanged(boolean changed) {
        styleChanged = changed;
    }

    public void setNeedReload(boolean reload) {
        needReload = reload;
    }

    public boolean shouldRestoreOffset() {
        return needReload;
    }

    public boolean isPendingRelayout() {
        return pendingRelayout;
    }

    public void setPendingRelayout(boolean pending) {
        pendingRelayout = pending;
    }

    public boolean isMeasureResetNeeded() {
        return styleChanged;
    }

    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
    }

    public void setResetDone(boolean done) {
        resetDone = done;
    }

    public void loadMenuSettings() {
        refreshSettings();
    }

    // ---- day and night ----

    public boolean isDayMode() {
        return getBool("day_mode", true);
    }

    public void setDayMode(boolean day) {
        putBool("day_mode", day);
    }

    public boolean isNightMode() {
        return !isDayMode();
    }

    public boolean isNightTheme() {
        return isNightMode();
    }

    public boolean isNightModeEnabled() {
        return isNightMode();
    }

    /** The night grey mask runs only in night mode. */
    public boolean isGrayModeDisabled() {
        return isDayMode();
    }

    public boolean isAutoNightMode() {
        return getBool("auto_night_mode", false);
    }

    public boolean isEyeCareMode() {
        return getBool("eye_care_mode", false);
    }

    // ---- simplified / traditional ----

    /** Texts are shown in traditional characters. */
    public boolean isConvertMode() {
        return getBool("font_change", false);
    }

    public void setFontChangeEnabled(boolean enabled) {
        putBool("font_change", enabled);
    }

    public boolean isTextConvertEnabled() {
        return isConvertMode();
    }

    public boolean isTextConversionEnabled() {
        return isConvertMode();
    }

    public boolean isTraditional() {
        return isConvertMode();
    }

    // ---- skin ----

    public String getSkin() {
        return getString("skin", "");
    }

    public void setSkin(String skin) {
        putString("skin", skin);
    }

    public int getColorType() {
        return getInt("color_type", 0);
    }

    public boolean isShakeSkinEnabled() {
        return getBool("shake_skin", true);
    }

    public boolean isLightTitleStyle() {
        return getBool("light_title", false);
    }

    public boolean useWhiteTitleBar() {
        return isDayMode();
    }

    public static int getShelfStyle() {
        return getInstance().getInt("shelf_style", 0);
    }

    /** The old shelf's sort: 0 by time, 1 by name, 2 by reading. */
    public int getSortType() {
        return getInt("shelf_sort_type", 0);
    }

    public void setSortType(int type) {
        putInt("shelf_sort_type", type);
    }

    /** 0 the sort's own order, 1 reversed. */
    public int getSortOrder() {
        return getInt("shelf_sort_order", 0);
    }

    public void setSortOrder(int order) {
        putInt("shelf_sort_order", order);
    }

    /** Whether update checks are done with (checkUpdateNoHint); a new version checks again. */
    public void setUpdateChecked(boolean checked) {
        putBool("checkUpdateNoHint", checked);
    }

    // ---- reading modes ----

    /** 1: page by page; 0: continuous scroll. */
    public int getReadMode() {
        return getInt("read_mode", 1);
    }

    public int getPageMode() {
        return getReadMode();
    }

    public boolean isScrollLayout() {
        return getReadMode() == 0;
    }

    public boolean isWebMode() {
        return getBool("web_mode", false);
    }

    public int getScrollMode() {
        return getInt("scroll_mode", 0);
    }

    public int getTurnPageMode() {
        return getInt("turn_page_mode", 0);
    }

    /** 0: page curl; 1: cover; 2: none. */
    public void setPageTurnMode(int mode) {
        putInt("turn_page_mode", mode);
    }

    public void setPageAnimationEnabled(boolean enabled) {
        putBool("page_animation", enabled);
    }

    public boolean isCurlEnabled() {
        return getReadMode() == 1 && getTurnPageMode() == 0;
    }

    public int getCurlStyle() {
        return getInt("curl_style", 0);
    }

    public int getEndScrollMode() {
        return getInt("end_scroll_mode", 0);
    }

    public int getPageCacheMode() {
        return getInt("page_cache_mode", 0);
    }

    public int getDisplayMode() {
        return getInt("display_mode", 0);
    }

    public int getScrollSpeed() {
        return autoScrollConfig;
    }

    public boolean isKeepLastLine() {
        return getBool("keep_last_line", true);
    }

    public boolean isTrimLastLine() {
        return getBool("trim_last_line", false);
    }

    public boolean isContinueParagraph() {
        return getBool("continue_paragraph", false);
    }

    /** A tap anywhere turns to the next page. */
    public boolean isTapNextOnly() {
        return getBool("always_turn_next", false);
    }

    public void setAlwaysTurnNext(boolean always) {
        putBool("always_turn_next", always);
    }

    public boolean isSmartSplitEnabled() {
        return getBool("smart_split", true);
    }

    public boolean isEdgeFill() {
        return getBool("edge_fill", false);
    }

    // ---- automatic scroll ("rolling") ----

    /** 1 while the automatic scroll is on. */
    public int getReadingMode() {
        return getInt("reading_mode", 0);
    }

    /** Leaves the automatic scroll. */
    public static void applyReadingMode() {
        getInstance().putInt("reading_mode", 0);
    }

    public int getRollingMode() {
        return getScrollMode();
    }

    /** The key under which the speed of the current scroll mode is kept. */
    public String getRollingKey() {
        return "rolling_progress_" + getRollingMode();
    }

    public int getRollingProgress() {
        return getInt(getRollingKey(), 50);
    }

    public static void saveRollingProgress(String key, int progress, boolean commit) {
        SharedPreferences.Editor editor = getInstance().prefs.edit().putInt(key, progress);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void saveRollingState() {
        saveRollingProgress(getRollingKey(), getRollingProgress(), true);
    }

    public static boolean isScrollGuideShown() {
        return getInstance().getBool("scroll_guide_shown", false);
    }

    public static void markScrollGuideShown() {
        getInstance().putBool("scroll_guide_shown", true);
    }

    // ---- text ----

    public int getTextSizeLevel() {
        return getInt("text_size", 6);
    }

    public int getTextSizeOffset() {
        return getTextSizeLevel() - 12;
    }

    public void setTextSizeOffset(int offset) {
        putInt("text_size", offset + 12);
    }

    public int getLineSpacing() {
        return getInt("line_spacing", 8);
    }

    public void setLineSpacing(int spacing) {
        putInt("line_spacing", spacing);
    }

    public int getLetterSpacing() {
        return getInt("letter_spacing", 0);
    }

    public int getParagraphSpacing() {
        return getInt("paragraph_distance", 0);
    }

    public int getParagraphDistance() {
        return getParagraphSpacing();
    }

    public int getScaleIndent() {
        return getInt("scale_indent", 1);
    }

    public void setScaleIndent(int indent) {
        putInt("scale_indent", indent);
        indentEnabled = indent != 0;
    }

    public int getScaleEmpty() {
        return getInt("scale_empty", 0);
    }

    public void setScaleEmpty(int empty) {
        putInt("scale_empty", empty);
    }

    public void setParagraphDistance(float distance) {
        putInt("paragraph_distance", Math.round(distance * 10));
    }

    public String getFontName() {
        return getString("font_name", "");
    }

    public void setFontName(String name) {
        putString("font_name", name);
    }

    /** 1: a font file given by path; 2: a built-in font given by index. */
    public int getFontMode() {
        return getInt("font_mode", 2);
    }

    public void setFontMode(int mode) {
        putInt("font_mode", mode);
    }

    public String getFontPath() {
        return getString("font_path", null);
    }

    public void setFontPath(String path) {
        putString("font_path", path);
    }

    public int getFontIndex() {
        return getInt("font_index", 0);
    }

    public void setFontIndex(int index) {
        putInt("font_index", index);
    }

    public String getFontFace() {
        return getString("font_face", null);
    }

    /** Reads with the font of that file, or the default font for none; name is what shows. */
    public void setTypeface(String name, String filePath) {
        prefs.edit().putString("font_face", name).apply();
        setFontName(filePath);
    }

    public String getFontFamily() {
        return getString("font_family", null);
    }

    public String getBoldStyle() {
        return getString("bold_style", null);
    }

    public String getItalicStyle() {
        return getString("italic_style", null);
    }

    public String getHighlightStyle() {
        return getString("highlight_style", null);
    }

    public int getHighlightColor() {
        return getInt("highlight_color", 0xFFFFFF00);
    }

    public int getSelectionColorIndex() {
        return getInt("selection_color", 0);
    }

    public boolean isDefaultTextColor() {
        return !prefs.contains("text_color");
    }

    /** The reading text colour; night mode has its own. */
    public int getTextColor() {
        if (isNightMode()) {
            return getInt("text_color_night", 0xFF5C5C5C);
        }
        return getInt("text_color", 0xFF2B2B2B);
    }

    public int getStateBannerColor() {
        return getTextColor();
    }

    /** The page background of the reading style chosen (applyColorSetting stores it). */
    public int getBackgroundColor(int def) {
        return getInt("background_color", def);
    }

    public String getColorScheme() {
        return getString("color_scheme", null);
    }

    public String getThemeName() {
        return getString("theme_name", null);
    }

    /** The number of the reading style whose colours were taken last. */
    public int getColorIndex() {
        return getInt("color_index", 0);
    }

    /** Takes the colours of a reading style: index is the style's number. */
    public void applyColorSetting(int index, ColorSetting setting) {
        SharedPreferences.Editor editor = prefs.edit().putInt("color_index", index);
        if (setting != null) {
            editor.putInt("text_color", setting.textColor).putInt("background_color", setting.backgroundColor);
        }
        editor.apply();
        changed();
    }

    public int getReadProgress() {
        return getInt("read_progress", 0);
    }

    public void setReadProgress(int mode) {
        putInt("read_progress", mode);
    }

    public int getPagingMode() {
        return getInt("paging_mode", 0);
    }

    public void setPagingMode(int mode) {
        putInt("paging_mode", mode);
    }

    public float[] getMargins() {
        return parseFloats(getString("margins", null));
    }

    public void setMargins(float[] margins) {
        putString("margins", joinFloats(margins));
    }

    public int getTopMargin() {
        return marginAt(1, 10);
    }

    public int getLeftMargin() {
        return marginAt(0, 15);
    }

    public int getRightMargin() {
        return marginAt(2, 15);
    }

    public int getBottomMargin() {
        return marginAt(3, 10);
    }

    private int marginAt(int index, int def) {
        float[] margins = getMargins();
        return margins != null && margins.length > index ? (int) margins[index] : def;
    }

    public int getPadding() {
        return getInt("image_padding", 4);
    }

    public PointF[] getTouchPoints() {
        return parsePoints(getString("touch_points", null));
    }

    public void setTouchPoints(PointF[] points) {
        putString("touch_points", joinPoints(points));
    }

    private static final String CUSTOM = "custom_style";
    private static final String CUSTOM_ALT = "custom_style_alt";

    public boolean useAlternateCustomStyle() {
        return getBool("custom_style_alternate", false);
    }

    public static int[] getCustomStyleColors() {
        return styleColors(CUSTOM);
    }

    public static PointF[] getCustomStylePoints() {
        return parsePoints(getInstance().getString(CUSTOM + "_points", null));
    }

    public static float[] getCustomStyleValues() {
        return parseFloats(getInstance().getString(CUSTOM + "_values", null));
    }

    public static int[] getAlternateCustomStyleColors() {
        return styleColors(CUSTOM_ALT);
    }

    public static PointF[] getAlternateCustomStylePoints() {
        return parsePoints(getInstance().getString(CUSTOM_ALT + "_points", null));
    }

    public static float[] getAlternateCustomStyleValues() {
        return parseFloats(getInstance().getString(CUSTOM_ALT + "_values", null));
    }

    /** The colour index and the font index of a custom style. */
    private static int[] styleColors(String name) {
        SettingManager sm = getInstance();
        return new int[] { sm.getInt(name + "_color", 0), sm.getInt(name + "_font", 0) };
    }

    private static float[] parseFloats(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        String[] parts = text.split(",");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Float.parseFloat(parts[i]);
        }
        return values;
    }

    private static String joinFloats(float[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    private static PointF[] parsePoints(String text) {
        float[] values = parseFloats(text);
        if (values == null) {
            return null;
        }
        PointF[] points = new PointF[values.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(values[i * 2], values[i * 2 + 1]);
        }
        return points;
    }

    private static String joinPoints(PointF[] points) {
        if (points == null) {
            return null;
        }
        float[] values = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            values[i * 2] = points[i].x;
            values[i * 2 + 1] = points[i].y;
        }
        return joinFloats(values);
    }

    /** The picture shown where an image of a book cannot be read. */
    public InputStream getDefaultImageStream() {
        return ApplicationInit.appContext.getResources().openRawResource(R.drawable.reader_default_image);
    }

    public static int getDensity() {
        return ApplicationInit.appContext.getResources().getDisplayMetrics().densityDpi;
    }

    public float getDensityScale() {
        return ApplicationInit.appContext.getResources().getDisplayMetrics().density;
    }

    // ---- reader screen ----

    public boolean isFullScreen() {
        return getBool("full_screen", true);
    }

    public void setFullScreen(boolean full) {
        putBool("full_screen", full);
    }

    public boolean isShowChapterName() {
        return getBool("show_chapter_name", true);
    }

    public void setShowChapterName(boolean show) {
        putBool("show_chapter_name", show);
    }

    public boolean isHeaderShown() {
        return isShowChapterName();
    }

    public boolean isShowReadDetail() {
        return getBool("show_read_detail", true);
    }

    public void setShowReadDetail(boolean show) {
        putBool("show_read_detail", show);
    }

    public boolean isDetailVisible() {
        return isShowReadDetail();
    }

    public int getStatusBarMode() {
        return isFullScreen() ? 0 : 1;
    }

    public boolean isStateBannerEnabled() {
        return getBool("state_banner", true);
    }

    public boolean isStateBannerShown() {
        return isFullScreen() && isStateBannerEnabled();
    }

    /** 0: follow the sensor; 1: portrait; 2: landscape. */
    public int getScreenOrientation() {
        return getInt("screen_orientation", 0);
    }

    public void setScreenOrientation(int orientation) {
        putInt("screen_orientation", orientation);
    }

    public int getOrientation() {
        return getScreenOrientation();
    }

    // ---- brightness and power ----

    public int getBrightness() {
        return getInt("brightness", 128);
    }

    public void setBrightness(int brightness) {
        putInt("brightness", brightness);
    }

    public boolean isSystemBrightness() {
        return getBool("system_brightness", true);
    }

    public void setUseSystemBrightness(boolean use) {
        putBool("system_brightness", use);
    }

    /** The power mode (SavePower's modes). */
    public static int getPowerMode() {
        return getInstance().getInt("power_mode", 0);
    }

    public static int getPowerSaveMode() {
        return getPowerMode();
    }

    public boolean isModeServiceDisabled() {
        return getBool("mode_service_disabled", false);
    }

    // ---- reminders and other switches ----

    public boolean isSignAlarmOn() {
        return getBool("sign_alarm", true);
    }

    public void setSignAlarmOn(boolean on) {
        putBool("sign_alarm", on);
    }

    public boolean isSignRemindEnabled() {
        return isSignAlarmOn();
    }

    public boolean isSignReminderEnabled() {
        return isSignAlarmOn();
    }

    public boolean isSignNoticeOn() {
        return isSignAlarmOn();
    }

    public void setSignNoticeOn(boolean on) {
        setSignAlarmOn(on);
    }

    public boolean isPrivateChatAlarmOn() {
        return getBool("private_chat_alarm", true);
    }

    public void setPrivateChatAlarmOn(boolean on) {
        putBool("private_chat_alarm", on);
    }

    public boolean isChatNotifyOn() {
        return isPrivateChatAlarmOn();
    }

    public boolean isDownloadAnimEnabled() {
        return getBool("download_anim", true);
    }

    public boolean isDownloadSoundEnabled() {
        return getBool("download_sound", false);
    }

    public void setGesturePasswordEnabled(boolean enabled) {
        putBool("gesture_password", enabled);
    }

    public void setGender(int gender) {
        putInt("user_gender", gender);
    }

    public void setUserGender(int gender) {
        setGender(gender);
    }

    public void setVersionChecked(boolean checked) {
        putBool("version_checked", checked);
    }
}
