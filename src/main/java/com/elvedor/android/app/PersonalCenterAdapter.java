/*
 * List adapter that draws each entry of the personal center activity's itemList as a row with
 * title, formatted time, content, icon and a button area. With no recycled view, getView inflates
 * a row, fills it through direct view lookups and stores a PreferentialItemHolder in its tag. A
 * recycled row is refilled through that holder instead. Each button area is tagged with its item
 * and given the activity's itemClickListener, so a click hands the item itself to the listener.
 */
package com.elvedor.android.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.util.IconLoader;
import com.elvedor.android.util.ResourceUtil;

class PersonalCenterAdapter extends BaseAdapter {
    final i91PayPersonalCenterActivity activity;
    private Context context = null;

    public PersonalCenterAdapter(i91PayPersonalCenterActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Count and items read the activity's live list, so the activity must call
        // notifyDataSetChanged after changing it.
        return activity.itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    ResourceUtil.getIdentifier(activity.getApplication(), "layout", "i91pay_preferential_view_item"), parent, false);
            TextView titleView = (TextView) convertView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_title"));
            titleView.setText(activity.itemList.get(position).title);
            TextView timeView = (TextView) convertView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_time"));
            // The time string resource is used as a format pattern with the item's time as its
            // argument, so the time shows only if the pattern holds a matching placeholder.
            timeView.setText(String.format(activity.getString(
                            ResourceUtil.getIdentifier(activity.getApplication(), "string", "i91pay_preferential_time")),
                    activity.itemList.get(position).time));
            TextView contentView = (TextView) convertView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_content"));
            contentView.setText(activity.itemList.get(position).content);
            ImageView icon = (ImageView) convertView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenrter_item_icon"));

            // A fresh row passes 0 as the last display argument, while a recycled row passes the
            // i91pay_icon_channel drawable id.
            IconLoader.getInstance().display(icon, activity.itemList.get(position).iconUrl, null, 0);
            LinearLayout buttonLayout = (LinearLayout) convertView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_btn_layout"));
            buttonLayout.setTag(activity.itemList.get(position));
            buttonLayout.setOnClickListener(activity.itemClickListener);
            // The holder is created only on this branch, so every recycled row's tag is a
            // PreferentialItemHolder for the cast below.
            convertView.setTag(new PreferentialItemHolder(activity, convertView));
        } else {
            PreferentialItemHolder viewHolder = (PreferentialItemHolder) convertView.getTag();
            viewHolder.getTitleView().setText(activity.itemList.get(position).title);
            viewHolder.getTimeView().setText(String.format(activity.getString(
                            ResourceUtil.getIdentifier(activity.getApplication(), "string", "i91pay_preferential_time")),
                    activity.itemList.get(position).time));
            viewHolder.getContentView().setText(activity.itemList.get(position).content);
            ImageView icon = (ImageView) convertView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenrter_item_icon"));
            IconLoader.getInstance().display(icon, activity.itemList.get(position).iconUrl, null,
                    ResourceUtil.getIdentifier(activity.getApplication(), "drawable", "i91pay_icon_channel"));
            // The tag and listener are set again on every bind, so a recycled row reports its
            // current item rather than the one it was first built for.
            viewHolder.getButtonLayout().setTag(activity.itemList.get(position));
            viewHolder.getButtonLayout().setOnClickListener(activity.itemClickListener);
        }
        return convertView;
    }
}
