/*
 * Binds ranking entries to list rows, each showing a cover, a badge image, a name and two counts.
 * The caller stores a list with setEntryList, and getCount, getItem and getView all read that one
 * list. getView inflates a row only when no recycled view is offered. Otherwise it reuses the
 * holder kept in the view's tag, then rebinds every field for the new position.
 */
package com.qd.smreader.zone.personal.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.netprotocol.NdBookTopData;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;

public class BookTopAdapter extends SuperAdapter
{
    private Activity activity;
    private ArrayList<NdBookTopData.Entry> entryList;

    /**
     * Size of the default cover bitmap, read once in the constructor. It is applied to each newly
     * inflated cover so loaded covers fill the placeholder's box.
     */
    private int coverWidth;
    private int coverHeight;

    public BookTopAdapter(Activity activity)
    {
        this.activity = activity;
        // Assumes default_cover resolves to a BitmapDrawable; any other drawable type fails this
        // cast with a ClassCastException.
        BitmapDrawable defBitmap = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.default_cover);
        Bitmap bitmap = defBitmap.getBitmap();
        coverWidth = bitmap.getWidth();
        coverHeight = bitmap.getHeight();
    }

    public void setEntryList(ArrayList<NdBookTopData.Entry> entryList)
    {
        this.entryList = entryList;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows show before data arrives.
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
        BookTopViewHolder holder = null;

        boolean needInitialize = false;
        if (null == convertView)
        {
            needInitialize = true;
        }
        else
        {
            Object tag = convertView.getTag();
            if (null != tag && tag instanceof BookTopViewHolder)
            {
                holder = (BookTopViewHolder) tag;
            }
        }

        if (needInitialize)
        {
            convertView = View.inflate(activity, R.layout.meta_book_top_item, null);
            convertView.setBackgroundResource(R.drawable.list_selector);

            holder = new BookTopViewHolder();
            convertView.setTag(holder);

            holder.imageView = (ImageView) convertView.findViewById(R.id.imgv);

            // Set only on inflation, because every row uses the same cover size and a recycled row
            // keeps the params it already has.
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.height = coverHeight;
            layoutParams.width = coverWidth;
            holder.imageView.setLayoutParams(layoutParams);

            holder.pointlevel = (ImageView) convertView.findViewById(R.id.point_level);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.point = (TextView) convertView.findViewById(R.id.point);
            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            holder.more = convertView.findViewById(R.id.more);
        }
        // Refreshed on every bind because a recycled holder still carries the position and list of
        // the row it showed before.
        holder.position = position;
        holder.absListView = (AbsListView)parent;
        NdBookTopData.Entry entry = entryList.get(position);
        if (null != entry)
        {
            holder.entry = entry;
            // The URL goes on the holder first because displayImage receives only the holder and
            // the fallback drawable id.
            holder.imageUrl = holder.entry.resImgUrl;
            DisplayUtil.displayImage(holder, R.drawable.default_cover);

            // The badge skips the holder-based helper and goes straight to the shared ImageLoader,
            // wrapped in an ImageViewAware target.
            ImageLoader.getInstance().displayImage(entry.readerHeroUrl, new ImageViewAware(holder.pointlevel), DisplayUtil.getDisplayOptions(0));

            holder.name.setText(entry.resName);
            holder.point.setText(Integer.toString(entry.readerHeroCount));
            holder.rank.setText(Integer.toString(entry.scoreLeave));

            // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without an
            // action stay aligned.
            holder.more.setVisibility(TextUtils.isEmpty(entry.actionUrl) ? View.INVISIBLE : View.VISIBLE);
        }
        return convertView;
    }

    public static class BookTopViewHolder extends ViewHolder
    {
        public NdBookTopData.Entry entry;

        public ImageView pointlevel;
        public TextView name;
        public TextView point;
        public TextView rank;

        public View more;

        public boolean isPointLevelShowed;
    }
}
