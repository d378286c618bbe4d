/*
 * Maps hero-list hint codes to enum constants, and constants to resources. fromCode turns a
 * numeric code into a constant. getColorRes and getDrawableRes switch on that constant's code to
 * pick the matching color or drawable.
 */
package com.qd.smreader.zone.style.view;

import com.qd.smreader.R;

/**
 * 英雄榜提示图标的颜色
 */
public enum HeroHintColor {
    NONE(-1),
    GRAY(0),
    ORANGE(1),
    BLUE(2),
    GREEN(3);

    public final int code;

    HeroHintColor(final int code) {
        this.code = code;
    }

    public static HeroHintColor fromCode(final int code) {
        final HeroHintColor result;
        // Unknown codes fall back to GRAY; for example, fromCode(7) returns GRAY. Only -1 yields
        // NONE.
        switch (code) {
            case -1:
                result = NONE;
                break;
            case 0:
            default:
                result = GRAY;
                break;
            case 1:
                result = ORANGE;
                break;
            case 2:
                result = BLUE;
                break;
            case 3:
                result = GREEN;
                break;
        }
        return result;
    }

    public static int getColorRes(final HeroHintColor color) {
        final int result;
        // NONE (code -1) has no case here, so it takes the default and resolves to the gray color,
        // like unknown codes.
        switch (color.code) {
            case 0:
            default:
                result = R.color.hero_hint_gray_color;
                break;
            case 1:
                result = R.color.hero_hint_orange_color;
                break;
            case 2:
                result = R.color.hero_hint_blue_color;
                break;
            case 3:
                result = R.color.hero_hint_green_color;
                break;
        }
        return result;
    }

    public static int getDrawableRes(final HeroHintColor color) {
        final int result;
        // As with colors, NONE and any unlisted code resolve to the gray drawable.
        switch (color.code) {
            case 0:
            default:
                result = R.drawable.hero_hint_gray;
                break;
            case 1:
                result = R.drawable.hero_hint_orange;
                break;
            case 2:
                result = R.drawable.hero_hint_blue;
                break;
            case 3:
                result = R.drawable.hero_hint_green;
                break;
        }
        return result;
    }
}
