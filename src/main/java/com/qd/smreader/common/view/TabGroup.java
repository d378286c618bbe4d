/*
 * Builds a horizontal row of tabs inside a frame and keeps an optional indicator image lined up
 * with the chosen tab. setTabs turns each TabItem into an image button when it has no title, or a
 * themed text view when it does. It puts them in a LinearLayout with hidden divider images between
 * them and recomputes the shared tab width. The setters then restyle the views held in tabViews,
 * either one index or all of them. Selection runs through the tab click listeners, and
 * moveIndicator and restoreIndicatorPosition slide the indicator with translate animations or
 * delayed handler messages, tracking it in currentIndex and indicatorX.
 */
package com.qd.smreader.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.smreader.R;
import com.qd.smreader.multipletheme.colorUi.widget.ColorFrameLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.ColorFilterTarget;
import com.qd.smreader.util.viewconfig.SkinManager;

import java.util.HashSet;

@SuppressLint("NewApi")
public class TabGroup extends ColorFrameLayout implements ColorFilterTarget {
    /**
     * Held by each TabGroup instance. The instance sets it when it detaches, and on its next
     * attach it replays its indicator position and clears it.
     */
    private boolean needsRestoreOnAttach;
    /** A click on a skipped tab puts the indicator back on the current tab. */
    static final boolean ENABLED_SELECTED_SKIPING_ANIMATION = true;
    /**
     * Horizontal row that holds the tab views and dividers; every setTabs call replaces it with a
     * new one.
     */
    private LinearLayout tabContainer;
    /**
     * Pixel width of one tab as computed by computeTabWidth; also the indicator's width and the
     * step used when a tab's screen position is unknown.
     */
    int tabWidth;
    private boolean needsSkinChange = true;
    /**
     * Items passed to the latest setTabs call; entries may be null.
     */
    TabItem[] tabItems;
    boolean indicatorEnabled = true;
    /**
     * Optional sliding image, a sibling of tabContainer in this frame; while it is null every
     * indicator move returns early.
     */
    ImageView indicator;
    /**
     * Parallel to tabItems: slot i holds the view built for item i, or null for a null item.
     */
    View[] tabViews;
    /**
     * Has one slot fewer than there are tabs, and dividers[i] sits to the right of tab i. It stays
     * null when there is a single tab.
     */
    private ImageView[] dividers;
    /**
     * X the indicator was last sent to, used as the start point of the next translate animation.
     */
    int indicatorX;
    /**
     * Index that refreshTabStates marks as selected; starts at 0.
     */
    int selectedIndex;
    /**
     * Tab the indicator sits on; -1 means none, so the first moveIndicator call goes ahead for any
     * index.
     */
    int currentIndex = -1;
    /**
     * Chooses a 200 ms or 0 ms indicator animation; moveIndicator sets it back to true after each
     * move.
     */
    boolean animated;
    boolean isReserved;
    long reservedTime;
    /**
     * CAPTION mode puts titles on the bottom edge and lets refreshTabStates size them by
     * selection.
     */
    CaptionStyle tabMode;
    /**
     * Both margins are applied to tabContainer only while it is built, so they must be set before
     * setTabs.
     */
    private int topMargin = 0;
    private int bottomMargin = 0;
    TabChangeCallback tabChangeListener;
    TabSelectListener clickAgainListener;
    /**
     * Number of tab views that are not VISIBLE, recounted by setTabVisibility; it is subtracted
     * from the divisor in computeTabWidth.
     */
    private int hiddenTabCount;
    /**
     * Indexes the indicator never moves to; each setTabs call recreates the set empty.
     */
    private HashSet<Integer> skipIndexes;
    /**
     * Receives the delayed messages posted by moveIndicator and startHideTimer.
     */
    Handler uiHandler = new TabHandler(this);
    /**
     * Height of every divider when positive; only read while the row is built, so it must be set
     * before setTabs.
     */
    private int tabHeight = 0;
    /**
     * Base caption text size in sp; it is 0 until setTabTextSize(int) stores a value.
     */
    int tabTextSize;

    public TabGroup(Context context) {
        super(context);
        initDefaults();
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public TabGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    public final void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * Builds a plain, unreserved row in NORMAL mode.
     */
    public void setTabs(TabItem... tabItems) {
        setTabs(CaptionStyle.NORMAL, tabItems);
    }

    /**
     * Replaces the whole row while keeping the indicator, which updateTabWidth resizes. The new
     * views start without click listeners, so setOnTabChangeListener, addSkipIndexes and setters
     * that only touch views must be called again afterwards.
     */
    public void setTabs(CaptionStyle mode, TabItem... tabItems) {
        tabMode = mode;
        // Removes the old row only while it is still a child of this frame.
        if (!(tabContainer == null || indexOfChild(tabContainer) == -1)) {
            removeView(tabContainer);
        }
        this.tabItems = tabItems;
        updateTabWidth();
        tabContainer = buildTabContainer(0);
        if (this.skipIndexes != null) {
            this.skipIndexes.clear();
            this.skipIndexes = null;
        }
        // Empty set sized for the items; addSkipIndexes ignores calls made before the first
        // setTabs, while this is still null.
        this.skipIndexes = new HashSet(tabItems.length);
    }

    /**
     * Same as the two-argument form, but a non-zero isReserved wraps every tab in a fixed-size,
     * centred RelativeLayout cell.
     */
    public void setTabs(CaptionStyle mode, int isReserved, TabItem... tabItems) {
        tabMode = mode;
        if (!(tabContainer == null || indexOfChild(tabContainer) == -1)) {
            removeView(tabContainer);
        }
        this.tabItems = tabItems;
        updateTabWidth();
        tabContainer = buildTabContainer(isReserved);
        if (this.skipIndexes != null) {
            this.skipIndexes.clear();
            this.skipIndexes = null;
        }
        this.skipIndexes = new HashSet(tabItems.length);
    }

    public void setNeedTabSkinChange(boolean needsSkinChange) {
        this.needsSkinChange = needsSkinChange;
    }

    /**
     * moveIndicator returns early for these indexes, and restoreIndicatorPosition does the same
     * when the current tab is one of them, so the indicator stays where it was.
     */
    public final void addSkipIndexes(int... indexes) {
        if (indexes != null && indexes.length > 0 && this.skipIndexes != null) {
            for (int addSkipIndex : indexes) {
                this.skipIndexes.add(addSkipIndex);
            }
        }
    }

    /**
     * Hiding tab i also hides the divider to its right; the last tab has none.
     */
    public void setTabVisibility(int index, int visibility) {
        if (getTabCount() > 0 && index >= 0 && this.tabViews.length > index) {
            View view = this.tabViews[index];
            view.setVisibility(visibility);
            if (index < this.tabViews.length - 1) {
                this.dividers[index].setVisibility(visibility);
            }
            // The count restarts from zero, so repeating a call for the same index does not count
            // it twice, and INVISIBLE and GONE both count as hidden. Example: 4 tabs on a 1080 px
            // short side with one hidden give a width of 1080 / 3 = 360 px.
            this.hiddenTabCount = 0;
            for (View view2 : this.tabViews) {
                if (view2 != null && view2.getVisibility() != View.VISIBLE) {
                    this.hiddenTabCount++;
                }
            }
            updateTabWidth();
        }
    }

    /**
     * drawableId must be positive. A text tab gets it as a compound drawable on the given side. An
     * image-button tab swaps its image and, when skin change is on, goes through SkinManager's
     * image filter with false.
     */
    public void setTabCompoundDrawable(int index, Placement placement, int drawableId) {
        if (getTabCount() > 0 && index >= 0 && this.tabViews.length > index && drawableId > 0) {
            if (this.tabViews[index] instanceof TextView) {
                applyCompoundDrawable((TextView) this.tabViews[index], placement, drawableId);
            } else if (this.tabViews[index] instanceof ImageButton) {
                ((ImageButton) this.tabViews[index]).setImageResource(drawableId);
                if (this.needsSkinChange) {
                    SkinManager.getInstance().applyImageFilter(this.tabViews[index], false);
                }
            }
        }
    }

    public void setTabTextSize(int index, int tabTextSize) {
        // The value is also stored in the tab's params so that the stored size matches what is
        // shown.
        if (tabTextSize > 0 && getTabCount() > 0 && index >= 0 && this.tabViews.length > index && (this.tabViews[index] instanceof TextView)) {
            ((TextView) this.tabViews[index]).setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) tabTextSize);
            if (this.tabItems[index].params != null) {
                this.tabItems[index].params.textSize = tabTextSize;
            }
        }
    }

    /**
     * Limits the title to maxsize ems on a single line, cut with an ellipsis at the end.
     */
    public void setTabTextMaxSize(int index, int maxsize) {
        if (maxsize > 0 && getTabCount() > 0 && index >= 0 && this.tabViews.length > index && (this.tabViews[index] instanceof TextView)) {
            ((TextView) this.tabViews[index]).setMaxEms(maxsize);
            ((TextView) this.tabViews[index]).setSingleLine(true);
            ((TextView) this.tabViews[index]).setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
    }

    /**
     * The size is stored only after it is applied, and it becomes the base that refreshTabStates
     * uses for caption tabs.
     */
    public void setTabTextSize(int tabTextSize) {
        if (tabTextSize > 0 && getTabCount() > 0) {
            for (int i = 0; i < this.tabViews.length; i++) {
                setTabTextSize(i, tabTextSize);
            }
            this.tabTextSize = tabTextSize;
        }
    }

    public void setTabTextMaxSize(int maxsize) {
        if (maxsize > 0 && getTabCount() > 0) {
            for (int i = 0; i < this.tabViews.length; i++) {
                setTabTextMaxSize(i, maxsize);
            }
        }
    }

    /**
     * Casts every slot without checks, so all tabs must be non-null text tabs;
     * setTabCompoundPadding is the form that checks.
     */
    public void setCompoundDrawablePadding(int p) {
        for (View view : this.tabViews) {
            ((TextView) view).setCompoundDrawablePadding(p);
        }
    }

    public void setTabTextStyle(int index, FontStyle fontStyle) {
        if (fontStyle != null && getTabCount() > 0 && index >= 0 && this.tabViews.length > index && this.tabViews[index] != null && (this.tabViews[index] instanceof TextView)) {
            applyTextStyle((TextView) this.tabViews[index], fontStyle);
            if (this.tabItems[index].params != null) {
                this.tabItems[index].params.fontStyle = fontStyle;
            }
        }
    }

    public void setTabTextStyle(FontStyle fontStyle) {
        if (fontStyle != null && getTabCount() > 0) {
            for (int i = 0; i < this.tabViews.length; i++) {
                setTabTextStyle(i, fontStyle);
            }
        }
    }

    public void setTabTitleColorStateListResource(int index, int resid) {
        setTabTitleColorStateList(index, getResources().getColorStateList(resid));
    }

    public void setTabTitleColorStateList(int index, ColorStateList colors) {
        if (colors != null && getTabCount() > 0 && index >= 0 && index < this.tabViews.length && this.tabViews[index] != null && (this.tabViews[index] instanceof TextView)) {
            ((TextView) this.tabViews[index]).setTextColor(colors);
        }
    }

    public void setTabTitleColorStateList(ColorStateList colors) {
        if (colors != null && getTabCount() > 0) {
            for (int i = 0; i < this.tabViews.length; i++) {
                setTabTitleColorStateList(i, colors);
            }
        }
    }

    /**
     * -1 stands for no attribute and changes nothing. Text tabs are cast to ColorTextView, which
     * holds because buildTabContainer creates every text tab as one.
     */
    public void setTabTitleColorStateAttrs(int colorattrs) {
        if (colorattrs != -1 && getTabCount() > 0) {
            for (int i = 0; i < this.tabViews.length; i++) {
                if (getTabCount() > 0 && i >= 0 && i < this.tabViews.length && this.tabViews[i] != null && (this.tabViews[i] instanceof TextView)) {
                    ((ColorTextView) this.tabViews[i]).setFontColor(getContext().getTheme(), colorattrs);
                }
            }
        }
    }

    public void setTabTitleColorStateListResource(int resid) {
        setTabTitleColorStateList(getResources().getColorStateList(resid));
    }

    public void setTabBackgroundResource(int index, int resid) {
        if (getTabCount() > 0 && index >= 0 && this.tabViews.length > index && this.tabViews[index] != null) {
            this.tabViews[index].setBackgroundResource(resid);
        }
    }

    public void setTabBackgroundResource(int resid) {
        if (getTabCount() > 0) {
            for (int i = 0; i < this.tabViews.length; i++) {
                setTabBackgroundResource(i, resid);
            }
        }
    }

    /**
     * The flag is also passed to each existing tab view, since the click listeners sit on those
     * views rather than on this frame.
     */
    @Override
    public void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
        super.setSoundEffectsEnabled(soundEffectsEnabled);
        if (this.tabViews != null && this.tabViews.length > 0) {
            for (int i = 0; i < this.tabViews.length; i++) {
                if (this.tabViews[i] != null) {
                    this.tabViews[i].setSoundEffectsEnabled(soundEffectsEnabled);
                }
            }
        }
    }

    /**
     * Only buildTabContainer reads this, as the divider height, so it takes effect on the next
     * setTabs.
     */
    public void setPyhTabHeight(int tabheight) {
        this.tabHeight = tabheight;
    }

    /**
     * This override and the next two only pass the call on to the superclass.
     */
    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Resource 0 removes the indicator and sets it to null, which stops all indicator movement.
     * Otherwise the indicator is created once, INVISIBLE until an animated setSelectedTabIndex
     * shows it, and later calls only swap its drawable.
     */
    public void setThumbDrawableResource(int resId) {
        if (resId == 0) {
            if (!(this.indicator == null || indexOfChild(this.indicator) == -1)) {
                removeView(this.indicator);
            }
            this.indicator = null;
            return;
        }
        if (this.indicator == null) {
            Context context = getContext();
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setVisibility(View.INVISIBLE);
            // The width follows the current tabWidth, and updateTabWidth keeps it in step
            // afterwards.
            LayoutParams params = new LayoutParams(this.tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(imageView, params);
            this.indicator = imageView;
        }
        this.indicator.setImageDrawable(resId != 0 ? getResources().getDrawable(resId) : null);
        // A FrameLayout draws later children on top, so moving the row to the end of the child
        // order keeps the tabs above an indicator that was added after it.
        if (this.tabContainer != null) {
            this.tabContainer.bringToFront();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        boolean isDayTheme = cf == null;
        if (!(this.tabViews == null || this.tabViews.length <= 0)) {
            for (View view : this.tabViews) {
                if (!(view == null || !this.needsSkinChange)) {
                    if (view instanceof ImageView) {
                        SkinManager.getInstance().applyImageFilter(view, isDayTheme);
                    } else if (view instanceof TextView) {
                        SkinManager.getInstance().applyTextFilter(view, isDayTheme);
                        SkinManager.getInstance().applyViewFilter(view, isDayTheme);
                    }
                }
            }
        }
        if (this.indicator != null) {
            SkinManager.getInstance().applyDrawableFilter(this.indicator.getDrawable(), isDayTheme);
            this.indicator.invalidate();
        }
    }

    /**
     * A positive resource shows every divider with that image, including dividers hidden by
     * setTabVisibility; any other value hides them all.
     */
    public void setTabDividerResource(int resourceId) {
        if (this.dividers != null && this.dividers.length > 0) {
            for (ImageView imageView : this.dividers) {
                if (imageView != null) {
                    if (resourceId > 0) {
                        imageView.setImageResource(resourceId);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Same, but also sets each divider's width; a resource or width that is not positive hides
     * them.
     */
    public void setTabDividerResource(int resourceId, int width) {
        if (this.dividers != null && this.dividers.length > 0) {
            for (ImageView imageView : this.dividers) {
                if (imageView != null) {
                    if (resourceId <= 0 || width <= 0) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.getLayoutParams().width = width;
                        imageView.setImageResource(resourceId);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The tabs must have been built with isReserved 0, since reserved tabs hold RelativeLayout
     * parameters rather than TabLayoutParams.
     */
    public void setTabParams(int index, int w, int h, int weight) {
        if (getTabCount() > 0 && index >= 0 && this.tabViews.length > index && this.tabViews[index] != null) {
            TabLayoutParams params = (TabLayoutParams) this.tabViews[index].getLayoutParams();
            params.width = w;
            params.height = h;
            params.weight = (float) weight;
            requestLayout();
            invalidate();
        }
    }

    public void setTabParams(int w, int h, int weight) {
        if (getTabCount() > 0) {
            for (int i = 0; i < this.tabViews.length; i++) {
                setTabParams(i, w, h, weight);
            }
        }
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        if (getTabCount() > 0) {
            for (int i = 0; i < this.tabViews.length; i++) {
                setTabPadding(i, left, top, right, bottom);
            }
        }
    }

    /**
     * -1 for a side keeps that side's current padding.
     */
    public void setTabPadding(int index, int left, int top, int right, int bottom) {
        if (getTabCount() > 0 && index >= 0 && this.tabViews.length > index && this.tabViews[index] != null) {
            View view = this.tabViews[index];
            if (left == -1) {
                left = this.tabViews[index].getPaddingLeft();
            }
            if (top == -1) {
                top = this.tabViews[index].getPaddingTop();
            }
            if (right == -1) {
                right = this.tabViews[index].getPaddingRight();
            }
            if (bottom == -1) {
                bottom = this.tabViews[index].getPaddingBottom();
            }
            view.setPadding(left, top, right, bottom);
        }
    }

    public void setTabMargin(int left, int top, int right, int bottom) {
        if (getTabCount() > 0) {
            for (int i = 0; i < this.tabViews.length; i++) {
                setTabMargin(i, left, top, right, bottom);
            }
        }
    }

    /**
     * Here -1 for a side means a margin of 0, unlike setTabPadding where it keeps the current
     * value. The same TabLayoutParams cast as in setTabParams applies.
     */
    public void setTabMargin(int index, int left, int top, int right, int bottom) {
        if (getTabCount() > 0 && index >= 0 && this.tabViews.length > index && this.tabViews[index] != null) {
            TabLayoutParams params = (TabLayoutParams) this.tabViews[index].getLayoutParams();
            if (left == -1) {
                left = 0;
            }
            params.leftMargin = left;
            if (top == -1) {
                top = 0;
            }
            params.topMargin = top;
            if (right == -1) {
                right = 0;
            }
            params.rightMargin = right;
            if (bottom == -1) {
                bottom = 0;
            }
            params.bottomMargin = bottom;
            this.tabViews[index].setLayoutParams(params);
            // Setting a margin also clears any tab background colour.
            this.tabViews[index].setBackgroundColor(Color.TRANSPARENT);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Counts slots, including null slots left by null items.
     */
    final int getTabCount() {
        return this.tabViews != null ? this.tabViews.length : 0;
    }

    /**
     * Returns null for an index out of range or when no tabs exist.
     */
    public final View getTabView(int index) {
        return (getTabCount() <= 0 || index < 0 || this.tabViews.length <= index) ? null : this.tabViews[index];
    }

    public void setTabCompoundPadding(int padding) {
        if (getTabCount() > 0) {
            for (View view : this.tabViews) {
                if (!(view == null || !(view instanceof TextView))) {
                    ((TextView) view).setCompoundDrawablePadding(padding);
                }
            }
        }
    }

    /**
     * Sets the gravity of the whole row within this frame, for example Gravity.TOP to pin it to
     * the top edge.
     */
    public void setTabAlign(int gravity) {
        if (this.tabContainer != null) {
            LayoutParams tabParams = (LayoutParams) this.tabContainer.getLayoutParams();
            tabParams.gravity = gravity;
            this.tabContainer.setLayoutParams(tabParams);
        }
    }

    /**
     * Clicks the tab and animates by default.
     */
    public void setSelectedTabIndex(int index) {
        setSelectedTabIndex(index, true);
    }

    public void setSelectedTabIndex(int index, boolean playAnimation) {
        setSelectedTabIndex(index, true, playAnimation);
    }

    /**
     * playAnimation is kept in animated, which moveIndicator reads for the animation length. With
     * performClick the tab's own listener runs, and that listener exists only after
     * setOnTabChangeListener got a non-null callback. Without it, a TabClickListener built with
     * false is invoked directly on the view.
     */
    public void setSelectedTabIndex(int index, boolean performClick, boolean playAnimation) {
        if (getTabCount() > 0 && index >= 0 && this.tabViews.length > index && this.tabViews[index] != null) {
            this.animated = playAnimation;
            // The indicator starts INVISIBLE and is shown here when an animated selection is asked
            // for.
            if (this.animated && this.indicator != null && this.indicator.getVisibility() != View.VISIBLE) {
                this.indicator.setVisibility(View.VISIBLE);
            }
            if (performClick) {
                this.tabViews[index].performClick();
            } else {
                new TabClickListener(this, false).onClick(this.tabViews[index]);
            }
        }
    }

    /**
     * Each tab gets its own TabClickListener built with true, and a null callback removes the
     * click listeners from every tab. It must be called after setTabs, since rebuilt views start
     * without listeners.
     */
    public void setOnTabChangeListener(TabChangeCallback onTabChangeListener) {
        this.tabChangeListener = onTabChangeListener;
        if (getTabCount() > 0) {
            for (View view : this.tabViews) {
                if (view != null) {
                    OnClickListener onClickListener;
                    if (onTabChangeListener != null) {
                        onClickListener = new TabClickListener(this, true);
                    } else {
                        onClickListener = null;
                    }
                    view.setOnClickListener(onClickListener);
                }
            }
        }
    }

    public void setClickAgainListener(TabSelectListener listener) {
        this.clickAgainListener = listener;
    }

    private void initDefaults() {
        this.animated = true;
        this.selectedIndex = 0;
        // Before any items are set, computeTabWidth divides by 4.
        this.tabWidth = computeTabWidth();
    }

    /**
     * Recomputes the width, for example after tabs are hidden, and resizes an existing indicator
     * to match.
     */
    private void updateTabWidth() {
        getContext();
        this.tabWidth = computeTabWidth();
        if (this.indicator != null) {
            this.indicator.getLayoutParams().width = this.tabWidth;
            this.indicator.requestLayout();
        }
    }

    /**
     * The row matches the parent's width and wraps its content height. Null items leave null
     * slots in tabViews and add no divider after them.
     */
    private LinearLayout buildTabContainer(int isReserved) {
        Context context = getContext();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row is added to this frame at once, even when there are no items.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.topMargin = this.topMargin;
        params.bottomMargin = this.bottomMargin;
        addView(linearLayout, params);
        if (this.tabItems != null && this.tabItems.length > 0) {
            this.tabViews = new View[this.tabItems.length];
            if (this.tabItems.length > 1) {
                this.dividers = new ImageView[(this.tabItems.length - 1)];
            }
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // All dividers share this one params object; their height is tabHeight when it is
            // positive, or matches the row otherwise.
            if (this.tabHeight > 0) {
                imageParams.height = this.tabHeight;
            }
            for (int i = 0; i < this.tabItems.length; i++) {
                TabItem tab = this.tabItems[i];
                if (tab != null) {
                    // Missing params are created and stored back on the item, so later setters and
                    // rebuilds work on the same object.
                    if (tab.params == null) {
                        tab.params = createTabParams();
                    }
                    // Tabs without a title become image buttons, the rest text tabs
                    View tabView;
                    if (this.tabItems != null && i >= 0 && i < this.tabItems.length) {
                        if (TextUtils.isEmpty(tab.title)) {
                            ImageButton button = new ImageButton(context, null, 0);
                            tabView = button;
                            button.setScaleType(ImageView.ScaleType.CENTER);
                            button.setImageResource(tab.iconResId);
                        } else {
                            ColorTextView textView = new ColorTextView(context, null, 0);
                            tabView = textView;
                            if (this.tabMode == CaptionStyle.CAPTION) {
                                // Caption titles sit on the bottom edge.
                                textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            } else {
                                textView.setGravity(Gravity.CENTER);
                            }
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2.0F, getResources().getDisplayMetrics());
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tab.params.textSize);
                            textView.setFontColor(getContext().getTheme(), R.attr.new_common_black_attrs);
                            applyTextStyle(textView, tab.params.fontStyle);
                            textView.setText(tab.title);
                            applyCompoundDrawable(textView, tab.params.placement, tab.iconResId);
                        }
                        // A tab's view id equals its index.
                        tabView.setId(i);
                    } else {
                        tabView = null;
                    }
                    this.tabViews[i] = tabView;
                    // Reserved tabs are 46dp wide, or 65dp when there are fewer than 4 tabs, and
                    // 23dp high. They are centred, and each wrapper takes an equal weight of 1.
                    if (isReserved != 0) {
                        RelativeLayout relativeLayout = new RelativeLayout(getContext());
                        int width = DisplayUtil.dipToPx(46.0F);
                        if (this.tabItems.length < 4) {
                            width = DisplayUtil.dipToPx(65.0F);
                        }
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, DisplayUtil.dipToPx(23.0F));
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        this.tabViews[i].setLayoutParams(layoutParams);
                        relativeLayout.addView(this.tabViews[i]);
                        linearLayout.addView(relativeLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
                    } else {
                        // Unreserved tabs use the item's own params directly as their LinearLayout
                        // parameters.
                        linearLayout.addView(this.tabViews[i], tab.params);
                    }
                    if (i < this.tabItems.length - 1) {
                        ImageView divider = new ImageView(context);
                        divider.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Dividers stay GONE until setTabDividerResource shows them.
                        divider.setVisibility(View.GONE);
                        this.dividers[i] = divider;
                        linearLayout.addView(this.dividers[i], imageParams);
                    }
                }
            }
        }
        return linearLayout;
    }

    /**
     * Any style other than the three handled ones falls back to NORMAL; a null typeface keeps the
     * default family with that style.
     */
    private static void applyTextStyle(TextView textView, FontStyle fontStyle) {
        if (textView != null && fontStyle != null) {
            switch (fontStyle) {
                case BOLD:
                    textView.setTypeface(null, Typeface.BOLD);
                    return;
                case ITALIC:
                    textView.setTypeface(null, Typeface.ITALIC);
                    return;
                case BOLD_ITALIC:
                    textView.setTypeface(null, Typeface.BOLD_ITALIC);
                    return;
                default:
                    textView.setTypeface(null, Typeface.NORMAL);
                    return;
            }
        }
    }

    /**
     * Ids that are not positive are ignored. A null placement means TOP, and any value other than
     * LEFT, RIGHT or BOTTOM also lands on top. Each call sets all four sides, so a drawable set
     * earlier on another side is cleared.
     */
    private void applyCompoundDrawable(TextView textView, Placement placement, int drawableId) {
        if (drawableId > 0 && textView != null) {
            if (placement == null) {
                placement = Placement.TOP;
            }
            switch (placement) {
                case LEFT:
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                    break;
                case RIGHT:
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
                    break;
                case BOTTOM:
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableId);
                    break;
                default:
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
                    break;
            }
            if (this.needsSkinChange) {
                SkinManager.getInstance().applyTextFilter(textView, false);
            }
        }
    }

    /**
     * Each non-null tab gets setSelected true only at selectedIndex, which lets state-list
     * backgrounds and colours show the selection.
     */
    static void refreshTabStates(TabGroup group) {
        if (group.getTabCount() > 0) {
            for (int i = 0; i < group.tabViews.length; i++) {
                if (group.tabViews[i] != null) {
                    group.tabViews[i].setSelected(i == group.selectedIndex);
                    // Caption tabs show the selected title larger than the others
                    if (group.tabMode == CaptionStyle.CAPTION && group.tabViews[i] instanceof TextView) {
                        // Example: with tabTextSize 16 the selected tab gets 16 sp and 2 dp of
                        // bottom padding, and the others get 14 sp and 2.25 dp. tabTextSize starts
                        // at 0, so setTabTextSize(int) has to run first.
                        if (i == group.selectedIndex) {
                            ((TextView) group.tabViews[i]).setTextSize(TypedValue.COMPLEX_UNIT_SP, group.tabTextSize);
                            group.tabViews[i].setPadding(group.tabViews[i].getPaddingLeft(), group.tabViews[i].getPaddingTop(),
                                    group.tabViews[i].getPaddingRight(), DisplayUtil.dipToPx(2.0F));
                            if (group.tabItems[i].params != null) {
                                group.tabItems[i].params.textSize = group.tabTextSize;
                            }
                        } else {
                            ((TextView) group.tabViews[i]).setTextSize(TypedValue.COMPLEX_UNIT_SP, group.tabTextSize - 2);
                            group.tabViews[i].setPadding(group.tabViews[i].getPaddingLeft(), group.tabViews[i].getPaddingTop(),
                                    group.tabViews[i].getPaddingRight(), DisplayUtil.dipToPx(2.25F));
                            if (group.tabItems[i].params != null) {
                                group.tabItems[i].params.textSize = group.tabTextSize - 2;
                            }
                        }
                    }
                }
            }
            group.requestLayout();
            group.invalidate();
        }
    }

    /**
     * Returns early when index is already current, no indicator exists or the index is skipped.
     * The target x is the tab's left edge on screen when that is known, or index * tabWidth
     * otherwise.
     */
    static void moveIndicator(TabGroup group, int index, boolean animate) {
        if (index != group.currentIndex && group.hasIndicator() && !group.isSkipIndex(index)) {
            int[] location = new int[2];
            if (group.tabViews != null && index >= 0 && index < group.tabViews.length) {
                group.tabViews[index].getLocationOnScreen(location);
            }
            int targetX;
            // Index 0, or a tab not yet laid out (x of 0), uses the computed step. Example:
            // tabWidth 270 and index 2 with no screen position give 540.
            if (index != 0 && location[0] != 0) {
                targetX = location[0];
            } else {
                targetX = group.tabWidth * index;
            }
            if (animate) {
                // Moves from the last indicatorX to targetX in absolute pixels, with no vertical
                // movement relative to itself. fillAfter holds the end point, since the animation
                // does not change the view's layout position.
                TranslateAnimation anim = new TranslateAnimation(0, (float) group.indicatorX, 0, (float) targetX, 1, 0.0f, 1, 0.0f);
                anim.setFillAfter(true);
                anim.setDuration(group.animated ? 200 : 0);
                anim.setAnimationListener(new TabAnimationListener(group, index));
                group.indicator.startAnimation(anim);
            } else if (group.uiHandler != null) {
                // Without animation the move is left to TabHandler: message 1000 carrying the
                // index in arg1, and message 1020, both sent 210 ms later.
                group.uiHandler.sendMessageDelayed(group.uiHandler.obtainMessage(1000, index, 0, null), 210L);
                group.uiHandler.sendEmptyMessageDelayed(1020, 210L);
            }
            // State is updated at once, before any animation or delayed message finishes, and
            // animated goes back to true for the next move.
            group.currentIndex = index;
            group.indicatorX = targetX;
            group.animated = true;
        }
    }

    /**
     * Replays the last move with a zero-length animation from indicatorX and changes neither
     * indicatorX nor currentIndex. With currentIndex -1 the target is -tabWidth.
     */
    final void restoreIndicatorPosition() {
        if (!hasIndicator() || isSkipIndex(this.currentIndex)) {
            return;
        }
        int paddingLeft;
        int[] location = new int[2];
        if (this.tabViews != null && this.currentIndex >= 0 && this.currentIndex < this.tabViews.length) {
            this.tabViews[this.currentIndex].getLocationOnScreen(location);
        }
        if (this.currentIndex != 0 && location[0] != 0) {
            paddingLeft = location[0];
        } else {
            paddingLeft = this.currentIndex * this.tabWidth;
        }
        TranslateAnimation anim = new TranslateAnimation(0, (float) this.indicatorX, 0, (float) paddingLeft, 1, 0.0f, 1, 0.0f);
        anim.setFillAfter(true);
        anim.setDuration(0);
        this.indicator.startAnimation(anim);
    }

    /** Restarts the delay of message 1010, which TabHandler receives after a tab click. */
    final void startHideTimer() {
        uiHandler.removeMessages(1010);
        uiHandler.sendEmptyMessageDelayed(1010, 3000L);
    }

    /**
     * Returns its argument unchanged.
     */
    static int identity(int index) {
        return index;
    }

    /**
     * Divides the screen's shorter side by the number of visible tabs, or by 4 before any items
     * are set. Example: a 1080 x 1920 screen with 5 tabs, one of them hidden, gives 1080 / 4 = 270
     * px.
     */
    private int computeTabWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / ((this.tabItems == null ? 4 : this.tabItems.length) - this.hiddenTabCount);
    }

    /**
     * Every tab gets weight 1, so the tabs share the row's spare width equally and are centred
     * vertically.
     */
    static TabLayoutParams createTabParams() {
        TabLayoutParams params = new TabLayoutParams((byte) 0);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.weight = 1.0f;
        return params;
    }

    /**
     * Returns false before the first setTabs, while the set is still null.
     */
    final boolean isSkipIndex(int indexToCheck) {
        return this.skipIndexes != null && this.skipIndexes.contains(Integer.valueOf(indexToCheck));
    }

    final boolean hasIndicator() {
        return this.indicator != null;
    }

    /**
     * True when the device model string starts with the fixed prefix; an empty model gives false.
     */
    static boolean isHtc802() {
        String model = Build.MODEL;
        return !TextUtils.isEmpty(model) && model.startsWith("HTC 802");
    }

    /**
     * Clears the indicator's tab, so the next moveIndicator call goes ahead even for the same
     * index.
     */
    public final void resetCurrentIndex() {
        this.currentIndex = -1;
    }

    @Override
    protected void onAttachedToWindow() {
        if (needsRestoreOnAttach) {
            restoreIndicatorPosition();
            needsRestoreOnAttach = false;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!needsRestoreOnAttach) {
            needsRestoreOnAttach = true;
        }
        super.onDetachedFromWindow();
    }
}
