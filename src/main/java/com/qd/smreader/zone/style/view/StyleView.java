/*
 * Lays out one vertical shell: a hidden top padding strip, a top bar holding tabs and labels, a
 * content frame with one wrapped FormView per FormEntity, a load-more footer and, optionally, a
 * divider line. setStyleData is the main entry point. It tears down the previous forms, builds new
 * ones through styleViewBuilder, shows only the current tab's form, and then fills the top bar.
 * The shared state Bundle holds the selected tab under "item_tabindex"; getCurrentTabIndex,
 * buildTabItems and getCurrentEntity read and write it. Touches are routed to a top-bar child or
 * to the visible form's child, and lifecycle calls fan out to every non-null form.
 */
package com.qd.smreader.zone.style.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst.AlignType;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.netprotocol.NdDataConst.MockType;
import com.qd.netprotocol.NdDataConst.ShowRightLabel;
import com.qd.smreader.R;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.view.CaptionStyle;
import com.qd.smreader.common.view.CountdownView;
import com.qd.smreader.common.view.TabChangeCallback;
import com.qd.smreader.common.view.TabGroup;
import com.qd.smreader.common.view.TabItem;
import com.qd.smreader.common.view.TabSelectListener;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.style.ExtendPagination;
import com.qd.smreader.zone.style.FormGroup;
import com.qd.smreader.zone.style.FormLoader;
import com.qd.smreader.zone.style.PageLoadListener;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;

public class StyleView extends SuperStyleView {
    /**
     * Paging state of the current data; setStyleData sets it to null each time new data is bound.
     */
    ExtendPagination loadMoreState;
    /**
     * Created once in the constructor; its pending work is cancelled whenever new data is bound
     * and on refresh.
     */
    FormLoader styleManager;
    /**
     * Last non-null group passed to setStyleData; it is the source for the tab captions, the
     * current entity and the focused form name.
     */
    FormGroup styleData;
    /**
     * One slot per formList entry, indexed like formList, so slot i belongs to tab i; a slot stays
     * null for a null entry or when the builder returns no form; onRefresh sets the whole array to
     * null.
     */
    FormView[] formViews;
    /**
     * While true, the first PYH_CONTENT form gets a slot of full screen height and the flag turns
     * false, so later binds use normal layout unless setNewStyle(true) is called again.
     */
    private boolean newStyle = true;

    /**
     * Root vertical layout whose children are, in order: padding strip, top bar wrapper, content
     * frame, footer, and the optional divider.
     */
    private View shellView;
    private View paddingView;
    FrameLayout contentLayout;
    View footerView;
    TextView loadMoreButton;
    View loadMoreBar;


    /**
     * Inflated bar with the tab group, countdown and labels; it lives inside topBarLayout, and
     * that wrapper's visibility decides whether the bar is drawn and hit-tested.
     */
    View topBarView;
    private TabGroup realTabGroup;
    private LinearLayout topBarLayout;
    /**
     * Starts from a dimension resource, is rewritten by buildTabItems to 40dp or to a taller
     * dimension, and is subtracted from touch Y before hit-testing forms.
     */
    private int topBarHeight;
    private int tabTextSize;

    /**
     * Bound in bindLeftLabels when the entity has rightText; onRefresh cancels it and drops the
     * reference.
     */
    private CountdownView countdownView;
    /**
     * Created only when the constructor's showDriver is true; otherwise both setDriverVisibility
     * overloads do nothing.
     */
    private View repeatLine;

    /**
     * Added to topPaddingWrap to size the padding strip, which setStyleData shows only for the
     * item at position 0.
     */
    private int topPadding;
    private int topPaddingWrap;

    /**
     * Passed to every form's data bundle under "view_page_support_damping", so it must be set
     * before setStyleData.
     */
    private boolean viewPageDamping;

    private StyleListView styleListView;

    /**
     * Handed to each form as it is built and cleared from the old forms when data is replaced.
     */
    private StyleLayoutMoreCallback styleLayoutMoreListener;

    /**
     * 标识在list中点击的位置
     */
    private View pressedView;

    /**
     * Set on ACTION_DOWN; cleared on ACTION_UP only when the finger lifts over a different view
     * from the one that was pressed.
     */
    protected boolean pressed;

    /**
     * setStyleData resets it to false; the top bar tabs and labels are rebuilt only while it is
     * false.
     */
    boolean tabsDirty;

    /** 列表中的首行（背景取上圆角） */
    public boolean showing;

    /** 列表中的末行（背景取下圆角） */
    public boolean loaded;

    /**
     * Builds the fixed child hierarchy once; data-dependent parts (heights, visibility, forms) are
     * filled in later by setStyleData.
     */
    public StyleView(Context context, boolean showDriver) {
        super(context, null);
        showDriverView = showDriver;

        this.styleManager = FormLoader.create();

        // Initial value only; buildTabItems overwrites it according to the caption format.
        topBarHeight = (int) getResources().getDimension(R.dimen.syt_top_bar_height);
        tabTextSize = 14;

        shellView = new ColorLinearLayout(context);
        ((ColorLinearLayout) shellView).setOrientation(LinearLayout.VERTICAL);

        paddingView = new FrameLayout(getContext());
        // Placeholder height of 10dp; setStyleData replaces it with topPadding + topPaddingWrap
        // before showing the strip.
        final LinearLayout.LayoutParams paddingViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(10));
        ((ColorLinearLayout) shellView).addView(paddingView, paddingViewParams);
        paddingView.setVisibility(View.GONE);

        // Inflated without a parent, so its layout params come from topBarViewParams1 when it is
        // added to topBarLayout.
        topBarView = View.inflate(getContext(), R.layout.style_panel_top_bar, null);
        final LinearLayout.LayoutParams topBarViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        topBarLayout = new LinearLayout(getContext());
        topBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        ((LinearLayout) shellView).addView(topBarLayout, topBarViewParams);

        // Weight 1 makes the bar fill the horizontal wrapper; the 99dp height is replaced by
        // topBarHeight in setStyleData.
        LinearLayout.LayoutParams topBarViewParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        topBarViewParams1.weight = 1;
        topBarViewParams1.height = DisplayUtil.dipToPx(99);
        topBarLayout.addView(topBarView, topBarViewParams1);

        // Holds one horizontal LinearLayout wrapper per form, created by addFormToContent;
        // findViewAt and getFormFromWrapper depend on that wrapper shape.
        contentLayout = new FrameLayout(context);
        final LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ((ColorLinearLayout) shellView).addView(contentLayout, contentLayoutParams);

        // Hidden by every setStyleData call and shown again by updateFooter; taps on the button
        // are wired by setLoadMoreEnabled.
        footerView = View.inflate(getContext(), R.layout.style_footer, null);
        loadMoreButton = (TextView) footerView.findViewById(R.id.btn_load_more);
        loadMoreBar = footerView.findViewById(R.id.bar_load_more);
        ((ColorLinearLayout) shellView).addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Divider is 2px tall and sits below the footer.
        if (showDriverView) {
            repeatLine = new FrameLayout(context);
            repeatLine.setBackgroundResource(R.drawable.line_rank_style_repeat);
            ((ColorLinearLayout) shellView).addView(repeatLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        }

        addView(shellView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Defaults to building the divider line.
     */
    public StyleView(Context context) {
        this(context, true);
    }

    public void setStyleListView(StyleListView layout) {
        styleListView = layout;
    }

    public final StyleListView getStyleListView() {
        return styleListView;
    }

    public void setOnStyleLayoutMoreListener(StyleLayoutMoreCallback l) {
        styleLayoutMoreListener = l;
    }

    public void setViewPageDampingSupport(boolean damping) {
        viewPageDamping = damping;
    }

    /**
     * Counts all slots, including null ones, so it equals the size of formList at the last build.
     */
    public final int getFormCount() {
        return formViews == null ? 0 : formViews.length;
    }

    public final boolean isNewStyle() {
        return newStyle;
    }

    public void setNewStyle(boolean enable) {
        newStyle = enable;
    }

    /**
     * Indexes at or past the array length give null; a negative index is outside the valid range
     * and must not be passed.
     */
    public final FormView getFormView(int tabIndex) {
        return formViews == null || tabIndex >= formViews.length ? null : formViews[tabIndex];
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Masking removes the pointer-index bits, so multi-touch variants of DOWN and UP compare
        // as plain actions.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // The hit target is resolved before super dispatch, so pressedView names the row under the
        // finger even while children handle the event.
        final View touchView = findViewAt((int) event.getX(), (int) event.getY());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                if (pressedView != null && pressedView != touchView) {
                    // 当按在顶部导航条的时候，之前item在滚动的过程不会调用下面这段代码，此时需要清除item的pressed
                    if (pressedView.isPressed()) {
                        pressedView.setPressed(false);
                    }
                }
                // May be null when nothing under the finger was found.
                pressedView = touchView;
                // View.setPressed calls dispatchSetPressed, which presses pressedView and reports
                // it to styleListView.
                setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                // The flag stays true when the finger lifts over the same view it went down on.
                if (pressedView != null && pressedView != touchView) {
                    pressed = false;
                }
                break;
        }

        // Pressed state is cleared only after super dispatch, so children see it during the whole
        // UP or CANCEL handling.
        boolean consume = super.dispatchTouchEvent(event);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedView != null) {
                    pressedView.setPressed(false);
                }
                break;
            default:
                break;
        }
        return consume;
    }

    @Override
    protected final View findViewAt(int x, int y) {
        // The top bar is tried first; the forms are searched only when nothing in the bar is under
        // the point.
        View view = super.findChildAt(topBarView, x, y);
        //如果顶部tab被隐藏，则不响应顶部tab
        if (topBarLayout.getVisibility() == GONE) {
            view = null;
        }
        // When the hit is the tab group itself, two more findChildAt levels reach the element
        // inside the tab.
        if (view != null && view instanceof TabGroup) {
            view = super.findChildAt(super.findChildAt(view, x, y), x, y);
        }
        if (view == null) {
            // Form coordinates drop the bar height only while the bar is shown; for example, with
            // topBarHeight 80px, a touch at y=200 is tested at y=120 inside the form, and x is not
            // changed.
            final int formY = (topBarView == null || topBarLayout.getVisibility() == GONE) ? y : y - topBarHeight;
            // 取内容区中第一个可见的表单
            View visibleChild = null;
            // setStyleData makes only the current tab's wrapper VISIBLE, so the first visible
            // wrapper is the current form.
            if (contentLayout != null) {
                int childCount = contentLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = contentLayout.getChildAt(i);
                    if (child.getVisibility() == VISIBLE) {
                        visibleChild = child;
                        break;
                    }
                }
            }
            if (visibleChild != null) {
                // Unwraps the form from its LinearLayout; anything else yields null, which leaves
                // view null.
                view = getFormFromWrapper(visibleChild);
                if (view instanceof FormView) {
                    view = ((FormView) view).findViewAt(x, formY);
                }
            }
        }
        return view;
    }

    /**
     * Instead of pressing all children, this mirrors the pressed state onto the single recorded
     * pressedView; on release the view is forgotten, so styleListView then receives null.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        if (pressedView != null) {
            pressedView.setPressed(pressed);
            if (!pressed) {
                pressedView = null;
            }
        }

        if (styleListView != null) {
            styleListView.setMotionView(pressedView);
        }
    }

    public final boolean isFirstStyle() {
        // Reads false when the key was never set; setStyleData writes false at the end of each
        // successful bind.
        return getBooleanState("is_styleview_frist", false);
    }

    public final boolean isTopBarShown() {
        // The bar counts as shown only while its wrapper layout is VISIBLE; setStyleData hides it
        // when there are no tabs and no labels.
        return topBarView != null && topBarLayout.getVisibility() == View.VISIBLE;
    }

    public final int getTopBarHeight() {
        return topBarHeight;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (topBarView != null) {
            SkinManager.getInstance().applySkin(topBarView.findViewById(R.id.top_tab_group));
            SkinManager.getInstance().applyTextSkin(topBarView.findViewById(R.id.top_label_right), false);
        }

        if (formViews != null && formViews.length > 0) {
            for (FormView rprco : formViews) {
                if (rprco != null) {
                    rprco.setColorFilter(cf);
                }
            }
        }
    }

    public void setShellViewVisibility(int visibility) {
        if (shellView != null) {
            shellView.setVisibility(visibility);
        }
    }

    /**
     * A null group only hides the shell and keeps the previous data and forms; a non-null group
     * rebuilds content, footer, top bar and padding strip in that order.
     */
    public final void setStyleData(FormGroup data) {
        if (data == null) {
            setShellViewVisibility(GONE);
        } else {
            styleData = data;
            if (contentLayout != null) {
                // Old wrappers are removed without a layout request; adding the new wrappers below
                // requests layout.
                contentLayout.removeAllViewsInLayout();
            }
            if (formViews != null) {
                // Callbacks are detached so forms being replaced no longer report back to this
                // view.
                for (FormView form : formViews) {
                    if (form != null) {
                        form.setOnStyleViewMoreListener(null);
                        form.setOnStyleLayoutMoreListener(null);
                    }
                }
            }

            // The old array goes to the builder before formViews is reassigned below.
            if (styleViewBuilder != null) {
                styleViewBuilder.cacheFormViews(formViews);
            }
            // Undoes side padding set by setupCaptionTabGroup and restores the bar height before
            // tabs are rebuilt.
            if (topBarView != null) {
                topBarView.setPadding(0, 0, 0, 0);
                final ViewGroup.LayoutParams params = topBarView.getLayoutParams();
                if (params != null && params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
                    linearParams.height = topBarHeight;
                    topBarView.setLayoutParams(linearParams);
                }
            }

            tabsDirty = false;
            //资源页topimg数据解析后，手动添加recordCount,specify_type状态
            if (null != styleData && null != styleData.formList && !styleData.formList.isEmpty()) {
                for (FormEntity formEntity : styleData.formList) {
                    // Only TOP_IMG entities whose tabButtonAction parses to the action "readajax"
                    // (any case) are changed, and the entity is changed in place, so recordCount 4
                    // stays in styleData.
                    if (null != formEntity && formEntity.style == FormStyle.TOP_IMG && !TextUtils.isEmpty(formEntity.tabButtonAction)) {
                        ActionParams actionParams = ActionParams.parse(formEntity.tabButtonAction);
                        if (null != actionParams && "readajax".equalsIgnoreCase(actionParams.getAction())) {
                            formEntity.recordCount = 4;
                            putIntState("specify_type", 1);
                            putIntState("specify_type", 1);
                        }
                    }
                }
            }

            // Old paging no longer applies; the footer stays hidden until a form reports paging
            // through handleStyleChanged.
            if (loadMoreState != null) {
                loadMoreState = null;
            }
            // Cancels loads still pending for the previous data.
            if (styleManager != null) {
                styleManager.cancelAll();
            }

            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }

            if (topBarView != null) {
                TabGroup pageIndicator = (TabGroup) topBarView.findViewById(R.id.top_tab_group);
                // Selection is reset before the tabs are rebuilt, so the previous index does not
                // carry over into the new tab set.
                pageIndicator.resetCurrentIndex();
            }

            FormGroup data2 = styleData;
            if (data2 != null && styleViewBuilder != null) {
                ArrayList<FormEntity> formList = data2.formList;
                if (formList != null && !formList.isEmpty()) {
                    // Shared by every form added through the normal branches; it centers each
                    // wrapper vertically in the content frame.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    int tabSize = formList.size();
                    // Read once before the loop; on the first bind after "is_view_init" it may
                    // jump to the focused form.
                    int tabIndex = getCurrentTabIndex();
                    // Sized to the full list so slot i always matches formList index i, even when
                    // some entries are null.
                    formViews = new FormView[tabSize];
                    FormEntity item;
                    FormView form;
                    for (int i = 0; i < tabSize; i++) {
                        item = formList.get(i);
                        // A null entry leaves its slot null and gets no wrapper.
                        if (item == null) {
                            continue;
                        }

                        form = styleViewBuilder.obtainFormView(getContext(), item, item.style);
                        if (form != null) {
                            form.setStyleView(this);
                            form.setTabIndex(i);
                            form.setCurTabIndex(tabIndex);
                            form.setHasNext(hasNext);
                            form.setModelCode(modelCode);
                            // The only-one flag reaches a form only when the group has exactly one
                            // entity.
                            form.setOnlyOne(onlyOne && tabSize == 1);
                            // If getStateKey() returns "K", tab 2 gets the key "K, tabIndex=2".
                            form.setStateKey(getStateKey() + ", tabIndex=" + i);
                            form.setStyleViewBuilder(styleViewBuilder);
                            form.setDataPullover(dataPullover);
                            form.setOnStyleClickListener(onStyleClickListener);
                            form.setOnItemStateChangedListener(onItemStateChangedListener);

                            // Each form gets its own callback object bound to this view.
                            form.setOnStyleViewMoreListener(new StyleViewCallbacks(this));
                            form.setOnStyleLayoutMoreListener(styleLayoutMoreListener);
                            form.setArguments(arguments);

                            Bundle tabState = null;
                            // Per-tab state is kept inside the shared state under "__STAB_" plus
                            // the index, for example "__STAB_0"; it is created once and reused, so
                            // a tab keeps its state across rebuilds, while the position keys are
                            // copied in again on each bind.
                            if (state != null) {
                                String key = "__STAB_" + i;
                                Parcelable object = state.getParcelable(key);
                                if (object != null && object instanceof Parcelable) {
                                    tabState = (Bundle) object;
                                }
                                if (tabState == null) {
                                    tabState = new Bundle();
                                    state.putParcelable(key, tabState);
                                }
                                tabState.putInt("item_sub_position", i);
                                tabState.putInt("item_sub_tab_index", state.getInt("item_sub_tab_index", 0));
                                tabState.putInt("item_position", state.getInt("item_position", 0));
                            } else {
                                // Without shared state, the form gets a fresh bundle that nothing
                                // else keeps.
                                tabState = new Bundle();
                            }

                            // True whenever the inherited arguments are not empty.
                            tabState.putBoolean("search_filter", !isArgumentsEmpty());
                            form.getOrCreateState(tabState);

                            // Unlike tabState, this bundle is new on every bind and carries only
                            // the list index and the damping flag.
                            Bundle tabBundle = new Bundle();
                            tabBundle.putInt("item_list_index", i);

                            tabBundle.putBoolean("view_page_support_damping", viewPageDamping);

                            form.setData(item, tabBundle);

                            // With 3 forms and tabIndex 1, only form 1's wrapper is VISIBLE and
                            // forms 0 and 2 are GONE; a single form is always VISIBLE, whatever
                            // tabIndex holds.
                            int visibility = tabSize == 1 || i == tabIndex ? VISIBLE : GONE;

                            // The full-screen-height slot goes to the first PYH_CONTENT form only,
                            // because newStyle is cleared right after.
                            if (newStyle && item.style == FormStyle.PYH_CONTENT) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenSize.getScreenSize().height);
                                addFormToContent(form, params, visibility);
                                newStyle = false;
                            } else if (item.style == FormStyle.WIN_AD
                                    || item.style == FormStyle.SPACE
                                    || item.style == FormStyle.WIN_MIX
                                    || StyleHelper.hasMockTypeItem(item, MockType.DETAIL_RPRCO)
                                    || StyleHelper.hasMockTypeItem(item, MockType.DETAIL_FLOAT_RPRCO)) {
                                addFormToContent(form, layoutParams, visibility);
                            } else if (StyleHelper.hasMockTypeItem(item, MockType.INVITE_BOTTOM_BTN)) {
                                // 邀请底部按钮样式不加入内容区
                            } else {
                                // This and the previous branch add the form the same way, with the
                                // shared layoutParams.
                                addFormToContent(form, layoutParams, visibility);
                            }
                        }
                        // The slot is filled even for a form that was not added to the content
                        // frame, so lifecycle calls and getFormView still reach it.
                        formViews[i] = form;
                    }
                }
            }

            // These locals shadow the fields; styleData here is the group just bound.
            final FrameLayout contentLayout = this.contentLayout;
            FormGroup styleData = this.styleData;
            if (!tabsDirty && this.topBarView != null && styleData != null) {
                // buildTabItems can change topBarHeight, so it runs before the height is applied
                // to the bar below.
                TabItem[] items = buildTabItems();
                FormEntity entity = getCurrentEntity();
                // The plain | evaluates both calls, so both label sets are always bound; 0x2 means
                // countdown text or a button caption, and 0x4 means a new-tab caption.
                int labelSpace = bindLeftLabels(entity) | bindNewLabel(entity);
                // Bit 0x10 marks captioned tabs and 0x1 marks labels; for example, no captioned
                // tabs and no labels give 0, and the bar is hidden.
                int requiredSpace = 0x0;
                if (items != null && items.length > 0) {
                    requiredSpace |= 0x10;
                }

                if (labelSpace != 0) {
                    requiredSpace |= 0x1;
                }

                final boolean hideTabWidget = requiredSpace == 0;
                TabGroup tabGroup = (TabGroup) topBarView.findViewById(R.id.top_tab_group);
                ViewGroup.LayoutParams topBarParams = topBarView.getLayoutParams();

                tabGroup.setPadding(0, DisplayUtil.dipToPx(2), 0, 0);
                if (topBarParams != null) {
                    topBarParams.height = topBarHeight;
                    topBarView.setLayoutParams(topBarParams);
                }

                // Caption-style tabs are used only for a centered entity with no labels; otherwise
                // the standard tabs get a 16dp left margin.
                if (labelSpace == 0 && entity != null && entity.alignType == AlignType.CENTER) {
                    setupCaptionTabGroup(tabGroup, items, getCurrentTabIndex(), tabChangeListener, tabClickAgainListener, entity.groupStyle);
                } else {
                    setupTabGroup(tabGroup, items, getCurrentTabIndex(), tabChangeListener, tabClickAgainListener, DisplayUtil.dipToPx(16));
                }

                topBarLayout.setVisibility(hideTabWidget ? View.GONE : View.VISIBLE);
            }

            View topTabLayout = topBarView;
            // The strip shows only when state has item_position 0; a missing key reads -1, so the
            // strip stays hidden, as it does without state. Its height is the sum of the two
            // paddings, for example 20 + 8 = 28px.
            if (paddingView != null) {
                int visibility = View.GONE;
                if (state != null && state.getInt("item_position", -1) == 0) {
                    ViewGroup.LayoutParams params = paddingView.getLayoutParams();
                    int paddingHeight = topPadding + topPaddingWrap;
                    if (params != null && params.height != paddingHeight) {
                        params.height = paddingHeight;
                    }
                    visibility = View.VISIBLE;
                }

                paddingView.setVisibility(visibility);
            }

            // Cleared after every non-null bind, so isFirstStyle reads false from then on.
            putBooleanState("is_styleview_frist", false);
        }
    }

    @Override
    protected final boolean isLastIndex(int index, int count) {
        // For count 5, only index 4 is the last.
        return index == count - 1;
    }

    @Override
    public final void onShow() {
        // The superclass runs first, then every non-null form, including forms not added to the
        // content frame.
        super.onShow();
        if (formViews != null && formViews.length > 0) {
            for (final FormView form : formViews) {
                if (form != null) {
                    form.onShow();
                }
            }
        }
    }

    @Override
    public final void onHide() {
        // Same order as onShow: superclass first, then each non-null form.
        super.onHide();
        if (formViews != null && formViews.length > 0) {
            for (final FormView form : formViews) {
                if (form != null) {
                    form.onHide();
                }
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Loads are cancelled before the forms refresh; formViews is then dropped, so getFormCount
        // reads 0 until the next setStyleData.
        super.onRefresh();
        if (styleManager != null) {
            styleManager.cancelAll();
        }
        if (formViews != null && formViews.length > 0) {
            for (final FormView form : formViews) {
                if (form != null) {
                    form.onRefresh();
                }
            }
            formViews = null;
        }

        if (countdownView != null) {
            countdownView.cancel();
            countdownView = null;
        }
    }

    /**
     * Enabling wires moreClickListener; disabling removes the listener, so taps on the button do
     * nothing.
     */
    void setLoadMoreEnabled(boolean enable) {
        if (loadMoreButton != null) {
            loadMoreButton.setOnClickListener(enable ? moreClickListener : null);
        }
    }

    /**
     * A form reported its paging: the footer's load-more button follows it.
     */
    static void handleStyleChanged(StyleView view, ExtendPagination pagination) {
        view.updateFooter(pagination);
    }

    /**
     * Whether the footer's load-more button responds to taps.
     */
    static void handleLoadingChanged(StyleView view, boolean enabled) {
        view.setLoadMoreEnabled(enabled);
    }

    /**
     * Null pagination hides the footer; "specify" paging always shows it with the read-more text.
     * Otherwise it shows the load-more text and hides the footer once all records are loaded:
     * pageIndex 2 × pageSize 20 = 40 hides it for recordNum 40 and keeps it shown for recordNum
     * 45.
     */
    void updateFooter(ExtendPagination pagination) {
        if (pagination != null) {
            if (pagination.isSpecify) {
                if (loadMoreButton != null) {
                    loadMoreButton.setText(getResources().getString(R.string.style_read_more));
                }
                if (footerView != null) {
                    footerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadMoreButton != null) {
                    loadMoreButton.setText(getResources().getString(R.string.style_load_more));
                }
                // 已加载全部记录时隐藏底部
                if (pagination.pageIndex * pagination.pageSize >= pagination.recordNum) {
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                } else if (footerView != null) {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        } else if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // super.setVisibility runs only when the value actually changes.
        if (this.getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }

    /**
     * Read only by setStyleData, so it takes effect at the next bind.
     */
    public void setTopPadding(int padding) {
        this.topPadding = padding;
    }

    public void setTopPaddingViewWarp(int padding) {
        this.topPaddingWrap = padding;
    }

    public void setRealTabGroup(TabGroup tabs) {
        realTabGroup = tabs;
    }

    /**
     * Rebinds the labels for the current entity, sets the tab group width from its alignment, then
     * sets the countdown, spacer, right label, divider and new label for that alignment; nothing
     * happens while tabsDirty is true or without a top bar.
     */
    void updateTopBarLabels() {
        if (!tabsDirty && topBarView != null) {
            FormEntity entity = getCurrentEntity();
            int requiredSpace = bindLeftLabels(entity) | bindNewLabel(entity);
            TabGroup tabGroup = (TabGroup) topBarView.findViewById(R.id.top_tab_group);
            // A null entity is treated as left-aligned, both here and in the branch below.
            alignTabGroup(tabGroup, entity == null ? AlignType.LEFT : entity.alignType);
            AlignType alignType = entity == null ? AlignType.LEFT : entity.alignType;
            boolean hasRightText = entity != null && !TextUtils.isEmpty(entity.rightText);
            if (tabGroup != null) {
                // The flags from the two bind calls are tested with ShowRightLabel.is and the
                // value 4 only when some flag is set.
                boolean showNewLabel = requiredSpace != 0 && ShowRightLabel.is(requiredSpace, 4);
                if (alignType == null || alignType == AlignType.LEFT) {
                    // Left alignment shows the countdown only when rightText exists and leaves the
                    // right label as bindLeftLabels set it.
                    topBarView.findViewById(R.id.countdown).setVisibility(hasRightText ? View.VISIBLE : View.GONE);
                    topBarView.findViewById(R.id.space).setVisibility(View.VISIBLE);
                    setGroupWeight(tabGroup, 0);
                } else if (alignType == AlignType.CENTER) {
                    topBarView.findViewById(R.id.top_label_right).setVisibility(View.GONE);
                    // With a new label, center alignment hides the spacer and gives the tab group
                    // weight 1 so it takes the freed space.
                    topBarView.findViewById(R.id.space).setVisibility(showNewLabel ? View.GONE : View.VISIBLE);
                    setGroupWeight(tabGroup, showNewLabel ? 1 : 0);
                } else if (alignType == AlignType.RIGHT) {
                    topBarView.findViewById(R.id.top_label_right).setVisibility(View.GONE);
                    topBarView.findViewById(R.id.space).setVisibility(View.VISIBLE);
                    setGroupWeight(tabGroup, 0);
                }
                // The divider and the new label follow showNewLabel in every alignment.
                topBarView.findViewById(R.id.divider).setVisibility(showNewLabel ? View.VISIBLE : View.GONE);
                topBarView.findViewById(R.id.top_new_label_right).setVisibility(showNewLabel ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Each listener object is bound to this view when the object is created; the tab listeners
     * below are passed to both tab setup methods.
     */
    PageLoadListener styleDataListener = new StyleLoadListener(this);

    View.OnClickListener moreClickListener = new StyleMoreClickListener(this);

    private TabChangeCallback tabChangeListener = new StyleTabListener(this);

    private TabSelectListener tabClickAgainListener = new StyleTabSwitchListener(this);

    // ========================================== Common ===========================================

    private TabItem[] buildTabItems() {
        FormGroup formGroups = styleData;

        ArrayList<FormEntity> formList = formGroups.formList;
        if (formList == null || formList.isEmpty()) {
            return null;
        }

        int tabSize = formList.size();
        ArrayList<TabItem> tabs = new ArrayList<TabItem>(tabSize);
        String captions[];
        // Auto-selection is enabled only when state exists and has not been queried yet, so it
        // happens at most once per state.
        boolean query = state == null || state.getBoolean("item_tabindex_query", false);
        for (int i = 0; i < tabSize; i++) {
            FormEntity item = formGroups.formList.get(i);
            if (item == null || TextUtils.isEmpty(item.caption)) {
                continue;
            }

            // A caption of two "\r" parts whose second part is digits, such as "Free\r12", gives
            // the taller bar and the text "Free\n12"; any other caption, such as "Free", sets a
            // 40dp bar and keeps the text as is. Each entry overwrites topBarHeight, so the last
            // captioned entry decides the height.
            captions = TextUtils.split(item.caption, "\r");
            if (captions == null || captions.length != 2 || TextUtils.isEmpty(captions[1])
                    || !TextUtils.isDigitsOnly(captions[1])) {
                topBarHeight = DisplayUtil.dipToPx(40);
                tabTextSize = 14;
                tabs.add(new TabItem(item.caption));
                continue;
            }

            topBarHeight = (int) getResources().getDimension(R.dimen.syt_top_bar_height_2);

            CharSequence text = item.caption.replace("\r", "\n");
            // A count of "0" is neither highlighted nor auto-selected.
            if (!captions[1].equals("0")) {
                text = TextViewHelper.highlightNumbers(getContext(), text);
                // query false implies state is non-null; the first tab with a non-zero count
                // becomes item_tabindex, and the flag blocks later overrides.
                if (!query) {
                    state.putInt("item_tabindex", i);
                    state.putBoolean("item_tabindex_query", query = true);
                }
            }
            tabs.add(new TabItem(text.toString()));
        }

        if (tabs.isEmpty()) {
            return null;
        }

        return tabs.toArray(new TabItem[tabs.size()]);
    }

    @SuppressLint("NewApi")
    private int bindLeftLabels(FormEntity entity) {
        if (entity == null) {
            return 0;
        }
        if (!TextUtils.isEmpty(entity.rightText)) {
            // Kept in the field so onRefresh can cancel it.
            countdownView = (CountdownView) topBarView.findViewById(R.id.countdown);
            countdownView.setInfo(entity.rightText, new StyleCallbackAdapter(this));
        }

        TextView middleLabel = (TextView) topBarView.findViewById(R.id.top_label_midlle);
        if (!TextUtils.isEmpty(entity.middleCaption)) {
            middleLabel.setVisibility(View.VISIBLE);
            middleLabel.setText(entity.middleCaption.trim());
        } else {
            middleLabel.setVisibility(View.GONE);
        }

        TextView rightLabel = (TextView) topBarView.findViewById(R.id.top_label_right);
        String captionText = entity.tabButtonCaption;
        if (!TextUtils.isEmpty(captionText)) {
            // A caption such as "More>" is shown as "More" with an arrow drawable at the end;
            // without ">" any drawable is removed.
            if (captionText.endsWith(">")) {
                captionText = captionText.substring(0, captionText.length() - 1); // 去掉大于号，改用箭头图片显示
                rightLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.style_right_arrow), null);
            } else {
                rightLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
            rightLabel.setText(captionText);
            rightLabel.setVisibility(View.VISIBLE);
        } else {
            rightLabel.setText("");
            rightLabel.setVisibility(View.GONE);
        }

        //添加右侧响应事件
        rightLabel.setOnClickListener(new StyleFormClickListener(this));

        if (!TextUtils.isEmpty(entity.rightText) || !TextUtils.isEmpty(entity.tabButtonCaption)) {
            return 0x2;
        }
        return 0x0;
    }

    /**
     * The caption is set even when empty; 0x4 is returned only for a non-empty caption, else 0.
     */
    private int bindNewLabel(FormEntity entity) {
        if (entity == null) {
            return 0x0;
        }

        TextView rightNewLabel = (TextView) topBarView.findViewById(R.id.top_new_label_right);

        String newTabButtonCaption = entity.newTabButtonCaption;
        rightNewLabel.setText(newTabButtonCaption);
        rightNewLabel.setOnClickListener(new StyleNewTabClickListener(this));

        if (!TextUtils.isEmpty(newTabButtonCaption)) {
            return 0x4;
        }

        return 0x0;
    }

    /**
     * Only the width of the layout params changes: wrap for left (or null) and right alignment,
     * match parent for center. It is changed in place with no layout request, so it applies at the
     * next layout pass.
     */
    public final void alignTabGroup(TabGroup tabGroup, AlignType alignType) {
        if (tabGroup == null) {
            return;
        }
        if (alignType == null || alignType == AlignType.LEFT) {
            setGroupWidth(tabGroup, FrameLayout.LayoutParams.WRAP_CONTENT);
            int sizetop = (int) getResources().getDimension(R.dimen.syt_padding_top_bar_left);
        } else if (alignType == AlignType.CENTER) {
            setGroupWidth(tabGroup, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (alignType == AlignType.RIGHT) {
            setGroupWidth(tabGroup, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static void setGroupWidth(TabGroup tabGroup, int width) {
        if (tabGroup == null) {
            return;
        }
        ViewGroup.LayoutParams params = tabGroup.getLayoutParams();
        if (params != null) {
            params.width = width;
        }
    }

    /**
     * Weight applies only when the group sits in a LinearLayout; other params are left alone.
     */
    private static void setGroupWeight(TabGroup tabGroup, int weight) {
        if (tabGroup == null) {
            return;
        }
        ViewGroup.LayoutParams params = tabGroup.getLayoutParams();
        if (params != null && params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = weight;
        }
    }

    /**
     * Both arguments are ignored; the divider is simply hidden when it exists.
     */
    public void setDriverVisibility(FormGroup form, Bundle extras) {
        if (repeatLine != null) {
            repeatLine.setVisibility(View.GONE);
        }
    }

    public void setDriverVisibility(int visibility) {
        if (repeatLine != null) {
            repeatLine.setVisibility(visibility);
        }
    }


    /**
     * Null group or empty tabs return at once, leaving the previous tabs. Sound effects are
     * switched off while tabs are set up and selected, and switched back on only if they were on
     * before. One tab gets the plain background, several get the selector.
     */
    public final void setupTabGroup(TabGroup tabGroup, TabItem[] tabs, int selectedIndex, TabChangeCallback onTabChangeListener, TabSelectListener clickAgainListener, int paddingLeft) {
        if (tabGroup == null || tabs == null || tabs.length <= 0) {
            return;
        }

        tabGroup.setTabs(CaptionStyle.CAPTION, tabs);
        boolean soundEffectsEnabled = tabGroup.isSoundEffectsEnabled();
        if (soundEffectsEnabled) {
            tabGroup.setSoundEffectsEnabled(false);
        }

        tabGroup.setTabTextSize(tabTextSize);

        tabGroup.setTabTitleColorStateAttrs(R.attr.new_common_black_attrs);
        //判断是否只有一个标签
        if (tabs.length == 1) {
            tabGroup.setTabBackgroundResource(R.drawable.new_tabbar_nor);
        } else {
            tabGroup.setTabBackgroundResource(R.drawable.new_tabbar_selector);
        }

        tabGroup.setTabParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Left margin comes from the caller (16dp from setStyleData); right margin is 7dp.
        tabGroup.setTabMargin(paddingLeft, 0, DisplayUtil.dipToPx(7), 0);

        tabGroup.setOnTabChangeListener(onTabChangeListener);
        tabGroup.setClickAgainListener(clickAgainListener);
        // Negative indexes and indexes at or above tabs.length fall back to tab 0. The false argument is
        // passed so selection is applied without the usual change flag.
        tabGroup.setSelectedTabIndex(selectedIndex >= tabs.length || selectedIndex < 0 ? 0 : selectedIndex, false);
        tabGroup.setTabTextMaxSize(10);

        if (soundEffectsEnabled) {
            tabGroup.setSoundEffectsEnabled(true);
        }
    }

    /**
     * The bar's side padding and its 41dp height are applied before the empty check, so they take
     * effect even when no tabs are set. groupStyle 1 means no side padding, 33dp tabs, green-gray
     * colors and text size 15; any other value means 27dp padding, the radius background and text
     * size 13, which overrides the 15 set first.
     */
    public final void setupCaptionTabGroup(TabGroup tabGroup, TabItem[] tabs, int selectedIndex, TabChangeCallback onTabChangeListener, TabSelectListener clickAgainListener, int groupStyle) {
        int paddingLeftRight;
        if(groupStyle == 1){
            paddingLeftRight = 0;
        }else {
            paddingLeftRight = DisplayUtil.dipToPx(27);
        }

        //将tabgroup的padding加到 topbar中
        topBarView.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        final ViewGroup.LayoutParams topBarParams = topBarView.getLayoutParams();
        if (topBarParams != null && topBarParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) topBarParams;
            // Overrides the topBarHeight applied earlier in setStyleData; the next bind restores
            // padding and height first.
            linearParams.height = DisplayUtil.dipToPx(41);
            topBarView.setLayoutParams(linearParams);
        }

        if (tabGroup == null || tabs == null || tabs.length <= 0) {
            return;
        }

        final ViewGroup.LayoutParams params = tabGroup.getLayoutParams();
        if (params != null && params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
            linearParams.topMargin = 0;
            tabGroup.setLayoutParams(linearParams);
        }
        if (groupStyle != 1) {
            tabGroup.setTabs(CaptionStyle.CAPTION_SPECIAL, 1, tabs);
        } else {
            tabGroup.setTabs(CaptionStyle.CAPTION_SPECIAL, tabs);
        }
        boolean soundEffectsEnabled = tabGroup.isSoundEffectsEnabled();
        if (soundEffectsEnabled) {
            tabGroup.setSoundEffectsEnabled(false);
        }

        tabGroup.setTabTextSize(15);
        if (groupStyle == 1) {
            tabGroup.setTabTitleColorStateListResource(R.color.caption_green_gray_selector);
            tabGroup.setTabBackgroundResource(R.drawable.new_tabbar_selector);
            tabGroup.setTabParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPx(33), 1);
        } else {
            tabGroup.setTabTextSize(13);
            tabGroup.setTabTitleColorStateListResource(R.color.common_gray_green_selector);
            tabGroup.setTabBackgroundResource(R.drawable.caption_radius_selector);

        }

        tabGroup.setOnTabChangeListener(onTabChangeListener);
        tabGroup.setClickAgainListener(clickAgainListener);
        // Out-of-range indexes fall back to tab 0, as in setupTabGroup.
        tabGroup.setSelectedTabIndex(selectedIndex >= tabs.length || selectedIndex < 0 ? 0 : selectedIndex, false);

        if (soundEffectsEnabled) {
            tabGroup.setSoundEffectsEnabled(true);
        }
    }

    /**
     * Returns null without data, for a null entry, or when the saved index is at or past the list
     * size.
     */
    final FormEntity getCurrentEntity() {
        if (styleData != null) {
            int currentIndex = getCurrentTabIndex();
            ArrayList<FormEntity> formList = styleData.formList;
            if (formList != null) {
                int size = formList.size();
                if (size > 0 && currentIndex < size) {
                    return formList.get(currentIndex);
                }
            }
        }
        return null;
    }

    /**
     * Reads item_tabindex, defaulting to 0, and 0 without state. On the first call while
     * "is_view_init" is set, the first entity whose formName occurs inside focusFormName wins;
     * with "hot,new", formName "new" matches. The result is stored and the flag cleared, so the
     * search runs once.
     */
    private int getCurrentTabIndex() {
        Bundle state = this.state;
        if (state != null) {
            int index = state.getInt("item_tabindex", 0);
            if (state.getBoolean("is_view_init") && styleData != null) {
                FormGroup group = styleData;
                if (group.formList != null && !group.formList.isEmpty() && !TextUtils.isEmpty(group.focusFormName)) {
                    FormEntity item;
                    int size = group.formList.size();
                    for (int i = 0; i < size; i++) {
                        item = group.formList.get(i);
                        if (item != null && group.focusFormName.contains(item.formName)) {
                            index = i;
                            break;
                        }
                    }
                }

                state.putInt("item_tabindex", index);
                state.putBoolean("is_view_init", false);
            }
            return index;
        }

        return 0;
    }

    /**
     * Returns a layout only when the list view's direct parent is a StyleLayout.
     */
    public final StyleLayout getStyleLayout() {
        if (styleListView != null) {
            ViewParent parent = styleListView.getParent();
            if (parent != null && parent instanceof StyleLayout) {
                return (StyleLayout) parent;
            }
        }
        return null;
    }

    /**
     * Expects the wrapper shape made by addFormToContent; if the first child is not a FormView,
     * the cast error is logged and null is returned, as it is for non-LinearLayout views.
     */
    static FormView getFormFromWrapper(View child) {
        if (child != null && child instanceof LinearLayout) {
            try {
                return (FormView) ((LinearLayout) child).getChildAt(0);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return null;
    }

    /**
     * The wrapper is attached first and then the form goes into it; the form's current parent is
     * emptied first because addView rejects a child that still has a parent.
     */
    private void addFormToContent(FormView form, FrameLayout.LayoutParams params, int visibility) {
        LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setVisibility(visibility);
        contentLayout.addView(linearLayout, params);
        // With weight 1 the form fills the wrapper's width.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.weight = 1;
        if (form != null && form.getParent() != null) {
            ((ViewGroup) form.getParent()).removeAllViews();
        }
        linearLayout.addView(form, params1);
    }

    /**
     * One line per slot, printing "null" for empty slots; empty text when there are no forms.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (formViews != null) {
            for (int i = 0; i < formViews.length; i++) {
                builder.append(formViews[i]).append("\n");
            }
        }
        return builder.toString();
    }
}
