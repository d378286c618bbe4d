/*
 * Builds the reading screen's popup menu: a top bar, a bottom bar with a percent seek bar and jump
 * button, a dropdown menu bar, a caption bar and a book room guide overlay. The package's listener
 * classes hold this popup and read or change its package-private fields such as jumpState,
 * captionVisible, backPressed and menuListener. showMenu and hideMenu slide the top and bottom
 * bars, and animation listeners chain the caption slide-in and the guide display to the ends of
 * those slides. Forwarded clicks call menuListener without a null check, so setMenuListener must
 * run before the user clicks.
 */
package com.qd.smreader.setting.popup.brightness;

import android.content.Context;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookread.text.ReadMenuActionListener;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookread.text.textpanel.ZoomController;
import com.qd.smreader.common.view.GlobalPushReadView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.menu.anim.ViewHideAnimListener;
import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.popup.BasePopup;
import com.qd.smreader.view.RotateButton;

public final class ReadMenuPopup extends BasePopup {
    /**
     * Kept to reach the hosting TextViewerActivity in dismiss.
     */
    private Context context;

    private View topBar;
    private View topBackView;
    private View downloadView;
    private View bookSearchView;
    private RotateButton menuButton;
    View menuBar;
    View bottomBar;
    View chatHintLayout;
    View bookRoomView;
    private TextView progressTitleView;
    private TextView progressValueView;
    private SeekBar percentBar;
    private TextView bookmarkView;
    View captionBar;
    JumpState jumpState;
    private MenuClickListener clickListener;
    /**
     * Read by CaptionAnimListener when the top bar's slide-in ends.
     */
    boolean captionVisible = false;
    /**
     * Once set by the back button, dismiss skips reopening the push-read dialog.
     */
    boolean backPressed = false;

    public ReadMenuPopup(final Context context, final ZoomController zoomController) {
        super(context, false, zoomController);
        setContentView(R.layout.layout_textview_popmenu);
        this.context = context;

        clickListener = new MenuClickListener(this);

        findViewById(R.id.expand_menu_panel).setOnClickListener(clickListener);

        topBackView = findViewById(R.id.top_back);
        topBackView.setOnClickListener(clickListener);
        topBar = findViewById(R.id.top_bar);
        // Both bars start hidden; showMenu makes them visible and slides them in.
        topBar.setVisibility(View.GONE);

        downloadView = findViewById(R.id.txt_download);
        downloadView.setOnClickListener(clickListener);
        bookSearchView = findViewById(R.id.txt_booksearch);
        bookSearchView.setOnClickListener(clickListener);
        bookSearchView.setVisibility(View.GONE);

        menuButton = (RotateButton) findViewById(R.id.txt_menu);

        menuBar = findViewById(R.id.menuBar);

        findViewById(R.id.middle_view).setOnClickListener(clickListener);
        findViewById(R.id.middle_view1).setOnClickListener(clickListener);

        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.GONE);

        chatHintLayout = findViewById(R.id.chat_hint_layout);
        chatHintLayout.setVisibility(View.GONE);

        bookRoomView = findViewById(R.id.wizard_book_room);
        bookRoomView.setVisibility(View.GONE);
        bookRoomView.setOnClickListener(new PrePanelHideListener(this));

        progressTitleView = (TextView) findViewById(R.id.b_menu_progress_title);
        progressValueView = (TextView) findViewById(R.id.b_menu_progress_value);
        // The jump button stays inert until a seek sets enableJumpPrev.
        setJumpState(JumpState.disableStateChange);
        findViewById(R.id.b_menu_progress_btn).setOnClickListener(new JumpButtonClickListener(this));
        percentBar = (SeekBar) findViewById(R.id.b_menu_percent_bar);
        percentBar.setProgress(Math.round(bookLoader.getPercent() * 10.0f));
        percentBar.setMax(1000);
        percentBar.setOnSeekBarChangeListener(seekListener);
        TextViewHelper.attachSeekBarTouchGuard(percentBar);
        // Fills the percent label without moving the bar.
        setProgress(bookLoader.getPercent(), false);

        findViewById(R.id.b_menu_pre_btn).setOnClickListener(clickListener);
        findViewById(R.id.b_menu_next_btn).setOnClickListener(clickListener);
        findViewById(R.id.b_menu_catalog_btn).setOnClickListener(clickListener);
        findViewById(R.id.b_menu_setting_btn).setOnClickListener(clickListener);
        findViewById(R.id.b_menu_day_btn).setOnClickListener(clickListener);
        findViewById(R.id.b_menu_play_btn).setOnClickListener(clickListener);
        findViewById(R.id.b_menu_comment_btn).setOnClickListener(clickListener);
        findViewById(R.id.b_menu_sroll_btn).setOnClickListener(clickListener);
        menuButton.setOnClickListener(new MenuToggleListener(this));

        bookmarkView = (TextView) findViewById(R.id.menu_bookmark);

        captionBar = findViewById(R.id.caption_bar);

    }

    /**
     * Called by MenuClickListener for every forwarded click.
     */
    ReadMenuActionListener menuListener;

    public final void setMenuListener(ReadMenuActionListener listener) {
        menuListener = listener;
    }

    public final void showRemoveBookmark() {
        bookmarkView.setText(R.string.remove_book_mark);
    }

    public final void showAddBookmark() {
        bookmarkView.setText(R.string.add_book_mark);
    }

    /** Puts a caption view, such as the book's banner, into the caption bar. */
    public final void setCaptionView(View view) {
        // Only a ViewGroup caption bar can host the view; a null view changes nothing.
        if (captionBar instanceof android.view.ViewGroup && view != null) {
            ((android.view.ViewGroup) captionBar).removeAllViews();
            ((android.view.ViewGroup) captionBar).addView(view);
            // the bar slides in with the top bar from now on
            setCaptionVisible(true);
        }
    }

    /** While the book is read aloud, the play button shows as selected. */
    public final void showListeningState() {
        findViewById(R.id.b_menu_play_btn).setSelected(true);
    }

    public final void showNormalState() {
        findViewById(R.id.b_menu_play_btn).setSelected(false);
    }

    public final void setCaptionVisible(final boolean visible) {
        captionVisible = visible;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to percentBar.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);


    public final void updateDayButton() {
        // The button shows the other mode's selector: in day mode it gets the night drawable.
        if (SettingManager.getInstance().isDayMode()) {
            findViewById(R.id.b_menu_day_btn).setBackgroundResource(R.drawable.read_menu_night_selector);
        } else {
            findViewById(R.id.b_menu_day_btn).setBackgroundResource(R.drawable.read_menu_day_selector);
        }
    }

    @Override
    protected final void showMenu() {
        topBar.setVisibility(View.VISIBLE);
        Animation animation = getTopInAnimation();
        // When this slide-in ends, CaptionAnimListener may slide in the caption bar.
        animation.setAnimationListener(new CaptionAnimListener(this, topBar));
        topBar.startAnimation(animation);
        bottomBar.setVisibility(View.VISIBLE);
        animation = getBottomInAnimation();
        // This is the only listener created with show true, so only the bottom bar's slide-in can
        // display the book room guide.
        animation.setAnimationListener(new BookRoomAnimListener(this, bottomBar, true));
        bottomBar.startAnimation(animation);
        // Resyncs the bar on each show: a loader percent of 53.7 becomes progress 537.
        percentBar.setProgress(Math.round(bookLoader.getPercent() * 10.0f));
        // Hidden on each show; ProgressSeekListener reveals it when the bar moves.
        bottomBar.findViewById(R.id.b_menu_progress_layout).setVisibility(View.GONE);
    }

    @Override
    protected final void hideMenu() {
        topBar.setVisibility(View.GONE);
        Animation animation = getTopOutAnimation();
        animation.setAnimationListener(new BookRoomAnimListener(this, topBar, false));
        topBar.startAnimation(animation);
        bottomBar.setVisibility(View.GONE);
        animation = getBottomOutAnimation();
        animation.setAnimationListener(new BookRoomAnimListener(this, bottomBar, false));
        bottomBar.startAnimation(animation);
        // The caption disappears at once without animation; in the shown code it becomes visible
        // again only through CaptionAnimListener.
        captionBar.setVisibility(View.GONE);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Menu and back keys first close the guide overlay, then close an open dropdown; the menu
        // key alone opens a closed dropdown. Anything else goes to BasePopup.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            if (bookRoomView != null && bookRoomView.getVisibility() == View.VISIBLE) {
                bookRoomView.setVisibility(View.GONE);
                return true;
            }
            if (isMenuShowing()) {
                if (menuButton != null) {
                    // Closing goes through the rotate button's own click handling instead of
                    // hiding the bar here.
                    menuButton.performClick();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MENU && menuBar != null) {
                // Opens the dropdown without animation and without the statistics event.
                menuBar.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void setMenuBarVisible(boolean visible) {
        // Hiding uses INVISIBLE, and isMenuShowing treats anything but VISIBLE as hidden.
        menuBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            // The statistics event is recorded only when the dropdown opens.
            StatisticsHelper.onEvent(getContext(), 70010, "阅读—菜单—下拉菜单");
            Animation anim = getTopInAnimation();
            anim.setAnimationListener(new ViewHideAnimListener(menuBar));
            menuBar.startAnimation(anim);
        } else {
            Animation anim = getTopOutAnimation();
            anim.setAnimationListener(new ViewHideAnimListener(menuBar));
            menuBar.startAnimation(anim);
        }
    }

    final boolean isMenuShowing() {
        return menuBar != null && menuBar.getVisibility() == View.VISIBLE;
    }

    final void setJumpState(final JumpState state) {
        jumpState = state;
        // Only enableJumpToNext shows the next icon; the other two states share the prev icon.
        switch (jumpState) {
            case enableJumpToNext:
                ((ImageView) findViewById(R.id.b_menu_progress_btn)).setImageResource(R.drawable.jump_next_selector);
                break;
            case enableJumpPrev:
            case disableStateChange:
                ((ImageView) findViewById(R.id.b_menu_progress_btn)).setImageResource(R.drawable.jump_prev_selector);
                break;
        }
    }

    public final void setProgress(float progress, boolean updateBar) {
        if (progressValueView != null) {
            // A progress of 53.7 is shown as "53.7%".
            progressValueView.setText(new StringBuilder(String.valueOf(Float.toString(progress))).append("%").toString());
        }
        if (updateBar && percentBar != null) {
            // Re-reads the loader's percent instead of using progress, so the bar follows the
            // loader's actual position.
            percentBar.setProgress(Math.round(bookLoader.getPercent() * 10.0f));
        }
    }

    public final void setProgressTitle(String title) {
        // A null or empty title keeps the previous one.
        if (!TextUtils.isEmpty(title) && progressTitleView != null) {
            progressTitleView.setText(title);
        }
    }

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    public final void onActionModeStarted(ActionMode mode) {
    }

    @Override
    public final void onActionModeFinished(ActionMode mode) {
    }

    public final void applyTheme() {
        ThemeApplier.apply(getWindow().getDecorView());
    }

    @Override
    public final void dismiss() {
        // Closes the dropdown before the popup goes away.
        if (isMenuShowing() && menuButton != null) {
            menuButton.performClick();
        }
        // The push-read dialog is reshown only when the host is a TextViewerActivity, the back
        // button was not used, and the dialog exists and is not yet dismissed.
        if (!backPressed && context instanceof TextViewerActivity) {
            GlobalPushReadView dialog = ((TextViewerActivity) context).getGlobalPushReadView();
            if (dialog != null && !dialog.isDismissed()) {
                dialog.show();
            }
        }
        super.dismiss();
    }
}
