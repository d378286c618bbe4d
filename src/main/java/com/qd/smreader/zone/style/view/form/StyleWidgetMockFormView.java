/*
 * Builds the content of a form whose entity has style OPT_WIDGET_BUTTON, choosing one layout from
 * the mockType of the first data item: a tab bar, one of several grids, zero-screen cells, wrapped
 * color tags, keyword rows, a bottom button bar or a sign-in calendar loaded asynchronously.
 * onLoadData calls createContentView, which sends the entity to a layout builder; each builder
 * creates its cells by calling createContentView again with a single StyleForm7 and a Bundle from
 * buildItemArgs, which ends in createFormView and the inherited styleViewBuilder. Refresh calls,
 * the more-listener and tab-index updates are pushed down the child tree to nested FormViews, and
 * findViewAt routes hit tests by the same mockType. Listener objects are built with this view and
 * reach its package-private fields and helpers such as pageViews, addSignDateRows and
 * createTabPageView.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdSignCalendarData;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.SidebarActivity;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.StatusBarUtil;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TabChangeCallback;
import com.qd.smreader.common.view.TabGroup;
import com.qd.smreader.common.view.TabItem;
import com.qd.smreader.common.view.TabSelectListener;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorFrameLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.ColorUtils;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.NdAction;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleView;
import com.qd.smreader.zone.style.view.StyleViewCallback;

import java.util.ArrayList;
import java.util.List;

public class StyleWidgetMockFormView extends FormView {

    /**
     * Href prefix that marks a recharge item; in createMockGrid and createTabLayout such items get
     * RetryClickListener or MockFormClickListener instead of the generic bindClick handling.
     */
    private final String rechargeAction = "ndaction:rechargepandacoin";

    /**
     * Id bases for DETAIL_FLOAT_RPRCO grids: row i gets a left spacer with id leftIdBase + 2i and
     * a right spacer with leftIdBase + 2i + 1, while the cell at list index n gets tagIdBase + n.
     * For example row 1 uses 102 and 103, and the fifth item (index 4) gets 204.
     */
    private int leftIdBase = 100;
    private int tagIdBase = 200;

    /**
     * Taken from the first data item in createContentView and then read by onLoadData, the grid
     * and tab builders and findViewAt, so it describes the whole widget rather than a single cell.
     */
    private NdDataConst.MockType mockType;

    /**
     * Calendar state: while expanded is false, addSignDateRows appends a show-all button after the
     * rows it adds; rowCount grows by one for every calendar row added there and resetRowCount
     * sets it back to zero.
     */
    boolean expanded = false;
    int rowCount = 0;

    /**
     * Index of the selected tab; findViewAt hit-tests only pageViews.get(subTabIndex), and
     * createTabPageView hands it to each page as the current tab index.
     */
    int subTabIndex;
    private View mockContentView;

    TabGroup tabGroup;
    /**
     * Row number of the first calendar row that holds a date with isShort == 1; addSignDateRows
     * assigns it only while it is still -1, so later rows in that method never move it.
     */
    int shortSignIndex = -1;

    /**
     * Created by the first addSignDateRows call and reused by later calls, which append rows to
     * it; clearSignDateContainer drops the reference so the next call creates and attaches a fresh
     * one.
     */
    LinearLayout signDateContainer;
    TextView showDateTextView;
    TextView headerView;
    TextView retroactiveTipView;
    StyleDetailHastenFormView hastenView;

    /**
     * Tab pages and a list of flags; onLoadData clears pageViews when data did not change and
     * rewrites every checkStates flag, and findViewAt subtracts tabBarHeight from a page's top
     * when hit-testing it.
     */
    List<View> pageViews;
    List<Boolean> checkStates;
    int tabBarHeight;

    /**
     * Set to every FormEntity passed to createContentView, even one that then fails validation.
     */
    FormEntity formEntity;

    /**
     * Display width in pixels, read again at the start of each onLoadData; createZeroScreenLayout
     * sizes its cells from it, so that builder relies on onLoadData having read it first.
     */
    private int screenWidth;
    /**
     * Both listeners receive this view at construction, so they can act on its tab fields and
     * helpers.
     */
    private TabChangeCallback tabListener = new MockTabChangeListener(this);
    private TabSelectListener tabSelectListener = new EmptyTabSelectListener(this);



    public StyleWidgetMockFormView(Context context) {
        super(context);
    }

    public StyleWidgetMockFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fixed style for this view; createContentView also rejects any entity whose style differs
     * from this value.
     */
    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.OPT_WIDGET_BUTTON;
    }

    /**
     * Stores the callback through the superclass, then pushes it to nested FormViews already in
     * the tree; views added after this call do not get it from here.
     */
    @Override
    public void setOnStyleViewMoreListener(StyleViewCallback onStyleViewMoreListener) {
        super.setOnStyleViewMoreListener(onStyleViewMoreListener);
        propagateMoreListener(this, onStyleViewMoreListener);
    }

    /**
     * Depth-first walk: a FormView child receives the callback and the walk does not enter it,
     * leaving its own subtree to that view's setter, while any other ViewGroup is searched
     * recursively. A null parent or null child is ignored.
     */
    private void propagateMoreListener (ViewGroup parent, StyleViewCallback onStyleViewMoreListener) {
        if (parent == null) {
            return;
        }

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                if (child instanceof FormView) {
                    ((FormView) child).setOnStyleViewMoreListener(onStyleViewMoreListener);
                } else if (child instanceof ViewGroup) {
                    propagateMoreListener((ViewGroup) child, onStyleViewMoreListener);
                }
            }
        }
    }

    /**
     * After the superclass stores the data, reads the screen width, resets tab state, builds the
     * content and installs it. The width has to be read before createContentView because the
     * zero-screen builder sizes cells from it.
     */
    @Override
    public final <E> void onLoadData (E item, Bundle data) {
        super.onLoadData(item, data);

        screenWidth = getHostActivity().getWindowManager().getDefaultDisplay().getWidth();

        // dataChanged comes from the superclass; when it is false the old tab pages are dropped
        // while the list object itself is kept.
        if (!dataChanged && pageViews != null && !pageViews.isEmpty()) {
            pageViews.clear();
        }

        // Overwrites each flag in place with dataChanged and keeps the list length, since removing
        // and re-inserting at the same index leaves the other entries where they were. For example
        // [true, false] with dataChanged false becomes [false, false].
        if (checkStates != null && checkStates.size() > 0) {
            int size = checkStates.size();
            for (int i=0; i<size; i++) {
                checkStates.remove(i);
                checkStates.add(i, dataChanged ? true : false);
            }
        }

        // A null result installs nothing; the tab modes return null on purpose because
        // createContentView has already added the tab bar with addView.
        mockContentView = createContentView(item, data);
        if (mockContentView != null) {
            // Existing layout params are assumed to be FrameLayout params; a view without params
            // is given fill-parent params.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mockContentView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            }

            // Only the floating recommendation variant is inset from the edges of this view.
            if (mockType == NdDataConst.MockType.DETAIL_FLOAT_RPRCO) {
                // 间距 24 * 15
                int xMargin = DisplayUtil.dipToPx(24);
                int yMargin = DisplayUtil.dipToPx(15);
                lp.leftMargin = lp.rightMargin = xMargin;
                lp.topMargin = lp.bottomMargin = yMargin;
            }

            setContentView(mockContentView, lp);
        }
    }

    /**
     * Lets the superclass handle the refresh first, then forwards the same item and bundle to
     * every nested FormView through renderChildren.
     */
    @Override
    public final <E> void onRefreshData (E item, Bundle data) {
        super.onRefreshData(item, data);

        // 将通知传给子节点
        renderChildren(this, item, data);
    }

    /**
     * Refreshes nested FormViews under parent with a null item and a null bundle, so each child's
     * onRefreshData receives nulls rather than new data.
     */
    void refreshChildren(ViewGroup parent) {
        renderChildren(parent, null, null);
    }

    /**
     * Same depth-first pattern as propagateMoreListener: FormView children get onRefreshData and
     * are not entered; other ViewGroups are searched recursively.
     */
    private <E> void renderChildren (final ViewGroup parent, final E item, final Bundle data) {
        if (parent == null) {
            return;
        }

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                if (child instanceof FormView) {
                    ((FormView) child).onRefreshData(item, data);
                } else if (child instanceof ViewGroup) {
                    renderChildren((ViewGroup) child, item, data);
                }
            }
        }
    }

    /**
     * Accepts two kinds of input: a whole FormEntity becomes the widget's layout, and a single
     * StyleForm becomes one cell through createFormView with type 0. Builders call back into this
     * method for each cell, so it is the single entry point for both levels. A null item or any
     * other type yields null.
     */
    private <E> View createContentView (final E item, final Bundle state) {
        View v = null;

        if (item == null) {
            return null;
        }

        if (item instanceof FormEntity) {

            // Remembered before validation, so formEntity reflects the latest input even when this
            // method then returns null.
            formEntity = (FormEntity) item;

            FormEntity entity = formEntity;
            if (entity == null
                    || entity.style != NdDataConst.FormStyle.OPT_WIDGET_BUTTON
                    || entity.dataItemList == null || entity.dataItemList.isEmpty()) {
                return null;
            }

            ArrayList<FormEntity.StyleForm> formList = entity.dataItemList;
            // A positive recordCount limits how many items are shown, otherwise every list item
            // counts; columns default to 2 when rowCol is 0, and rows is the ceiling of records
            // over columns. For example 5 records in 2 columns give rows = 3.
            int recordCount = entity.recordCount > 0 ?
                    entity.recordCount : formList.size();
            int rowColumnCount = entity.rowCol != 0 ? entity.rowCol : 2;
            int rows = recordCount % rowColumnCount == 0 ? recordCount / rowColumnCount : recordCount / rowColumnCount + 1;

            // The first item alone decides the layout for the whole entity; if it is not a
            // StyleForm7 the method returns null and mockType keeps its previous value.
            FormEntity.StyleForm formData = formList.get(0);
            if (formData != null && formData instanceof FormEntity.StyleForm7) {
                FormEntity.StyleForm7 form = (FormEntity.StyleForm7) formData;

                mockType = form.mockType;

                // Tab modes put a TabGroup straight into this view and return null, so onLoadData
                // installs no extra content; tabBarHeight is kept for findViewAt's page offset.
                if (mockType == NdDataConst.MockType.TAB_ASSORT ||
                        mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD) {
                    final ArrayList<FormEntity.StyleForm> formList2 = entity.dataItemList;
                    final StyleView styleView = getStyleView();
                    if (styleView == null || formList2 == null || formList2.isEmpty()) {
                        return null;
                    }

                    tabBarHeight = (int) getResources().getDimension(R.dimen.syt_top_bar_height);
                    tabGroup = new TabGroup(getContext());

                    if (mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD) {
                        // The comment-reward form shows at most one tab: any positive count
                        // becomes 1 and 0 stays 0. Its bar is added at full width and the top-bar
                        // height.
                        recordCount = recordCount > 0 ? 1 : 0;
                        FrameLayout.LayoutParams tabGroupParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, tabBarHeight);
                        addView(tabGroup, tabGroupParams);
                    } else if (mockType == NdDataConst.MockType.TAB_ASSORT) {
                        // The category tabs sit in a themed row with 17dp horizontal and 11dp
                        // vertical padding, 55dp tall in total.
                        ColorLinearLayout rootLlLyt = new ColorLinearLayout(getContext());
                        rootLlLyt.setBackgroundColor(getContext().getTheme(), R.attr.common_background_attrs);
                        int xPadding = DisplayUtil.dipToPx(17);
                        int yPadding = DisplayUtil.dipToPx(11);
                        rootLlLyt.setPadding(xPadding, yPadding, xPadding, yPadding);
                        rootLlLyt.addView(tabGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                        int height = DisplayUtil.dipToPx(55);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
                        addView(rootLlLyt, lp);
                    }

                    final int size = formList2.size();
                    ArrayList<TabItem> tabList = new ArrayList<TabItem>();
                    // Collects tab captions from the first recordCount items, stopping at the end
                    // of the list and skipping items that are not StyleForm7, have another
                    // mockType or have an empty caption. For example recordCount 4 over items 0 to
                    // 3 where item 2 has no caption gives three tabs.
                    for (int i = 0; i < recordCount; i++) {

                        if (i >= size) {
                            break;
                        }

                        FormEntity.StyleForm form1 = formList2.get(i);
                        if (form1 == null || !(form1 instanceof FormEntity.StyleForm7)) {
                            continue;
                        }

                        FormEntity.StyleForm7 tabForm = (FormEntity.StyleForm7) form1;
                        NdDataConst.MockType mockType2 = tabForm.mockType;
                        if ((mockType2 != NdDataConst.MockType.TAB_ASSORT && mockType2 != NdDataConst.MockType.DETAIL_COMMENT_REWARD)
                                || TextUtils.isEmpty(tabForm.caption)) {
                            continue;
                        }

                        tabList.add(new TabItem(tabForm.caption));
                    }

                    // Without any caption there is no bar to set up.
                    if (tabList.isEmpty()) {
                        return null;
                    }

                    if (mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD) {
                        // Both variants start on the tab index saved in state under
                        // item_sub_tab_index and share the same change and select listeners; this
                        // one uses 10dp spacing, left alignment, and the top-bar left padding as
                        // left margin when the params are FrameLayout params.
                        styleView.setupTabGroup(tabGroup,
                                tabList.toArray(new TabItem[tabList.size()]),
                                getSubTabIndex(), tabListener, tabSelectListener, DisplayUtil.dipToPx(10));
                        styleView.alignTabGroup(tabGroup, NdDataConst.AlignType.LEFT);
                        ViewGroup.LayoutParams params = tabGroup.getLayoutParams();
                        if (params != null && (params instanceof FrameLayout.LayoutParams)) {
                            ((FrameLayout.LayoutParams)params).leftMargin =
                                    (int)getResources().getDimension(R.dimen.syt_padding_top_bar_left);
                        }
                    } else if (mockType == NdDataConst.MockType.TAB_ASSORT) {
                        // The category variant passes the entity's groupStyle where the other
                        // variant passes a spacing value.
                        styleView.setupCaptionTabGroup(tabGroup,
                                tabList.toArray(new TabItem[tabList.size()]),
                                getSubTabIndex(), tabListener, tabSelectListener, entity.groupStyle);
                    }

                    return null;
                }

                // Recommendation grids use at most three columns, ignoring rowCol, and recompute
                // the row count. For example 5 records give 3 columns and 2 rows; 2 records give 2
                // columns and 1 row. recordCount is at least 1 here because the list is not empty,
                // so the division is defined.
                if (mockType == NdDataConst.MockType.DETAIL_RPRCO
                        || mockType == NdDataConst.MockType.DETAIL_FLOAT_RPRCO) {
                    int colCount = 0;
                    if (recordCount > 3) {
                        colCount = 3;
                    } else {
                        colCount = recordCount;
                    }
                    rows = recordCount % colCount == 0 ? recordCount / colCount : recordCount / colCount + 1;
                    v = createGridLayout(formList, recordCount, rows, colCount);
                } else if (mockType == NdDataConst.MockType.ZERO_SCREEN_RECTANGLE || mockType == NdDataConst.MockType.ZERO_SCREEN_SQUARE) {
                    v = createZeroScreenLayout(formList, recordCount, rows, rowColumnCount, mockType);
                } else if (mockType == NdDataConst.MockType.TAB_HOME) {
                    v = createTabLayout(formList, recordCount, rows, rowColumnCount, -1);
                } else if (mockType == NdDataConst.MockType.TAB_COOPERATE) {
                    if (form.buttonType == 0) {
                        v = createMockGrid(formList, recordCount, rows, rowColumnCount, mockType);
                    } else {
                        if (form.buttonType == 3) {
                            v = createColorTagLayout(formList);
                        } else {
                            v = createTabLayout(formList, recordCount, rows, rowColumnCount, form.buttonType);
                        }
                    }
                } else if (mockType == NdDataConst.MockType.DETAIL_FLOWER_EGG) {
                    v = createTabLayout(formList, recordCount, rows, rowColumnCount, -1);
                } else if (mockType == NdDataConst.MockType.KEY_WORD) {
                    v = createKeyWordLayout(entity, mockType);
                } else if (mockType == NdDataConst.MockType.DETAIL_BOTTOM_BTN) {
                    v = createBottomButtons(state, entity);
                } else if (mockType == NdDataConst.MockType.CALENDAR) {
                    v = createSignCalendar(form);
                } else {
                    v = createMockGrid(formList, recordCount, rows, rowColumnCount, mockType);
                }
            }
        } else if (item instanceof FormEntity.StyleForm) {
            v = createFormView((FormEntity.StyleForm) item, state, 0);
        }

        return v;
    }

    /**
     * Always returns the themed vertical container; only when the href parses to action readbyte
     * does it add a loading view and start an asynchronous read whose CalendarSignActionListener
     * gets the container and the loading view. Otherwise the container stays empty.
     */
    private View createSignCalendar(FormEntity.StyleForm7 form) {
        View v;
        ActionParams ap = ActionParams.parse(form.href);

        ColorLinearLayout container = new ColorLinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);

        v = container;
        ((LinearLayout) v).setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout) v).setGravity(Gravity.CENTER);
        if (ap != null && "readbyte".equals(ap.getAction())) {
            LinearLayout loadingView = createLoadingView();
            container.addView(loadingView);
            NdActionDispatcher.readByte(form.href, new CalendarSignActionListener(this, loadingView, container));
        }
        return v;
    }

    /**
     * Shows each item's caption as a small white label on a rounded colored background and wraps
     * the labels into rows by measured width. Every item is cast to StyleForm7 without a check, so
     * the list must hold only such items. A null or empty list returns null.
     */
    private View createColorTagLayout(ArrayList<FormEntity.StyleForm> formList) {
        LinearLayout resultLayout = null;
        if (formList != null && formList.size() > 0) {
            resultLayout = new LinearLayout(getContext());
            resultLayout.setOrientation(LinearLayout.VERTICAL);
            int paddingLeft = DisplayUtil.dipToPx(12);
            int paddingTop = DisplayUtil.dipToPx(10);
            int paddingRight = DisplayUtil.dipToPx(12);
            int paddingBottom = DisplayUtil.dipToPx(13);
            resultLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            int[] colorValue = new int[10];
            boolean[] colorStatus = new boolean[10];
            // Ten groups of four comma-separated numbers; the loop below parses group j into
            // colorValue[j] as alpha, red, green and blue in that order. colorStatus marks which
            // of the ten colors a label has already taken.
            String[] colorArr = ("255,196,211,241, " +
                    "255,237,217,250, " +
                    "255,159,229,229, " +
                    "255,253,207,176, " +
                    "255,171,231,254, " +
                    "255,253,154,163, " +
                    "255,190,221,191, " +
                    "255,183,184,184, " +
                    "255,131,216,179, " +
                    "255,253,134,174").split(",");
            // 所有颜色初始化
            for (int j = 0; j < colorValue.length; j++) {
                colorValue[j] = Color.argb(Integer.parseInt(colorArr[j * 4].trim()), Integer.parseInt(colorArr[j * 4 + 1].trim()),
                        Integer.parseInt(colorArr[j * 4 + 2].trim()), Integer.parseInt(colorArr[j * 4 + 3].trim()));
                colorStatus[j] = false;
            }

            // A local width read from the window service; it shadows the screenWidth field inside
            // this method.
            int screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            // 24dp equals the 12dp left and right padding of resultLayout, so the running width
            // starts already holding it and each row is given the screen width minus that padding.
            int horizontalPadding = DisplayUtil.dipToPx(24);
            int rowWidth = screenWidth - horizontalPadding;
            int currentWidth = horizontalPadding;
            android.text.TextPaint labelPaint = null;
            int randomValue = -1;
            LinearLayout rowLyt = new LinearLayout(getContext());
            rowLyt.setOrientation(LinearLayout.HORIZONTAL);
            List<LinearLayout> itemList = new ArrayList<LinearLayout>();
            for (int i = 0; i < formList.size(); i++) {
                LinearLayout itemLyt = new LinearLayout(getContext());
                FormEntity.StyleForm7 form = (FormEntity.StyleForm7) formList.get(i);
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setText(form.caption);
                textView.setTextColor(getResources().getColor(R.color.android_white));
                textView.setTextSize(10.5f);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.setMargins(DisplayUtil.dipToPx(6), DisplayUtil.dipToPx(4), DisplayUtil.dipToPx(6), DisplayUtil.dipToPx(4));
                itemLyt.addView(textView, itemParams);

                // Math.random() * 9 truncated gives 0 to 8. The first label takes that index
                // directly; later labels ask findFreeColorIndex for the next unused color from
                // there, and when all ten are taken fall back to the index after the random one.
                // For example with colors 3 and 4 in use and a random 3, the label gets 5.
                int randomIndex = (int) (Math.random() * 9);
                if (randomValue != -1) {
                    randomValue = findFreeColorIndex(randomIndex, colorStatus);
                    if (randomValue == -1) {
                        randomValue = (randomIndex + 1) % 10;
                    }
                } else {
                    randomValue = randomIndex;
                }
                colorStatus[randomValue] = true;
                itemLyt.setBackgroundDrawable(ColorUtils.roundedRect(DisplayUtil.dipToPx(3), colorValue[randomValue%10]));
                labelPaint = textView.getPaint();
                int labelWidth = (int) android.text.Layout.getDesiredWidth(form.caption, labelPaint);
                // The running width adds 12dp for the label's 6dp left and right margins plus its
                // text width, and for every label after the first another 10dp, the gap
                // addRowItems puts between packed labels. For example at density 3 on a 1080px
                // screen: 72 + 36 + 150 = 258 after a 150px first label, then 258 + 36 + 200 + 30
                // = 524 after a 200px second one.
                if (i == 0) {
                    currentWidth += DisplayUtil.dipToPx(12) + labelWidth;
                } else {
                    currentWidth += DisplayUtil.dipToPx(12) + labelWidth + DisplayUtil.dipToPx(10);
                }
                bindClick(itemLyt, NdDataConst.FormStyle.OPT_WIDGET_BUTTON, form);

                // 当前宽度不够一行
                if (currentWidth < screenWidth) {
                    itemList.add(itemLyt);
                } else {
                    // 创建一行
                    addRowItems(rowLyt, itemList, true);
                    // Once a label would reach the screen width, the pending labels are flushed as
                    // a full row spread across rowWidth, a 10dp spacer follows, and the
                    // overflowing label opens the next row with the running width reset to
                    // padding, margins and its own text.
                    resultLayout.addView(rowLyt, new LinearLayout.LayoutParams(
                            rowWidth,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    resultLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DisplayUtil.dipToPx(10)));

                    currentWidth = DisplayUtil.dipToPx(24) + DisplayUtil.dipToPx(12) + labelWidth;
                    rowLyt = new LinearLayout(getContext());
                    rowLyt.setOrientation(LinearLayout.HORIZONTAL);
                    itemList.add(itemLyt);
                }
            }
            // The last row is flushed with even spacing off, so its labels are packed from the
            // left with 10dp gaps instead of being spread.
            addRowItems(rowLyt, itemList, false);
            resultLayout.addView(rowLyt, new LinearLayout.LayoutParams(
                    rowWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            resultLayout.setBackgroundColor(getResources().getColor(R.color.android_white));
        }
        return resultLayout;
    }

    /**
     * Moves the pending labels into rowLyt and clears the list so the caller can reuse it for the
     * next row. In even mode zero-width spacers with weight 1 go between labels, pushing the first
     * to the left edge and the last to the right; otherwise labels follow each other with a 10dp
     * left margin on all but the first.
     */
    private void addRowItems(LinearLayout rowLyt, List<LinearLayout> itemList, boolean isEvenState) {
        for (int j = 0; j < itemList.size(); j++) {
            LinearLayout itemLyt = itemList.get(j);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (!isEvenState && j != 0) {
                itemParams.leftMargin = DisplayUtil.dipToPx(10);
            }
            rowLyt.addView(itemLyt, itemParams);

            if (isEvenState && j != itemList.size() - 1) {
                rowLyt.addView(new View(getContext()), new LinearLayout.LayoutParams(
                        0, 1, 1.0f));
            }
        }
        itemList.clear();
    }

    /**
     * Returns the start index when that color is free; otherwise walks forward with wrap-around
     * over the ten slots and returns the first free one, or -1 after a full circle. For example
     * with slots 7, 8 and 9 taken and a start of 8, the walk checks 9, then 0, and returns 0. The
     * start must lie in 0 to 9.
     */
    private static int findFreeColorIndex(int randomValue, boolean[] colorStatus) {
        int resultValue = randomValue;
        if (colorStatus[resultValue]) {
            resultValue = (resultValue + 1) % 10;
            while (colorStatus[resultValue]) {
                resultValue = (resultValue + 1) % 10;
                if (resultValue == randomValue) {
                    resultValue = -1;
                    break;
                }
            }
        }
        return resultValue;
    }

    /**
     * Builds a 2px themed top line over a horizontal bar of equal-weight buttons, one for each
     * DETAIL_BOTTOM_BTN item; each button comes from createContentView with a single form, and
     * items of other types are skipped.
     */
    private View createBottomButtons(Bundle state, FormEntity entity) {
        if (entity == null || entity.dataItemList.size() <= 0) {
            return null;
        }
        View v;
        LinearLayout dLayout = new LinearLayout(getContext());
        dLayout.setOrientation(LinearLayout.VERTICAL);
        ColorFrameLayout topLine = new ColorFrameLayout(getContext());
        topLine.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
        dLayout.addView(topLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
        ColorLinearLayout buttonsLayout = new ColorLinearLayout(getContext());
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLayout.setPadding(0, DisplayUtil.dipToPx(5), 0, DisplayUtil.dipToPx(5));
        for (int i = 0; i < entity.dataItemList.size(); i++) {
            FormEntity.StyleForm styleForm = entity.dataItemList.get(i);
            if (styleForm != null && styleForm instanceof FormEntity.StyleForm7) {
                FormEntity.StyleForm7 styleForm7 = (FormEntity.StyleForm7) styleForm;
                if (styleForm7.mockType != NdDataConst.MockType.DETAIL_BOTTOM_BTN)
                    continue;
                View item = createContentView(styleForm7, state);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                buttonsLayout.addView(item, layoutParams);
                // A 1dp vertical divider follows every button except the one at the last list
                // position.
                if(i != entity.dataItemList.size() - 1) {
                    ColorView line = new ColorView(getContext());
                    line.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
                    line.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPx(1), LayoutParams.WRAP_CONTENT));
                    buttonsLayout.addView(line);
                }
            }
        }
        buttonsLayout.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
        dLayout.addView(buttonsLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        v = dLayout;
        return v;
    }

    /**
     * The fourth parameter is the column count. Rows are separated by 15dp spacers and columns by
     * 14dp spacers, and cells share the row width by weight 1. Items that are missing, not
     * StyleForm7, or of a type other than the two recommendation types leave no cell, so such a
     * row holds fewer cells.
     */
    private View createGridLayout(ArrayList<FormEntity.StyleForm> formList, int recordCount,
                                  int rows, int rowColCount) {
        View v = null; 
        // 宫格模块，每1 * 3 布局，共计分rows行
        if (formList == null || formList.isEmpty()) {
            return null;
        }
        
        int itemPaddingY = DisplayUtil.dipToPx(9); // 上下间距9dp
        int itemPaddingX = DisplayUtil.dipToPx(12); // 左右间距12dp
        
        ColorLinearLayout layout = new ColorLinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The floating variant gets its inset from the margins set in onLoadData instead of
        // padding.
        if (mockType != NdDataConst.MockType.DETAIL_FLOAT_RPRCO) {
            layout.setPadding(itemPaddingX, itemPaddingY, itemPaddingX, itemPaddingY);
        }
        
        final int size = formList.size();
        
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 行间距
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dividerParams.height = DisplayUtil.dipToPx(15);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.weight = 1;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.weight = 1;
        // 列间距
        LinearLayout.LayoutParams horizontalDividerParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(14), LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams floatDividerParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(0), LinearLayout.LayoutParams.WRAP_CONTENT);
        
        for (int i = 0; i < rows; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);

            for (int j = 0; j < rowColCount; j++) {
                int index = i * rowColCount + j;
                
                if (index >= size) {
                    break;
                }

                FormEntity.StyleForm form = formList.get(index);
                if (form == null || !(form instanceof FormEntity.StyleForm7)) {
                    continue;
                }
                
                FormEntity.StyleForm7 styleForm7 = (FormEntity.StyleForm7) form;
                NdDataConst.MockType type = styleForm7.mockType;

                // In the floating variant each row opens with a zero-width spacer whose id is
                // leftIdBase + 2i.
                if (type == NdDataConst.MockType.DETAIL_FLOAT_RPRCO) {
                    if (j == 0) {
                        LinearLayout leftBgLayout = new LinearLayout(getContext());
                        leftBgLayout.setId(leftIdBase + i * 2);
                        rowLayout.addView(leftBgLayout, floatDividerParams);
                    }
                }
                
                if (type == NdDataConst.MockType.DETAIL_RPRCO
                        || type == NdDataConst.MockType.DETAIL_FLOAT_RPRCO) {
                    // Each cell gets its list index and the record count in its bundle; if no view
                    // comes back an empty layout keeps the cell's place.
                    View contentView = createContentView(styleForm7, buildItemArgs(index, recordCount));
                    if (contentView != null) {
                        bindClick(contentView, NdDataConst.FormStyle.OPT_WIDGET_BUTTON, styleForm7);
                    } else {
                        contentView = new LinearLayout(getContext());
                    }

                    // Floating cells carry id tagIdBase + index and the item's buttonType as their
                    // tag.
                    if (type == NdDataConst.MockType.DETAIL_FLOAT_RPRCO) {
                        contentView.setId(index + tagIdBase);
                        contentView.setTag(styleForm7.buttonType);
                    }
                    
                    // Vote items and other items both take weight 1 at fill-parent width; the two
                    // param objects are set up the same way.
                    if (NdAction.isVoteAction(styleForm7.href)) {
                        rowLayout.addView(contentView, itemParams);
                    } else {
                        rowLayout.addView(contentView, rowParams);
                    }
                    
                    // 不是最后列时使用分割线
                    if (j != rowColCount - 1) {
                        // The spacer after a cell is 14dp wide normally and 37dp wide and 1px tall
                        // in the floating variant; the last column gets none.
                        LinearLayout line = new LinearLayout(getContext());
                        
                        if (type != NdDataConst.MockType.DETAIL_FLOAT_RPRCO) {
                            rowLayout.addView(line, horizontalDividerParams);
                        } else {
                            rowLayout.addView(line, new LinearLayout.LayoutParams(DisplayUtil.dipToPx(37), 1));
                        }
                    }
                }
                
                // The right spacer, id leftIdBase + 2i + 1, is added only when the last column is
                // reached, so a short last row that ends early through the index check has none.
                if (type == NdDataConst.MockType.DETAIL_FLOAT_RPRCO
                        && j == rowColCount - 1) {
                    LinearLayout rightBgLayout = new LinearLayout(getContext());
                    rightBgLayout.setId(leftIdBase + i * 2 + 1);
                    rowLayout.addView(rightBgLayout, floatDividerParams);
                }
            }
            
            // 添加当前行
            layout.addView(rowLayout, containerParams);
            
            // 不是最后一行添加行分割线布局
            if (i != rows - 1) {
                // Row gaps are 15dp spacers, none after the last row.
                layout.addView(new LinearLayout(getContext()), dividerParams);
            }
        }
        
        v = layout;
        
        // Floating grids are transparent; the others take the theme's container background.
        if (v != null) {
            if (mockType == NdDataConst.MockType.DETAIL_FLOAT_RPRCO) {
                layout.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                layout.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
            }
        }
        
        return v;
    }
    
    /**
     * Fills every slot of a rows by rowColCount grid, using an empty layout where no cell is
     * built, so columns stay aligned under weight 1. Horizontal line drawables go above the first
     * row and below every row unless mockType is CATALOG, and a vertical line follows every column
     * but the last.
     */
    private View createMockGrid(ArrayList<FormEntity.StyleForm> formList, int recordCount,
                                int rows, int rowColCount, final NdDataConst.MockType mockType) {
        
        View v = null;
        
        // 宫格模块，共计分rows行
        if (formList == null || formList.isEmpty()) {
            return null;
        }
        
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        
        final int size = formList.size();
        
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 行分割线
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.weight = 1;
        // 列之间的分割线
        LinearLayout.LayoutParams rowDividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        
        for (int i = 0; i < rows; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // 第一行，顶部添加分割线
            if (i == 0) {
                // 非目录模式，第一行添加分割线
                if (mockType != NdDataConst.MockType.CATALOG) {
                    LinearLayout line = new LinearLayout(getContext());
                    line.setBackgroundResource(R.drawable.line_rank_style_repeat);
                    layout.addView(line, dividerParams);
                }
                // 重新设置顶部间距
                StyleView styleView = getStyleView();
                // The first row also pulls the StyleView's top padding up by the
                // warp_style_view_top dimension, passed as a negative value.
                if (styleView != null) {
                    int warp = -(int) getResources().getDimension(R.dimen.warp_style_view_top);
                    styleView.setTopPaddingViewWarp(warp);
                }
            }

            for (int j = 0; j < rowColCount; j++) {
                int index = i * rowColCount + j;
                
                View contentView = null;
                boolean hasContent = false;
                
                if (index < size) {
                    FormEntity.StyleForm form = formList.get(index);
                    if (form != null && form instanceof FormEntity.StyleForm7) {
                        FormEntity.StyleForm7 styleForm7 = (FormEntity.StyleForm7) form;
                        // Tab and recommendation items are never drawn in this grid; their slots
                        // count as empty.
                        boolean isTabType = (styleForm7.mockType == NdDataConst.MockType.TAB_ASSORT || styleForm7.mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD
                                || styleForm7.mockType == NdDataConst.MockType.DETAIL_RPRCO);
                        if (!isTabType) {
                            // The bundle also carries data_rowCol so the cell receives the column
                            // count.
                            Bundle state = buildItemArgs(index, recordCount);
                            state.putInt("data_rowCol", rowColCount);
                            contentView = createContentView(styleForm7, state);
                            if (contentView != null) {
                                hasContent = true;
                                // Recharge items get a RetryClickListener, and when the grid's own
                                // mockType is DETAIL_FLOWER_EGG no click binding is made at all.
                                // The href must not be null here, since startsWith is called on
                                // it.
                                if (styleForm7.href.startsWith(rechargeAction)) {
                                    contentView.setOnClickListener(new RetryClickListener(this));
                                } else if (mockType != NdDataConst.MockType.DETAIL_FLOWER_EGG) {
                                    bindClick(contentView, NdDataConst.FormStyle.OPT_WIDGET_BUTTON, styleForm7);
                                }
                            }
                        }
                    }
                }
                
                if (contentView == null) {
                    hasContent = false;
                    contentView = new LinearLayout(getContext());
                }
                
                rowLayout.addView(contentView, rowParams);
                
                // 不是最后列时使用分割线
                if (j != rowColCount - 1) {
                    LinearLayout line = new LinearLayout(getContext());
                    line.setBackgroundResource(R.drawable.line_row_style_repeat);
                    // The column line stays in the layout even beside an empty slot, made
                    // invisible so the widths do not shift.
                    line.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
                    rowLayout.addView(line, rowDividerParams);
                }
            }
            
            // 添加当前行
            layout.addView(rowLayout, containerParams);
            
            // 不是目录模式
            if (mockType != NdDataConst.MockType.CATALOG) {
                // 行底部分割线
                LinearLayout line = new LinearLayout(getContext());
                line.setBackgroundResource(R.drawable.line_rank_style_repeat);
                layout.addView(line, dividerParams);
            }
        }
        
        v = layout;
        
        return v;
    }

    /**
     * Package-level entry to createFormView that lets the caller choose the type value, which only
     * the asynchronous branches pass on to their listeners.
     */
    View createChildFormView(FormEntity.StyleForm form, Bundle state, int type) {
        return createFormView(form, state, type);
    }
    
    /**
     * 创建宫格内容主体
     */
    private View createFormView (FormEntity.StyleForm form, Bundle state, int type) {
        // Builds one cell. Comment-reward items whose href action is readcomment and category
        // items whose action is readbyte get a container with a loading view and start an
        // asynchronous read; the listener gets this view, the type, the container, the loading
        // view and the bundle. Any other href action for these two types yields null. All
        // remaining types are built synchronously by the styleViewBuilder and receive the click
        // listener, the StyleView and the form with its bundle.
        if (styleViewBuilder == null || form == null
                || !(form instanceof FormEntity.StyleForm7)) {
            return null;
        }

        FormEntity.StyleForm7 styleForm7 = (FormEntity.StyleForm7) form;
        NdDataConst.MockType subType = styleForm7.mockType;


        ViewGroup contentView = null;

        if (subType == NdDataConst.MockType.DETAIL_COMMENT_REWARD) {

            ActionParams ap = ActionParams.parse(styleForm7.href);

            if (ap != null && "readcomment".equals(ap.getAction())) {
                ColorLinearLayout container = new ColorLinearLayout(getContext());
                container.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
                // setMinimumHeight takes pixels, so this minimum is 125px on every density.
                container.setMinimumHeight(125);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setGravity(Gravity.CENTER);

                LinearLayout loadingView = createLoadingView();

                container.addView(loadingView);

                NdActionDispatcher.readByte(styleForm7.href, new ColorFormRequestListener(this, type, container, loadingView, state));

                contentView = container;
            }
        } else if (subType == NdDataConst.MockType.TAB_ASSORT) {
            ActionParams ap = ActionParams.parse(styleForm7.href);
            if (ap != null && "readbyte".equals(ap.getAction())) {
                LinearLayout container = new LinearLayout(getContext());
                container.setBackgroundResource(R.color.common_background);
                container.setMinimumHeight(125);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setGravity(Gravity.CENTER);

                LinearLayout loadingView = createLoadingView();

                container.addView(loadingView);

                NdActionDispatcher.readByte(styleForm7.href, new FormRequestListener(this, type, container, loadingView, state));

                contentView = container;
            }
        } else if (subType == NdDataConst.MockType.CALENDAR) {
            ActionParams ap = ActionParams.parse(styleForm7.href);
            if (ap != null && "readcomment".equals(ap.getAction())) {
            }
        } else {

            FormView formView = styleViewBuilder.obtainFormView(getContext(), styleForm7, subType);
            contentView = formView;

            // setData runs last, after the click listener and the StyleView are attached.
            if (formView != null) {
                formView.setOnStyleClickListener(onStyleClickListener);
                formView.setStyleView(getStyleView());
                formView.setData(form, state);
            }
        }

        return contentView;
    }

    /**
     * Creates the page for one tab from a full entity, with the view type chosen by the entity's
     * own style, and copies this view's paging, listener and builder settings onto it. setData
     * comes after every setter, so the page already has its listeners and both tab indices when it
     * receives data. A page of style DETAIL_HASTEN is also kept in hastenView. styleViewBuilder is
     * not checked for null here.
     */
    FormView createTabPageView(int tabIndex, FormEntity entity, Bundle state) {
        FormView formView = null;
        if (entity != null) {
            formView = styleViewBuilder.obtainFormView(getContext(), entity, entity.style);
            if (formView != null) {
                formView.setHasNext(hasNext);
                formView.setModelCode(modelCode);
                formView.setOnlyOne(onlyOne);
                formView.setStyleView(getStyleView());
                formView.setStyleViewBuilder(styleViewBuilder);
                formView.setDataPullover(dataPullover);
                formView.setOnStyleClickListener(onStyleClickListener);
                formView.setOnItemStateChangedListener(onItemStateChangedListener);
                formView.setOnStyleViewMoreListener(moreViewListener);
                formView.setOnStyleLayoutMoreListener(moreLayoutListener);
                formView.setVisibility(View.VISIBLE);
                formView.setTabIndex(tabIndex);
                formView.setCurTabIndex(subTabIndex);
                formView.setData(entity, state);
                if (formView != null && formView.getFormStyle() == NdDataConst.FormStyle.DETAIL_HASTEN) {
                    hastenView = (StyleDetailHastenFormView) formView;
                }
            }
        }
        return formView;
    }

    /**
     * Tab-page bundles carry -1 as data_size where grid cells carry the record count.
     */
    Bundle buildTabArgs(int index) {
        return buildItemArgs(index, -1);
    }

    /**
     * Every child bundle gets data_size, data_index and this view's own item_position, -1 when
     * absent. For example the fifth of six cells in a form at list position 2 gets data_size 6,
     * data_index 4 and item_position 2.
     */
    private Bundle buildItemArgs(int index, int size) {
        Bundle itemArgs = new Bundle();
        itemArgs.putInt("data_size", size);
        itemArgs.putInt("data_index", index);
        itemArgs.putInt("item_position", getIntState("item_position", -1));
        return itemArgs;
    }

    /**
     * Builds a horizontal spinner plus loading text. Inside a SidebarActivity with a StyleView the
     * vertical padding centers the spinner background in the screen height left after the status
     * bar and any visible top bar, then moves the block up by half the tab-bar height; elsewhere
     * both paddings are 20dp.
     */
    private LinearLayout createLoadingView() {
        Activity activity = getHostActivity();
        boolean isTagActivity = activity != null && activity instanceof SidebarActivity;

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackgroundResource(R.color.transparent);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;

        int containerPadding = DisplayUtil.dipToPx(20);
        StyleView styleView = getStyleView();
        if (isTagActivity && styleView != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int barHeight = styleView.isTopBarShown() ? styleView.getTopBarHeight() : 0;
            ScreenSize size = BitmapUtil.getResourceSize(R.drawable.tag_loading_bg);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getHostActivity());
            // For example a 1920px screen with a 60px status bar, a 144px top bar and a 120px
            // background gives (1920 - 60 - 144 - 120) / 2 = 798.
            containerPadding = (dm.heightPixels - statusBarHeight - barHeight - size.height) / 2;
        }
        int tabBarHeight = (int) getResources().getDimension(R.dimen.syt_top_bar_height);
        // With a 144px tab bar the 798 above becomes 726 on top and 870 below. In a
        // SidebarActivity without a StyleView the 20dp value is still shifted this way.
        container.setPadding(0,
                isTagActivity ? containerPadding - tabBarHeight / 2 : containerPadding,
                0,
                isTagActivity ? containerPadding + tabBarHeight / 2 : containerPadding);

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setBackgroundResource(R.drawable.tag_loading_bg);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.tag_scroll_loading));

        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.width = (int) getResources().getDimension(R.dimen.loading_wh);
        progressBarParams.height = (int) getResources().getDimension(R.dimen.loading_wh);
        progressBarParams.gravity = Gravity.CENTER;
        container.addView(progressBar, progressBarParams);

        TextView descTextView = new TextView(getContext());
        descTextView.setText(getContext().getString(R.string.tag_scroll_loading));
        descTextView.setTextColor(getResources().getColorStateList(R.color.uniform_dark_gray));
        descTextView.setTextSize(16);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        descParams.gravity = Gravity.CENTER_VERTICAL;
        container.addView(descTextView, descParams);
        container.setLayoutParams(containerParams);

        return container;
    }

    /**
     * Tab index saved in this view's state under item_sub_tab_index, 0 when state is null or has
     * no entry.
     */
    private int getSubTabIndex() {
        return state != null ? state.getInt("item_sub_tab_index", 0) : 0;
    }

    void updateChildTabIndex(ViewGroup parent, int curTabIndex) {
        setChildTabIndex(parent, curTabIndex);
    }

    /**
     * Same walk as renderChildren, setting the current tab index on each nested FormView it
     * reaches.
     */
    private <E> void setChildTabIndex (final ViewGroup parent, final int curTabIndex) {
        if (parent == null) {
            return;
        }

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                if (child instanceof FormView) {
                    ((FormView) child).setCurTabIndex(curTabIndex);
                } else if (child instanceof ViewGroup) {
                    setChildTabIndex((ViewGroup) child, curTabIndex);
                }
            }
        }
    }

    /**
     * Acts only when more pages were expected and a listener exists: the listener first gets
     * onStyleChanged(null), then onLoadingChanged(false).
     */
    void notifyNoMoreData() {
        if (hasNext && moreViewListener != null) {
            moreViewListener.onStyleChanged(null);
            moreViewListener.onLoadingChanged(false);
        }
    }

    /**
     * Maps a point in this view's coordinates to the view that should take the touch, with one
     * lookup strategy for each group of mockType values.
     */
    @Override
    public final View findViewAt(int absX, int absY) {

        View v = null;

        if (mockType == NdDataConst.MockType.TAB_ASSORT || mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD) {

            // A GONE tab bar takes part in no hit test, neither for the bar nor for the pages; an
            // invisible one is still tested.
            if (tabGroup != null && tabGroup.getVisibility() != View.GONE) {
                // 判断是否点击tab
                if (isPointInView(tabGroup, absX, absY)) {
                    v = tabGroup;

                    // For the comment-reward bar the search goes two levels further with
                    // findChildAt, from the group to its child under the point and then to that
                    // child's child.
                    if (v != null && (v instanceof TabGroup) && mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD) {
                        v = super.findChildAt(super.findChildAt(v, absX, absY), absX, absY);
                    }
                } else if (pageViews != null && pageViews.size() > subTabIndex) {
                    v = pageViews.get(subTabIndex);
                    if (v != null && v instanceof ViewGroup) {
                        int absLeft = absX - v.getLeft();
                        int absTop = absY - (v.getTop() + tabBarHeight);

                        ViewGroup g = (ViewGroup) v;
                        v = null;
                        for (int i = g.getChildCount() - 1; i >= 0; i--) {
                            v = g.getChildAt(i);

                            int absLeft2 = absLeft - v.getLeft();
                            int absTop2 = absTop - v.getTop();

                            if (v != null) {
                                if (v instanceof FormView) {
                                    v = ((FormView) v).findViewAt(absLeft2, absTop2);
                                    if (v != null) {
                                        return v;
                                    }
                                } else if (isPointInView(v, absLeft2, absTop2)) {
                                    return v;
                                }
                            }
                        }
                    }
                }
            }
        } else if (mockType == NdDataConst.MockType.TAB_HOME
                || mockType == NdDataConst.MockType.DETAIL_RPRCO
                || mockType == NdDataConst.MockType.DETAIL_FLOWER_EGG) {
            // 判断点击的View，进行投递
            if (mockContentView != null && mockContentView instanceof ViewGroup) {

                // Grid modes: the content child under the point is found, the point is moved into
                // it and findChildAt resolves the final view; the loop does not stop on a match,
                // so the last matching child wins.
                ViewGroup g = (ViewGroup) mockContentView;
                int count = g.getChildCount();
                for (int i = 0; i < count; i++) {
                    View contentV = g.getChildAt(i);

                    if (contentV != null && isPointInView(contentV, absX, absY)) {

                        absX -= contentV.getLeft();
                        absY -= contentV.getTop();

                        v = findChildAt(contentV, absX, absY);
                    }
                }
            }
        } else if (mockType == NdDataConst.MockType.TAB_COOPERATE
                || mockType == NdDataConst.MockType.ZERO_SCREEN_RECTANGLE
                || mockType == NdDataConst.MockType.ZERO_SCREEN_SQUARE) {
            // Same lookup as the branch above, for the cooperation and zero-screen layouts.
            if (mockContentView != null && mockContentView instanceof ViewGroup) {

                ViewGroup g = (ViewGroup) mockContentView;
                int count = g.getChildCount();
                for (int i = 0; i < count; i++) {
                    View contentV = g.getChildAt(i);

                    if (contentV != null && isPointInView(contentV, absX, absY)) {

                        absX -= contentV.getLeft();
                        absY -= contentV.getTop();

                        v = findChildAt(contentV, absX, absY);
                    }
                }
            }
        } else if (mockType == NdDataConst.MockType.KEY_WORD) {
            // 判断点击的View，进行投递
            if (mockContentView != null && mockContentView instanceof ViewGroup) {

                ViewGroup g = (ViewGroup) mockContentView;
                int count = g.getChildCount();
                for (int i = 0; i < count; i++) {
                    View contentV = g.getChildAt(i);
                    // Keyword layout: for each child of the content, findChildAt is called with
                    // the unchanged point, then the first result that contains the point is
                    // entered with translated coordinates and the search stops.
                    if (contentV != null && contentV instanceof ViewGroup) {
                        v = findChildAt(contentV, absX, absY);
                    }

                    if (v != null && isPointInView(v, absX, absY)) {
                        absX -= v.getLeft();
                        absY -= v.getTop();

                        v = findChildAt(v, absX, absY);
                        break;
                    }
                }
            }
        } else {
            // Any other mode searches the whole content view directly.
            v = findChildAt(mockContentView, absX, absY);
        }

        return v;
    }

    /**
     * Lays out fixed-size cells in rows of colCount. Only items whose mockType equals the layout's
     * are drawn; every other slot gets an invisible cell built from a blank StyleForm7 of that
     * type, so all rows keep the same width, which needs createContentView to return a view for
     * that blank form.
     */
    private View createZeroScreenLayout(ArrayList<FormEntity.StyleForm> formList, int recordCount, int rows, int colCount, NdDataConst.MockType mockType) {
        LinearLayout layout = null;

        if (formList == null || formList.isEmpty()) {
            return layout;
        }

        int itemPaddingX = 0;
        int itemPaddingY = 0;
        int itemGapHorizontal = 0;
        int itemWidth = 0;
        if (mockType == NdDataConst.MockType.ZERO_SCREEN_RECTANGLE) {
            itemPaddingX = DisplayUtil.dipToPx(10);
            itemPaddingY = DisplayUtil.dipToPx(10);
            itemGapHorizontal = DisplayUtil.dipToPx(3);
        } else {
            itemPaddingX = DisplayUtil.dipToPx(12);
            itemPaddingY = DisplayUtil.dipToPx(10);
            itemWidth = (int) getResources().getDimension(R.dimen.zero_square_img_width);
        }

        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        if (mockType == NdDataConst.MockType.ZERO_SCREEN_RECTANGLE) {
            layout.setPadding(itemPaddingX, itemPaddingY, itemPaddingX, 0);
        } else {
            layout.setPadding(itemPaddingX, itemPaddingY, itemPaddingX, itemPaddingY);
        }

        int size = formList.size();

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 行间距
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dividerParams.height = itemPaddingY;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Rectangle cells split the width left after 10dp side padding and 3dp gaps, and take
        // their height from the aspect ratio of the rectangle background drawable. For example at
        // density 3 on a 1080px screen with 2 columns: 1080 - 60 - 9 = 1011, so width 505; a 300
        // by 200 drawable gives height 200 * 505 / 300 = 336.
        if (mockType == NdDataConst.MockType.ZERO_SCREEN_RECTANGLE) {
            int realWidth = screenWidth - itemPaddingX * 2 - (colCount - 1) * itemGapHorizontal;
            itemWidth = realWidth / colCount;
            ScreenSize bmSize = BitmapUtil.getResourceSize(R.drawable.zero_screen_rectangle_bg);
            itemParams.width = itemWidth;
            itemParams.height = bmSize.height * itemWidth / bmSize.width;
        } else {
            itemParams.width = itemWidth;
        }

        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mockType == NdDataConst.MockType.ZERO_SCREEN_RECTANGLE) {
            horizontalParams.width = itemGapHorizontal;
        } else {
            // Square cells have a fixed width and the leftover width is shared out as gaps; a
            // single column has no gap. For example 1080px, 36px padding on each side and 300px
            // cells in 3 columns give (1080 - 72 - 900) / 2 = 54.
            horizontalParams.width = colCount > 1 ? (screenWidth - itemPaddingX * 2 - itemWidth * colCount) / (colCount - 1) : 0;
        }

        for (int i = 0; i < rows; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            for (int j = 0; j < colCount; j++) {
                int index = i * colCount + j;
                View contentView = null;

                if (index < size) {
                    FormEntity.StyleForm styleForm = formList.get(index);
                    FormEntity.StyleForm7 styleForm7 = null;
                    if (styleForm != null && styleForm instanceof FormEntity.StyleForm7) {
                        styleForm7 = (FormEntity.StyleForm7) styleForm;
                    }

                    if (styleForm7 != null && styleForm7.mockType == mockType) {
                        contentView = createContentView(styleForm7, buildItemArgs(index, recordCount));
                        if (contentView != null) {
                            bindClick(contentView, NdDataConst.FormStyle.OPT_WIDGET_BUTTON, styleForm7);
                        }
                    }
                }

                if (contentView == null) {
                    FormEntity.StyleForm7 styleForm7 = new FormEntity.StyleForm7();
                    styleForm7.mockType = mockType;
                    contentView = createContentView(styleForm7, buildItemArgs(index, recordCount));
                    contentView.setVisibility(View.INVISIBLE);
                }

                rowLayout.addView(contentView, itemParams);

                // 不是最后列时使用分割线
                if (j != colCount - 1) {
                    LinearLayout line = new LinearLayout(getContext());
                    rowLayout.addView(line, horizontalParams);
                }
            }

            // 添加当前行
            layout.addView(rowLayout, containerParams);

            // 不是最后一行添加行分割线布局
            if (i != rows - 1) {
                // Row gaps equal itemPaddingY, 10dp in both variants.
                layout.addView(new LinearLayout(getContext()), dividerParams);
            }
        }

        return layout;
    }

    /**
     * Lays items out in rows of colCount equal-weight cells, using an empty layout for missing
     * items so columns line up. Padding, a white background and the divider size depend on the
     * mockType field and, for the cooperation mock, on type: 1 gives 9dp sides with 6dp dividers,
     * 2 gives 23dp sides with no dividers, and the flower-egg mock gives 18dp sides with 7.5dp
     * dividers. TAB_HOME keeps all of them at 0.
     */
    private View createTabLayout(ArrayList<FormEntity.StyleForm> formList, int recordCount, int rows, int colCount, int type) {
        LinearLayout layout = null;

        if (formList == null || formList.isEmpty()) {
            return layout;
        }

        layout = new ColorLinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        int backgroundColor = 0;

        int dividerSize = 0;
        if (mockType == NdDataConst.MockType.TAB_HOME) {
        } else if (mockType == NdDataConst.MockType.TAB_COOPERATE) {
            if (type == 1) {
                paddingLeft = DisplayUtil.dipToPx(9);
                paddingRight = DisplayUtil.dipToPx(9);
                paddingTop = DisplayUtil.dipToPx(9);
                paddingBottom = DisplayUtil.dipToPx(3);
                backgroundColor = getResources().getColor(R.color.white);
                dividerSize = DisplayUtil.dipToPx(6);
            } else if (type == 2) {
                paddingLeft = DisplayUtil.dipToPx(23);
                paddingRight = DisplayUtil.dipToPx(23);
                paddingTop = DisplayUtil.dipToPx(12.5f);
                paddingBottom = DisplayUtil.dipToPx(22.5f);
                backgroundColor = getResources().getColor(R.color.white);
            }
        } else if (mockType == NdDataConst.MockType.DETAIL_FLOWER_EGG) {
            paddingLeft = DisplayUtil.dipToPx(18);
            paddingRight = DisplayUtil.dipToPx(18);
            paddingTop = DisplayUtil.dipToPx(7.5f);
            paddingBottom = DisplayUtil.dipToPx(14);
            backgroundColor = getResources().getColor(R.color.white);
            dividerSize = DisplayUtil.dipToPx(7.5f);
        }
        layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // A backgroundColor of 0 means none was chosen, so the layout keeps its default
        // background.
        if (backgroundColor != 0) {
            layout.setBackgroundColor(backgroundColor);
        }
        
        final int size = formList.size();
        final int itemPosition = getIntState("item_position", -1);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams weightRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams horizontalDividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams verticalDividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        horizontalDividerParams.width = dividerSize;
        verticalDividerParams.height = dividerSize;

        for (int i = 0; i < rows; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // At item_position 0 a divider-high spacer also goes above the first row.
            if (i == 0 && itemPosition == 0) {
                layout.addView(new LinearLayout(getContext()), verticalDividerParams);
            }

            for (int j = 0; j < colCount; j++) {
                int index = i * colCount + j;

                View contentView = null;
                boolean hasForm7 = false;

                if (index < size) {
                    FormEntity.StyleForm form = formList.get(index);
                    if (form != null && form instanceof FormEntity.StyleForm7) {
                        FormEntity.StyleForm7 styleForm7 = (FormEntity.StyleForm7) form;
                        NdDataConst.MockType type2 = styleForm7.mockType;
                        // Tab and recommendation items are left as empty slots.
                        hasForm7 = (type2 == NdDataConst.MockType.TAB_ASSORT
                                || type2 == NdDataConst.MockType.DETAIL_COMMENT_REWARD
                                || type2 == NdDataConst.MockType.DETAIL_RPRCO);
                        if (!hasForm7) {
                            Bundle state = buildItemArgs(index, recordCount);
                            state.putInt("data_rowCol", colCount);
                            contentView = createContentView(styleForm7, state);
                            if (contentView != null) {
                                // Recharge items get a MockFormClickListener; unlike
                                // createMockGrid, the flower-egg exception here checks the item's
                                // own mockType, not the layout's.
                                if (styleForm7.href.startsWith(rechargeAction)) {
                                    contentView.setOnClickListener(new MockFormClickListener(this));
                                } else if (type2 != NdDataConst.MockType.DETAIL_FLOWER_EGG) {
                                    bindClick(contentView, NdDataConst.FormStyle.OPT_WIDGET_BUTTON, styleForm7);
                                }
                            }
                        }
                    }
                }

                if (contentView == null) {
                    contentView = new LinearLayout(getContext());
                }

                rowLayout.addView(contentView, weightRowParams);

                // 不是最后列时使用分割线
                if (j != colCount - 1) {
                    LinearLayout line = new LinearLayout(getContext());
                    rowLayout.addView(line, horizontalDividerParams);
                }
            }

            // 添加当前行
            layout.addView(rowLayout, containerParams);

            // 不是最后一行添加行分割线布局
            if (i != rows - 1) {
                layout.addView(new LinearLayout(getContext()), verticalDividerParams);
            }
        }

        return layout;
    }

    void clearSignDateContainer() {
        signDateContainer = null;
    }

    void resetRowCount() {
        rowCount = 0;
    }

    // 签到日历头部：补签卡提示与签到提醒开关
    View createSignHeader(LinearLayout parent, NdSignCalendarData data) {
        // Adds a 22dp header row with a 16dp bottom margin to parent and returns it. The card tip
        // appears at the left only when retroactiveCardNumTip is not empty and is kept in
        // retroactiveTipView; the notice switch at the right shows the stored isSignNoticeOn
        // setting as the icon's selected state and is toggled through SignNoticeToggleListener.
        RelativeLayout headerLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dipToPx(22));
        headerParams.bottomMargin = DisplayUtil.dipToPx(16);
        parent.addView(headerLayout, headerParams);
        if (!TextUtils.isEmpty(data.retroactiveCardNumTip)) {
            TextView tipView = new TextView(getContext());
            retroactiveTipView = tipView;
            // The tip text is parsed as HTML before it is shown, so markup in the data becomes
            // styled text.
            tipView.setSpannedText(StyleHelper.parseHtmlText(data.retroactiveCardNumTip));
            RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tipParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            Drawable drawable = getResources().getDrawable(R.drawable.sign_card);
            tipView.setCompoundDrawablePadding(DisplayUtil.dipToPx(5));
            // setCompoundDrawables draws only drawables whose bounds are set, so the bounds are
            // set to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tipView.setCompoundDrawables(drawable, null, null, null);
            headerLayout.addView(tipView, tipParams);
        }
        SettingManager setting = SettingManager.getInstance();
        LinearLayout noticeLayout = new LinearLayout(getContext());
        noticeLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
        noticeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        noticeLayout.setGravity(Gravity.CENTER_VERTICAL);
        headerLayout.addView(noticeLayout, noticeParams);
        ImageView noticeIcon = new ImageView(getContext());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.setMargins(0, 0, DisplayUtil.dipToPx(5), 0);
        noticeIcon.setImageResource(R.drawable.sign_notice_selector);
        noticeLayout.addView(noticeIcon, iconParams);
        noticeIcon.setSelected(setting.isSignNoticeOn());
        ColorTextView noticeText = new ColorTextView(getContext());
        noticeText.setFontColor(getContext().getTheme(), R.attr.new_common_black_attrs);
        noticeText.setTextSize(14);
        noticeText.setText(getContext().getString(R.string.label_sign_notice));
        noticeLayout.addView(noticeText);
        noticeLayout.setOnClickListener(new SignNoticeToggleListener(this, setting, noticeIcon));
        return headerLayout;
    }

    // 每行5天添加签到日期，未含isShort标记的行默认隐藏
    void addSignDateRows(LinearLayout parent, NdSignCalendarData data, int startRow) {
        // Adds date rows of five, skipping rows before startRow. A null or empty date list returns
        // before the container exists. Rows holding no date with isShort == 1 are added as GONE,
        // and every row added by this call goes into rowList for the show-all button's listener.
        if (data.mDateSignInfo == null || data.mDateSignInfo.size() <= 0) {
            return;
        }

        if (signDateContainer == null) {
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            containerParams.topMargin = DisplayUtil.dipToPx(5);
            containerParams.bottomMargin = DisplayUtil.dipToPx(10);
            signDateContainer = container;
            parent.addView(container, containerParams);
        }
        int size = data.mDateSignInfo.size();
        // For example 12 dates give ceil(12 / 5) = 3 rows: indexes 0 to 4, 5 to 9 and 10 to 11,
        // the last row holding two cells that split its width by weight.
        int rows = (int) Math.ceil(size * 1.0 / 5.0);
        boolean hasShortDate = false;
        ArrayList<LinearLayout> rowList = new ArrayList<LinearLayout>();
        for (int row = startRow; row < rows; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int col = 0; col < 5; col++) {
                int index = row * 5 + col;
                if (index < size) {
                    NdSignCalendarData.SignDateInfo info = data.mDateSignInfo.get(index);
                    RelativeLayout itemLayout = new RelativeLayout(getContext());
                    int itemPadding = DisplayUtil.dipToPx(1.5f);
                    itemLayout.setPadding(itemPadding, 0, itemPadding, 0);
                    ImageView bgView = new ImageView(getContext());
                    int bgRes = R.drawable.sign_bg;
                    // Status 0 uses the unsigned background and every other status the signed one;
                    // icons exist for statuses 0, 1, 2, 3 and 5, and any other status leaves the
                    // icon empty.
                    if (info.signStatus == 0) {
                        bgRes = R.drawable.unsign_bg;
                    }
                    bgView.setBackgroundResource(bgRes);
                    RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    itemLayout.addView(bgView, bgParams);
                    TextView dateView = new TextView(getContext());
                    dateView.setText(info.signDate);
                    dateView.setTextSize(14);
                    dateView.setTextColor(getContext().getResources().getColor(R.color.new_common_black));
                    RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    dateParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    dateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    dateParams.topMargin = DisplayUtil.dipToPx(10);
                    itemLayout.addView(dateView, dateParams);
                    RelativeLayout iconLayout = new RelativeLayout(getContext());
                    RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                            DisplayUtil.dipToPx(60));
                    iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    itemLayout.addView(iconLayout, iconLayoutParams);
                    int iconRes = 0;
                    switch (info.signStatus) {
                        case 0:
                            iconRes = R.drawable.unsign_icon;
                            break;
                        case 1:
                            iconRes = R.drawable.signed_icon;
                            break;
                        case 2:
                            iconRes = R.drawable.unsign_already_icon;
                            break;
                        case 3:
                            iconRes = R.drawable.sign_gift_box;
                            break;
                        case 5:
                            iconRes = R.drawable.sign_reward;
                            break;
                        default:
                            break;
                    }
                    ImageView iconView = new ImageView(getContext());
                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    iconLayout.addView(iconView, iconParams);
                    if (iconRes != 0) {
                        iconView.setImageResource(iconRes);
                    }
                    // Each date's click listener gets a fifth of the screen width less 30dp, its
                    // column (index % 5), its row (index / 5, an integer division) and a 97dp
                    // offset. For example index 12 on a 1080px screen at density 3 gives width
                    // (1080 - 90) / 5 = 198, column 2 and row 2.
                    int itemWidth = (int) ((DisplayUtil.getScreenWidthHeight()[0] - DisplayUtil.dipToPxFloat(30.0f)) / 5.0f);
                    int column = index % 5;
                    int popupOffset = DisplayUtil.dipToPx(97);
                    int rowIndex = (int) Math.floor(index / 5);
                    iconLayout.setOnClickListener(new SignDateClickListener(this, info, popupOffset, rowIndex, column, itemWidth, iconView));
                    rowLayout.addView(itemLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    if (info.isShort == 1) {
                        hasShortDate = true;
                        if (shortSignIndex == -1) {
                            shortSignIndex = row;
                        }
                    }
                }
            }
            signDateContainer.addView(rowLayout, rowParams);
            rowList.add(rowLayout);
            // Visibility is decided per row: one short date anywhere among its five keeps the
            // whole row shown, and the flag is reset for the next row.
            if (!hasShortDate) {
                rowLayout.setVisibility(View.GONE);
            }
            hasShortDate = false;
            // rowCount counts every row added here, hidden or shown.
            rowCount++;
        }
        // The show-all row is added only while not expanded; its text view is kept in
        // showDateTextView and its ExpandCalendarListener gets the rows of this call and the data.
        if (!expanded) {
            RelativeLayout showAllLayout = new RelativeLayout(getContext());
            LinearLayout.LayoutParams showAllParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dipToPx(30));
            showAllParams.topMargin = DisplayUtil.dipToPx(4);
            signDateContainer.addView(showAllLayout, showAllParams);
            Button button = new Button(getContext());
            button.setBackgroundResource(R.drawable.sign_showall_selector);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            button.setPadding(0, DisplayUtil.dipToPx(4), 0, DisplayUtil.dipToPx(4));
            buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            showAllLayout.addView(button, buttonParams);
            TextView showDateView = new TextView(getContext());
            showDateView.setText(getContext().getString(R.string.label_sign_showdate));
            showDateView.setTextSize(14);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textParams.setMargins(0, DisplayUtil.dipToPx(4), 0, DisplayUtil.dipToPx(4));
            Drawable drawable = getResources().getDrawable(R.drawable.bottom_arrow);
            showDateView.setCompoundDrawablePadding(DisplayUtil.dipToPx(5));
            showDateView.setTextColor(Color.WHITE);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            showDateView.setCompoundDrawables(null, null, drawable, null);
            showAllLayout.addView(showDateView, textParams);
            showDateTextView = showDateView;
            button.setOnClickListener(new ExpandCalendarListener(this, rowList, data));
        }
    }

    /**
     * Wraps keyword items into centered rows no wider than the screen less 30dp, stopping after
     * four rows. Each item needs its text width at 13.5dp, plus a 5dp gap unless it opens the row,
     * plus 32dp reserved per item. An item that does not fit ends the row, and i-- makes the loop
     * try it again on a fresh row.
     */
    private View createKeyWordLayout(FormEntity entity, NdDataConst.MockType mockType) {
        ColorLinearLayout totalLayout = new ColorLinearLayout(getContext());
        totalLayout.setOrientation(LinearLayout.VERTICAL);

        ArrayList<FormEntity.StyleForm> formList = entity.dataItemList;
        if (formList == null || formList.isEmpty()) {
            // An empty list gives an empty themed layout rather than null.
            totalLayout.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
            return totalLayout;
        }

        final int colCount = formList.size();
        int itemPaddingX = DisplayUtil.dipToPx(15);
        int labelSize = DisplayUtil.dipToPx(5);
        int dividerSize = DisplayUtil.dipToPx(12.5f);
        int rowWidth = DisplayUtil.dipToPx(32);
        int screenWidth = ScreenSize.getScreenSize().width;

        int realWidth = screenWidth - itemPaddingX * 2;
        int itemPaddingY = DisplayUtil.dipToPx(12.5f);
        ColorLinearLayout formLayout = new ColorLinearLayout(getContext());
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setPadding(itemPaddingX, 0, itemPaddingX, itemPaddingY);
        totalLayout.addView(formLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(labelSize, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams verticalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dividerSize);
        LinearLayout rowLayout = null;

        int contentWidth = realWidth;
        int lineCount = 1;
        boolean isNewRow = true;
        boolean isFirstRow = true;
        boolean isNewItemInRow = true;
        for (int i = 0; i < colCount; i++) {
            if (isNewRow) {
                if (!isFirstRow) {
                    formLayout.addView(new LinearLayout(getContext()), verticalParams);
                }
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                formLayout.addView(rowLayout, rowParams);
                isNewRow = false;
                isFirstRow = false;
            }

            final FormEntity.StyleForm style = formList.get(i);
            int itemWidth = 0;
            if (style != null && style instanceof FormEntity.StyleForm7) {
                FormEntity.StyleForm7 styleForm7 = (FormEntity.StyleForm7) style;
                String desc = styleForm7.caption;
                if (isNewItemInRow) {
                    itemWidth = (int) measureTextWidth(desc);
                } else {
                    itemWidth = labelSize + (int) measureTextWidth(desc);
                }
                // For example at density 3 rows are 990px wide and 96px is reserved per item: a
                // 100px first word leaves 990 - 100 - 96 = 794, a 200px second one leaves 794 -
                // 215 - 96 = 483, and a 500px third one would go below zero, so it moves to the
                // next row.
                int remainWidth = contentWidth - itemWidth - rowWidth;
                if (remainWidth >= 0) {
                    if (!isNewItemInRow) {
                        rowLayout.addView(new LinearLayout(getContext()), horizontalParams);
                    } else {
                        isNewItemInRow = false;
                    }
                    View itemView = createContentView(styleForm7, buildItemArgs(i, colCount));
                    if (itemView != null && mockType == NdDataConst.MockType.KEY_WORD) {
                        bindClick(itemView, NdDataConst.FormStyle.OPT_WIDGET_BUTTON, styleForm7);
                    }
                    rowLayout.addView(itemView, itemParams);
                    contentWidth = remainWidth;
                } else if (i != 0) {
                    contentWidth = realWidth;
                    i--;
                    isNewRow = true;
                    isNewItemInRow = true;
                    lineCount++;
                }
                // lineCount counts rows opened, so the break fires when a fifth row would start,
                // before that row is created.
                if (lineCount > 4) {
                    break;
                }
            }
        }

        totalLayout.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);

        return totalLayout;
    }

    /**
     * Width in pixels of the text at 13.5dp, measured with a fresh Paint; null or empty text
     * measures 0.
     */
    private static float measureTextWidth(String text) {
        float itemWidth = 0f;
        if (!TextUtils.isEmpty(text)) {
            Paint paint = new Paint();
            paint.setTextSize(DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5f));
            itemWidth = paint.measureText(text);
        }
        return itemWidth;
    }

}
