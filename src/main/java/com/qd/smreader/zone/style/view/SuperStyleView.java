/*
 * Base frame for style views. It holds a per-item state Bundle, the layout's arguments, shared
 * collaborators, layout flags set by the adapter and hit-testing helpers. The state getters and
 * setters read and write the Bundle, and each put hands the whole bundle to the StyleStateSaver so
 * the state can be persisted. getOrCreateState lets the caller substitute its own bundle, after
 * which writes go to that shared object. Hook methods such as onRefresh, onShow, onHide,
 * findViewAt and setColorFilter do nothing here and are meant for subclasses.
 */
package com.qd.smreader.zone.style.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.multipletheme.colorUi.widget.ColorFrameLayout;
import com.qd.smreader.zone.style.StyleFormManager;

import java.io.Serializable;

public class SuperStyleView extends ColorFrameLayout {

    /**
     * Live per-item state; getOrCreateState replaces it whenever a bundle is supplied.
     */
    public Bundle state;

    private String stateKey;
    /**
     * One-way flag: setRecycledFlag sets it and nothing here clears it.
     */
    private boolean recycled;

    public StyleFormManager styleViewBuilder;
    public NdDataHandler dataPullover;
    public StyleClickListener onStyleClickListener;
    public StyleStateSaver onItemStateChangedListener;

    /**
     * Layout-wide arguments, kept apart from state; getSerializableState reads from here, not from
     * state.
     */
    protected Bundle arguments;

    public boolean hasNext;

    public boolean onlyOne;

    public int modelCode = 0;

    /**
     * Reused rectangle for hit tests, so no new Rect is allocated for each check.
     */
    private Rect hitRect;

    protected boolean showDriverView = true;

    public SuperStyleView(Context context) {
        this(context, null);
    }

    public SuperStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = new Bundle();
        hitRect = new Rect();
    }

    public void setOnlyOne(boolean onlyOne) {
        this.onlyOne = onlyOne;
    }

    public void setModelCode(int modelCode) {
        this.modelCode = modelCode;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setShowDriverView(boolean showDriverView) {
        this.showDriverView = showDriverView;
    }

    public final String getStateKey() {
        return stateKey;
    }

    public void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    public final boolean isRecycled() {
        return recycled;
    }

    public void setRecycledFlag() {
        recycled = true;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    /**
     * Reads from arguments rather than from state, and returns null when no arguments are set.
     */
    public final java.io.Serializable getSerializableState(String key) {
        if (arguments != null) {
            return arguments.getSerializable(key);
        }
        return null;
    }

    /**
     * A non-null bundle always replaces the current state. With null, the existing state is kept,
     * or a new one is created if there is none.
     */
    public final Bundle getOrCreateState(Bundle bundle) {
        if (bundle != null) {
            state = bundle;
        }
        if (state == null) {
            state = new Bundle();
        }
        return state;
    }

    public final int getIntState(String key, int defValue) {
        if (state != null) {
            return state.getInt(key, defValue);
        }
        return defValue;
    }

    public final void putIntState(String key, int value) {
        if (state != null) {
            state.putInt(key, value);
        }
        // After every write the saver receives the entire bundle, not just the changed key.
        if (onItemStateChangedListener != null) {
            onItemStateChangedListener.saveState(state);
        }
    }

    public final boolean getBooleanState(String key, boolean defValue) {
        if (state != null) {
            return state.getBoolean(key, defValue);
        }
        return defValue;
    }

    public final void putBooleanState(String key, boolean value) {
        if (state != null) {
            state.putBoolean(key, value);
        }

        if (onItemStateChangedListener != null) {
            onItemStateChangedListener.saveState(state);
        }
    }

    /**
     * Unlike the int and boolean puts, nothing is saved or reported when state is null.
     */
    public final void putSerializableState(String key, java.io.Serializable value) {
        if (state != null) {
            state.containsKey(key);
            state.putSerializable(key, value);
            if (onItemStateChangedListener != null) {
                onItemStateChangedListener.saveState(state);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    protected View findViewAt(int x, int y) {
        return null;
    }

    protected final View findChildAt(View parent, int x, int y) {
        View child = null;

        // x and y must be in the parent's coordinate space, since child hit rects are measured
        // relative to it.
        if (parent != null && parent.getVisibility() == View.VISIBLE) {
            if (parent instanceof ViewGroup) {
                final ViewGroup container = (ViewGroup) parent;

                // 因为层级树，所以倒着查询，才是最准确的
                for (int i = container.getChildCount() - 1; i >= 0; i--) {
                    View _child = container.getChildAt(i);
                    if (isPointInView(_child, x, y)) {
                        child = _child;
                        break;
                    }
                }
            } else {
                // 非容器View直接返回自身
                child = parent;
            }
        }

        return child;
    }

    protected final boolean isPointInView(View view, int x, int y) {
        boolean _containsPoint = false;

        if (view != null && view.getVisibility() == View.VISIBLE) {
            // The hit rect is in the coordinates of the view's parent. A null or invisible view
            // never matches.
            view.getHitRect(hitRect);
            _containsPoint = hitRect.contains(x, y);
        }

        return _containsPoint;
    }

    public void setColorFilter(ColorFilter colorFilter) {
        // Default
    }

    protected View bindClick(View view, NdDataConst.FormStyle formStyle, FormEntity.StyleForm styleForm) {
        if (view != null) {
            // Each call installs a new listener carrying this view, the form and its style. A null
            // view is returned unchanged.
            view.setOnClickListener(new StyleFormMotionClickListener(this, styleForm, formStyle, view));
        }
        return view;
    }

    protected boolean isLastIndex(int index, int total) {
        // Example: with total 5, index 4 is the last; with total 0, only -1 matches.
        return index == total - 1;
    }

    public void onRefresh() {
        // Default
    }

    public void onShow() {
        // Default
    }

    public void onHide() {
        // Default
    }

    public void setStyleViewBuilder(StyleFormManager styleViewBuilder) {
        this.styleViewBuilder = styleViewBuilder;
    }

    public void setDataPullover(NdDataHandler dataPullover) {
        this.dataPullover = dataPullover;
    }

    public void setOnStyleClickListener(StyleClickListener onStyleClickListener) {
        this.onStyleClickListener = onStyleClickListener;
    }

    public void setOnItemStateChangedListener(StyleStateSaver onItemStateChangedListener) {
        this.onItemStateChangedListener = onItemStateChangedListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Skips the framework call when the visibility is unchanged.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }

    }

    public final boolean isArgumentsEmpty() {
        // True when arguments are unset or hold no keys.
        return arguments == null || arguments.isEmpty();
    }

}
