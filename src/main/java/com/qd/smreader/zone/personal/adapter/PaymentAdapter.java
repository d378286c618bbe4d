/*
 * Binds payment records to list rows showing a book name, a sub name, a whole-number price, a pay
 * time and a coin icon. The caller supplies the list with setEntryList. getView inflates a row
 * only when no recycled view is offered and otherwise rebinds the holder from the view's tag. The
 * coin icon keeps the layout's original drawable in its own tag, so each bind can pick between
 * that drawable and the gift coin. After binding, the cost text is passed to SkinManager on every
 * call.
 */
package com.qd.smreader.zone.personal.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.qd.netprotocol.NdPaymentData;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.viewconfig.SkinManager;

import java.util.ArrayList;

public class PaymentAdapter extends SuperAdapter
{
    private Activity activity;
    private ArrayList<NdPaymentData.Entry> entryList;
    
    public PaymentAdapter(Activity activity)
    {
        this.activity = activity;
    }

    public void setEntryList(ArrayList<NdPaymentData.Entry> entryList)
    {
        this.entryList = entryList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PaymentViewHolder holder = null;

        boolean needInitialize = false;
        // A null convertView means a new row is inflated; otherwise the tag's holder is reused.
        if (null == convertView)
        {
            needInitialize = true;
            
        }
        else
        {   
            Object tag = convertView.getTag();
            if (null != tag && tag instanceof PaymentViewHolder)
            {
                holder = (PaymentViewHolder) tag;
            }
        }

        if (needInitialize)
        {
            convertView = View.inflate(activity, R.layout.meta_payment_item, null);
            convertView.setBackgroundResource(R.drawable.list_selector);

            holder = new PaymentViewHolder();
            convertView.setTag(holder);
            
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.direction = (TextView) convertView.findViewById(R.id.direction);
            holder.cost = (TextView) convertView.findViewById(R.id.cost);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            
            holder.more = convertView.findViewById(R.id.more);
            holder.coin = (ImageView) convertView.findViewById(R.id.coin);
            // Saves the drawable from the layout before any entry changes it, so later binds can
            // restore it.
            holder.coin.setTag(holder.coin.getDrawable());
        }
        
        holder.position = position;
        holder.absListView = (AbsListView)parent;
        NdPaymentData.Entry entry = entryList.get(position);
        if (null != entry)
        {
            holder.entry = entry;
            
            holder.name.setText(entry.bookName);
            holder.direction.setText(entry.subName);
            // The cast drops any fraction toward zero, so a price of 12.9 would show as 12.
            int price = (int)entry.orderPrice;            
            holder.cost.setText(Integer.toString(price));
            holder.time.setText(entry.payTime);
            holder.more.setVisibility(TextUtils.isEmpty(entry.actionUrl) ? View.INVISIBLE : View.VISIBLE);
            
            // resType "2" selects the gift coin. Every other value, null included, restores the
            // saved drawable, which a recycled row needs after showing a gift coin.
            if ("2".equals(entry.resType))
                holder.coin.setImageResource(R.drawable.gift_coin);
            else
                holder.coin.setImageDrawable((Drawable) holder.coin.getTag());
        }
        // Runs outside the null check, so the cost view is skinned on each bind even when the
        // entry is null.
        SkinManager.getInstance().applySkin(holder.cost, false);
        
        return convertView;
    }

    public static class PaymentViewHolder extends ViewHolder
    {
        public NdPaymentData.Entry entry;

        public TextView name;
        public TextView direction;
        public TextView cost;
        public TextView time;
        public ImageView coin;
        public View more;
    }
}
