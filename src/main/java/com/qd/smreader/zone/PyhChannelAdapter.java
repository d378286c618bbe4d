/*
 * List adapter for the channel selection screen. Each row shows one PhysicalItem's icon, title,
 * source and optional count, plus a selector that reflects its read flag. Rows are recycled, so
 * getView resets every field it may have set for a previous item. It also attaches a fresh
 * ChannelItemClickListener bound to the current item on each bind, so a tap toggles that item and
 * saves through the activity.
 */
package com.qd.smreader.zone;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.data.PhysicalItem;

import java.util.ArrayList;

/**
 * 频道列表适配器
 * 
 */
final class PyhChannelAdapter extends BaseAdapter
{
    /**
     * Supplies the image loader used for icons and the saveChanges call used by the row click
     * listener.
     */
    final PyhChannelActivity activity;// 所在Activity

    /**
     * 构造方法
     * 
     * @param activity 所在Activity
     * @param items 数据列表
     */
    public PyhChannelAdapter(PyhChannelActivity activity, ArrayList<PhysicalItem> items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position)
    {
        return items != null ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        // A recycled row is reused when given; a new row is inflated only when none is passed in.
        if (view == null)
        {
            view = View.inflate(activity, R.layout.pyh_channel_item, null);
        }
        // Positions past the end and null items leave the row's views as they are.
        if (items != null && position < items.size())
        {
            final PhysicalItem item = items.get(position);
            if (item != null)
            {
                final ImageView icon = (ImageView)view.findViewById(R.id.icon);
                if (icon != null)
                {
                    // 图标
                    icon.setTag(item.getSummary());
                    icon.setImageDrawable(null);
                    if (!TextUtils.isEmpty(item.getSummary()))
                    {
                        activity.imageLoader.displayImage(icon, item.getSummary());
                    }
                }
                // 标题
                ((TextView)view.findViewById(R.id.title)).setText(item.getTitle());

                // 来源
                ((TextView)view.findViewById(R.id.source)).setText(item.getHref());

                // 计数
                if (!TextUtils.isEmpty(item.getChannel()))
                {
                    final TextView count = (TextView)view.findViewById(R.id.count);
                    count.setText(item.getChannel());
                    count.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.divide).setVisibility(View.VISIBLE);
                }
                else
                {
                    final TextView count = (TextView)view.findViewById(R.id.count);
                    count.setText(null);
                    count.setVisibility(View.GONE);
                    view.findViewById(R.id.divide).setVisibility(View.GONE);
                }

                // 是否已读
                final View selector = view.findViewById(R.id.selector);
                selector.setSelected(item.isRead());

                // 点击条目切换选中状态
                view.setOnClickListener(new ChannelItemClickListener(this, item, selector));
                // 更新皮肤
                SkinManager.getInstance().applySelectorSkin(selector, false);
            }
        }
        return view;
    }

    private ArrayList<PhysicalItem> items;// 数据列表
}
