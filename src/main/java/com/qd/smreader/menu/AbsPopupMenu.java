/*
 * Shows a popup menu in its own Window, which is added straight to the WindowManager. The
 * constructor builds a themed window by reflection and makes this object its Window.Callback, so
 * key, touch and accessibility events come back here. Subclasses set the layout with
 * setContentView and play their enter and exit effects in onShow and onHide. show adds the decor
 * view, while dismiss runs onHide and then posts DismissRunnable to remove the view once the exit
 * effect has had time to run. The showing and dismissable flags are shared with DismissRunnable
 * and ShowDoneRunnable; they block a second add and a dismiss that comes before the show delay
 * ends.
 */
package com.qd.smreader.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.qd.smreader.R;
import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class AbsPopupMenu implements KeyEvent.Callback, Window.Callback, PopupMenuHost {
	/**
	 * The caller's context wrapped in the popup theme; it is the window's context, is used by
	 * setContentView(int) to inflate, and is what getContext returns.
	 */
	private final Context themedContext;
	final WindowManager windowManager;
	/**
	 * Every content, lookup and dispatch call below goes through this window.
	 */
	Window window;
	private final Handler handler;
	/**
	 * Set by show and cleared by DismissRunnable; while it is non-null the view is added to the
	 * window manager.
	 */
	View decorView;
	protected View menuContainer;
	OnDismissListener dismissListener;
	/**
	 * True from show until DismissRunnable runs; show returns at once while it is set.
	 */
	boolean showing = false;
	/**
	 * Starts true, is cleared by show and by dismiss, and is set again only by ShowDoneRunnable,
	 * so each show allows one dismiss once its delay has passed.
	 */
	boolean dismissable = true;
	/**
	 * Chooses 400 ms over 200 ms as the show delay; the constructor sets it to true, so show waits
	 * 400 ms.
	 */
	private final boolean longShowDelay;

	public AbsPopupMenu(Context context) {
		this(context, 0, false);
	}

	public AbsPopupMenu(Context paramContext, int themeResId) {
		this(paramContext, themeResId, false);
	}

	public AbsPopupMenu(Context paramContext, boolean paramBoolean) {
		this(paramContext, 0, paramBoolean);
	}

	public AbsPopupMenu(Context paramContext, int themeResId,
			boolean paramBoolean) {
        // A theme of 0, which the shorter overloads pass, selects Theme_PopupMenu.
        if (themeResId == 0) {
        	themeResId = R.style.Theme_PopupMenu;
        }
        // The window and any layout inflated by setContentView(int) resolve their styles from this
        // theme, not from the caller's.
        themedContext = new ContextThemeWrapper(paramContext, themeResId);
        longShowDelay = true;
        windowManager = (WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE);
        
        // Versions up to API 22 get the window from a static factory method, and later versions
        // from the window class constructor; on either path a failure is printed and not rethrown.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1){
        	// PolicyManager is hidden API, so it is reached by reflection.
        	try {
        		window = (Window) Class.forName("com.android.internal.policy.PolicyManager")
        				.getMethod("makeNewWindow", Context.class).invoke(null, themedContext);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }else{
        	// newer platforms: create the internal PhoneWindow through reflection
        	try {
        		Class<?> classz = Class.forName("com.android.internal.policy.PhoneWindow");
        		Constructor<?> ctor = classz.getDeclaredConstructor(Context.class);
        		window = (Window)ctor.newInstance(themedContext);
    		} catch (ClassNotFoundException e) {
    			e.printStackTrace();
    		} catch (NoSuchMethodException e) {
    			e.printStackTrace();
    		} catch (InstantiationException e) {
    			e.printStackTrace();
    		} catch (IllegalAccessException e) {
    			e.printStackTrace();
    		} catch (IllegalArgumentException e) {
    			e.printStackTrace();
    		} catch (InvocationTargetException e) {
    			e.printStackTrace();
    		}
        }
        
        // With this object as the callback, the window sends input and attribute changes to the
        // overrides below; the window manager set here is where show adds the decor view.
        window.setCallback(this);
        window.setWindowManager(windowManager, null, null);
        window.setGravity(Gravity.CENTER);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        
        // The Handler is bound to the constructing thread's looper, so every delayed runnable runs
        // on that thread, and the constructor needs a thread that has a looper.
        handler = new Handler();
	}

	public final Context getContext() {
		return this.themedContext;
	}

	public final Window getWindow() {
		return this.window;
	}

	public View findViewById(int resId) {
		return this.window.findViewById(resId);
	}

	/**
	 * Only this overload records menuContainer, which show re-themes and getMenuContainer returns;
	 * the View overload leaves menuContainer unchanged.
	 */
	public void setContentView(int layoutResId) {
		LayoutInflater localLayoutInflater = (LayoutInflater) this.themedContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.menuContainer = localLayoutInflater.inflate(layoutResId,
				null);
		this.window.setContentView(this.menuContainer);
	}

	public void setContentView(View paramView) {
		this.window.setContentView(paramView);
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public boolean isShowing() {
		return showing;
	}

	public void show() {
		if (showing)
			return;
		decorView = window.getDecorView();
		WindowManager.LayoutParams attributes = window.getAttributes();
		WindowManager.LayoutParams localLayoutParams = attributes;
		// If the window params lack the forward-navigation flag, a copy is made with the flag set
		// and both sizes set to MATCH_PARENT. If the flag is already there, the params are used
		// unchanged, sizes included.
		if ((attributes.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION) == 0) {
			localLayoutParams = new WindowManager.LayoutParams();
			localLayoutParams.copyFrom(attributes);
			localLayoutParams.softInputMode |=
					WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION;
			localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			localLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		}
		// showing is set only after addView returns, so if addView throws, the popup stays in its
		// hidden state.
		windowManager.addView(decorView, localLayoutParams);
		showing = true;
		// The theme is reapplied on every show, and only when the layout came from the resource
		// overload.
		if (menuContainer != null)
			ThemeApplier.applyTheme(menuContainer);
		// A back press during the enter effect is ignored: for example, show at t=0 means dismiss
		// does nothing until ShowDoneRunnable runs at t=400 ms.
		dismissable = false;
		
		onShow();
		
		postDelayed(new ShowDoneRunnable(this),
				(longShowDelay ? 400 : 200));
	}

	protected abstract void onShow();

	public void dismiss() {
		if (!this.dismissable)
			return;
		// onPreDismiss runs before the gate closes and before onHide. The view is removed 250 ms
		// later by DismissRunnable, which also fires the listener and clears showing. Called
		// before any show, dismissable is still true, but the posted runnable finds decorView null
		// and does nothing.
		onPreDismiss();
		dismissable = false;

		this.onHide();
		postDelayed(new DismissRunnable(this),
				(250L));
	}

	protected abstract void onHide();

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Views in the window get the key first. Only when no view consumes it does
		// KeyEvent.dispatch send it to onKeyDown and onKeyUp here, using the decor's dispatcher
		// state so that startTracking can work.
		if (this.window.superDispatchKeyEvent(event)) {
			return true;
		}
		return event.dispatch(this,
				this.decorView != null ? this.decorView.getKeyDispatcherState()
						: null, this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return this.window.superDispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		return this.window.superDispatchTrackballEvent(event);
	}

	@Override
	@SuppressLint("NewApi")
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		// Returns false without passing the event to the window, so key shortcuts are not handled.
		return false;
	}

	@Override
	@SuppressLint("NewApi")
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		// Generic motion events are not passed on to the window.
		return false;
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		event.setClassName(getClass().getName());
		event.setPackageName(getContext().getPackageName());

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The popup is reported as full screen only when both sizes are MATCH_PARENT, which the
		// copy made in show sets; returning false adds no text to the event.
		boolean isFullScreen = (params.width == WindowManager.LayoutParams.MATCH_PARENT)
				&& (params.height == WindowManager.LayoutParams.MATCH_PARENT);
		event.setFullScreen(isFullScreen);

		return false;
	}

	@Override
	public View onCreatePanelView(int featureId) {
		return null;
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return false;
	}

	@Override
	public boolean onPreparePanel(int featureId, View view, Menu menu) {
		return false;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tracking the back and menu keys on down lets onKeyUp tell a complete press from a cancelled one.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
			event.startTracking();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing back or menu closes the popup only when onKeyDown tracked the press and it was
		// not cancelled; both keys lead to onBackPressed.
		if (((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_BACK))
				&& (event.isTracking()) && (!event.isCanceled())) {
			onBackPressed();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		// Attributes are pushed to the window manager only while the decor view is added; before
		// show they stay on the window for show to read.
		if (this.decorView != null)
			this.windowManager.updateViewLayout(this.decorView, params);
	}

	@Override
	public void onContentChanged() {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void onAttachedToWindow() {
	}

	@Override
	public void onDetachedFromWindow() {
	}

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
	}

	/**
	 * Subclasses can override this to intercept back; by default it goes through dismiss and its
	 * dismissable gate.
	 */
	public void onBackPressed() {
		dismiss();
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	/**
	 * Skips onPreDismiss, onHide and the dismissable gate, and removes the view after 50 ms.
	 */
	public void hideMenuWithoutAnimation() {
		postDelayed(new DismissRunnable(this), 50L);
	}

	/**
	 * Same as above, with a delay in milliseconds chosen by the caller.
	 */
	public void hideMenuWithoutAnimation(int paramInt) {
		postDelayed(new DismissRunnable(this), paramInt);
	}

	protected void onPreDismiss() {
	}

	private void postDelayed(Runnable paramRunnable, long paramLong) {
		this.handler.postDelayed(paramRunnable, paramLong);
	}

	/**
	 * Runs any task on the popup's handler after 500 ms.
	 */
	public final void postDelayedDefault(Runnable paramRunnable) {
		this.handler.postDelayed(paramRunnable, 500L);
	}

	public static Animation createSlideDownInAnimation() {
		// Starts two of its own heights above its place (Y delta -2.0) and eases into place over
		// 300 ms; fillAfter false does not matter here, because the end position is the view's
		// normal place.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				-2.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(300L);
		anim.setFillAfter(false);
		
		return anim;
	}

	protected static Animation createSlideUpOutAnimation() {
		// Moves up one own height over 200 ms; because fillAfter is false, the view snaps back
		// when the animation ends unless it has been hidden or removed by then.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, -1.0F);

		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(200L);
		anim.setFillAfter(false);
		return anim;
	}
	
	protected static Animation createSlideInFromBottomAnimation() {
		// Rises from one own height below into place over 200 ms.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				1.0F, Animation.RELATIVE_TO_SELF, 0.0F);

		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(200L);
		anim.setFillAfter(false);
		return anim;
	}

	protected static Animation createSlideOutToBottomAnimation() {
		// Drops one own height from its place over 200 ms and, like the slide-up exit, does not
		// hold the end position.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 1.0F);

		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(200L);
		anim.setFillAfter(false);
		return anim;
	}

	public View getMenuContainer() {
		return menuContainer;
	}
}
