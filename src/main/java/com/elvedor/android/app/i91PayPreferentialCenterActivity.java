package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedor.android.protocol.PreferentialInfo;
import com.elvedor.android.protocol.PreferentialListResponse;
import com.elvedor.android.util.ResourceUtil;

import java.util.ArrayList;

/**
 * The user's offers (140002) as a list; an offer opens its page.
 */
public class i91PayPreferentialCenterActivity extends BaseActivity {
	ArrayList<PreferentialInfo> itemList = new ArrayList<PreferentialInfo>();
	PreferentialAdapter adapter = null;
	com.b.a.a.q pullView = null;
	View.OnClickListener itemClickListener = new PreferentialItemClickListener(this);
	private TextView emptyText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getIdentifier(getApplication(), "layout", "i91pay_preferential_center"));
		initTitleBar();
		setTitleText(getString(ResourceUtil.getIdentifier(getApplication(), "string", "i91pay_offers")));
		emptyText = (TextView) findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "personalcenter_empty"));
		pullView = (com.b.a.a.q) findViewById(ResourceUtil.getIdentifier(getApplication(), "id", "personalcenter_list"));
		adapter = new PreferentialAdapter(this, this);
		((ListView) pullView.k()).setAdapter(adapter);
		pullView.a(new PreferentialRefreshListener(this));
		pullView.a(new PreferentialPullStateListener(this));
		refreshView();
		i91PayPersonalCenterActivity.requestOffers(this, new PreferentialResponseCallback(this));
	}

	final void refreshView() {
		emptyText.setVisibility(itemList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	static void applyItemList(i91PayPreferentialCenterActivity activity, PreferentialListResponse list) {
		activity.itemList.clear();
		if (list.items != null) {
			for (Object item : list.items) {
				activity.itemList.add((PreferentialInfo) item);
			}
		}
		activity.refreshView();
		activity.adapter.notifyDataSetChanged();
	}

	static void handleItemClick(i91PayPreferentialCenterActivity activity, PreferentialInfo item) {
		if (item != null && !TextUtils.isEmpty(item.url)) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("title", item.title);
			intent.putExtra("url", item.url);
			activity.startActivity(intent);
		}
	}
}
