/*
 * Shows channel tabs in a horizontal strip above a ViewPager, either as a standalone screen or
 * inside the ShuCheng activity group, where the layout is inflated unattached and view lookups go
 * through rootView. onCreate reads the URL and the no_title_bar flag, sizes the tab bar, adds the
 * error and loading overlays, then calls loadData. When NdActionDispatcher.readByte declines the
 * URL, buildTabs reads the local form config, picks the visible tabs through collectTabs using
 * per-channel flags kept in the "PYH_TAB" preferences, and sorts them. It then builds the strip
 * and sets up the pager. tabItems, pageViews and readPageHolders are index-aligned, so slot i of
 * each belongs to tab i. reload and resetState tear all of this down and rebuild it, for example
 * after the channel list returns.
 */
package com.qd.smreader.zone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm7;
import com.qd.netprotocol.NdDataConst.CheckFlag;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.netprotocol.NdDataConst.MockType;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TabChangeCallback;
import com.qd.smreader.common.view.TabGroup;
import com.qd.smreader.common.view.TabItem;
import com.qd.smreader.common.view.TabSelectListener;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.data.ChannelSortUtil;
import com.qd.smreader.zone.data.PhysicalConfigLoader;
import com.qd.smreader.zone.data.PhysicalItem;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import android.support.v4.view.ViewPager;

/**
 * As a ResultListener, its onPulled and onError only switch the loading and error overlays; tabs
 * are built only by buildTabs.
 */
public class PyhActivity extends BaseStyleActivity implements View.OnClickListener, ResultListener
{
	/**
	 * Request code checked in onActivityResult; any result carrying it rebuilds the tabs whatever
	 * the result code.
	 */
	static final int REQUEST_CHANNELS = 1;
	private String url;
	private LinearLayout titleBar;
	private TextView titleView;
	ViewPager contentPager;
	StyleLayout styleLayout;
	StyleLayout.HistoryState historyState;
	/**
	 * Tabs currently shown, after filtering and sorting; index i is the pager page and
	 * readPageHolders slot for tab i.
	 */
	ArrayList<PhysicalItem> tabItems = new ArrayList<PhysicalItem>();
	private int tabBarHeight;
	/**
	 * Height of the tab row: tabBarHeight less 2 dp without a title bar, or less 3 dp with one.
	 */
	int tabContentHeight;
	TabGroup tabGroup;
	List<View> pageViews;
	private TabPagerAdapter pagerAdapter;
	private FrameLayout loadFrame;
	private View loadingView;
	private View errorView;
	private View loadIndicatorView;
	private ProgressBar progressBar;
	private ImageView loadBar;
	private boolean pendingLoad = true;
	boolean noTitleBar = false;
	/**
	 * onResume clears this flag just before restoring the selected tab.
	 */
	boolean suppressTabChange = false;
	private LinearLayout tabContainer;
	FrameLayout rootView;
	HorizontalScrollView tabScrollView;
	ImageView addTabButton;
	/**
	 * Channel ordering from ChannelSortUtil; it must be loaded before collectTabs, because
	 * createTabItem reads it for sort orders.
	 */
	private Map<String, Integer> tabMap;
	/**
	 * Created lazily by createReadPage with one null slot per tab; only tabs whose href action is
	 * readbyte get a controller.
	 */
	List<StyleViewController> readPageHolders;
	/**
	 * Compared with each tab's name (its resID) in onResume to pick the tab that is reselected.
	 */
	String selectedKey;

	private TabChangeCallback tabChangeListener = new PyhTabChangeListener(this);

	private TabSelectListener tabClickAgainListener = new TabClickAgainListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// disableFlingExit is called before any content is set up.
		disableFlingExit();

		// Inside the group the layout stays unattached, and the findViewById override searches
		// rootView; rootView must therefore be set before the lookups below.
		if (isInShuChengActivityGroup()) {
			rootView = (FrameLayout) View.inflate(this, R.layout.layout_pyh, null);

		} else {
			setContentView(R.layout.layout_pyh);
			rootView = (FrameLayout) findViewById(R.id.root_view_id);
		}

		Intent intent = getIntent();
		url = intent.getStringExtra("code_visit_url");
		noTitleBar = intent.getBooleanExtra("no_title_bar", false);

		// Without a title bar the intent URL is replaced by the "pandapyhurl" zone URL, and the
		// tab bar takes the title-bar height.
		if (noTitleBar) {
			url = StyleFormManager.getZoneUrl("pandapyhurl");
			tabBarHeight = (int) getResources().getDimension(R.dimen.syt_title_bar_height);
			tabContentHeight = tabBarHeight - DisplayUtil.dipToPx(2.0f);
		} else {
			tabBarHeight = (int) getResources().getDimension(R.dimen.syt_top_bar_height);

			tabContentHeight = tabBarHeight  - DisplayUtil.dipToPx(3.0f);
		}

		titleBar = (LinearLayout) findViewById(R.id.title_bar);
		findViewById(R.id.back).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.style_title);
		SkinManager.getInstance().applyTextSkin(titleView, false);
		SkinManager.getInstance().applyButtonSkin(findViewById(R.id.back), false);
		contentPager = (ViewPager) findViewById(R.id.style_content);
		// 读取等待
		loadFrame = (FrameLayout) findViewById(R.id.load);

		// With the title bar gone, the load frame's top margin is dropped so the overlays start at
		// the top edge.
		if (noTitleBar) {
			titleBar.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) loadFrame.getLayoutParams();
			lp.topMargin = 0;
			loadFrame.setLayoutParams(lp);
		}

		// ---- error view ----
		errorView = View.inflate(this, R.layout.layout_error, null);
		// Being clickable, the error view consumes taps so they do not reach the views beneath it.
		errorView.setClickable(true);
		Button reloadBtn = (Button) errorView.findViewById(R.id.reloadbtn);
		reloadBtn.setOnClickListener(new ReloadClickListener(this));
		// Stays hidden until onError shows it.
		errorView.setVisibility(View.GONE);
		loadFrame.addView(errorView);

		// ---- loading view ----
		loadingView = View.inflate(this, R.layout.layout_page_loading, null);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Added after errorView, so in the FrameLayout the loading view draws above it.
		loadFrame.addView(loadingView, frameParams);
		if (loadingView != null) {
			loadIndicatorView = loadingView.findViewById(R.id.loadView);
			loadBar = (ImageView) loadingView.findViewById(R.id.loadBar);
			// init progress bar
			progressBar = (ProgressBar) loadingView.findViewById(R.id.progressBar);
		}
		// Runs last because the load path hides the overlays created above.
		loadData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		StatisticsHelper.onResume(this);

		// Stays 0, the first tab, when selectedKey is null or matches no tab.
		int position = 0;
		if (tabItems != null) {
			for (int i = 0; i < tabItems.size(); i++) {
				PhysicalItem item = tabItems.get(i);
				//如果屏类多次被调用，那么，调到最近点击的tab
				if (item != null && item.getName() != null && item.getName().equals(selectedKey)) {
					position = i;
					break;
				}
			}
		}
		// tabGroup is null after resetState or when no tabs were built, so selection is skipped.
		if (tabGroup != null) {
			suppressTabChange = false;
			tabGroup.setSelectedTabIndex(position, false);
		}

		// Null slots are tabs without a read page.
		if (readPageHolders != null) {
			for (int i = 0; i < readPageHolders.size(); i++) {
				StyleViewController readPage = readPageHolders.get(i);
				if (readPage != null) {
					readPage.refresh();
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the channel list: the tabs show the channels as the user left them there.
		if (requestCode == REQUEST_CHANNELS) {
			reload();
		}
	}

	@Override
	public View findViewById(int id)
	{
		// Before rootView is set, lookups fall back to the activity's own views.
		if (isInShuChengActivityGroup() && rootView != null) {
			return rootView.findViewById(id);
		}
		return super.findViewById(id);
	}

	/***
	 * 返回本屏的根View.
	 * @return 本屏根View
	 */
	@Override
	public View getRootView()
	{
		return rootView;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see its extras, then restores the state
		// captured in onPause.
		setIntent(intent);
		if (styleLayout != null) {
			styleLayout.setHistoryState(historyState);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatisticsHelper.onPause(this);
		if (styleLayout != null) {
			// Snapshot taken on each pause and reapplied in onNewIntent.
			historyState = styleLayout.buildHistoryState();
		}
		if (readPageHolders != null) {
			for (int i = 0; i < readPageHolders.size(); i++) {
				StyleViewController readPage = readPageHolders.get(i);
				if (readPage != null) {
					readPage.resume();
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Runs before super.onDestroy so every read-page controller is released and the tab views
		// are detached.
		resetState();

		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id) {
			case R.id.back:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onSkinChanged(final boolean bChangeSkin)
	{
		notifySkinChanged();

		SkinManager.getInstance().applyTextSkin(titleView, false);
		SkinManager.getInstance().applyButtonSkin(findViewById(R.id.back), false);

		SkinManager.getInstance().applyTabSkin(tabGroup);
		// addTabButton and tabGroup are replaced on every rebuild, so the current instances are
		// the ones reskinned.
		SkinManager.getInstance().applyButtonSkin(addTabButton, false);
		if (pageViews != null) {
			for (int i = 0; i < pageViews.size(); i++) {
				View view = pageViews.get(i);
				SkinManager.getInstance().applyViewSkin(view);
			}
		}
	}

	private void loadData()
	{
		// When the dispatcher does not take the URL, the tabs are built from
		// the local config.
		if (!NdActionDispatcher.readByte(url, new FormLoadCallback(this))) {
			buildTabs();
		}
	}

	@Override
	public void onPulled(int fromType, Object result, RequestParams requestParams)
	{
		// Only the overlays change here; no tabs are built from the pulled result.
		hideLoadingView();
		hideErrorView();
	}

	final void buildTabs()
	{
		// The config is reread on every build, so a reload picks up changes.
		final NdStyleFormData form = PhysicalConfigLoader.getConfig(PyhActivity.this);

		// With no forms the overlays are hidden and the guide is shown, but no tab strip or pager
		// adapter is created.
		if (form == null || form.formList == null || form.formList.isEmpty()) {
			hideLoadingView();
			hideErrorView();
			GuideManager.showGuideDelayed(this, rootView, GuideType.viewpager_lr);
			return;
		}

		titleView.setText(form.title);

		final int size = form.formList.size();
		// Only the first form whose style is OPT_WIDGET_BUTTON is used; the break below ends the
		// loop even when its item list is empty.
		for (int i = 0; i < size; i++) {
			FormEntity form2 = form.formList.get(i);
			if (FormStyle.OPT_WIDGET_BUTTON == form2.style) {
				ArrayList<StyleForm> dataItemList = form2.dataItemList;
				if (dataItemList != null && !dataItemList.isEmpty()) {
					tabContainer = new LinearLayout(this);
					tabContainer.setOrientation(LinearLayout.HORIZONTAL);

					FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tabContentHeight);
					tabParams.gravity = Gravity.TOP;
					if (!noTitleBar) {
						// With a title bar, the tab row starts pyh_tab_top above the title bar's
						// bottom edge.
						tabParams.topMargin = (int) getResources().getDimension(R.dimen.syt_title_bar_height) - (int) getResources().getDimension(R.dimen.pyh_tab_top);
					}

					rootView.addView(tabContainer, tabParams);

					if (tabItems != null) {
						// Cleared so a rebuild does not append to the previous tabs.
						tabItems.clear();
					}

					if (tabGroup == null) {
						tabGroup = new TabGroup(this);
						tabGroup.setPyhTabHeight(tabBarHeight);
					}

					// 添加标签
					tabMap = ChannelSortUtil.getChannelSort();
					collectTabs(dataItemList);
					// The order comes from PhysicalItem's natural ordering, using the sort orders
					// set in createTabItem.
					Collections.sort(tabItems);

					ArrayList<TabItem> items = toTabItemViews(tabItems);
					if (!items.isEmpty()) {
						tabGroup.setTabs(items.toArray(new TabItem[tabItems.size()]));
						tabGroup.setTabDividerResource(R.drawable.title_center_separator, 2);
						tabGroup.setTabTitleColorStateListResource(R.color.book_shop_title_text_selector);
						tabGroup.setTabBackgroundResource(R.drawable.title_selector);
						tabGroup.setOnTabChangeListener(tabChangeListener);
						tabGroup.setClickAgainListener(tabClickAgainListener);

						int tabPadding = (int) getResources().getDimension(R.dimen.pyh_tab_padding);
						// Screens taller than 1280 px use 12 dp of horizontal tab padding instead
						// of the pyh_tab_padding dimension.
						if (ScreenSize.getScreenSize().height > 1280) {
							tabPadding = DisplayUtil.dipToPx(12.0f);
						}

						tabGroup.setTabParams(LayoutParams.MATCH_PARENT, tabBarHeight, 1);

						if (noTitleBar) {
							tabGroup.setTabTextSize(19);
							tabGroup.setTabPadding(tabPadding, DisplayUtil.dipToPx(6.5f), tabPadding, DisplayUtil.dipToPx(10.5f));
						} else {
							tabGroup.setTabTextSize(18);
							tabGroup.setTabPadding(tabPadding, -1, tabPadding, -1);
						}
						SkinManager.getInstance().applyTabSkin(tabGroup);
					}
					// The row holds the scrolling tab strip and a weight-1 filler to its right, so
					// a short strip leaves the rest of the width drawn with the title_unsel
					// background.
					LinearLayout rowLayout = new LinearLayout(this);
					rowLayout.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabContentHeight);
					rowParams.weight = 1;
					tabContainer.addView(rowLayout, rowParams);

					tabScrollView = new HorizontalScrollView(this);
					tabScrollView.setHorizontalScrollBarEnabled(false);
					tabScrollView.setFadingEdgeLength(0);
					LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tabContentHeight);
					if (noTitleBar) {
						scrollParams.height = tabContentHeight + (int) getResources().getDimension(R.dimen.pyh_tab_shape_bottom);
					}
					rowLayout.addView(tabScrollView, scrollParams);
					LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabContentHeight);
					if (noTitleBar) {
						groupParams.gravity = Gravity.BOTTOM;
						groupParams.height = tabContentHeight + (int) getResources().getDimension(R.dimen.pyh_tab_shape_bottom);
					}
					tabScrollView.addView(tabGroup, groupParams);

					View divider = new View(this);
					divider.setBackgroundResource(R.drawable.title_unsel);

					// With tabContentHeight 90 px, pyh_tab_shape_bottom 6 px and pyh_tab_shape 4
					// px, the filler is 96 px tall, or 100 px without a title bar.
					int dividerHeight = tabContentHeight + (int) getResources().getDimension(R.dimen.pyh_tab_shape_bottom);
					if (noTitleBar) {
						dividerHeight += (int) getResources().getDimension(R.dimen.pyh_tab_shape);
					}

					LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
					dividerParams.weight = 1;
					rowLayout.addView(divider, dividerParams);

					// The add button goes straight into tabContainer after the weight-1 row, which
					// keeps it at its wrapped width at the right end.
					LinearLayout addBtnLayout = tabContainer;
					int addBtnContainerHeight = tabContentHeight + (int) getResources().getDimension(R.dimen.pyh_tab_shape_bottom);
					if (noTitleBar) {
						addBtnContainerHeight += (int) getResources().getDimension(R.dimen.pyh_tab_shape);
					}

					LinearLayout.LayoutParams cdefParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, addBtnContainerHeight);
					LinearLayout wrapContainer = new LinearLayout(this);
					wrapContainer.setBackgroundResource(R.drawable.title_unsel);
					wrapContainer.setPadding(0, 0, 0, 0);
					addBtnLayout.addView(wrapContainer, cdefParams);

					// The button is shorter than the tab row by pyh_tab_add_btn_bottom and is
					// aligned to the top.
					LinearLayout.LayoutParams addBtnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tabContentHeight - (int) getResources().getDimension(R.dimen.pyh_tab_add_btn_bottom));
					addBtnParams.gravity = Gravity.TOP;
					addTabButton = new ImageView(this);
					addTabButton.setImageResource(R.drawable.add_read_tab_selector);
					addTabButton.setScaleType(ImageView.ScaleType.FIT_XY);
					addTabButton.setOnClickListener(new AddTabClickListener(this));
					SkinManager.getInstance().applyButtonSkin(addTabButton, false);

					wrapContainer.addView(addTabButton, addBtnParams);

					// Runs after tabItems is final, because the page count is taken from it.
					setupPager();
				}
				break;
			}
		}

		// Reached on success and also when no button form was found.
		hideLoadingView();
		hideErrorView();
		GuideManager.showGuideDelayed(this, rootView, GuideType.viewpager_lr);
	}

	@Override
	public void onError(int fromType, int errorCode, RequestParams requestParams)
	{
		// The error view is shown after the loading view is hidden, so the reload button can be
		// seen.
		hideLoadingView();
		// 显示错误信息
		if (errorView != null) {
			errorView.setVisibility(View.VISIBLE);
		}
	}

	private void setupPager()
	{
		// One null entry per tab keeps page indices equal to tab indices; the adapter receives
		// this same list.
		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		} else {
			pageViews.clear();
		}
		if (tabItems != null) {
			for (int i = 0; i < tabItems.size(); i++) {
				pageViews.add(null);
			}
		}

		pagerAdapter = new TabPagerAdapter(this, pageViews);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	private void collectTabs(ArrayList<StyleForm> dataItemList)
	{
		if (dataItemList == null) {
			return;
		}
		int size = dataItemList.size();

		// Per-channel flags are stored as "PYH_TAB" + resID, where 1 means shown; "isFirst" marks
		// whether any build has run before.
		SharedPreferences sp = getSharedPreferences("PYH_TAB", MODE_PRIVATE);
		boolean isFirst = sp.getBoolean("isFirst", true);

		SharedPreferences.Editor editor = sp.edit();
		for (int i = 0; i < size; i++) {
			StyleForm entity = dataItemList.get(i);
			if (entity != null && entity instanceof StyleForm7) {
				StyleForm7 form = (StyleForm7) entity;
				if (form.mockType == MockType.PYH_BAR && !TextUtils.isEmpty(form.caption)) {

					// Index 0 of the raw list, not of the accepted tabs, is always shown; if that
					// item is not a PYH_BAR StyleForm7 with a caption, no tab is forced.
					if (i == 0) {
						// 第一个标签总是显示
						editor.putInt("PYH_TAB" + form.resID, 1);
						editor.putBoolean("PYH_TAB_FIRST" + form.resID, true);
						tabItems.add(createTabItem(form, i));
					} else {
						// On the first build, other tabs appear only when checkFlag is CHECK, and
						// that is recorded as 1. On later builds a stored 1 shows the tab whatever
						// its flag, 0 or a missing key falls back to CHECK, and any other stored
						// value hides it.
						if (isFirst) {
							// 第一次打开PHY页面
							if (form.checkFlag == CheckFlag.CHECK) {
								// 如果checkFlag == CHECK表示要默认显示这个标签
								editor.putInt("PYH_TAB" + form.resID, 1);
								tabItems.add(createTabItem(form, i));
							}
						} else {
							int isTabStatus = sp.getInt("PYH_TAB" + form.resID, 0);
							if (isTabStatus == 1) {
								// 之前显示了就显示上，1 表示显示了
								tabItems.add(createTabItem(form, i));
							} else if (isTabStatus == 0) {
								// 没有记录的标签，按默认设置决定是否显示
								if (form.checkFlag == CheckFlag.CHECK) {
									// 如果checkFlag == CHECK表示要默认显示这个标签
									tabItems.add(createTabItem(form, i));
								}
							}
						}
					}
				}
			}
		}
		// Cleared after a single pass, even if no tab was accepted; commit writes the flags
		// synchronously.
		editor.putBoolean("isFirst", false);
		editor.commit();
	}

	private PhysicalItem createTabItem(StyleForm7 entity, int i)
	{
		PhysicalItem child = new PhysicalItem();

		if (entity != null) {
			child.setName(entity.resID);
			child.setHref(entity.href);
			// i is the index in the raw item list, so positions can have gaps where items were
			// skipped.
			child.setPosition(i);
			child.setSummary(entity.img);
			child.setRead(true);

			ChannelSortUtil.fillChannelFields(child, entity.caption);
			// The always-shown first item gets sort order 0; the others get their index for resID
			// from tabMap.
			if (i == 0) {
				child.setSortOrder(0);
			} else {
				child.setSortOrder(ChannelSortUtil.getSortIndex(tabMap, entity.resID, true));
			}
		}
		return child;
	}

	private static ArrayList<TabItem> toTabItemViews(ArrayList<PhysicalItem> tabs)
	{
		ArrayList<TabItem> views = new ArrayList<TabItem>();
		if (tabs == null) {
			return views;
		}
		final int size = tabs.size();
		for (int i = 0; i < size; i++) {
			PhysicalItem tab = tabs.get(i);
			// One TabItem per tab, titled with getTitle, so the result has the same size and order
			// as tabs.
			views.add(new TabItem(tab.getTitle()));
		}
		return views;
	}

	static void scrollToTab(PyhActivity activity, int position)
	{
		// Does nothing until the strip has been built, because all three views must exist.
		if (activity.tabGroup != null && activity.tabScrollView != null && activity.addTabButton != null) {
			View tabView = activity.tabGroup.getTabView(position);
			if (tabView != null) {
				// Posting defers the scroll to a later pass of the UI thread, after pending layout
				// has placed the tab.
				tabView.post(new ScrollTabRunnable(activity, tabView));
			}
		}
	}

	/**
	 * 为 readbyte 类型的标签创建页面，其它类型返回null
	 */
	static View createReadPage(PyhActivity activity, PhysicalItem item, int position, boolean loadNow)
	{
		if (item != null) {
			ActionParams action = ActionParams.parse(item.getHref());
			if (action != null && "readbyte".equals(action.getAction())) {
				StyleViewController readPage = new StyleViewController(activity);
				// The page view is sized to the screen height minus 100 dp.
				View view = readPage.getStyleView(ScreenSize.getScreenSize().height - DisplayUtil.dipToPx(100.0f));
				// When loadNow is false the controller is created without loading its href.
				if (loadNow) {
					readPage.loadData(item.getHref());
				}
				if (activity.readPageHolders == null) {
					activity.readPageHolders = new ArrayList<StyleViewController>();
					if (activity.tabItems != null) {
						for (int i = 0; i < activity.tabItems.size(); i++) {
							activity.readPageHolders.add(null);
						}
					}
				}
				// Remove then insert replaces slot position and keeps the list the same size;
				// position must be below the tab count the list was created with.
				activity.readPageHolders.remove(position);
				activity.readPageHolders.add(position, readPage);
				return view;
			}
		}
		return null;
	}

	/**
	 * 重新加载页面
	 */
	public final void reload()
	{
		// A full teardown followed by the same load path used in onCreate.
		resetState();
		loadData();
	}

	private void resetState()
	{
		if (tabContainer != null) {
			// Detaching the container also removes the tab strip and add button held inside it.
			rootView.removeView(tabContainer);
		}

		if (tabScrollView != null) {
			tabScrollView.removeAllViews();
			tabScrollView = null;
		}
		tabGroup = null;
		addTabButton = null;
		if (tabItems != null) {
			tabItems.clear();
		}
		if (tabMap != null) {
			tabMap.clear();
		}

		if (pageViews != null) {
			pageViews.clear();
			pageViews = null;
		}
		this.pagerAdapter = null;
		if (contentPager != null) {
			// The pager lets go of the emptied adapter too, which it would still lay out.
			contentPager.setAdapter(null);
			contentPager.removeAllViews();
		}

		if (readPageHolders != null) {
			for (int i = 0; i < readPageHolders.size(); i++) {
				StyleViewController h = readPageHolders.get(i);
				if (h != null) {
					// Each controller is released before the list is dropped.
					h.release();
				}
			}
			readPageHolders.clear();
			readPageHolders = null;
		}

		tabContainer = null;
		styleLayout = null;
	}

	private void hideErrorView()
	{
		if (errorView != null) {
			errorView.setVisibility(View.INVISIBLE);
		}
	}

	private void hideLoadingView()
	{
		// The loading view is made invisible rather than removed, so it stays in the frame.
		pendingLoad = false;
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With a title bar, Back closes the screen and consumes the key.
			if (!noTitleBar) {
				finish();
				return true;
			} else {

				// Without a title bar, the screen finishes only when its parent is not ShuCheng;
				// it returns false so the key is not reported as consumed.
				Activity activity = getParent();
				if (activity == null || !(activity instanceof ShuCheng)) {
					finish();
				}
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 重绘页面
	 */
	public final void restoreLayout(final boolean reloadStyle, final boolean notifyServer)
	{
		// With no styleLayout, the whole tab setup is rebuilt through reload.
		if (styleLayout != null) {
			styleLayout.reload(reloadStyle, notifyServer);
		} else {
			pendingLoad = true;
			reload();
		}
	}

	static PhysicalItem getTabItem(PyhActivity activity, int position)
	{
		// Returns null for positions at or past the end; a negative position is not handled.
		return activity.tabItems != null && activity.tabItems.size() > position ? activity.tabItems.get(position) : null;
	}
}
