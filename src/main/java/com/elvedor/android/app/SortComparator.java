package com.elvedor.android.app;

import com.elvedor.android.util.ChannelItem;
import com.elvedor.android.util.PreferenceUtil;

import java.util.Comparator;

/**
 * Orders the pay center's channels: the most used first (NetworkUtil.recordPayType), then by the
 * configured order.
 */
class SortComparator implements Comparator<Object>
{
	final i91PayCenterActivity	activity;

	SortComparator(i91PayCenterActivity activity)
	{
		this.activity = activity;
	}

	private static int uses(ChannelItem item)
	{
		try
		{
			return Integer.parseInt(PreferenceUtil.get("paytype_" + item.name));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	@Override
	public int compare(Object a, Object b)
	{
		ChannelItem first = (ChannelItem) a;
		ChannelItem second = (ChannelItem) b;
		int byUse = uses(second) - uses(first);
		return byUse != 0 ? byUse : first.sortOrder - second.sortOrder;
	}
}
