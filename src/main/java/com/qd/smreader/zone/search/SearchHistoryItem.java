package com.qd.smreader.zone.search;

/**
 * 一条搜索历史
 */
public final class SearchHistoryItem {
    /** 在搜索列表中显示的行类型 */
    public final int type;
    public final String keyword;
    /** 最后一次搜索的时间（毫秒） */
    public final long time;

    public SearchHistoryItem(int type, String keyword, long time) {
        this.type = type;
        this.keyword = keyword;
        this.time = time;
    }
}
