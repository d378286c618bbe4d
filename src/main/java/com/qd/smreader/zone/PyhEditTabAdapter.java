/*
 * Drag-sort adapter for the tab edit list. On each row bind, it records the row's idOnly text in
 * the shared position map together with its one-based position.
 */
package com.qd.smreader.zone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.zone.dragview.DragArrayAdapter;

import java.util.HashMap;

/**
 * 拖拽排序列表适配器，记录各项位置
 */
final class PyhEditTabAdapter extends DragArrayAdapter
{
    final PyhEditActivity activity;
    private HashMap<String, Integer> positions;// 位置列表

    public PyhEditTabAdapter(PyhEditActivity activity, HashMap<String, Integer> positions, Context context, String[] texts, int[] ids)
    {
        super(context, texts, ids);
        this.activity = activity;
        this.positions = positions;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        View ret = super.getView(position, view, parent);
        if (positions != null)
        {
            // Positions are stored one-based, so the first row maps to 1. Rebinding a row after a
            // drag overwrites the old entry for that text.
            positions.put(((TextView)ret.findViewById(R.id.idOnly)).getText().toString(), position + 1);
        }
        return ret;
    }
}
