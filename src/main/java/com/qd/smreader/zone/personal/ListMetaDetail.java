package com.qd.smreader.zone.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qd.netprotocol.BaseNdData;
import com.qd.smreader.R;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.common.view.RefreshScrollListener;
import com.qd.smreader.zone.personal.adapter.SuperAdapter;

/**
 * A panel of the personal centre that lists the user's records of one kind (purchases, monthly
 * tickets, update requests, reader ranking) as the server sends them; a row with a link opens it.
 */
abstract class ListMetaDetail<T extends BaseNdData> extends MetaDetail
        implements ResultListener<T>, AdapterView.OnItemClickListener, RefreshScrollListener {
    private View panel;
    private MetaRefreshGroup refreshGroup;
    SuperAdapter adapter;

    /** The address of the list. */
    abstract String getUrl();

    abstract Class<T> getDataClass();

    abstract SuperAdapter createAdapter();

    /** Hands the entries of the reply to the adapter. */
    abstract void setEntries(T data);

    /** The link of a row, or null. */
    abstract String getActionUrl(Object entry);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        panel = View.inflate(activity, R.layout.meta_list, null);
        refreshGroup = (MetaRefreshGroup) panel.findViewById(R.id.refreshGroup);
        refreshGroup.setMode(3);
        refreshGroup.setOnHeaderViewRefreshListener(this);
        ListView listView = (ListView) panel.findViewById(R.id.lv_more);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(panel.findViewById(R.id.meta_empty));
        listView.setOnItemClickListener(this);
        doRefresh();
    }

    @Override
    public View getView() {
        return panel;
    }

    @Override
    public void doRefresh() {
        if (mMetaDetailPullover != null) {
            refreshGroup.hideErrorPage();
            refreshGroup.showLoadingView();
            int code = getMeta().ordinal();
            mMetaDetailPullover.fetchAsyncWithTag(RequestType.ACT, code, UrlBuilder.buildUrl(getUrl()), getDataClass(),
                    null, NdDataHandler.buildCacheKey(RequestType.ACT, code, null, null, getDataClass()), this, true);
        }
    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    @Override
    public void onScrollChanged(int position) {
    }

    @Override
    public void onPulled(int requestCode, T data, RequestParams params) {
        refreshGroup.hideLoadingView();
        if (refreshGroup.isHeaderViewRefresh()) {
            refreshGroup.doHeaderViewRefreshComplete();
        }
        if (data != null && data.resultState == BaseNdData.RESULT_SUCCSSED) {
            setEntries(data);
            adapter.notifyDataSetChanged();
        } else {
            refreshGroup.showErrorPage();
        }
    }

    @Override
    public void onError(int requestCode, int errorType, RequestParams params) {
        onPulled(requestCode, null, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = getActionUrl(parent.getItemAtPosition(position));
        if (!TextUtils.isEmpty(url)) {
            MetaDetail.metaAction(activity, url, true);
        }
    }

    @Override
    public void destroy() {
        if (mMetaDetailPullover != null) {
            mMetaDetailPullover.destroy();
            mMetaDetailPullover = null;
        }
        super.destroy();
    }
}
