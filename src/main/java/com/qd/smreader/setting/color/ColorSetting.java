package com.qd.smreader.setting.color;

/**
 * A reading style's colours: the page background and the text.
 */
public final class ColorSetting {
    private static final ColorSetting[] STYLES = {
            new ColorSetting(0xFFF5EFDC, 0xFF2B2B2B),
            new ColorSetting(0xFFFFFFFF, 0xFF222222),
            new ColorSetting(0xFFCCE8CF, 0xFF1E3320),
            new ColorSetting(0xFFE6DBC6, 0xFF3B2F1E),
            new ColorSetting(0xFFDCE7F0, 0xFF1F2A36),
            new ColorSetting(0xFF1C1C1C, 0xFF5C5C5C) };

    public final int backgroundColor;
    public final int textColor;

    private ColorSetting(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    /** The built-in style of that number; numbers out of range give the first style. */
    public static ColorSetting getByIndex(int index) {
        return index >= 0 && index < STYLES.length ? STYLES[index] : STYLES[0];
    }
}
