/*
 * Reacts to scroll state changes of a message list in SmsDetailActivity. Every new state goes to
 * the activity's adapter, and when scrolling stops it walks the on-screen rows and loads each
 * sender avatar through ImageLoader. Rows are found by the MessageViewHolder stored as each child
 * view's tag, and the panel visibility in that holder picks which of two avatar views gets the
 * image. Both loads use a circular displayer, exact stretch scaling and the activity's avatarSize
 * as the target size.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.smreader.util.DisplayUtil;

final class SmsDetailScrollListener implements AbsListView.OnScrollListener {
    final SmsDetailActivity activity;
    SmsDetailScrollListener(SmsDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onScroll(AbsListView view, int firstVisibleIndex, int count, int visibleCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every state is passed, not only idle, so the adapter always holds the latest one; a null
        // adapter just skips this step.
        if (this.activity.adapter != null) {
            this.activity.adapter.setScrollState(scrollState);
        }
        // 0 is AbsListView.OnScrollListener.SCROLL_STATE_IDLE, so avatars load only once the list
        // is at rest.
        if (scrollState == 0) {
            int start = view.getFirstVisiblePosition();
            int end = view.getLastVisiblePosition();
            for (int i = start; i <= end; i++) {
                // getChildAt takes an index among the attached children, so adapter position i
                // maps to i - start; for example, positions 5..9 map to children 0..4.
                View v = view.getChildAt(i - start);
                if (v != null) {
                    Object vh = v.getTag();
                    if (vh != null && (vh instanceof MessageViewHolder)) {
                        MessageViewHolder holder = (MessageViewHolder) vh;
                        // A visible other-side panel selects otherAvatar.
                        // Otherwise mineAvatar gets the sender image.
                        if (holder.panelOther.getVisibility() == View.VISIBLE) {
                            ImageLoader.getInstance().displayImage(holder.entry.sendHeadImg, new ImageViewAware(holder.otherAvatar), DisplayUtil.createDisplayOptions(0, new CircleBitmapDisplayer(), ImageScaleType.EXACTLY_STRETCHED), new ImageSize(this.activity.avatarSize.width, this.activity.avatarSize.height), null, null);
                        } else {
                            ImageLoader.getInstance().displayImage(holder.entry.sendHeadImg, new ImageViewAware(holder.mineAvatar), DisplayUtil.createDisplayOptions(0, new CircleBitmapDisplayer(), ImageScaleType.EXACTLY_STRETCHED), new ImageSize(this.activity.avatarSize.width, this.activity.avatarSize.height), null, null);
                        }
                    }
                }
            }
        }
    }
}
