package com.qd.smreader.zone.search;

/**
 * 搜索列表中的一行：0 空白占位，1 搜索历史，2 联想词，3 清除历史
 */
public final class SearchItem {
    public final int type;
    public final String text;

    public SearchItem(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
