package com.qd.smreader;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;
import com.qd.smreader.setting.SettingManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Host of the main screen: runs child activities through the LocalActivityManager and shows the
 * visible one inside {@link #getContainerView()}. A child that only inflates its layout exposes
 * it through a public getRootView(); any other child shows its window's decor view.
 */
public abstract class AbstractActivityGroup extends ActivityGroup {

    /** Ids of the started children, the visible one last. */
    private final ArrayList<String> history = new ArrayList<String>();

    /** The child last opened from another child rather than from a tab; its tab shows it again. */
    private String opened;

    /** The panel the visible child is shown in. */
    protected abstract ViewGroup getContainerView();

    /** The index of the tab that is shown; subclasses with tabs override it. */
    public int getCurrentTab() {
        return 0;
    }

    /** Called when the day/night skin changes. */
    public void onSkinChanged(boolean nightMode) {
    }

    /** The day or night theme the screen shows. */
    private int themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themeId = ThemeApplier.getThemeId();
        setTheme(themeId);
        super.onCreate(savedInstanceState);
    }

    /** Back from a screen that switched day and night (the settings): the whole screen, children too, takes the new theme. */
    @Override
    protected void onResume() {
        super.onResume();
        if (themeId != ThemeApplier.getThemeId()) {
            themeId = ThemeApplier.getThemeId();
            setTheme(themeId);
            ThemeApplier.applyTheme(getWindow().getDecorView(), getTheme());
            onSkinChanged(SettingManager.getInstance().isNightMode());
        }
    }

    /** Called after a child was shown; fromTab is true when a tab started it. */
    public void onTabStateChanged(boolean fromTab, int tabIndex) {
    }

    @Override
    public Activity getCurrentActivity() {
        return getLocalActivityManager().getCurrentActivity();
    }

    /** Starts (or brings forward) a child activity and shows it. */
    public void startChildActivity(Class<?> cls, Bundle extras, int flags) {
        launchChildActivity(null, cls, extras, flags);
    }

    /**
     * Starts (or brings forward) a child activity and shows it; from is the activity asking for
     * it, or null.
     */
    public void launchChildActivity(Activity from, Class<?> cls, Bundle extras, int flags) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(flags);
        // a child asked for by another with other extras (another book's page) is a child of its own
        String id = from != null ? cls.getName() + extras : cls.getName();
        if (from != null) {
            opened = id;
        }
        Window window = getLocalActivityManager().startActivity(id, intent);
        history.remove(id);
        history.add(id);
        showChild(getLocalActivityManager().getActivity(id), window);
        onTabStateChanged(false, getCurrentTab());
    }

    /** True when the child last opened from another child still lives behind the visible one. */
    public boolean hasChildActivity() {
        return opened != null && !opened.equals(getLocalActivityManager().getCurrentId())
                && getLocalActivityManager().getActivity(opened) != null;
    }

    /** Shows the child last opened from another child again. */
    public void restoreChildActivity() {
        if (hasChildActivity()) {
            bringBack(opened);
        }
    }

    private void bringBack(String id) {
        Activity child = getLocalActivityManager().getActivity(id);
        // without clear-top the manager resumes the living child as it was left instead of making it anew
        Intent intent = new Intent(child.getIntent());
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window window = getLocalActivityManager().startActivity(id, intent);
        history.remove(id);
        history.add(id);
        showChild(child, window);
        onTabStateChanged(false, getCurrentTab());
    }

    /**
     * Destroys a child and shows the one under it; returns false when the child is not hosted
     * here.
     */
    public boolean finishChildActivity(Activity child) {
        for (int i = history.size() - 1; i >= 0; i--) {
            if (child != null && getLocalActivityManager().getActivity(history.get(i)) == child) {
                String id = history.remove(i);
                getLocalActivityManager().destroyActivity(id, true);
                ViewGroup container = getContainerView();
                if (container != null) {
                    container.removeAllViews();
                }
                if (!history.isEmpty()) {
                    bringBack(history.get(history.size() - 1));
                }
                return true;
            }
        }
        return false;
    }

    private void showChild(Activity child, Window window) {
        ViewGroup container = getContainerView();
        if (container == null) {
            return;
        }
        View view = null;
        if (child != null) {
            try {
                Method method = child.getClass().getMethod("getRootView");
                Object root = method.invoke(child);
                if (root instanceof View) {
                    view = (View) root;
                }
            } catch (Exception e) {
                view = null;
            }
        }
        if (view == null && window != null) {
            view = window.getDecorView();
        }
        if (view == null || view.getParent() == container) {
            return;
        }
        container.removeAllViews();
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.requestFocus();
    }
}
