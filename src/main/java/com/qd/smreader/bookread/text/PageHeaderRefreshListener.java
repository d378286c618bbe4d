package com.qd.smreader.bookread.text;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.view.HeaderRefreshListener;

/**
 * Pulling the page down adds a bookmark for it, or removes the one it has.
 */
final class PageHeaderRefreshListener implements HeaderRefreshListener {
    private final TextViewerActivity activity;

    PageHeaderRefreshListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.textDraw != null && activity.pullDownGroup != null) {
            boolean marked;
            if (activity.hasBookmark()) {
                activity.deleteBookmark();
                marked = false;
            } else {
                marked = BookmarkAddClickListener.addPageBookmark(activity);
            }
            activity.pullDownGroup.setMarked(marked);
            ToastUtil.show(marked ? R.string.bookmark_added : R.string.bookmark_removed);
        }
        if (activity.pullDownGroup != null) {
            activity.pullDownGroup.doHeaderViewRefreshComplete();
        }
    }

    @Override
    public void onScrollChanged(int position) {
    }
}
