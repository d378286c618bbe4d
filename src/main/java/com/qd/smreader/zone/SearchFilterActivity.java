/*
 * Shows a list of search filter groups the user can toggle, reset or confirm, and returns the
 * search keyword and filter data to the caller. onCreate takes the "keyword" query parameter from
 * the "url" extra and wires the back, reset and confirm buttons to one shared click listener. If
 * the intent carries NdSearchFilterData under "args_filter", that data is applied at once;
 * otherwise it is fetched asynchronously through NdDataHandler. The listener and callback helpers
 * are all built with this activity, and the package-visible fields and methods give them the list
 * state. filterData is shared: resetFilters edits its selection flags in place, and confirmFilters
 * returns it.
 */
package com.qd.smreader.zone;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdSearchFilterData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastHelper;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.ReloadListener;
import com.qd.smreader.common.view.RefreshDispatcher;
import com.qd.smreader.common.view.RefreshListLayout;
import com.qd.smreader.common.view.RefreshLoadListener;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.download.UrlParamParser;
import com.qd.smreader.zone.search.SearchFilterAdapter;
import com.qd.smreader.zone.style.StyleHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SearchFilterActivity extends BaseActivity {

    /**
     * Source of the keyword, of the act parameter and of the request URL; null when the intent has
     * no extras.
     */
    private String url;
    /**
     * Listeners are created at field initialisation with this activity, so they exist before
     * onCreate wires them to views.
     */
    private View.OnClickListener clickListener = new SearchFilterClickListener(this);
    /**
     * Created in onCreate, then detached and set to null in onDestroy, after which fetchFilters
     * does nothing.
     */
    private NdDataHandler dataHandler;
    private ReloadListener reloadListener = new SearchFilterResetListener(this);
    private RefreshLoadListener loadListener = new SearchFilterRefreshListener(this);

    RefreshDispatcher dispatcher;
    RefreshListLayout listLayout;
    SearchFilterAdapter adapter;
    TextView footerView;
    /**
     * Value of the "keyword" URL parameter, or null when there is none; confirmFilters passes it
     * back unchanged.
     */
    String keyword;
    /**
     * Null until data arrives from the intent or the network; it is both the object edited by
     * resetFilters and the result sent back.
     */
    NdSearchFilterData filterData;
    /**
     * Read here only by onLoadFailed, to choose between a toast and the empty view.
     */
    ArrayList<NdSearchFilterData.SearchFilter> filters;
    View toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_filter);

        this.dataHandler = new NdDataHandler();
        this.adapter = new SearchFilterAdapter(this);

        Bundle args = getExtrasBundle();
        // A missing intent or missing extras leaves url null, and the parameter lookup below then
        // finds nothing.
        url = args != null ? args.getString("url") : null;

        // 检测keyword
        String str = null;
        // The parsed parameters may be null or empty; both cases are guarded before iterating.
        ContentValues v = UrlParamParser.parseParams(url);
        String key = "keyword";
        if (!TextUtils.isEmpty(key) && null != v && v.size() > 0) {
            Set<Map.Entry<String, Object>> sets = v.valueSet();
            if (null != sets) {
                for (Map.Entry<String, Object> entry : sets) {
                    // The key match ignores case because both sides are lower-cased with the
                    // default locale, so "KeyWord=abc" yields "abc"; the break keeps the first
                    // match.
                    if (null != entry && !TextUtils.isEmpty(entry.getKey())
                            && entry.getKey().toLowerCase(Locale.getDefault()).equals(key.toLowerCase(Locale.getDefault()))) {
                        str = entry.getValue().toString();
                        break;
                    }
                }
            }
        }
        // Stays null when no parameter matched.
        keyword = str;

        TextView titleView = (TextView) findViewById(R.id.name_label);
        titleView.setText(R.string.search_filter);
        titleView = (TextView) findViewById(R.id.common_back);
        titleView.setOnClickListener(clickListener);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar starts hidden.
        toolbar.setVisibility(View.GONE);

        // 重置
        View button = findViewById(R.id.btn_reset);
        button.setOnClickListener(clickListener);

        // 确定
        button = findViewById(R.id.btn_confirm);
        button.setOnClickListener(clickListener);

        // footerView
        footerView = (TextView) View.inflate(this, R.layout.layout_search_filter_footer, null);
        // This empty-state view, with its search_filter_none text, is handed to the dispatcher and
        // shown by onLoadFailed when there is nothing to list.
        View none = View.inflate(this, R.layout.layout_none, null);
        titleView = (TextView) none.findViewById(R.id.none);
        titleView.setText(R.string.search_filter_none);

        this.dispatcher = new RefreshDispatcher(this);
        dispatcher.setOnDispatcherListener(reloadListener);
        // The dispatcher overlay stays invisible except while loading, on error or when empty.
        dispatcher.setVisibility(View.INVISIBLE);
        dispatcher.setNoneView(none);

        // 列表容器
        listLayout = (RefreshListLayout) findViewById(R.id.refreshListLayout);
        listLayout.setDivider(null);
        listLayout.setDividerHeight(0);
        listLayout.setOnRefreshListListener(loadListener);
        // The list is a single page, so only pull-to-refresh reaches loadListener.
        listLayout.disableLoadMore();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        // The dispatcher is added inside the list layout at full size, so its status pages cover
        // the list.
        listLayout.addView(dispatcher, lp);

        // 检测数据
        args = getExtrasBundle();
        Serializable serial = args != null ? args.getSerializable("args_filter") : null;
        // Any extra that is not NdSearchFilterData counts as absent and triggers a network fetch.
        filterData = null != serial && serial instanceof NdSearchFilterData ? (NdSearchFilterData) serial : null;
        if (null == filterData) {
            if (null != dispatcher) {
                dispatcher.showLoading(true);
                dispatcher.setVisibility(View.VISIBLE);
            }
            // Shows the loading page first, then requests the data with action 0.
            fetchFilters(0);
        } else {
            StyleHelper.getActParam(url);
            int actParam = 0;
            SearchFilterDataCallback callback = new SearchFilterDataCallback(this, actParam);
            // Pre-supplied data goes straight through the same callback with action 0, so no
            // request is made.
            callback.applyFilterData(filterData);
        }
    }

    private Bundle getExtrasBundle() {
        Intent intent = getIntent();
        return intent != null ? intent.getExtras() : null;
    }

    /**
     * Builds a cache key from RequestType.ACT, the act parameter parsed from url and the result
     * class, expands the URL with UrlBuilder, and passes action unchanged to the new callback.
     */
    final void fetchFilters(int action) {
        if (dataHandler != null) {
            int paramType = StyleHelper.getActParam(url);
            RequestType type = RequestType.ACT;
            String cacheKey = NdDataHandler.buildCacheKey(type, paramType, null, null, NdSearchFilterData.class);
            String newUrl = UrlBuilder.build(url);
            SearchFilterDataCallback callback = new SearchFilterDataCallback(this, action);
            dataHandler.fetchAsyncWithTag(type, paramType, newUrl, NdSearchFilterData.class, null, cacheKey, callback, false);
        }
    }

    // 加载失败：显示错误页，或在已有数据时仅提示
    final void onLoadFailed(boolean showErrorView) {
        // There are three outcomes: an explicit error shows the error page and a toast; a failure
        // while filters are already held shows only a toast and keeps the list; otherwise the
        // empty view is shown.
        if (showErrorView) {
            if (dispatcher != null) {
                dispatcher.showErrorView();
                dispatcher.setVisibility(View.VISIBLE);
            }
            ToastHelper.show(R.string.network_error);
        } else if (filters != null && !filters.isEmpty()) {
            ToastHelper.show(R.string.network_error);
        } else if (dispatcher != null) {
            dispatcher.showNoneView();
            dispatcher.setVisibility(View.VISIBLE);
        }
    }

    // 加载结束：隐藏状态页并结束刷新
    final void onLoadFinished() {
        // Hides every status page and the overlay so the list shows, then ends any pull-refresh
        // animation.
        if (dispatcher != null) {
            dispatcher.hideErrorView();
            dispatcher.hideNoneView();
            dispatcher.hideLoading();
            dispatcher.setVisibility(View.INVISIBLE);
        }
        if (listLayout != null) {
            listLayout.onRefreshComplete();
        }
    }

    /**
     * Guards resetFilters and confirmFilters, so filter data is neither edited nor returned during
     * a refresh.
     */
    final boolean isListRefreshing() {
        return listLayout != null && listLayout.isRefreshing();
    }

    // 取消所有已选中的筛选项
    final void resetFilters() {
        // Does nothing while refreshing or before data and adapter exist.
        if (!isListRefreshing() && filterData != null && adapter != null) {
            ArrayList<NdSearchFilterData.SearchFilter> searchFilters = filterData.searchFilters;
            if (searchFilters != null && !searchFilters.isEmpty()) {
                int size = searchFilters.size();
                for (int i = 0; i < size; i++) {
                    NdSearchFilterData.SearchFilter filter = searchFilters.get(i);
                    if (filter != null) {
                        ArrayList<NdSearchFilterData.SearchFilterInfo> infos = filter.searchFilterInfos;
                        if (infos != null && !infos.isEmpty()) {
                            int infoSize = infos.size();
                            for (int j = 0; j < infoSize; j++) {
                                NdSearchFilterData.SearchFilterInfo info = infos.get(j);
                                if (info != null && info.isSelected) {
                                    info.isSelected = false;
                                    // 单选只需取消一项
                                    if (filter.selectModel == NdDataConst.SelectModel.RADIO) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Redraws the selection state; this runs even when nothing was selected.
            adapter.notifyDataSetChanged();
        }
    }

    // 返回关键字与筛选条件
    final void confirmFilters() {
        // Ignored during a refresh; the back key still closes the screen.
        if (!isListRefreshing()) {
            // Without filter data the activity finishes without calling setResult, so the caller
            // sees Android's default RESULT_CANCELED.
            if (filterData != null) {
                Intent intent = new Intent();
                intent.putExtra("args_keyword", keyword);
                intent.putExtra("args_filter", filterData);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSkinChanged(boolean isNight) {
        super.onSkinChanged(isNight);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (dataHandler != null) {
            // Detached before super.onDestroy, and nulled so a later fetchFilters call is skipped.
            dataHandler.detach();
            dataHandler = null;
        }
        super.onDestroy();
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isCatched = false;
        switch (keyCode) {
            // Back closes without setting a result, unlike confirmFilters.
            case KeyEvent.KEYCODE_BACK:
                finish();
                isCatched = true;
                break;
        }
        return isCatched || super.onKeyDown(keyCode, event);
    }
}
