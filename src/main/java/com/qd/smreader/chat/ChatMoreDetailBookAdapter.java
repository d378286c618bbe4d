/*
 * Binds a list of ChatUserDetailData.ResEntry records to rows inflated from layout_read_book_item.
 * Each row shows the entry's cover, title, chapter name and last read time. Callers pass the
 * activity and a Context to the constructor, then supply data with setEntries. A null list counts
 * as empty. Each row carries its entry as the view tag and sends clicks to the activity's
 * avatarClickListener.
 */
package com.qd.smreader.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qd.netprotocol.ChatUserDetailData;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.zone.style.view.StyleBookCoverView;

import java.util.ArrayList;

/**
 * 成员详情页作品展示ListAdapter
 */
public final class ChatMoreDetailBookAdapter extends BaseAdapter {

    private ArrayList<ChatUserDetailData.ResEntry> list;
    private Context context;

    /**
     * Keeps the caller's list by reference, so later changes to it appear after the next
     * data-change notification.
     */
    public void setEntries(ArrayList<ChatUserDetailData.ResEntry> entries) {
        this.list = entries;
    }

    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row is reused when offered; otherwise a fresh one is inflated with the stored
     * Context.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = View.inflate(context, R.layout.layout_read_book_item, null);
        } else {
            view = convertView;
        }

        // For a position past the end or a null entry, the view comes back unbound and may still
        // show a recycled row's old data.
        if ((list == null) || (position >= list.size())) {
            return view;
        }

        ChatUserDetailData.ResEntry item = list.get(position);
        if ((item == null) || view == null) {
            return view;
        }

        StyleBookCoverView cover = (StyleBookCoverView) view.findViewById(R.id.cover);
        cover.setImageUrl(item.resLogo);

        TextView bookName = (TextView) view.findViewById(R.id.book_name);
        bookName.setText(item.resName);

        TextView chapterName = (TextView) view.findViewById(R.id.chapter_name);
        chapterName.setText(item.chapterName);

        TextView readTime = (TextView) view.findViewById(R.id.read_time);
        readTime.setText(item.lastReadTime);

        // Every row except the last shows the item_driver divider, and the last row shows
        // driver_img instead. With three entries, positions 0 and 1 get item_driver and position 2
        // gets driver_img.
        if (position < (list.size() - 1)) {
            view.findViewById(R.id.item_driver).setVisibility(View.VISIBLE);
            view.findViewById(R.id.driver_img).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.item_driver).setVisibility(View.GONE);
            view.findViewById(R.id.driver_img).setVisibility(View.VISIBLE);
        }

        // The entry is stored on the row so code handling the click can read it back from the
        // view.
        view.setTag(item);
        view.setOnClickListener(activity.avatarClickListener);

        return view;
    }

    final ChatMoreDetailActivity activity;

    public ChatMoreDetailBookAdapter(ChatMoreDetailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}
