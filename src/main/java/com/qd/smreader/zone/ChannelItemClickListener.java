/*
 * Toggles a channel row's read state when the row is tapped. The item and its selector view are
 * flipped together, then the owning channel activity is asked to save the change.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.zone.data.PhysicalItem;

/**
 * 频道页列表条目单击监听类
 */
final class ChannelItemClickListener implements View.OnClickListener
{
    final PyhChannelAdapter adapter;
    private final PhysicalItem item;
    private final View selectorView;

    ChannelItemClickListener(PyhChannelAdapter adapter, PhysicalItem item, View selectorView)
    {
        this.adapter = adapter;
        this.item = item;
        this.selectorView = selectorView;
    }

    @Override
    public final void onClick(View v)
    {
        // 列表中，点击条目的时候，直接编辑文本的已读、未读
        item.setRead(!selectorView.isSelected());// 取反，设置是否已读状态
        // Both flips read the selector before it changes, so the item's read flag and the icon
        // always end in the same state.
        selectorView.setSelected(!selectorView.isSelected());// 同取反，设置图标勾选状态
        adapter.activity.saveChanges();// 保存频道状态
    }
}
