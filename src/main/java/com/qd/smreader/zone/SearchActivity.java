/*
 * Runs a search screen in which a text field drives a list of history rows and a submitted keyword
 * loads server-defined content into styleLayout. As text changes, onInputChanged hides the
 * results, refills the adapter from search history capped at rowCount rows and, when offline
 * search is off, queues a 300 ms delayed message for delayedSearchHandler. performSearch stores
 * the keyword in SearchDatabase, builds the "searchurl" zone URL with a KeyWord parameter and
 * loads it into styleLayout. A result for request 151486 rebuilds that URL with the selected
 * filter hrefs and keeps the filter data in styleLayout's arguments. Inside the ShuCheng activity
 * group the layout is inflated into rootView, and findViewById looks views up there.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdSearchFilterData;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.AppConfig;
import com.qd.smreader.R;
import com.qd.smreader.common.StatusBarUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.view.listview.EnhancedListView;
import com.qd.smreader.view.listview.EnhancedListViewProxy;
import com.qd.smreader.zone.search.ApiEndpoints;
import com.qd.smreader.zone.search.SearchDatabase;
import com.qd.smreader.zone.search.SearchHistoryHelper;
import com.qd.smreader.zone.search.SearchHistoryItem;
import com.qd.smreader.zone.search.SearchSuggestAdapter;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleClickListener;
import com.qd.smreader.zone.style.view.StyleLayout;
import com.qd.smreader.zone.style.view.StyleLayoutCallback;
import com.qd.smreader.zone.style.view.form.StyleWinMixFormView;
import com.qd.smreaderlib.util.Logger;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseStyleActivity implements ApiEndpoints {

  EnhancedListView listHelper;
  EditText         searchInput;

  ColorTextView    clearHistoryView;

  StyleWinMixFormView formView;
  StyleLayout         styleLayout;
  private FrameLayout container;

  private TextView    rightButton;
  /**
   * Number of 45 dp rows that fit below the status bar and a 45 dp bar, plus one. It caps how many
   * history rows are shown.
   */
  int rowCount;
  private StyleFormManager styleBuilder;
  /**
   * One handler is shared by styleLayout, formView and requestSearchForm. onDestroy detaches it
   * and sets it to null.
   */
  NdDataHandler     request;
  SearchSuggestAdapter searchAdapter;

  private LinearLayout      historyFooter;

  private ViewGroup rootView;

  private TextWatcher textWatcher;

  /**
   * Taken from the "keyword_stats" extra. It is appended only to the first URL performSearch
   * builds and then cleared.
   */
  private String extraParams;

  ResultListener<NdStyleFormData> searchCallback = new SearchPullListener(this);

  Handler delayedSearchHandler = new SearchMessageHandler(this);

  private StyleLayoutCallback styleViewListener = new SearchEmptyStyleCallback(this);

  private StyleClickListener styleClickListener = new SearchStyleClickListener(this);

  private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

  private View.OnClickListener clearClickListener = new SearchResetClickListener(this);

  private View.OnClickListener cancelClickListener = new SearchCancelListener(this);

  Handler uiHandler = new SearchFinishHandler(this);

  private View.OnClickListener searchClickListener = new SearchSubmitListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // In group mode no content view is set. The findViewById override reads from rootView, so
    // rootView must be assigned before any lookup.
    if (isInShuChengActivityGroup()) {
      rootView = (ViewGroup) View.inflate(this, R.layout.layout_search, null);
    } else {
      setContentView(R.layout.layout_search);
      rootView = (ViewGroup) findViewById(R.id.root_view_id);
    }

    DisplayMetrics dm = getResources().getDisplayMetrics();
    int height = dm.heightPixels;

    if (Build.MODEL.equals("Kindle Fire"))
      height = height - 60;
    else if (Build.DEVICE.equals("grouper"))
      height = height - DisplayUtil.getNavigationBarHeight();

    // Example: with a height of 1920 px, a status bar of 75 px and 45 dp equal to 135 px, (1920 -
    // 75 - 135) / 135 = 12 by integer division, plus 1 gives 13 rows.
    this.rowCount = (height - StatusBarUtil.getStatusBarHeight(this) - DisplayUtil.dipToPx(45.0f)) / DisplayUtil.dipToPx(45.0f) + 1;
    styleBuilder = new StyleFormManager();
    request = new NdDataHandler();
    StyleFormManager.loadZoneConfigIfAbsent(request, null);

    searchAdapter = new SearchSuggestAdapter(this);
    extraParams = getIntentExtra("keyword_stats");

    styleLayout = (StyleLayout) findViewById(R.id.style_content);
    styleLayout.setStyleViewBuilder(styleBuilder);
    styleLayout.setLoadListener(styleViewListener);
    styleLayout.setDataPullover(request);
    styleLayout.setOnStyleClickListener(styleClickListener);
    styleLayout.setModelCode(3);
    styleLayout.setFristStyleViewTopPandding(DisplayUtil.dipToPx(0f));
    SkinManager.getInstance().applySkin(styleLayout, 128, false);

    container = (FrameLayout) findViewById(R.id.container);

    formView = new StyleWinMixFormView(this);
    formView.setDataPullover(request);
    formView.setOnStyleClickListener(styleClickListener);
    listHelper = new EnhancedListViewProxy();
    ListView listView = (ListView) listHelper.createView(this);
    // History and suggestion rows draw their own separators.
    listHelper.hideDivider();
    // formView is a list header, so it scrolls with the history and suggestion rows.
    // onInputChanged removes it once typing starts.
    listHelper.setOnItemClickListener(itemClickListener);

    listHelper.addHeader(formView);
    listHelper.setAdapter(searchAdapter);
    // This must run before clearHistoryView gets its listener further down, because the view is
    // created here.
    createFooter();

    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    container.addView(listView, lp);

    clearButton = findViewById(R.id.clear);
    clearButton.setOnClickListener(clearClickListener);
    rightButton = (TextView) this.findViewById(R.id.right);
    SkinManager.getInstance().applyTextSkin(rightButton, false);

    // Starts with the cancel label and cancel listener. An argument of true selects the search
    // label and submit listener, and onInputChanged passes true when the field has text.
    updateActionButton(false);
    searchInput = (EditText) findViewById(R.id.input);

    if ("GT-I9200".equalsIgnoreCase(Build.MODEL)) {
      searchInput.setHint(R.string.hite_search_specify);
    }

    // The offline search setting picks which watcher reacts to text changes.
    if (AppConfig.getInstance().isOfflineSearch()) {
      textWatcher = new SearchInputWatcher(this, searchInput);
    } else {
      textWatcher = new SearchTextWatcher(this, (byte) 0);
    }
    searchInput.addTextChangedListener(textWatcher);

    searchInput.setOnEditorActionListener(editorActionListener);
    searchInput.setOnFocusChangeListener(focusChangeListener);

    clearHistoryView.setOnClickListener(new SearchClearHistoryListener(this));

    setViewTopColorChange();

    // With a "keyword" extra, the field is filled and searched at once with the keyboard hidden.
    // Without one, the field is emptied and focused. Group mode shows the keyboard directly, and
    // otherwise SearchFocusHandler gets a message after 250 ms.
    String keyword = getIntentExtra("keyword");
    if (!TextUtils.isEmpty(keyword)) {
      if (searchInput != null) {
        searchInput.clearFocus();
        DisplayUtil.hideSoftInput(searchInput);
      }
      setKeyword(keyword);
      performSearch();
    } else {
      setKeyword("");
      if (isInShuChengActivityGroup()) {
        DisplayUtil.showSoftInput(this, searchInput);
      } else {
        if (searchInput != null) {
          searchInput.setFocusable(true);
          searchInput.requestFocus();
          new SearchFocusHandler(this).sendEmptyMessageDelayed(0, 250);
        }
      }
    }
  }

  /**
   * Returns null when there is no intent, no extras bundle or no string under the key.
   */
  private String getIntentExtra(String key) {
    Intent intent = getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        return bundle.getString(key);
      }
    }
    return null;
  }

  /**
   * Lets helper classes set the field text through the private setKeyword.
   */
  static void updateKeyword(SearchActivity activity, String keyword) {
    activity.setKeyword(keyword);
  }

  /**
   * Puts the cursor after the text. For "abc" the selection is at 3. A null keyword clears the
   * field and skips the selection.
   */
  private void setKeyword(String keyword) {
    if (searchInput != null) {
      searchInput.setText(keyword);
      searchInput.requestFocus();
      if (keyword != null) {
        Selection.setSelection(searchInput.getText(), keyword.length());
      }
    }
  }

  private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

  private View.OnFocusChangeListener focusChangeListener = new SearchFocusChangeListener(this);

  /**
   * Builds the footer from a 1 px divider and a centered clear-history label. Both are hidden and
   * shown together with the list through setResultsVisible.
   */
  private void createFooter() {
    historyFooter = new LinearLayout(this);
    historyFooter.setOrientation(LinearLayout.VERTICAL);

    ColorView line = new ColorView(this);
    line.setBackgroundColor(getTheme(), R.attr.line_color_attrs);
    LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        0);
    // The height is 1 raw pixel, not 1 dp.
    lineLp.height = 1;
    lineLp.leftMargin = 0;
    lineLp.rightMargin = 0;
    historyFooter.addView(line, lineLp);

    clearHistoryView = new ColorTextView(this);
    clearHistoryView.setGravity(Gravity.CENTER);
    clearHistoryView.setText(getString(R.string.clear_search_history));
    clearHistoryView.setFontColor(getTheme(), R.attr.uniform_dark_gray_attrs);
    clearHistoryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.5f);
    LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    textLp.leftMargin = DisplayUtil.dipToPx(12.5f);
    textLp.rightMargin = DisplayUtil.dipToPx(12.5f);
    textLp.topMargin = DisplayUtil.dipToPx(16.0f);
    textLp.bottomMargin = DisplayUtil.dipToPx(13.5f);

    historyFooter.addView(clearHistoryView, textLp);

    listHelper.addFooter(historyFooter);
  }

  View clearButton;

  /**
   * Passing true hides the history list and its footer so that styleLayout's results take the
   * screen. Passing false shows them again.
   */
  final void setResultsVisible(final boolean isResultShow) {
    if (listHelper != null) {
      listHelper.setVisibility(isResultShow ? View.GONE : View.VISIBLE);
    }
    if (historyFooter != null) {
      historyFooter.setVisibility(isResultShow ? View.GONE : View.VISIBLE);
    }

  }

  final void setStyleLayoutVisible(final boolean isStyleLayoutShow) {
    if (styleLayout != null) {
      styleLayout.setVisibility(isStyleLayoutShow ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Does nothing when the field is empty. Whitespace-only input such as "  " still hides the list
   * and shows styleLayout, but after trimming it is empty, so nothing is saved or loaded.
   */
  final void performSearch() {
    String input = null;
    if (searchInput != null && !TextUtils.isEmpty(searchInput.getText())) {
      input = searchInput.getText().toString();
    }

    if (!TextUtils.isEmpty(input)) {
      DisplayUtil.hideSoftInput(searchInput);
      setResultsVisible(true);
      setStyleLayoutVisible(true);
      input = input.trim();
      if (!TextUtils.isEmpty(input)) {
        SearchDatabase database = null;
        // The database is opened for each search and closed in finally. A failed save is only
        // logged, and the search still loads.
        try {
          database = new SearchDatabase();
          database.open();
          database.saveKeyword(input);
        } catch (Exception e) {
          Logger.e(e);
        } finally {
          if (database != null) {
            database.close();
          }
        }

        if (styleLayout != null) {
          String styleUrl = StyleFormManager.getZoneUrl("searchurl");
          styleUrl = buildSearchUrl(styleUrl, input);
          if (!TextUtils.isEmpty(extraParams)) {
            styleUrl += extraParams;
            extraParams = null;
          }
          Bundle bundle = buildKeywordBundle(input);
          // Replaces styleLayout's arguments with a bundle whose filter is null. This drops any
          // filter that onActivityResult stored for an earlier keyword.
          resetStyleLayout();
          styleLayout.loadUrlWithArguments(styleUrl, bundle);
        }
      }
    }
  }

  private void resetStyleLayout() {
    Bundle bundle = new Bundle();
    bundle.putSerializable("args_filter", null);
    styleLayout.setArguments(bundle);
  }

  /**
   * Fetches form data for request type 5002 from apiUrl followed by "5002" and the KeyWord
   * parameter. The result goes to searchCallback, and the tag carries the keyword bundle. Nothing
   * is sent if request is already cleared by onDestroy or if the keyword is empty.
   */
  static void requestSearchForm(SearchActivity activity, String keyword) {
    if (activity.request != null && !TextUtils.isEmpty(keyword)) {
      String url = buildSearchUrl(new StringBuilder(String.valueOf(apiUrl)).append(5002).toString(), keyword);
      Bundle bundle = buildKeywordBundle(keyword);
      String cachePath = NdDataHandler.buildCacheKey(RequestType.ACT, 5002, null, null, NdStyleFormData.class);
      SearchResultRequest tag = new SearchResultRequest();
      tag.bundle = bundle;
      activity.request.fetchAsyncWithTag(RequestType.ACT, 5002, UrlBuilder.build(url), NdStyleFormData.class,
          tag, cachePath, activity.searchCallback, false);
    }
  }

  /**
   * Example: "u?a=1" and "a b" give "u?a=1&KeyWord=a+b". The one-argument URLEncoder.encode turns
   * spaces into '+'. A null url becomes the text "null" through String.valueOf.
   */
  private static String buildSearchUrl(String url, String keyword) {
    return new StringBuilder(String.valueOf(url)).append("&KeyWord=").append(URLEncoder.encode(keyword)).toString();
  }

  /**
   * Returns null for a null or empty keyword, so callers may pass a null argument bundle.
   */
  private static Bundle buildKeywordBundle(String keyword) {
    if (!TextUtils.isEmpty(keyword)) {
      Bundle bundle = new Bundle();
      bundle.putString("keyword", keyword);
      return bundle;
    }
    return null;
  }

  static void onInputChanged(SearchActivity activity, Editable editable) {
    boolean hasText;
    // hasText drives the action button label, the visibility of the clear button and, further
    // down, whether a delayed request is queued.
    if (editable != null && editable.length() > 0) {
      hasText = true;
    } else {
      hasText = false;
    }
    activity.updateActionButton(hasText);
    if (activity.clearButton != null) {
      activity.clearButton.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
    }
    activity.setResultsVisible(false);
    activity.setStyleLayoutVisible(false);
    String input;
    if (editable != null) {
      input = editable.toString();
    } else {
      input = "";
    }
    if (activity.searchAdapter != null) {
      if (activity.listHelper != null && activity.formView != null) {
        // Removing the form header leaves only the history rows while the user types.
        activity.listHelper.removeHeader(activity.formView);
      }
      activity.searchAdapter.setKeyword(input);
      activity.clearHistoryView.setVisibility(View.GONE);
      // History rows are filtered by a selection built from the current input and capped at
      // rowCount rows.
      ArrayList<SearchHistoryItem> history = SearchHistoryHelper.queryHistory(1,
          SearchHistoryHelper.buildSelection(input));
      // The clear-history label appears only for an empty field with saved history. Once the user
      // types, only matching history shows.
      if (TextUtils.isEmpty(input) && history != null && !history.isEmpty()) {
        activity.clearHistoryView.setVisibility(View.VISIBLE);
      }
      activity.searchAdapter.setItems(SearchHistoryHelper.limit(history, activity.rowCount));
      activity.searchAdapter.notifyDataSetChanged();
      if (!TextUtils.isEmpty(input) && !AppConfig.getInstance().isOfflineSearch() && activity.delayedSearchHandler != null) {
        // Dropping any pending message 10000 before queueing a new one acts as a debounce. When
        // "a" then "ab" are typed within 300 ms, only "ab" is delivered, 300 ms after the last
        // key.
        activity.delayedSearchHandler.removeMessages(10000);
        Message message = activity.delayedSearchHandler.obtainMessage(10000, new SearchArgs(activity, input));
        activity.delayedSearchHandler.sendMessageDelayed(message, 300L);
      }
    }
  }

  private void updateActionButton(boolean isTextEmpty) {
    if (rightButton != null) {
      rightButton.setText(isTextEmpty ? R.string.search : R.string.cancel);
      rightButton.setOnClickListener(isTextEmpty ? searchClickListener : cancelClickListener);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (styleLayout != null) {
      styleLayout.pauseStyleViews();
    }
  }

  /**
   * For request 151486 the search URL is rebuilt from the returned keyword and the
   * NdSearchFilterData. Every other request code goes to the superclass.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 151486:
        if (resultCode == RESULT_OK && data != null) {
          String keyword = data.getStringExtra("args_keyword");
          Serializable extra = data.getSerializableExtra("args_filter");
          if (!TextUtils.isEmpty(keyword) && extra != null && extra instanceof NdSearchFilterData) {
            NdSearchFilterData filterData = (NdSearchFilterData) extra;
            if (!TextUtils.isEmpty(keyword) && filterData != null && filterData.searchFilters != null && !filterData.searchFilters.isEmpty()) {
              String styleUrl = StyleFormManager.getZoneUrl("searchurl");
              styleUrl = buildSearchUrl(styleUrl, keyword);
              StringBuilder stringBuilder = new StringBuilder(styleUrl);
              List<NdSearchFilterData.SearchFilter> searchFilters = filterData.searchFilters;
              int searchFiltersCount = searchFilters.size();
              for (int i = 0; i < searchFiltersCount; i++) {
                NdSearchFilterData.SearchFilter searchFilter = searchFilters.get(i);
                if (searchFilter != null && searchFilter.searchFilterInfos != null && !searchFilter.searchFilterInfos.isEmpty()) {
                  List<NdSearchFilterData.SearchFilterInfo> searchFilterInfos = searchFilter.searchFilterInfos;
                  int searchFilterInfosCount = searchFilterInfos.size();
                  for (int j = 0; j < searchFilterInfosCount; j++) {
                    NdSearchFilterData.SearchFilterInfo searchFilterInfo = searchFilterInfos.get(j);
                    // The href of every selected option is appended as "&href". Options with an
                    // empty href add nothing but still count as selected.
                    if (searchFilterInfo != null && searchFilterInfo.isSelected) {
                      if (!TextUtils.isEmpty(searchFilterInfo.href)) {
                        stringBuilder.append("&").append(searchFilterInfo.href);
                      }
                      // In a RADIO filter the scan stops at the first selected option. If options
                      // A ("s=1") and B are both selected, only "&s=1" is added.
                      if (searchFilter.selectModel == NdDataConst.SelectModel.RADIO) {
                        break;
                      }
                    }
                  }
                }
              }
              styleUrl = stringBuilder.toString();
              Bundle bundle = buildKeywordBundle(keyword);
              if (!TextUtils.isEmpty(styleUrl) && styleLayout != null) {
                Bundle arguments = new Bundle();
                // The filter data is kept in styleLayout's arguments until resetStyleLayout clears
                // it on the next keyword search.
                arguments.putSerializable("args_filter", filterData);
                styleLayout.setArguments(arguments);
                styleLayout.loadUrlWithArguments(styleUrl, bundle);
              }
            }
          }
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    DisplayUtil.hideSoftInput(searchInput);
    if (styleLayout != null) {
      styleLayout.resumeStyleViews();
    }
  }

  @Override
  protected void onStop() {

    super.onStop();
  }

  @Override
  protected void onDestroy() {

    // Style views and form views are released first. The request handler is then detached and set
    // to null so that a late requestSearchForm call does nothing.
    if (styleLayout != null) {
      styleLayout.destroyStyleViews();
    }

    if (styleBuilder != null) {
      styleBuilder.recycleAllFormViews();
      styleBuilder = null;
    }
    if (request != null) {
      request.detach();
      request = null;
    }
    if (textWatcher != null) {
      searchInput.removeTextChangedListener(textWatcher);
    }
    super.onDestroy();
  }

  @Override
  public View findViewById(int id) {
    // rootView is null until onCreate assigns it, so earlier lookups fall back to the window's
    // views.
    if (isInShuChengActivityGroup() && rootView != null) {
      return rootView.findViewById(id);
    }
    return super.findViewById(id);
  }

  @Override
public View getRootView() {
	// In group mode this is the inflated layout the host shows. Otherwise it is the view with id
	// root_view_id.
	return rootView;
}

@Override
public void onSkinChanged(boolean isNightMode) {
	super.onSkinChanged(isNightMode);
	// formView can be detached from the list while the user types, so it is reskinned directly.
	// The adapter refresh then redraws the history rows.
	if (formView != null)
		SkinManager.getInstance().applySkin(formView, 128, false);
	if (searchAdapter != null)
		searchAdapter.notifyDataSetChanged();
}

}
