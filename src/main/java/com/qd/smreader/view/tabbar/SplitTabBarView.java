/*
 * Lays out tab views side by side with equal weight and draws a vertical divider at the right edge
 * of every child but the last. setTabs rebuilds the children from card items, gives each a click
 * listener that calls the item's refresh, and re-clicks the remembered selected child.
 * setTabSelected marks one child selected and records in the "book_shop_tab" shared preferences,
 * keyed by the index, that it has been clicked; setTabs reads the same keys to decide whether a
 * child's tip view (id 9999) shows. The selected index survives instance-state saving.
 */
package com.qd.smreader.view.tabbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.common.item.CardItem;
import com.qd.smreader.common.item.ViewFactory;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.util.viewconfig.ColorFilterTarget;

public class SplitTabBarView extends ColorLinearLayout implements ColorFilterTarget {

    private Paint dividerPaint;
    private int dividerHeight;
    private int selectedIndex;

    public SplitTabBarView(Context context) {
        this(context, null);
    }

    public SplitTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip drawing by default; without clearing this flag the dividers in draw
        // would never be painted.
        super.setWillNotDraw(false);
        super.setOrientation(HORIZONTAL);
        super.setGravity(Gravity.CENTER_VERTICAL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        // -1 means no tab is selected.
        selectedIndex = -1;
    }

    public void setDividerColor(int color) {
        if (dividerPaint != null) {
            dividerPaint.setColor(color);
        }
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int count = getChildCount();
        for (int i = 0; i < count - 1; i++) {
            View view = getChildAt(i);
            // Centres the divider in the height left after both paddings; e.g. height 100, no
            // padding, dividerHeight 40 gives start 30, so the line runs from 30 to 70.
            int start = getPaddingTop() + view.getPaddingTop()
                    + (getHeight() - getPaddingTop() - getPaddingBottom() - view.getPaddingTop() - view.getPaddingBottom() - dividerHeight) / 2;
            canvas.drawLine(view.getRight(), start, view.getRight(), start + dividerHeight, dividerPaint);
        }
    }

    public void setTabs(CardItem... entries) {
        removeAllViews();
        if (entries != null) {     
            int count = entries.length;
            for (int i = 0; i < count; i++) {
            	CardItem item = entries[i];
                View view = null;
                if (item != null) {
                    ViewFactory factory = item.getViewFactory();
                    if (factory != null) {
                        view = factory.createView(getContext());
                        if (view != null) {
                            view.setOnClickListener(new TabClickListener(this,item));
                            
                            View tipsView = view.findViewById(9999);
                            if(tipsView != null) {
                                SharedPreferences pref = ApplicationInit.appContext.getSharedPreferences("book_shop_tab", Context.MODE_PRIVATE);
                                // only tabs 3 and 4 show the tip until they have been clicked once
                                boolean isShow = i != 3 && i != 4 || pref.getBoolean(i + "", false);
                                // && binds before ||, so every position but 3 and 4 yields true,
                                // and true hides the tip: position 3 with no stored key gives
                                // false, so the tip shows.
                                tipsView.setVisibility(isShow ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                }
                if (view == null) {
                    // Empty placeholder keeps child positions matching entry positions.
                    view = new View(getContext());
                }
                // Equal weight with wrap width splits spare width evenly across the children.
                addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            }
            // Replays the click on the remembered index so the matching item's refresh runs again
            // for the rebuilt views; a placeholder child has no listener, so clicking it does
            // nothing.
            if (selectedIndex != -1 && selectedIndex < getChildCount()) {
                getChildAt(selectedIndex).performClick();
            }
        }
    }

    public void setTabSelected(int type) {
        // Any index is stored, even one out of range; then no child is selected and nothing is
        // written to preferences.
        selectedIndex = type;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.setSelected(i == selectedIndex);
           
            if(i == selectedIndex) {
            	View tipsView = view.findViewById(9999);
            	if(tipsView != null) {
                    tipsView.setVisibility(View.GONE);
                }
            	// Persists the clicked flag, so the tip stays hidden the next time setTabs runs.
            	setTabClickStatus(selectedIndex, true);
            }
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcel = super.onSaveInstanceState();
        // Wraps the parent state so restore can unwrap it before reading the index.
        SavedState state = new SavedState(parcel);
        state.selectedIndex = selectedIndex;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState s = (SavedState) state;
        super.onRestoreInstanceState(s.getSuperState());
        // A saved -1 keeps the current index; the restored value reaches the children only when
        // setTabs next re-clicks it.
        if (s.selectedIndex != -1) {
            selectedIndex = s.selectedIndex;
        }
    }
    
    public static void setTabClickStatus(int id,boolean isClick) {
        SharedPreferences pref = ApplicationInit.appContext.getSharedPreferences("book_shop_tab", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The key is the index as text, the same key setTabs reads; commit writes synchronously.
        editor.putBoolean(id + "", isClick);
        editor.commit();
    }

    static class SavedState extends View.BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        int selectedIndex;

        SavedState(Parcelable dest) {
            super(dest);
        }

        SavedState(Parcel in, byte unused) {
            this(in);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent state is written first and the index after, matching the read order in
            // the parcel constructor.
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedIndex);
        }

    }
}
