package com.qd.smreader.browser.iconifiedText;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.smreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows file entries as rows of icon and name.
 */
public class IconifiedTextAdapter extends BaseAdapter {

    private final Context context;
    private List<IconifiedText> items = new ArrayList<IconifiedText>();

    public IconifiedTextAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<IconifiedText> items) {
        this.items = items != null ? items : new ArrayList<IconifiedText>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IconifiedText getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.iconified_text_item, null);
        IconifiedText item = items.get(position);
        ((ImageView) view.findViewById(R.id.iconified_icon)).setImageDrawable(item.getIcon());
        ((TextView) view.findViewById(R.id.iconified_text)).setText(item.getText());
        return view;
    }
}
