/*
 * Reacts to a row being dragged out of the tab edit list. The row's idOnly text names the channel;
 * that channel is marked as removed in the PYH_TAB preferences and dropped from the activity's
 * position map.
 */
package com.qd.smreader.zone;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.zone.dragview.DragViewListener;

/**
 * 拖拽排序列表，响应移除事件
 * 
 */
final class PyhEditRemoveListener implements DragViewListener
{
    final PyhEditActivity activity;

    PyhEditRemoveListener(PyhEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemRemoved(View removedView)
    {
        if (removedView != null)
        {
            final View tv = removedView.findViewById(R.id.idOnly);
            // Rows without a TextView under idOnly are ignored.
            if (tv != null && tv instanceof TextView)
            {
                // 获取移除的item的文本，从上次保存的内容中，同步移除
                final String str = ((TextView)tv).getText().toString();
                final SharedPreferences sp = activity.getSharedPreferences("PYH_TAB", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sp.edit();
                // The key is the prefix plus the channel text, so a channel shown as News is
                // stored under PYH_TABNews.
                editor.putInt("PYH_TAB" + str, 2);// 标记此频道已移除
                // commit writes synchronously, so the flag is stored before the position map is
                // updated.
                editor.commit();

                if (activity.positions != null)
                {
                    activity.positions.remove(str);
                }
            }
        }
    }
}
