/*
 * Feeds the bill list: each group is one month's BalanceResponse, and its records are the children
 * shown as orders. The activity owns the query state and fills the list through getData and
 * setData; the adapter reads the activity's billType for the amount sign and uses its click
 * listener on app names. A month with no records still gets one child, a placeholder view. View
 * holders are reused only when their kind matches the row being drawn.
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

public class BillAdapter extends BaseExpandableListAdapter {

    /** 每个月的账单数据，值类型为 BalanceResponse */
    private List data;
    /**
     * Used for billType, formatting, resources and the app-name click listener.
     */
    final BillActivity activity;
    private Context context;

    public BillAdapter(BillActivity activity_, Context context) {
        this.activity = activity_;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Any out-of-range group or child, or a month without records, gives null instead of
        // throwing.
        if (data != null) {
            if (data.size() > groupPosition && ((BalanceResponse)data.get(groupPosition)).records != null
                    && ((BalanceResponse)data.get(groupPosition)).records.size() > childPosition) {
                return ((BalanceResponse)data.get(groupPosition)).records.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, matching hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View vi = null;

        // An empty month draws the placeholder row that getChildrenCount reserves.
        if (((BalanceResponse)data.get(groupPosition)).records.size() == 0) {
            // On holders, expanded marks a placeholder view, so only a placeholder is reused here.
            if (convertView == null || ((BillItemViewHolder)convertView.getTag()).expanded) {
                vi = convertView;
            }

            if (vi == null) {
                vi = View.inflate(context, R.layout.i91pay_bill_empty_item, null);
                BillItemViewHolder vh = new BillItemViewHolder();
                vh.expanded = true;

                vi.setTag(vh);
            }

            return vi;
        }

        // A normal order row reuses only a view whose holder is not a placeholder; otherwise a new
        // item view is inflated.
        if (convertView == null || !((BillItemViewHolder)convertView.getTag()).expanded) {
            vi = convertView;
        }

        BillItemViewHolder vh = null;

        if (vi == null) {
            vi = View.inflate(context, R.layout.i91pay_bill_item, null);
            vh = new BillItemViewHolder();
            vh.titleView = (TextView)vi.findViewById(R.color.olivedrab);
            vh.appNameView = (TextView)vi.findViewById(R.color.slategrey);
            vh.amountView = (TextView)vi.findViewById(R.color.dimgray);
            vh.dateView = (TextView)vi.findViewById(R.color.slateblue);
            vh.statusView = (TextView)vi.findViewById(R.color.dimgrey);

            vi.setTag(vh);
        } else {
            vh = (BillItemViewHolder)vi.getTag();
        }

        OrderRecord bill = (OrderRecord)getChild(groupPosition, childPosition);

        // A missing record leaves the recycled or new view unfilled.
        if (bill == null || vh == null) {
            return vi;
        }

        vh.titleView.setText(bill.MerchandiseName);
        vh.appNameView = (TextView)vi.findViewById(R.color.slategrey);
        // Income amounts get "+" and spending "-", for example 3.5 shown as "-3.50".
        vh.amountView.setText(String.format("%s%.2f", activity.billType == 1 ? "+" : "-", bill.OrderMoney));
        vh.dateView.setText(NetworkUtil.formatDateTime(bill.StartDateTime, activity));
        vh.statusView.setText(bill.OrderStatus == 0 ? R.dimen.i91pay_height_topbar
                : R.dimen.i91pay_rightmargin_page);
        vh.statusView.setTextColor(activity.getResources().getColor(
                bill.OrderStatus == 0 ? R.string.com_facebook_internet_permission_error_message
                        : R.string.preview));

        // The record is stored on the name view so the shared click listener can tell which order
        // was tapped.
        vh.appNameView.setTag(getChild(groupPosition, childPosition));
        vh.appNameView.setText(bill.AppName);
        vh.appNameView.setOnClickListener(activity.childNameClickListener);

        return vi;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;

        // A month with a null record list has 0 children; an empty list has 1, the placeholder.
        if (data != null && data.size() > groupPosition && ((BalanceResponse)data.get(groupPosition)).records != null) {
            count = ((BalanceResponse)data.get(groupPosition)).records.size();
            // 无内容时显示一项占位
            count = count == 0 ? 1 : count;
        }

        return count;
    }

    public List getData() {
        return data;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (data != null && data.size() > groupPosition) {
            return data.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups, which is why the activity skips expanding group 0 at
        // setup.
        return data != null ? data.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View vi = null;
        BillGroupViewHolder vh = null;

        if (convertView == null) {
            vi = View.inflate(context, R.layout.i91pay_bill_group, null);
            vh = new BillGroupViewHolder();
            vh.nameView = (TextView)vi.findViewById(R.color.mediumslateblue);
            vh.timeView = (TextView)vi.findViewById(R.color.lightslategrey);
            vh.valueView = (TextView)vi.findViewById(R.color.slategray);

            vi.setTag(vh);
        } else {
            vi = convertView;
            vh = (BillGroupViewHolder)vi.getTag();
        }

        // The header shows the formatted month and the activity's amount text for the current
        // billType.
        BalanceResponse data = (BalanceResponse)getGroup(groupPosition);

        vh.nameView.setText(NetworkUtil.formatMonth(data.date, activity));
        BillActivity.showAmountText(activity, vh.valueView, data);

        return vi;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The list is stored by reference, so clearing it through getData clears what this adapter
     * shows.
     */
    public void setData(List data) {
        if (this.data != null) {
            this.data = null;
        }
        this.data = data;
    }

}
