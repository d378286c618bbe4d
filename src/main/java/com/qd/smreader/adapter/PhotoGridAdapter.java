package com.qd.smreader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.qd.smreader.R;
import com.qd.smreader.activity.ImageItem;
import com.qd.smreader.util.SelectedPhotos;

import java.util.List;

/**
 * The grid of the photo picker: each photo with a toggle to tick it and a mark while it is ticked.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageItem> items;
    private final SelectionCallback callback;

    public PhotoGridAdapter(Context context, List<ImageItem> items, SelectionCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_photo_grid, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        final ToggleButton toggle = (ToggleButton) view.findViewById(R.id.toggle_button);
        final Button mark = (Button) view.findViewById(R.id.choose_mark);
        ImageItem item = items.get(position);
        image.setImageBitmap(item.getBitmap());
        boolean checked = SelectedPhotos.selectedItems.contains(item);
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(checked);
        mark.setVisibility(checked ? View.VISIBLE : View.GONE);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (callback != null) {
                    callback.onSelectionChanged(toggle, position, isChecked, mark);
                }
            }
        });
        return view;
    }
}
