/*
 * Shows a pull-to-refresh list of server-described form groups with loading and error overlays,
 * and keeps a stack of per-page scroll positions and arguments. Every load method ends in
 * loadWithOptions, which builds a StyleHistoryEntry and, unless NdActionDispatcher.readByte takes
 * the URL, calls fetchStyleData to request the data through the NdDataHandler given to
 * setDataPullover. handleLoadedData and onLoadError are the entry points for a finished or failed
 * load. handleLoadedData applies the entry's history action to historyStack, fills the adapter and
 * then sets the selection or restores the scroll position. styleArguments is the per-page Bundle
 * behind the put/get helpers; it is saved into each HistoryState and swapped back in when a state
 * is restored.
 */
package com.qd.smreader.zone.style.view;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdDataHelper;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.chat.model.ChatRoomInfo;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.RefreshGroup;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.ColorFilterTarget;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.form.MockDetailBottomFormView;
import com.qd.smreader.zone.style.view.form.StyleNewSpecialView;
import com.qd.smreader.zone.style.view.form.StyleWinMixFormView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Also a ColorFilterTarget: the filter set here is kept and passed to every float view that
 * createStyleView builds later.
 */
public class StyleLayout extends RefreshGroup implements ColorFilterTarget {
    /**
     * Keys under which handleFormList stores a detail page's flower and egg counts and flags in
     * styleArguments; the resource type is stored as a Serializable Integer.
     */
    private static final String KEY_DATA_FLOWER = "data_num_flower";
    private static final String KEY_DATA_EGG = "data_num_egg";
    private static final String KEY_DATA_OLD_PANDA_RESTYPE = "data_old_panda_restype";
    private static final String KEY_DATA_HAS_FLOWER = "data_has_flower";
    private static final String KEY_DATA_HAS_EGG = "data_has_egg";
    /**
     * modelCode value that makes handleFormList choose the initial list selection instead of
     * restoring a saved scroll position.
     */
    private static final int MODEL_NEED_SLECTION = 1;
    /**
     * Flags put into each float view's new arguments Bundle in createStyleView.
     */
    private static final String KEY_IS_VIEW_INIT_FIRST = "is_view_init";
    private static final String KEY_IS_STYLE_VIEW_FIRST = "is_styleview_frist";
    /**
     * Tags set on the top and bottom float views; the top one also gets ALTERNATE_FLOAT_VIEW_ID as
     * its view id.
     */
    private static final String ALTERNATE_FLOAT_VIEW_TAG = "isMock14FloatView";
    private static final String ALTERNATE_BOTTOM_VIEW_TAG = "isMock13FloatView";
    private static final int ALTERNATE_FLOAT_VIEW_ID = 1001;
    /**
     * Read from the float view's arguments after getOrCreateState: a value of 1 under
     * KEY_DATA_CHANG makes createStyleView request that view's data again from the URL stored
     * under KEY_URL_DATA_CHANG.
     */
    private static final String KEY_DATA_CHANG = "data_chang";
    private static final String KEY_URL_DATA_CHANG = "url_data_chang";
    private static final String KEY_REQUEST_LAYOUT = "is_request_layout";
    /**
     * Integer tag copied onto the list view by setTag(int); it is -1 until that method is called.
     */
    private int mTag = -1;
    StyleLayoutAdapter adapter;
    StyleListView listView;
    private NdStyleFormData mFormData;
    boolean viewPageDampingSupport = true;
    StyleClickListener styleClickListener;
    FrameLayout footerContainer;
    View footerView;
    FrameLayout.LayoutParams footerLayoutParams;
    /**
     * Depth counter. Each PUSH result increments it and each popHistoryState call decrements it.
     * It forms the middle byte of buildStateKey and appears in describeState.
     */
    private int layerCount;
    int layoutTabIndex;
    /**
     * URL of the page on screen, recorded only when a result is applied. buildHistoryState returns
     * null while it is empty, so the first PUSH result pushes nothing.
     */
    private String lastUrl;
    /**
     * Tab index that belongs to lastUrl. It starts at 0, so even the first PUSH result calls
     * popHistoryState, and the increment that follows cancels that call's decrement of layerCount.
     */
    private int historyIndex;
    private HistoryStack historyStack = new HistoryStack();
    boolean resetPending = false;
    private StyleLayout.HistoryState historyState;
    /**
     * URL of the most recent request. It is set before the response arrives, unlike lastUrl, which
     * changes only when a result is applied.
     */
    private String currentUrl;
    private View loadingView;
    private View loadingContainer;
    private ImageView loadingBar;
    private Handler handler = new Handler();
    private View errorView;
    int topPadding;
    /**
     * Per-page arguments behind putInt, getInt, putBoolean, getBoolean and getSerializable.
     * handleLoadedData replaces it with a restored page's Bundle, which can be null; this is why
     * those helpers check for null.
     */
    private Bundle styleArguments = new Bundle();
    Bundle arguments;
    NdDataHandler dataPullover;
    /**
     * True until the first hideLoading. showLoading uses it to choose between the full loading
     * panel and the small progress bar.
     */
    private boolean firstLoad = true;
    com.qd.smreader.zone.style.StyleFormManager styleViewBuilder;
    /**
     * Compared with MODEL_NEED_SLECTION in handleFormList and passed on to every float view.
     */
    int modelCode = 0;
    com.qd.smreader.zone.style.FormLoader formLoader = com.qd.smreader.zone.style.FormLoader.create();
    private static final String NAME_ITEM_TAB_INDEX = "item_tabindex";
    private static final String NAME_ITEM_TAB_INDEX_QUERY = "item_tabindex_query";
    private static final String NAME_ITEM_SUB_TAB_INDEX = "item_sub_tab_index";
    private StyleLayoutCallback loadListener;
    /**
     * Set on the first selection pass, so handleFormList picks an item at most once per layout
     * instance.
     */
    private boolean selectionDone = false;
    private boolean isBookDetailPage;
    private StyleView floatView;
    StyleView bottomFloatView;
    AbsListView.OnScrollListener innerOnScrollListener;
    /**
     * Whether fetchStyleData shows the loading overlay. Only reloadWithParams writes it, so
     * reload(false, ...) also keeps later loads from showing it until a reload with showLoading
     * true.
     */
    private boolean needLoading = true;

    private StyleLayoutPullListener pullListener;
    /**
     * Pagination of the form that can load more pages. A RESET result clears it, and
     * handleLoadingChanged reads it.
     */
    com.qd.smreader.zone.style.ExtendPagination currentStyle;
    StyleLayoutMoreCallback styleLayoutMoreListener;
    private AbsListView.OnScrollListener forwardingScrollListener;
    private AbsListView.OnScrollListener styleScrollListener;
    /**
     * State handed over by onRestoreInstanceState. While it is non-null, fetchStyleData reads from
     * the cache instead of the network, and handleLoadedData uses its historyState once and then
     * drops it.
     */
    StyleLayout.SavedState savedState;

    com.qd.smreader.zone.style.PageLoadListener pageLoadListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private com.qd.smreader.common.view.RefreshScrollListener headerRefreshListener;
    private com.qd.smreader.common.view.TouchFilter onInterceptTouchListener;
    StyleStateSaver itemStateChangedListener;
    private ProgressBar progressBar;
    ColorFilter colorFilter;
    private Reloadable bookStoreReloadOver;
    com.qd.smreader.common.view.ScrollLoadListener bookStoreRefresh;

    public StyleLayout(Context context) {
        this(context, null);
    }

    public StyleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds the list, the error view and the loading overlay in that order; FrameLayout draws later
     * children on top, so the loading overlay covers both.
     */
    public StyleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The listener objects are created first because the setup below registers them.
        pullListener = new StyleLayoutPullListener(this);
        styleLayoutMoreListener = new StyleLayoutListener(this);
        forwardingScrollListener = new ForwardingScrollListener(this);
        styleScrollListener = new StyleScrollListener(this);
        pageLoadListener = new StyleLoadCallback(this);
        headerRefreshListener = new StyleLayoutRefreshListener(this);
        itemStateChangedListener = new HistoryStateLoader(this);
        super.hideErrorView();
        super.setMode(MODE_HEADER | MODE_FOOTER);
        super.setOnHeaderViewRefreshListener(headerRefreshListener);
        footerContainer = new FrameLayout(getContext());
        footerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // footerView is inflated once; updateFooterView moves it into and out of footerContainer,
        // so the list's footer entry itself never changes.
        footerView = View.inflate(getContext(), R.layout.meta_footer, null);
        adapter = new StyleLayoutAdapter(this);
        View styleFace = View.inflate(getContext(), R.layout.layout_stylelistview, null);
        // Falls back to a plain StyleListView when the inflated root is some other type.
        if (styleFace != null && styleFace instanceof StyleListView) {
            listView = (StyleListView) styleFace;
        } else {
            listView = new StyleListView(context);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(listView, layoutParams);
        // A transparent selector, no cache color hint and no divider, so rows show only their own
        // backgrounds.
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        // The footer is added before setAdapter because older Android releases reject
        // addFooterView once a ListView has an adapter.
        listView.addFooterView(footerContainer);
        listView.setAdapter(adapter);
        listView.setScrollingCacheEnabled(false);
        listView.setFadingEdgeLength(0);
        // forwardingScrollListener is the default; switchScrollListener swaps in
        // styleScrollListener while more pages can be loaded.
        listView.setOnScrollListener(forwardingScrollListener);
        listView.setBackgroundColor(getContext().getTheme(),
                R.attr.containerBackground);
        errorView = View.inflate(getContext(), R.layout.layout_error, null);
        // Being clickable, the error view takes the touches that would otherwise reach the list
        // underneath while it is shown.
        errorView.setClickable(true);
        final Button reloadButton = (Button)errorView.findViewById(R.id.reloadbtn);
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        errorView.setVisibility(View.GONE);
        addView(errorView);
        
        loadingView = View.inflate(getContext(), R.layout.layout_page_loading, null);
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(loadingView, layoutParams);
        if (loadingView != null) {
            loadingContainer = loadingView.findViewById(R.id.loadView);
            loadingBar = (ImageView) loadingView.findViewById(R.id.loadBar);
            ((AnimationDrawable) loadingBar.getBackground()).start();
            progressBar = (ProgressBar) loadingView
                    .findViewById(R.id.progressBar);
        }
        // Pull refresh stays off until hideLoading runs after the first load ends.
        setRefreshEnable(false);
    }

    public void setModelCode(int modelCode) {
        this.modelCode = modelCode;
    }

    public void setViewPageDampingSupport(boolean viewPageDampingSupport) {
        this.viewPageDampingSupport = viewPageDampingSupport;
    }

    // 符合条件的要选中相应的listview的item项
    private boolean handleFormList(
            ArrayList<com.qd.smreader.zone.style.FormGroup> groups) {
        if (groups == null || groups.isEmpty() || listView == null) {
            return false;
        }

        switch (modelCode) {
            case MODEL_NEED_SLECTION:
                if (!selectionDone) {
                    selectionDone = true;
                    int count = groups.size();
                    // a sign-in form ends the search over all groups
                    boolean signInFound = false;
                    int i = 0;
                    int selectIndex = 0;
                    // i is the group index, which is also the adapter position later passed to
                    // setSelection.
                    for (i = 0; i < count && !signInFound; ++i) {
                        com.qd.smreader.zone.style.FormGroup group = groups.get(i);
                        if (group != null) {
                            ArrayList<FormEntity> list = group.formList;
                            if (list != null && !list.isEmpty()) {
                                int size = list.size();
                                boolean selected = false;
                                int j = 0;
                                // The inner loop stops at the first matching form of a group. A
                                // reward-button match does not stop the outer loop, so a later
                                // match wins: reward buttons in groups 1 and 4 give 4. A needed
                                // sign-in stops the search, so a reward in group 1 followed by a
                                // sign-in in group 2 gives 2.
                                for (j = 0; j < size && !selected; ++j) {
                                    FormEntity formEntity = list.get(j);
                                    if (formEntity != null) {
                                        switch (formEntity.style) {
                                            case OPT_WIDGET_BUTTON: {
                                                ArrayList<FormEntity.StyleForm> dataItemList = formEntity.dataItemList;
                                                boolean isSelected = false;
                                                // The do-while(false) lets each failed check break
                                                // straight to the isSelected test.
                                                do {
                                                    if (dataItemList == null
                                                            || dataItemList.isEmpty()) {
                                                        break;
                                                    }
                                                    FormEntity.StyleForm styleForm = dataItemList
                                                            .get(0);
                                                    if (styleForm == null
                                                            || !(styleForm instanceof FormEntity.StyleForm7)) {
                                                        break;
                                                    }
                                                    FormEntity.StyleForm7 styleForm7 = (FormEntity.StyleForm7) styleForm;
                                                    if (styleForm7 == null
                                                            || styleForm7.mockType != NdDataConst.MockType.DETAIL_COMMENT_REWARD) {
                                                        break;
                                                    }

                                                    isSelected = true;
                                                } while (false);

                                                if (isSelected) {
                                                    selectIndex = i;
                                                    selected = true;
                                                }
                                                break;
                                            }
                                            // A detail web form stores its counts and flags in
                                            // styleArguments without choosing a selection;
                                            // buildHistoryState later saves them with the page.
                                            case DETAIL_WEB: {
                                                ArrayList<FormEntity.StyleForm> dataItemList = formEntity.dataItemList;
                                                if (dataItemList != null
                                                        && !dataItemList.isEmpty()) {
                                                    FormEntity.StyleForm styleForm = dataItemList
                                                            .get(0);
                                                    if (styleForm != null
                                                            && styleForm instanceof FormEntity.StyleForm8) {
                                                        FormEntity.StyleForm8 styleForm8 = (FormEntity.StyleForm8) styleForm;
                                                        putInt(KEY_DATA_FLOWER,
                                                                styleForm8.flowerNum);
                                                        putInt(KEY_DATA_EGG,
                                                                styleForm8.eggNum);
                                                        putBoolean(
                                                                KEY_DATA_HAS_FLOWER,
                                                                styleForm8.hasFlower);
                                                        putBoolean(
                                                                KEY_DATA_HAS_EGG,
                                                                styleForm8.hasEgg);
                                                        Serializable oldResType = Integer.valueOf(styleForm8.oldPandaResType);
                                                        if (styleArguments != null) {
                                                           styleArguments.containsKey(KEY_DATA_OLD_PANDA_RESTYPE);
                                                           styleArguments.putSerializable(KEY_DATA_OLD_PANDA_RESTYPE, oldResType);
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                            // A sign-in form is chosen only while
                                            // NdDataHelper.needSignIn() returns true.
                                            case SIGN_IN: {
                                                if (NdDataHelper
                                                        .needSignIn()) {
                                                    selectIndex = i;
                                                    selected = true;
                                                    signInFound = true;
                                                }
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // With no match, selectIndex stays 0, so the list still jumps to the top and
                    // the method still reports that it handled the selection.
                    listView.setSelection(selectIndex);
                    return true;
                }
                break;
        }
        return false;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    /**
     * Tab index -1 means the page is kept at the top of historyStack rather than in a tab slot
     * (see popHistoryState).
     */
    public final void loadUrl(String url) {
        loadPage(-1, url);
    }

    /**
     * historyLoad true hides the list behind the full loading panel while fetching; pendingRestore
     * true makes the result restore the saved scroll position. The latch is passed on to the
     * fetch.
     */
    public final void loadUrlAndNotify(String url, CountDownLatch notifyLatch) {
        loadWithOptions(-1, url, null, HistoryAction.PUSH, false, true,
                true, false, notifyLatch);
    }

    /**
     * Pushes the page and, because pendingRestore is true, restores the saved scroll position when
     * the result arrives.
     */
    public final void loadPage(int tabIndex, String url) {
        loadWithHistory(tabIndex, url, HistoryAction.PUSH, false, false, true, null);
    }

    /**
     * historyLoad true hides the list behind the loading panel; pendingRestore false makes the
     * result scroll the list to the top.
     */
    public final void loadUrlNoCache(String url) {
        loadWithHistory(-1, url, HistoryAction.PUSH, false, true, false, null);
    }

    /**
     * The extras travel on the history entry. hasArguments true makes handleLoadedData clear
     * styleArguments, and pendingRestore false makes the list start at the top.
     */
    public final void loadUrlWithArguments(String url, Bundle extras) {
        loadWithOptions(-1, url, extras, HistoryAction.PUSH, true, false,
                false, true, null);
    }

    private void loadWithHistory(int tabIndex, String url, HistoryAction action, boolean restoreScroll,
            boolean historyLoad, boolean pendingRestore, CountDownLatch latch) {
        loadWithOptions(tabIndex, url, null, action, restoreScroll,
                historyLoad, pendingRestore, false, latch);
    }

    /**
     * Flags are stored crosswise on the entry: pendingRestore becomes entry.restoring, which
     * handleLoadedData reads as restoreScroll, and hasArguments becomes entry.pendingRestore,
     * which it reads as clearArguments.
     */
    private void loadWithOptions(int tabIndex, String url, Bundle extras, HistoryAction action, boolean restoreScroll,
            boolean historyLoad, boolean pendingRestore, boolean hasArguments, CountDownLatch latch) {
        // A URL containing "act=8001" or "detailurl" marks a detail page; only then does
        // handleLoadedData build the top float view.
        if (!TextUtils.isEmpty(url)
                && (url.contains("act=8001") || url.contains("detailurl"))) {
            isBookDetailPage = true;
        } else {
            isBookDetailPage = false;
            // Leaving a detail page removes the chat bar and resets the bottom padding that
            // showChatFloatView gave the list.
            if (bottomFloatView != null) {
                removeView(bottomFloatView);
                bottomFloatView = null;
                if (listView != null) {
                    listView.setPadding(listView.getPaddingLeft(),
                            listView.getPaddingTop(),
                            listView.getPaddingRight(), 0);
                }
            }
            floatView = null;
        }
        // Both fields are set before the request, so handleLoadedData compares each response
        // against the most recent request.
        layoutTabIndex = tabIndex;
        currentUrl = url;
        final StyleHistoryEntry entry = new StyleHistoryEntry(layoutTabIndex);
        entry.extras = extras;
        entry.action = action;
        entry.historyState = null;
        entry.restoring = pendingRestore;
        entry.pendingRestore = hasArguments;
        // readByte gets the first chance at the URL. Only when it returns false is the page
        // fetched, with the URL's act parameter passed as fetchStyleData's first argument.
        if (!NdActionDispatcher.readByte(currentUrl, new StyleActionCallback(this, entry,
                restoreScroll, historyLoad, latch))) {
            fetchStyleData(StyleHelper.getActParam(currentUrl), currentUrl,
                    entry, null, restoreScroll, historyLoad, latch);
        }
    }

    @Override
    public void doHeaderViewRefresh() {
        if (!isHeaderViewRefresh()) {
            if (listView != null) {
                listView.setSelectionFromTop(0, 0);
            }
            super.doHeaderViewRefresh();
        }
    }

    public final void reload(boolean showLoading, boolean loadLatest) {
        reloadWithLatch(showLoading, loadLatest, null);
    }

    public final void reloadWithLatch(boolean showLoading, boolean loadLatest, CountDownLatch reloadLatch) {
        // The empty string passed as params is skipped by the isEmpty check, so the URL is
        // reloaded unchanged.
        reloadWithParams(showLoading, loadLatest, reloadLatch, "");
    }

    /**
     * Example: with currentUrl "a?x=1&y=2", reloadExcluding("y=2") reloads "a?x=1" and
     * reloadExcluding("x=1") reloads "a?y=2".
     */
    public final void reloadExcluding(String... params) {
        reloadWithParams(true, false, null, params);
    }

    private void reloadWithParams(boolean showLoading, boolean loadLatest, CountDownLatch loadLatch, String... params) {
        if (showLoading) {
            showLoading(false);
        }
        needLoading = showLoading;
        String url = currentUrl;
        if (!TextUtils.isEmpty(url) && params != null && params.length > 0) {
            for (String param : params) {
                if (!TextUtils.isEmpty(param)) {
                    // A parameter right after '?' is removed together with its trailing '&'; any
                    // other is removed together with its leading '&'. A parameter found in neither
                    // form leaves the URL unchanged.
                    if (url.indexOf("?" + param) != -1) {
                        url = url.replace(param + "&", "");
                    } else if (url.indexOf("&" + param) != -1) {
                        url = url.replace("&" + param, "");
                    }
                }
            }
        }
        // Reloads with the RESET action and the same tab index. loadLatest becomes
        // entry.restoring: true keeps the adapter and restores the scroll position, false installs
        // a new adapter and shows the top.
        loadWithHistory(layoutTabIndex, url, HistoryAction.RESET, true,
                false, loadLatest, loadLatch);
    }

    public final void pauseStyleViews() {
        if (listView == null || listView.getChildCount() <= 0) {
            return;
        }
        for (int i = 0, childCount = listView.getChildCount(); i < childCount; ++i) {
            View childView = listView.getChildAt(i);
            if (childView != null && childView instanceof StyleView) {
                ((StyleView) childView).onShow();
            }
        }
    }

    public final void resumeStyleViews() {
        if (listView == null || listView.getChildCount() <= 0) {
            return;
        }
        for (int i = 0, childCount = listView.getChildCount(); i < childCount; ++i) {
            View childView = listView.getChildAt(i);
            if (childView != null && childView instanceof StyleView) {
                ((StyleView) childView).onHide();
            }
        }
    }

    public final void destroyStyleViews() {
        // Cancels pending form loads and drops the inner scroll listener set by
        // setInnerOnScrollistener.
        if (formLoader != null) {
            formLoader.cancelAll();
        }
        if (listView != null && listView.getChildCount() > 0) {
            for (int i = 0, childCount = listView.getChildCount(); i < childCount; ++i) {
                View childView = listView.getChildAt(i);
                if (childView != null && childView instanceof StyleView) {
                    ((StyleView) childView).onRefresh();
                }
            }
        }
        innerOnScrollListener = null;
    }

    public void setOnStyleClickListener(StyleClickListener clickListener) {
        // The given listener is wrapped; the wrapper is what rows and float views receive.
        styleClickListener = new StyleClickForwarder(this, clickListener);
    }

    /**
     * Jumps to the saved first visible position and its pixel offset from the top.
     */
    public void setHistoryState(StyleLayout.HistoryState historyState) {
        if (historyState != null && listView != null) {
            final int firstVisibleItem = historyState.firstVisiblePosition;
            final int firstVisibleItemTop = historyState.firstVisibleTop;
            listView.setSelectionFromTop(firstVisibleItem, firstVisibleItemTop);
        } else {
           listView.setSelectionFromTop(0, 0);
        }
    }

    /**
     * Does nothing when tabIndex is -1, the URL is empty or no NdDataHandler was set. The cache
     * key comes from the tab index and headers, so a cached reply and a fresh reply for the same
     * page share one key.
     */
    void fetchStyleData(int tabIndex, String url, StyleHistoryEntry entry,
            ContentValues headers, boolean restoreScroll, boolean historyLoad, CountDownLatch latch) {
      if (tabIndex != -1 && !TextUtils.isEmpty(url)
              && dataPullover != null) {
          String key = NdDataHandler.buildCacheKey(RequestType.ACT, tabIndex, null, headers,
                  NdStyleFormData.class);
          // After a state restore the page is read from the cache with StyleDataPullListener
          // instead of requesting it again.
          if (savedState != null) {
              dataPullover.loadCacheAsync(RequestType.ACT, tabIndex, NdStyleFormData.class,
                      entry, key, true, new StyleDataPullListener(this,
                              latch));
          } else {
              if (needLoading) {
                  showLoading(historyLoad);
              }
              // A network fetch through UrlBuilder; pullListener receives the outcome and the
              // latch goes along with the request.
              dataPullover.fetchAsyncLatched(RequestType.ACT, tabIndex,
                      UrlBuilder.build(url), NdStyleFormData.class, entry, key,
                      pullListener, restoreScroll, latch);
          }

      }
    }

    public final void handleLoadedData(int dataType, NdStyleFormData formData, RequestParams params) {
        if (dataType == 5001) { // 查询
            if (formData.formList.get(0) != null
                    && formData.formList.get(0).style.value == 5) {
                StatisticsHelper.onEvent(getContext(), 40010, "搜索中_搜索无结果");
            } else {
                StatisticsHelper.onEvent(getContext(), 40010, "搜索中_搜索有结果");
            }
        }
        // The pull-refresh spinner is stopped even when the result is ignored below.
        doHeaderViewRefreshComplete();
        // Only a result whose flag equals the current layoutTabIndex is applied. A stale one still
        // hides the loading overlay and the error view at the end.
        if (params != null && params.flag == layoutTabIndex) {
            StyleLayout.HistoryState taskHistoryState = null;
            boolean restoreScroll = true;
            boolean clearArguments = false;
            if (params instanceof StyleHistoryEntry) {
                StyleHistoryEntry historyEntry = (StyleHistoryEntry) params;
                clearArguments = historyEntry.pendingRestore;
                restoreScroll = historyEntry.restoring;
                HistoryAction action = historyEntry.action;
                //保存历史记录
                if (action == HistoryAction.PUSH) {
                    // The popped state is used to restore the new page only if that page was seen
                    // before; popHistoryState also lowers layerCount.
                    if (historyIndex >= 0) {
                        taskHistoryState = popHistoryState();
                    }

                    if (historyStack != null && !TextUtils.isEmpty(lastUrl)) {
                        // buildHistoryState runs before adapter.setItems, so it records lastUrl,
                        // historyIndex and the scroll position of the page being left.
                        StyleLayout.HistoryState curState = buildHistoryState();
                        if (historyIndex < 0) {
                            historyStack.push(curState);
                        } else {
                            historyStack.put(historyIndex + 1, curState);
                        }
                    }

                    // The new page becomes the one that the next PUSH will save; ++layerCount
                    // makes state keys built from here on differ from those of the previous layer.
                    historyIndex = layoutTabIndex;
                    lastUrl = currentUrl;
                    ++layerCount;
                } else if (action == HistoryAction.RESET) {
                    restoreScroll = historyEntry.restoring;

                    if (historyStack != null && !TextUtils.isEmpty(currentUrl)) {
                        taskHistoryState = buildHistoryState();
                        if (layoutTabIndex < 0) {
                            // A page without a tab slot replaces the top of the stack; a tab page
                            // is stored at index+1 and its state is not used for restoring.
                            historyStack.pop();
                            historyStack.push(taskHistoryState);
                        } else {
                            historyStack.put(layoutTabIndex + 1, taskHistoryState);
                            taskHistoryState = null;
                        }
                    } else {
                        taskHistoryState = null;
                    }

                    // A RESET drops paging and the footer, and replaces the adapter unless the
                    // scroll position is kept, so rows of the old page are not reused.
                    if (formLoader != null) {
                        formLoader.cancelAll();
                    }
                    resetPending = false;
                    currentStyle = null;
                    switchScrollListener(false);
                    if (footerContainer.getChildCount() > 0) {
                        footerContainer.removeView(footerView);
                    }
                    if (!restoreScroll && listView != null) {
                        if (adapter != null) {
                            adapter.clearCaches();
                        }
                        adapter = new StyleLayoutAdapter(this);
                        listView.setAdapter(adapter);
                    }
                    // The stack is cleared after the put above, so only taskHistoryState still
                    // holds the state built for the scroll restore.
                    if (historyStack != null) {
                        historyStack.clear();
                    }
                    if (styleViewBuilder != null) {
                        styleViewBuilder.recycleAllFormViews();
                    }
                    if (adapter != null) {
                        adapter.clearCaches();
                    }
                } else if (historyEntry.historyState != null) {
                    // An entry that brings its own state uses it directly instead of popping one.
                    taskHistoryState = historyEntry.historyState;
                    historyIndex = layoutTabIndex;
                    lastUrl = currentUrl;
                } else {
                    taskHistoryState = popHistoryState();
                    historyIndex = layoutTabIndex;
                    lastUrl = currentUrl;
                }
            }

            if (savedState != null && savedState.historyState != null) {
                // A state from onRestoreInstanceState wins over anything above and is used only
                // once.
                taskHistoryState = savedState.historyState;
                savedState = null;
            }

            //保存新的dataForm
            mFormData = formData;
            SparseArray<Bundle> extraBundles = null;
            if (taskHistoryState != null) {
                // The page's saved arguments become the live styleArguments; a state without
                // arguments leaves it null.
                styleArguments = taskHistoryState.arguments;
                SparseArray<Object> savedBundles = taskHistoryState.itemBundles;
                // Only entries that are Bundles are kept, keyed by the same state keys they had
                // when saved.
                if (savedBundles != null && savedBundles.size() > 0) {
                    extraBundles = new SparseArray<>();
                    for (int i = 0, size = savedBundles.size(); i < size; ++i) {
                        final int key = savedBundles.keyAt(i);
                        Object value = savedBundles.get(key);
                        if (value != null && value instanceof Bundle) {
                            extraBundles.put(key, (Bundle) value);
                        }
                    }
                }
            }

            // Runs for entries built with hasArguments true, such as those from
            // loadUrlWithArguments.
            if (clearArguments) {
                styleArguments.clear();
            }

            boolean handled = false;
            if (adapter != null) {
                if (extraBundles == null) {
                    extraBundles = new SparseArray<>();
                }
                // The adapter always gets a non-null cache, empty when nothing was restored.
                adapter.bundleCache = extraBundles;
                ArrayList<com.qd.smreader.zone.style.FormGroup> items = StyleHelper.buildFormGroups(mFormData,
                        1);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                // The selection search runs after the adapter is updated, so setSelection
                // addresses the new rows.
                handled = handleFormList(items);
            }
            if (!handled && listView != null) {
                // Without a selection, either the saved position or the top is shown; a null
                // taskHistoryState also means the top.
                if (restoreScroll) {
                    setHistoryState(taskHistoryState);
                } else {
                    listView.setSelectionFromTop(0, 0);
                }
            }

            if (!isBookDetailPage) {
                floatView = null;
            } else {
                // The detail float view is built from the new form data but not added to this
                // layout; callers get it from getFloatView.
                floatView = createStyleView(
                        ALTERNATE_FLOAT_VIEW_TAG,
                        NdDataConst.MockType.DETAIL_FLOAT_RPRCO, false);
                floatView.setId(ALTERNATE_FLOAT_VIEW_ID);
                floatView.setBackgroundResource(R.color.transparent);
            }
            if (loadListener != null) {
                loadListener.onLoaded(mFormData);
            }
        }
        hideLoading();
        if (errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * When a page is already shown, a failed refresh only shows a toast; when nothing has loaded
     * yet, the error view with its reload button appears.
     */
    public final void onLoadError() {
        doHeaderViewRefreshComplete();
        hideLoading();
        if (mFormData != null) {
            ToastUtil.show(R.string.tip_net_process);
        } else {
            showErrorView();
            if (loadListener != null) {
                loadListener.onStarted();
            }
        }
    }

    /**
     * Pages without a tab slot come off the top of the stack, while tab pages are read from slot
     * index+1 and stay there. layerCount drops even when nothing is found.
     */
    private StyleLayout.HistoryState popHistoryState() {
        StyleLayout.HistoryState historyState = null;
        if (historyStack != null) {
            if (layoutTabIndex < 0) {
                historyState = historyStack.pop();
            } else {
                historyState = historyStack.get(layoutTabIndex + 1);
            }
        }
        --layerCount;
        return historyState;
    }

    /**
     * Returns null until a page has been applied. The first visible child's top is read only while
     * that child is VISIBLE; otherwise the offset stays 0.
     */
    public final StyleLayout.HistoryState buildHistoryState() {
        StyleLayout.HistoryState historyState = null;
        if (!TextUtils.isEmpty(lastUrl)) {
            int firstVisibleItem = 0;
            int firstVisibleItemTop = 0;
            if (listView != null && listView.getChildCount() > 0) {
                firstVisibleItem = listView.getFirstVisiblePosition();
                final View firstVisibleView = listView.getChildAt(0);
                if (firstVisibleView != null
                        && firstVisibleView.getVisibility() == View.VISIBLE) {
                    firstVisibleItemTop = firstVisibleView.getTop();
                }
            }

            historyState = StyleLayout.HistoryState.create(historyIndex, lastUrl,
                    firstVisibleItem, firstVisibleItemTop);
            // The state holds the live Bundle itself, so later putInt or putBoolean calls change
            // the saved state as well.
            historyState.arguments = styleArguments;
        }
        return historyState;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        // Stores the filter and rebinds the rows through the adapter; float views receive it when
        // createStyleView builds them.
        notifyDataChanged();
    }

    public void setFristStyleViewTopPandding(int topPadding) {
        // Stored and passed to each float view as its top padding.
        this.topPadding = topPadding;
    }

    public final void putInt(String key, int value) {
        // Does nothing while styleArguments is null, for example after restoring a state that had
        // no arguments.
        if (styleArguments != null) {
            styleArguments.containsKey(key);
            styleArguments.putInt(key, value);
        }
    }

    public final int getInt(String key) {
        // Returns 0 for a missing key or a missing Bundle, and getBoolean returns false in the
        // same cases.
        return styleArguments != null ? styleArguments.getInt(key, 0) : 0;
    }

    public final void putBoolean(String key, boolean value) {
        if (styleArguments != null) {
            styleArguments.containsKey(key);
            styleArguments.putBoolean(key, value);
        }
    }

    public final boolean getBoolean(String key) {
        return styleArguments != null ? styleArguments.getBoolean(key, false)
                : false;
    }

    public final Serializable getSerializable(String key) {
        return styleArguments != null ? styleArguments.getSerializable(key): null;
    }

    /**
     * True when fewer records have been shown than exist and the form is a type that can page.
     * Example: pageIndex 2, pageSize 20, recordNum 45 gives 40 < 45, so there is another page.
     */
    static boolean hasMorePages(com.qd.smreader.zone.style.ExtendPagination extendPagination) {
        return extendPagination != null
                && extendPagination.pageIndex * extendPagination.pageSize < extendPagination.recordNum
                && extendPagination.formView != null
                && (extendPagination.formView instanceof StyleNewSpecialView
                        || extendPagination.formView instanceof StyleWinMixFormView);
    }

    /**
     * A form reported its paging: the list then loads the next page when scrolled to its end.
     */
    static void handleStyleChanged(StyleLayout layout, com.qd.smreader.zone.style.ExtendPagination pagination) {
        layout.switchScrollListener(hasMorePages(pagination));
        layout.updateFooterView(pagination);
    }

    /**
     * Whether scrolling to the end of the list loads the next page.
     */
    static void handleLoadingChanged(StyleLayout layout, boolean enabled) {
        // The paging listener is used only while loading is enabled and currentStyle still has
        // more pages.
        layout.switchScrollListener(enabled && hasMorePages(layout.currentStyle));
    }

    // shows the footer while further pages can be loaded, hides it otherwise
    void updateFooterView(com.qd.smreader.zone.style.ExtendPagination extendPagination) {
        if (footerContainer != null && footerView != null && footerLayoutParams != null) {
            if (hasMorePages(extendPagination)) {
                // The child count check keeps footerView from being added twice.
                if (footerContainer.getChildCount() <= 0) {
                    footerContainer.addView(footerView, footerLayoutParams);
                }
            } else if (footerContainer.getChildCount() > 0) {
                footerContainer.removeView(footerView);
            }
        }
    }

    @Override
    public void doHeaderViewRefreshComplete() {
        // Also stops the spinner of an outside SwipeRefreshLayout, if one was set.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        super.doHeaderViewRefreshComplete();
    }

    public static void doNothing() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The touch filter can claim a gesture before RefreshGroup sees it.
        if (onInterceptTouchListener != null
                && onInterceptTouchListener.intercept(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public final void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void setLoadListener(StyleLayoutCallback loadListener) {
        this.loadListener = loadListener;
    }

    public void setOnInterceptTouchListener(
            com.qd.smreader.common.view.TouchFilter onInterceptTouchListener) {
        this.onInterceptTouchListener = onInterceptTouchListener;
    }

    public void setStyleViewBuilder(com.qd.smreader.zone.style.StyleFormManager styleViewBuilder) {
        this.styleViewBuilder = styleViewBuilder;
    }

    public void setDataPullover(
            NdDataHandler dataPullover) {
        this.dataPullover = dataPullover;
    }

    /**
     * Builds a float view bound to this layout's list, builder, data handler and listeners; its
     * rows use position 9999, so its state key and argument keys differ from those of list rows.
     */
    private StyleView createStyleView(String tag, NdDataConst.MockType mockType, boolean singleItem) {
        StyleView styleView = new StyleView(getContext(), singleItem);
        styleView.setShellViewVisibility(View.GONE);
        styleView.setTag(tag);
        styleView.setViewPageDampingSupport(viewPageDampingSupport);
        styleView.setStateKey(describeState(0));
        styleView.setTopPadding(topPadding);
        styleView.setStyleListView(listView);
        styleView.setStyleViewBuilder(this.styleViewBuilder);
        styleView.setDataPullover(dataPullover);
        styleView.setOnStyleClickListener(styleClickListener);
        styleView.setOnItemStateChangedListener(itemStateChangedListener);
        styleView.setOnStyleLayoutMoreListener(styleLayoutMoreListener);
        // Example: layoutTabIndex 2 and layerCount 1 put 2 << 16 and 1 << 8 into the key, combined
        // with position 9999.
        int styleStateKey = buildStateKey(9999);
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_IS_VIEW_INIT_FIRST, true);
        arguments.putBoolean(KEY_IS_STYLE_VIEW_FIRST, true);
        // The values are read from styleArguments under keys such as "item_tabindex_9999", so a
        // float view gets back the tab choices it stored earlier.
        arguments.putInt(NAME_ITEM_TAB_INDEX,
                getInt(tabIndexKey(9999)));
        arguments.putBoolean(NAME_ITEM_TAB_INDEX_QUERY,
                getBoolean(tabIndexQueryKey(9999)));
        arguments.putInt(NAME_ITEM_SUB_TAB_INDEX,
                getInt(subTabIndexKey(9999)));
        arguments.putInt("item_position", 9999);
        arguments.putInt("layout_tab_index",
                layoutTabIndex);

        arguments.putInt("state_key", styleStateKey);

        // The layout's own arguments are shared with the view, while the Bundle built above is its
        // per-view state.
        styleView.setArguments(getArguments());
        styleView.getOrCreateState(arguments);
        styleView.setHasNext(false);
        styleView.setModelCode(modelCode);
        styleView.setOnlyOne(true);
        // The shell is shown only when the form data has a group of the requested mock type.
        if (styleView.isNewStyle()) {
            com.qd.smreader.zone.style.FormGroup formGroup = StyleHelper
                    .findGroupByMockType(mFormData, mockType);
            if (formGroup != null) {
                styleView.setStyleData(formGroup);
                styleView.setShellViewVisibility(View.VISIBLE);
            }
        }
        styleView.setColorFilter(colorFilter);
        boolean changeData = arguments.getInt(KEY_DATA_CHANG, 0) == 1;
        if (changeData) {
            // Restores the view's saved form state and requests its data again from the stored
            // URL.
            styleView.putBooleanState(KEY_REQUEST_LAYOUT, true);
            StyleHelper.restoreFormState(styleView, arguments);
            String url = arguments
                    .getString(KEY_URL_DATA_CHANG);
            StyleHelper.handleReadAjaxAction(url, styleView, arguments,
                    dataPullover, false);
        }
        return styleView;
    }

    public final void showChatFloatView(String rid, String bookName) {
        // Removes any earlier chat bar, so at most one is attached.
        if (bottomFloatView != null) {
            removeView(bottomFloatView);
            bottomFloatView = null;
        }

        // The bar is 11dp taller than the float view height, and its 11dp top padding keeps the
        // content at the standard height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) getContext().getResources().getDimension(R.dimen.style_float_view_height) + DisplayUtil.dipToPx(11.0f));
        lp.gravity = Gravity.BOTTOM;
        bottomFloatView = createStyleView(ALTERNATE_BOTTOM_VIEW_TAG,
                NdDataConst.MockType.DETAIL_BOTTOM_BTN, true);
        bottomFloatView.setBackgroundResource(R.drawable.chat_edit_bg);
        bottomFloatView.setPadding(0, DisplayUtil.dipToPx(11.0f), 0, 0);

        addView(bottomFloatView, lp);
        if (listView != null) {
            // Bottom padding equal to the bar height lets the list scroll its last rows above the
            // bar, which is drawn over it at the bottom.
            listView.setPadding(listView.getPaddingLeft(),
                    listView.getPaddingTop(), listView.getPaddingRight(),
                    (int) getContext().getResources().getDimension(R.dimen.style_float_view_height));
        }

        SocketClient.getInstance();
        ChatRoomInfo chatInfo = SocketClient.loadRecord(rid);
        String userCount = null;
        // The caption shows the member count from the stored chat room record when it is above 0,
        // and the plain chat text otherwise.
        if (chatInfo != null && chatInfo.getUserCount() > 0) {
            userCount = getContext().getString(R.string.chat_room_usercount, chatInfo.getUserCount() + "");
        } else {
            userCount = getContext().getString(R.string.chat);
        }
        final View view = bottomFloatView
                .findViewById(MockDetailBottomFormView.layoutId);
        if (view != null) {
            final TextView captionView = (TextView) view
                    .findViewById(MockDetailBottomFormView.captionId);
            captionView.setText(userCount);
            // Clicking the bar opens the room through ChatRoomClickListener with the room id and
            // book name.
            view.setOnClickListener(new ChatRoomClickListener(this, rid, bookName));
        }
    }

    void switchScrollListener(boolean useStyleListener) {
        if (listView != null) {
            listView.setOnScrollListener(useStyleListener ? styleScrollListener
                    : forwardingScrollListener);
        }
    }

    int buildStateKey(int cnt) {
        // Packs the tab index into bits 16 and up and the layer into bits 8 to 15, then ORs in the
        // position. Example: tab 2, layer 1, position 5 gives 131072 + 256 + 5 = 131333.
        return (layoutTabIndex << 16) | (layerCount << 8) | (cnt);
    }

    static String tabIndexKey(int cnt) {
        // Example: tabIndexKey(3) returns "item_tabindex_3".
        return NAME_ITEM_TAB_INDEX + "_" + cnt;
    }

    static String tabIndexQueryKey(int cnt) {
        return NAME_ITEM_TAB_INDEX_QUERY + "_" + cnt;
    }

    static String subTabIndexKey(int cnt) {
        return NAME_ITEM_SUB_TAB_INDEX + "_" + cnt;
    }

    public final boolean isLoading() {
        // True while the loading overlay is visible, whichever of its panels is shown.
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    private void showLoading(boolean preserveList) {
        // Skipped during a pull refresh, which shows its own header indicator; otherwise pull
        // refresh is disabled until hideLoading.
        if (!isHeaderViewRefresh()) {
            setRefreshEnable(false);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (loadingContainer != null) {
                // The first load shows the full loading panel; later loads show only the progress
                // bar over the existing list.
                if (!firstLoad) {
                    loadingContainer.setVisibility(View.INVISIBLE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    loadingContainer.setVisibility(View.VISIBLE);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            // When the argument is true, the list is hidden and the full panel is forced even
            // after the first load.
            if (!preserveList) {
                return;
            }

            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            if (loadingContainer != null) {
                loadingContainer.setVisibility(View.VISIBLE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void hideLoading() {
        // Re-enables pull refresh, ends the first-load state and brings the list back even if
        // showLoading hid it.
        setRefreshEnable(true);
        firstLoad = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }

        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        // Notifies the book-store owner after every hide, whether the load succeeded or failed.
        if (bookStoreReloadOver != null) {
            bookStoreReloadOver.reload();
        }
    }

    /**
     * 顶部面板（签到、赚钱）所在页：下拉时露出的头部背景与面板同色
     */
    public final void setHeaderViewBackColor() {
        setBackgroundColor(getResources().getColor(R.color.common_green));
    }

    public final void showErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public final StyleListView getListView() {
        return listView;
    }

    public final NdStyleFormData getFormData() {
        return mFormData;
    }

    public final String describeState(int key) {
        // Example: tab 2, layer 1, key 0 gives "cIndex=2, layer=1, position=0".
        StringBuilder builder = new StringBuilder();
        builder.append("cIndex=").append(layoutTabIndex).append(", ")
                .append("layer=").append(layerCount).append(", ")
                .append("position=").append(key);
        return builder.toString();
    }

    public final StyleLayout.HistoryState getHistoryState() {
        // Holds only what setmHistoryState stored; it is separate from historyStack.
        return historyState;
    }

    public void setmHistoryState(StyleLayout.HistoryState historyState) {
        this.historyState = historyState;
    }

    public final Parcelable saveState() {
        return onSaveInstanceState();
    }

    public final void restoreState(Parcelable state) {
        onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        StyleLayout.SavedState savedState = new StyleLayout.SavedState(
                superState);
        final StyleLayout.HistoryState historyState = buildHistoryState();
        if (historyState != null && adapter != null) {
            SparseArray<Bundle> bundleCache = adapter.bundleCache;
            SparseArray<Object> copyData = null;
            if (bundleCache != null && bundleCache.size() > 0) {
                // Null Bundles are skipped; the remaining ones are stored by reference under their
                // state keys.
                copyData = new SparseArray<>();
                for (int i = 0, size = bundleCache.size(); i < size; ++i) {
                    final int key = bundleCache.keyAt(i);
                    Bundle bundle = bundleCache.get(key);
                    if (bundle != null) {
                        copyData.put(key, bundle);
                    }
                }
            }
            historyState.itemBundles = copyData;
        }
        savedState.historyState = historyState;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast requires a SavedState built by this class; any other Parcelable throws
        // ClassCastException.
        StyleLayout.SavedState savedState = (StyleLayout.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Kept for the next load, which reads the cache and then restores this position and these
        // bundles.
        this.savedState = savedState;
    }

    public void setInnerOnScrollistener(
            AbsListView.OnScrollListener innerOnScrollListener) {
        this.innerOnScrollListener = innerOnScrollListener;
    }

    public void setTag(int tag) {
        // An int overload next to View.setTag(Object); the value is stored as an Integer on the
        // list view, not on this layout.
        this.mTag = tag;
        if (listView != null) {
            listView.setTag(Integer.valueOf(mTag));
        }
    }

    public final boolean isBookDetailPageState() {
        return isBookDetailPage;
    }

    public void setIsBookDetailPage(boolean isBookDetailPage) {
        this.isBookDetailPage = isBookDetailPage;
    }

    public final StyleView getFloatView() {
        return floatView;
    }

    public final StyleView getBottomFloatView() {
        return bottomFloatView;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setBookStoreReloadOver(Reloadable mBookStoreReloadOver) {
        this.bookStoreReloadOver = mBookStoreReloadOver;
    }

    /**
     * 书城页：下拉刷新与头部滚动位置的通知
     */
    public void setBookStoreRefresh(com.qd.smreader.common.view.ScrollLoadListener bookStoreRefresh) {
        this.bookStoreRefresh = bookStoreRefresh;
    }


    /**
     * Scroll position and arguments of one page in the layout's history.
     */
    public static final class HistoryState implements Parcelable {
        public static final Parcelable.Creator CREATOR = new HistoryStateCreator();
        /**
         * Tab index of the page, or -1 for a page kept at the top of the stack.
         */
        int index;
        String url;
        int firstVisiblePosition;
        int firstVisibleTop;
        Bundle arguments;
        /**
         * Per-row Bundles keyed by state key, typed as Object for writeSparseArray.
         */
        SparseArray<Object> itemBundles;

        private HistoryState() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; any change must keep both
         * in step.
         */
        HistoryState(Parcel in) {
            index = in.readInt();
            url = in.readString();
            firstVisiblePosition = in.readInt();
            firstVisibleTop = in.readInt();
            // This class's loader is used for the nested Bundle and array values.
            arguments = in.readBundle(getClass().getClassLoader());
            itemBundles = in.readSparseArray(getClass().getClassLoader());
        }

        static HistoryState create(int index, String url, int firstVisiblePosition, int firstVisibleTop) {
            HistoryState state = new HistoryState();
            state.index = index;
            state.url = url;
            state.firstVisiblePosition = firstVisiblePosition;
            state.firstVisibleTop = firstVisibleTop;
            return state;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(index);
            dest.writeString(url);
            dest.writeInt(firstVisiblePosition);
            dest.writeInt(firstVisibleTop);
            dest.writeBundle(arguments);
            dest.writeSparseArray(itemBundles);
        }
    }

    /**
     * View state of the layout: the history state of the page shown when it was saved.
     */
    public static final class SavedState extends View.BaseSavedState {
        /**
         * Adds the page's HistoryState to the view state that the superclass saves.
         */
        public static final Parcelable.Creator CREATOR = new StyleLayoutSavedStateCreator();
        HistoryState historyState;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Reads the HistoryState written after the superclass data; a null value stays null.
            historyState = in.readParcelable(HistoryState.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(historyState, flags);
        }
    }
}
