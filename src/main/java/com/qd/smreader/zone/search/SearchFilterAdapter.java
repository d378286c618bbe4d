/*
 * Shows search filter entries as SearchFilterLayout rows. setFilters swaps the backing list, and
 * getView binds one filter per row and then applies the current skin.
 */
package com.qd.smreader.zone.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qd.netprotocol.NdSearchFilterData;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.search.view.SearchFilterLayout;

import java.util.ArrayList;

public final class SearchFilterAdapter extends BaseAdapter
{

    private Context context;
    private ArrayList<NdSearchFilterData.SearchFilter> filters;

    public SearchFilterAdapter(Context context)
    {
        this.context = context;
    }

    public void setFilters(ArrayList<NdSearchFilterData.SearchFilter> filters)
    {
        this.filters = filters;
    }

    //
    // Adapter supporting
    //

    @Override
    public int getCount()
    {
        // A null list reports zero rows, so no positions are requested before setFilters supplies
        // data.
        return filters != null ? filters.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SearchFilterLayout view = null;
        if (null != convertView && convertView instanceof SearchFilterLayout)
        {
            view = (SearchFilterLayout) convertView;
        }
        else
        {
            view = new SearchFilterLayout(context);
        }
        view.setSearchFilter(filters.get(position));
        // The skin is applied on every bind, so recycled rows also pick up a skin that changed
        // after they were created.
        SkinManager.getInstance().applySkin(view);
        return view;
    }
}
