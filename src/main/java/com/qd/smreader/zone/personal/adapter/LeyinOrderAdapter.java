/*
 * Binds order entries to image-free list rows showing an order number, a name, a count, a status,
 * a coin amount and a pay button. The caller supplies the list through setEntryList and one shared
 * click listener through setOnClickListener. getView attaches that listener and the row's entry to
 * each pay button, so the listener can read which order was tapped from the clicked view's tag.
 * Rows are inflated only when no recycled view is offered; otherwise they are rebound through the
 * holder in the tag.
 */
package com.qd.smreader.zone.personal.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.qd.netprotocol.NdLeyinOrderData;
import com.qd.smreader.R;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextView;

import java.util.ArrayList;

public class LeyinOrderAdapter extends SuperAdapter
{
    private Activity activity;
    private ArrayList<NdLeyinOrderData.Entry> entryList;
    /**
     * Shared by every pay button. Rows bound before setOnClickListener is called keep whatever
     * listener was current when they were bound.
     */
    private View.OnClickListener onClickListener;

    public LeyinOrderAdapter(Activity activity)
    {
        this.activity = activity;
    }

    public void setEntryList(ArrayList<NdLeyinOrderData.Entry> entryList)
    {
        this.entryList = entryList;
    }

    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount()
    {
        return entryList != null ? entryList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return entryList != null ? entryList.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LeyinOrderViewHolder holder = null;

        boolean needInitialize = false;
        if (null == convertView)
        {
            needInitialize = true;

        }
        else
        {
            Object tag = convertView.getTag();
            if (null != tag && tag instanceof LeyinOrderViewHolder)
            {
                holder = (LeyinOrderViewHolder) tag;
            }
        }

        if (needInitialize)
        {
            convertView = View.inflate(activity, R.layout.meta_leyinorder_item, null);
            convertView.setBackgroundResource(R.drawable.list_selector);

            holder = new LeyinOrderViewHolder();
            convertView.setTag(holder);

            holder.pay = (Button) convertView.findViewById(R.id.order_pay);
            holder.num = (TextView) convertView.findViewById(R.id.order_num);
            holder.name = (TextView) convertView.findViewById(R.id.order_name);
            holder.count = (TextView) convertView.findViewById(R.id.order_count);
            holder.status = (TextView) convertView.findViewById(R.id.order_status);
            holder.coin = (TextView) convertView.findViewById(R.id.order_coin);
            holder.more = convertView.findViewById(R.id.more);
        }

        holder.position = position;
        holder.absListView = (AbsListView) parent;
        NdLeyinOrderData.Entry entry = entryList.get(position);
        if (null != entry)
        {
            holder.entry = entry;
            // The entry rides on the button's tag so the one shared listener can tell which order
            // was tapped.
            holder.pay.setTag(entry);
            holder.pay.setOnClickListener(onClickListener);
            // The pay button shows only when the entry has a non-empty ndAction; INVISIBLE keeps
            // its slot in the layout.
            holder.pay.setVisibility(TextUtils.isEmpty(entry.ndAction) ? View.INVISIBLE : View.VISIBLE);
            holder.num.setText(entry.orderNumber);
            holder.name.setText(entry.resName);
            // Integer fields are turned into strings before being set as text.
            holder.count.setText(Integer.toString(entry.orderCount));
            holder.status.setText(entry.orderStatus);
            holder.coin.setText(Integer.toString(entry.OrderCoin));
            // The arrow follows ActionUrl the same way the pay button follows ndAction.
            holder.more.setVisibility(TextUtils.isEmpty(entry.ActionUrl) ? View.INVISIBLE : View.VISIBLE);
        }

        return convertView;
    }

    public static class LeyinOrderViewHolder extends ViewHolder
    {
        public NdLeyinOrderData.Entry entry;

        public Button pay;
        public TextView num;
        public TextView name;
        public TextView count;
        public TextView status;
        public TextView coin;

        public View more;
    }
}
