/*
 * Feeds an ExpandableListView with bill data, where each group is one BalanceResponse and its
 * children are the OrderRecord entries in that response's records list. The owning
 * AppBillDetailActivity hands over the list through setData. The adapter reads the activity's type
 * field for the price sign and calls its showAmountText helper to fill each group's amount text. A
 * group with an empty records list still reports one child, so getChildView draws a placeholder
 * row for it. Each row holder carries an isEmpty flag, so a recycled row built with the other
 * layout is inflated again rather than reused.
 */
package com.elvedor.android.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elvedor.android.protocol.BalanceResponse;
import com.elvedor.android.protocol.OrderRecord;
import com.elvedor.android.util.NetworkUtil;
import com.qd.smreader.R;

import java.util.List;

// Bill Adapter
public class AppBillAdapter extends BaseExpandableListAdapter
{
    /**
     * Raw list of groups. Every accessor casts its entries to BalanceResponse, so any other
     * element type fails with ClassCastException when it is read.
     */
    private List items;
    /**
     * Read for its type field, where 1 gives prices a plus sign, and used as the context for
     * formatting, resources and amount text.
     */
    final AppBillDetailActivity activity;
    private Context context;

    public AppBillAdapter(AppBillDetailActivity context, Context ctx)
    {
        super();
        activity = context;
        this.context = ctx;
    }

    /**
     * Keeps the caller's list reference as it is, without copying it. The activity later clears
     * this same list through getData, and no change notification is sent from here.
     */
    public void setData(List data)
    {
        if (items != null)
        {
            items = null;
        }
        items = data;
    }

    public List getData()
    {
        return items;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Returns null instead of throwing when the group index is out of range, when records is
        // null, or when the child index is past the end. For example, the single placeholder child
        // of a group with zero records gets null.
        if (items != null && items.size() > groupPosition && ((BalanceResponse) items.get(groupPosition)).records != null && ((BalanceResponse) items.get(groupPosition)).records.size() > childPosition)
            return ((BalanceResponse) items.get(groupPosition)).records.get(childPosition);
        else
            return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // An empty records list means this child is the placeholder that getChildrenCount adds for
        // an empty group.
        if (((BalanceResponse) items.get(groupPosition)).records.size() == 0)
        {
            // A recycled view that was built as a record row has the wrong layout and holder, so
            // it is dropped and the empty layout is inflated instead.
            if (convertView != null && !((ChildViewHolder) convertView.getTag()).isEmpty)
            {
                view = null;
            }
            if (view == null)
            {
                view = View.inflate(context, R.layout.i91pay_bill_empty_item, null);
                ChildViewHolder emptyHolder = new ChildViewHolder();
                emptyHolder.isEmpty = true;
                view.setTag(emptyHolder);
            }
        }
        else
        {
            // This is the reverse case: a recycled placeholder has no text views in its holder, so
            // it must not be reused for a record row.
            if (convertView != null && ((ChildViewHolder) convertView.getTag()).isEmpty)
            {
                view = null;
            }
            ChildViewHolder holder;
            if (view == null)
            {
                view = View.inflate(context, R.layout.adg_select_dialog_item, null);
                holder = new ChildViewHolder();
                holder.billnoTxt = (TextView) view.findViewById(R.color.aquamarine);
                holder.priceTxt = (TextView) view.findViewById(R.color.maroon);
                holder.timeTxt = (TextView) view.findViewById(R.color.chartreuse);
                holder.statusTxt = (TextView) view.findViewById(R.color.lawngreen);
                view.setTag(holder);
            }
            else
                holder = (ChildViewHolder) view.getTag();
            OrderRecord record = (OrderRecord) getChild(groupPosition, childPosition);
            holder.billnoTxt.setText(String.valueOf(record.OrderSerial));
            // With type 1 and an OrderMoney of 12.5, this shows +12.50. Any other type shows
            // -12.50.
            holder.priceTxt.setText(String.format("%s%.2f", 1 == activity.type ? "+" : "-", record.OrderMoney));
            holder.timeTxt.setText(NetworkUtil.formatTime(record.StartDateTime, activity));
            // Both the status text and its color switch only on whether OrderStatus is non-zero.
            holder.statusTxt.setText(record.OrderStatus != 0 ? R.dimen.i91pay_rightmargin_page : R.dimen.i91pay_height_topbar);
            holder.statusTxt.setTextColor(activity.getResources().getColor(record.OrderStatus != 0 ? R.string.preview : R.string.com_facebook_internet_permission_error_message));

        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        int count = 0;
        // An out-of-range group or a null records list gives 0 children. An empty records list
        // gives 1, so the placeholder row appears.
        if (items != null && items.size() > groupPosition && ((BalanceResponse) items.get(groupPosition)).records != null)
        {
            count = ((BalanceResponse) items.get(groupPosition)).records.size();
            if (count == 0)
                return 1;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        if (items != null && items.size() > groupPosition)
            return items.get(groupPosition);
        else
            return null;
    }

    @Override
    public int getGroupCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {

        View view = convertView;
        GroupViewHolder holder;
        // Group rows use a single layout, so any convertView can be reused along with the holder
        // in its tag.
        if (convertView == null)
        {
            view = View.inflate(context, R.layout.adg_select_dialog_multichoice, null);
            holder = new GroupViewHolder();
            holder.timeTxt = (TextView) view.findViewById(R.color.mediumslateblue);
            holder.arrowImg = (TextView) view.findViewById(R.color.lightslategrey);
            holder.balanceTxt = (TextView) view.findViewById(R.color.slategray);
            view.setTag(holder);
        }
        else
            holder = (GroupViewHolder) view.getTag();
        BalanceResponse response = (BalanceResponse) getGroup(groupPosition);
        holder.timeTxt.setText(NetworkUtil.formatMonth(response.date, activity));

        // The amount text depends on the activity's type and on recordCount, so building it is
        // left to the activity.
        AppBillDetailActivity.showAmountText(activity, holder.balanceTxt, response);
        return view;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

}
