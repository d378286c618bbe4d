package com.qd.smreader.util.viewconfig;

/**
 * One row of a view config: the view id, a resource (0 = none) and the skin flags to apply.
 */
public class ViewInfo {
    public final int id;
    public final int res;
    public final int flags;

    public ViewInfo(int id, int res, int flags) {
        this.id = id;
        this.res = res;
        this.flags = flags;
    }
}
