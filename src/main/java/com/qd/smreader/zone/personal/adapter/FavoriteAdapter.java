/*
 * Binds favorite entries to list rows showing a cover, a title, an author and a category name. The
 * caller stores a list with setEntryList, and the count, item and view methods read that one list.
 * getView inflates a row only when no recycled view is offered; otherwise it takes the holder from
 * the view's tag. It then rewrites every field so no text from an earlier row survives.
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

import com.qd.netprotocol.NdFavoriteData;
import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;

public class FavoriteAdapter extends SuperAdapter
{
    private Activity activity;
    private ArrayList<NdFavoriteData.Entry> entryList;

    /**
     * Pixel size of the default cover, used to fix each new cover ImageView so loaded covers and
     * the placeholder share one box.
     */
    private int coverWidth;
    private int coverHeight;
    
    public FavoriteAdapter(Activity activity)
    {
        this.activity = activity;
        // The cast requires default_cover to be a bitmap resource.
        BitmapDrawable defBitmap = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.default_cover);
        Bitmap bitmap = defBitmap.getBitmap();
        coverWidth = bitmap.getWidth();
        coverHeight = bitmap.getHeight();
    }

    public void setEntryList(ArrayList<NdFavoriteData.Entry> entryList)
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
        // With no list, any position yields null instead of throwing.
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
        FavoriteViewHolder holder = null;

        boolean needInitialize = false;
        // With no recycled view, a fresh row is inflated and its holder remembered in the tag; a
        // recycled view already carries one.
        if (null == convertView)
        {
            needInitialize = true;
            
        }
        else
        {            
            Object tag = convertView.getTag();
            if (null != tag && tag instanceof FavoriteViewHolder)
            {
                holder = (FavoriteViewHolder) tag;
            }
        }

        if (needInitialize)
        {
            convertView = View.inflate(activity, R.layout.meta_favorite_item, null);
            convertView.setBackgroundResource(R.drawable.list_selector);

            holder = new FavoriteViewHolder();
            convertView.setTag(holder);

            holder.imageView = (ImageView) convertView.findViewById(R.id.imgv);

            // Done only when inflating, since recycled rows keep the size set here.
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.height = coverHeight;
            layoutParams.width = coverWidth;
            holder.imageView.setLayoutParams(layoutParams);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            
            holder.more = convertView.findViewById(R.id.more);
        }
        // A recycled holder still holds the previous row's position and parent, so both are reset
        // on each bind.
        holder.position = position;
        holder.absListView = (AbsListView)parent;
        NdFavoriteData.Entry entry = entryList.get(position);
        if (null != entry)
        {
            holder.entry = entry;
            // displayImage gets the URL only through the holder, so imageUrl must be set before
            // the call.
            holder.imageUrl = holder.entry.imageUrl;
            DisplayUtil.displayImage(holder, R.drawable.default_cover);

            holder.name.setText(entry.bookName);
            holder.author.setText(entry.authorName);
            holder.type.setText(entry.cname);

            // When the entry has no action URL (null or empty), the arrow is hidden but keeps its
            // space.
            holder.more.setVisibility(TextUtils.isEmpty(entry.actionUrl) ? View.INVISIBLE : View.VISIBLE);
        }
        return convertView;
    }

    public static class FavoriteViewHolder extends ViewHolder
    {
        public NdFavoriteData.Entry entry;

        public TextView name;
        public TextView author;
        public TextView type;

        public View more;

    }
}
