/*
 * List adapter for the preferential center activity that shows each itemList entry as a row with a
 * title, one text line and a tagged button area. New rows are inflated, filled through direct
 * lookups and given a PreferentialCenterItemHolder as their tag. Recycled rows are refilled
 * through that holder.
 */
package com.elvedor.android.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.util.ResourceUtil;

class PreferentialAdapter extends BaseAdapter {
    final i91PayPreferentialCenterActivity activity;
    private Context context = null;

    public PreferentialAdapter(i91PayPreferentialCenterActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activity.itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    ResourceUtil.getIdentifier(activity.getApplication(), "layout", "i91pay_preferential_view_item"), parent, false);
            TextView titleView = (TextView) convertView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_title"));
            titleView.setText(activity.itemList.get(position).title);
            // The item's content, not its time, goes into the view found by the
            // preferentialcenter_item_time id. Recycled rows likewise put the content into the
            // holder's time view.
            TextView contentView = (TextView) convertView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_time"));
            contentView.setText(activity.itemList.get(position).content);
            LinearLayout buttonLayout = (LinearLayout) convertView.findViewById(
                    ResourceUtil.getIdentifier(activity.getApplication(), "id", "preferentialcenter_item_btn_layout"));
            // Tagging the button area with its item lets the shared itemClickListener know which
            // entry was clicked; recycled rows re-tag it on every bind.
            buttonLayout.setTag(activity.itemList.get(position));
            buttonLayout.setOnClickListener(activity.itemClickListener);
            convertView.setTag(new PreferentialCenterItemHolder(activity, convertView));
        } else {
            PreferentialCenterItemHolder viewHolder = (PreferentialCenterItemHolder) convertView.getTag();
            viewHolder.getTitleView().setText(activity.itemList.get(position).title);
            viewHolder.getTimeView().setText(activity.itemList.get(position).content);
            viewHolder.getButtonLayout().setTag(activity.itemList.get(position));
            viewHolder.getButtonLayout().setOnClickListener(activity.itemClickListener);
        }
        return convertView;
    }
}
