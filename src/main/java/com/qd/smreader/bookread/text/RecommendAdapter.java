package com.qd.smreader.bookread.text;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;

/**
 * The recommended books of the end page, three to a page: cover and name. A tap is reported to
 * the item click listener with the book's index in the whole list.
 */
final class RecommendAdapter extends PagerAdapter {
    private static final int PER_PAGE = 3;

    private final Context context;
    private ArrayList<RecommendData> items = new ArrayList<RecommendData>();
    private AdapterView.OnItemClickListener itemClickListener;

    RecommendAdapter(Context context) {
        this.context = context;
    }

    final void setItems(ArrayList<RecommendData> items) {
        this.items = items == null ? new ArrayList<RecommendData>() : items;
        notifyDataSetChanged();
    }

    final void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return (items.size() + PER_PAGE - 1) / PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = page * PER_PAGE; i < page * PER_PAGE + PER_PAGE; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            row.addView(i < items.size() ? createItem(i) : new View(context), params);
        }
        container.addView(row);
        return row;
    }

    private View createItem(final int index) {
        RecommendData data = items.get(index);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DisplayUtil.dipToPx(8);
        item.setPadding(padding, padding, padding, padding);
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        item.addView(cover, new LinearLayout.LayoutParams(DisplayUtil.dipToPx(80), DisplayUtil.dipToPx(110)));
        if (!TextUtils.isEmpty(data.imgUrl)) {
            ImageLoader.getInstance().displayImage(data.imgUrl, cover, DisplayUtil.getDisplayOptions(R.drawable.default_cover_guess));
        } else {
            cover.setImageResource(R.drawable.default_cover_guess);
        }
        TextView name = new TextView(context);
        name.setText(data.bookName);
        name.setMaxLines(2);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        item.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, index, index);
                }
            }
        });
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int page, Object object) {
        container.removeView((View) object);
    }
}
