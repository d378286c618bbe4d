package com.qd.smreader.bookread.text.textpanel;

/**
 * What lies under a touch point: whether the line is a special (link) line, and its title and
 * address.
 */
final class LimitConfig {
    final boolean special;
    final String title;
    final String url;

    LimitConfig(TextDraw draw, boolean special, String title, String url) {
        this.special = special;
        this.title = title;
        this.url = url;
    }
}
