/*
 * Each part starts empty, so an untouched label prints as an empty string.
 */
package com.qd.smreader.zone.style.view;

/**
 * 标签文本，由三段拼接而成
 */
public final class StyleLabel {
    public String prefix = "";
    public String body = "";
    public String suffix = "";

    @Override
    public String toString() {
        return prefix + body + suffix;
    }
}
