package com.elvedor.android.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.widget.ChoosePayTypeSource;

/**
 * The amount tiles of a channel screen; one tile is shown selected.
 */
public class i91PayChooseMoneyAdapter extends BaseAdapter
{
	private final Context				context;
	private final ChoosePayTypeSource	source;
	private int							selected	= -1;

	public i91PayChooseMoneyAdapter(Context context, ChoosePayTypeSource source)
	{
		this.context = context;
		this.source = source;
	}

	@Override
	public int getCount()
	{
		return source.getCount();
	}

	@Override
	public Object getItem(int position)
	{
		return source.getObject(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setInitialSelectedItem(int position)
	{
		selected = position;
		notifyDataSetChanged();
	}

	public void setItemSelected(int position)
	{
		selected = position;
		notifyDataSetChanged();
	}

	/** Unselects every tile but position (-1 or an unknown position unselects all). */
	public void setOtherItemsUnSelected(int position)
	{
		if (selected != position)
		{
			selected = -1;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = View.inflate(context, ResourceUtil.getResourceId(context, "layout", "i91pay_choose_money_item"), null);
		}
		ChoosePayTypeDataWrapper data = source.getData(position);
		TextView name = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "choosemoney_item_title"));
		TextView value = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "choosemoney_item_value"));
		TextView left = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "choosemoney_item_left"));
		TextView bottom = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "choosemoney_item_bottom"));
		if (data != null)
		{
			name.setText(data.Name);
			value.setText(data.Value);
			left.setText(data.Left);
			left.setVisibility(TextUtils.isEmpty(data.Left) ? View.GONE : View.VISIBLE);
			bottom.setText(data.Bottom);
			bottom.setVisibility(TextUtils.isEmpty(data.Bottom) ? View.GONE : View.VISIBLE);
		}
		view.setSelected(position == selected);
		return view;
	}
}
