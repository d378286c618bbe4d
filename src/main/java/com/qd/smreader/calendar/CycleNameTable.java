package com.qd.smreader.calendar;

/**
 * The twelve earthly branches that name the years of the cycle.
 */
final class CycleNameTable {
    static final String[] names = { "\u5b50", "\u4e11", "\u5bc5", "\u536f", "\u8fb0", "\u5df3", "\u5348", "\u672a",
            "\u7533", "\u9149", "\u620c", "\u4ea5" };

    private CycleNameTable() {
    }

    static CycleNamesProvider create() {
        return new DefaultCycleNames();
    }
}
