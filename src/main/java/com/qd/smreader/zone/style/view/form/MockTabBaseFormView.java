/*
 * Shared base for the tab-action form views: a button tap is routed, by the user-do type parsed
 * from the form's href, to the matching NdActionDispatcher request or to the style click listener.
 * Per-page values are read from the StyleLayout's stored arguments under fixed keys, with false, 0
 * or null when there is no layout. These values are whether a flower or egg was already given,
 * whether a comment was up-voted, a title and a resource type. Each request carries a callback
 * object built with this view and the views it may update. The package-level static helpers
 * restyle a button after an action, broadcast a changed value keyed by the first comment or
 * chapter form, and refresh an activity lower in the stack.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.FormEntity.StyleForm;
import com.qd.netprotocol.FormEntity.StyleForm17;
import com.qd.netprotocol.FormEntity.StyleForm7;
import com.qd.netprotocol.FormEntity.StyleForm9;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.netprotocol.NdDataConst.FrameUserDoType;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookread.text.SidebarActivity;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ActionDispatcher;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.zone.PyhActivity;
import com.qd.smreader.zone.PyhDetailActivity;
import com.qd.smreader.zone.StyleActivity;
import com.qd.smreader.zone.ndaction.NdAction;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.FormGroup;
import com.qd.smreader.zone.style.StyleHelper;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleLayout;
import com.qd.smreaderlib.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * TAB点击按钮(动作)类的公用方法
 */
public abstract class MockTabBaseFormView extends FormView {

    public MockTabBaseFormView(Context context) {
        super(context);
    }

    public MockTabBaseFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keys under which the StyleLayout holds the per-page values that handleFormClick reads.
     */
    private static final String DATA_HAS_FLOWER = "data_has_flower";
    private static final String DATA_HAS_EGG = "data_has_egg";
    private static final String DATA_PYH_TITLE = "data_pyh_title";
    private static final String DATA_OLD_PANDA_RESTYPE = "data_old_panda_restype";
    private static final String DATA_COMMENT_HAS_UP_VOTE = "data_comment_has_up_vote";
    private static final String DATA_PYH_COMMENT_HAS_UP_VOTE = "data_pyh_comment_has_up_vote";

    /**
     * With no layout the result is 0, so a missing resource type is sent as "0".
     */
    protected final int getIntArg(String key) {
        StyleLayout layout = this.getStyleLayout();
        return layout != null ? layout.getInt(key) : 0;
    }

    /**
     * With no layout the result is false, so flower, egg and vote actions are then sent as not yet
     * done.
     */
    protected final boolean getBooleanArg(String key) {
        StyleLayout layout = this.getStyleLayout();
        return layout != null ? layout.getBoolean(key) : false;
    }

    /**
     * Returns null with no layout; otherwise the stored value is cast to String before it is
     * returned.
     */
    private Serializable getStringArg(String key) {
        StyleLayout layout = this.getStyleLayout();
        return layout != null ? (String) layout.getSerializable(key) : null;
    }

    /**
     * 处理FormView中按钮的点击
     *
     * @param v          点击的按钮
     * @param countImage 按钮对应的ImageView
     * @param vote       true: 播放缩放动画
     * @param textView   回调中更新的TextView
     * @param form7      代表FormView的对象
     */
    protected final void handleFormClick(View v, View countImage, boolean vote, TextView textView, final FormEntity.StyleForm7 form7) {
        // While isStyleLayoutReady() is true the tap is ignored and nothing is dispatched.
        if (this.isStyleLayoutReady()) {
            return;
        }
        // The parsed type picks the branch; form7 must be non-null here, because its href is read
        // before the per-branch null checks.
        FrameUserDoType type = NdAction.parseUserDoType(form7.href);
        boolean hasFlower;
        boolean hasEgg;
        String title;
        Context ctx;
        switch (type) {
            // Flower and egg both go through openToggleAction, each with its own already-done
            // flag.
            case FLOWER:
                hasFlower = this.getBooleanArg(DATA_HAS_FLOWER);
                openToggleAction(v, countImage, vote, textView, form7, hasFlower);
                break;
            case EGG:
                hasEgg = this.getBooleanArg(DATA_HAS_EGG);
                openToggleAction(v, countImage, vote, textView, form7, hasEgg);
                break;
            // The three comment types send the stored title with an empty second argument, and a
            // StyleRefreshCallback that receives only this view.
            case PYH_COMMENT:
            case COMMENT:
            case REVERT_COMMENT:
                title = (String) this.getStringArg(DATA_PYH_TITLE);
                ctx = this.getContext();
                // Dispatching needs an Activity context; with any other context the tap does
                // nothing.
                if (ctx != null && ctx instanceof Activity && form7 != null) {
                    NdActionDispatcher.readUserDoWithTitle((Activity) ctx, form7.href, "", null,
                            new StyleRefreshCallback(this), title);
                }
                break;
            case COMMEND:
                // The button is disabled before the vote is requested, so further taps have no
                // effect until something enables it again; updateButtonState with selected false
                // is one such call.
                v.setEnabled(false);
                boolean hasVoted = this.getBooleanArg(DATA_COMMENT_HAS_UP_VOTE);
                openVoteAction(v, countImage, vote, textView, form7, hasVoted);
                break;
            // Chapter, batch and download-all-free requests send the caption, and a
            // NewCountCallback that holds the text view to update.
            case CHAPTER:
            case BATCH:
            case DOWNLOAD_ALL_FREE:
                /*
                * 批量
				*/
                ctx = this.getContext();
                if (ctx != null && ctx instanceof Activity && form7 != null) {
                    NdActionDispatcher.readUserDo((Activity) ctx, form7.href, form7.caption, null,
                            new NewCountCallback(this, textView));
                }
                break;
            // Works like COMMEND but reads its own up-vote flag key.
            case PYH_COMMEND:
                v.setEnabled(false);
                boolean hasPyhVoted = this.getBooleanArg(DATA_PYH_COMMENT_HAS_UP_VOTE);
                openVoteAction(v, countImage, vote, textView, form7, hasPyhVoted);
                break;
            case REWARD_COMMENT:
            case PYH_REWARD:
                title = (String) this.getStringArg(DATA_PYH_TITLE);
                ctx = this.getContext();
                if (ctx != null && ctx instanceof Activity && form7 != null) {
                    // The resource type is sent as text, so a stored 3 becomes "3";
                    // RewardCountCallback receives the text view to update.
                    int resType = this.getIntArg(DATA_OLD_PANDA_RESTYPE);
                    NdActionDispatcher.readUserDoWithTitle((Activity) ctx, form7.href, String.valueOf(resType), null,
                            new RewardCountCallback(this, textView), title);
                }
                break;
            case NONE:
                // Types with no dispatcher action reach the listener as an OPT_WIDGET_BUTTON click
                // carrying the href, this view and its state; with no listener the tap is dropped.
                if (this.onStyleClickListener != null) {
                    this.onStyleClickListener.onStyleClicked(FormStyle.OPT_WIDGET_BUTTON, form7.href, this,
                            this.state);
                }
                break;
            // Any other type is ignored.
            default:
        }
    }

    /**
     * Sends the toggle request with flag "1" when the action was already done and "0" otherwise.
     * FlowerEggCallback gets the button, count image, text view, form and animate flag, so it can
     * show the result.
     */
    private void openToggleAction(View button, View countImage, boolean isCountIncrement,
                                  TextView countText, final FormEntity.StyleForm7 form7, boolean hasAlreadyDone) {
        final Context ctx = this.getContext();
        if (ctx != null && ctx instanceof Activity && form7 != null) {
            String doFlag = String.valueOf(hasAlreadyDone ? 1 : 0);
            NdActionDispatcher.readUserDo((Activity) ctx, form7.href, doFlag, null,
                    new FlowerEggCallback(this, countText, form7, button, countImage, isCountIncrement));
        }
    }

    /**
     * Works like openToggleAction, but the form is not passed and the callback is a
     * TabActionCallback.
     */
    private void openVoteAction(View button, View countImage, boolean isCountIncrement,
                                TextView countText, final FormEntity.StyleForm7 form7, boolean hasAlreadyDone) {
        final Context ctx = this.getContext();
        if (ctx != null && ctx instanceof Activity && form7 != null) {
            String doFlag = String.valueOf(hasAlreadyDone ? 1 : 0);
            NdActionDispatcher.readUserDo(
                    (Activity) ctx,
                    form7.href,
                    doFlag,
                    null,
                    new TabActionCallback(this, countText, button, countImage, isCountIncrement));
        }
    }

    /**
     * 更新按钮的选中和可用状态，需要时对countImage播放缩放动画
     */
    static void updateButtonState(View button, View countImage, boolean animate, boolean selected) {
        // Both views are required, and if either is null nothing changes. A selected countImage
        // disables the button and an unselected one enables it.
        if (button != null && countImage != null) {
            countImage.setSelected(selected);
            button.setEnabled(!selected);
            if (animate) {
                // Grows the image to 120% around its centre over 300ms; with fillAfter false it
                // returns to normal size when the animation ends.
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setStartOffset(0L);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setDuration(300L);
                animation.setFillAfter(false);
                animation.setRepeatCount(0);
                // Clearing first drops any running pulse, so a rapid second update restarts the
                // animation instead of stacking on it.
                countImage.clearAnimation();
                countImage.startAnimation(animation);
            }
        }
    }

    /**
     * 找到第一条评论或章节表单，以其id通知数据变化
     */
    static void notifyFormDataChanged(MockTabBaseFormView formView, StyleLayout layout, String key, int value) {
        // Only forms at a list position above 0 notify anything; position 0, or a missing state
        // that defaults to 0, returns without doing anything.
        if (layout != null && formView.getIntState("item_position", 0) > 0) {
            NdStyleFormData data = layout.getFormData();
            if (data != null) {
                // Groups are rebuilt from the layout's whole data set and searched in order, and
                // only the first style form of each group's first form is checked.
                ArrayList<FormGroup> items = StyleHelper.buildFormGroups(data);
                if (items != null && !items.isEmpty()) {
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        FormGroup item = items.get(i);
                        if (item != null) {
                            FormEntity entity = item.getFirstForm();
                            if (entity != null) {
                                StyleForm styleForm = entity.getStyleForm(0);
                                // A StyleForm9 matches by commentId: the bundle holds "command_id"
                                // and key mapped to value, for example the given key with 12, and
                                // is dispatched under that same id.
                                if (styleForm != null && styleForm instanceof FormEntity.StyleForm9) {
                                    String commentId = ((StyleForm9) styleForm).commentId;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("command_id", commentId);
                                    // If putInt fails, the error is logged and the bundle is still
                                    // dispatched without the value.
                                    try {
                                        bundle.putInt(key, value);
                                    } catch (Exception e) {
                                        Logger.error(e);
                                    }
                                    ActionDispatcher.getInstance().dispatch(commentId, bundle);
                                    return;
                                }
                                // A StyleForm17 matches the same way, keyed by chapterID.
                                if (styleForm != null && styleForm instanceof FormEntity.StyleForm17) {
                                    String chapterID = ((StyleForm17) styleForm).chapterID;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("command_id", chapterID);
                                    try {
                                        bundle.putInt(key, value);
                                    } catch (Exception e) {
                                        Logger.error(e);
                                    }
                                    ActionDispatcher.getInstance().dispatch(chapterID, bundle);
                                    // The method stops after the first match, so each call
                                    // dispatches at most once.
                                    return;
                                }
                            }
                        }
                    }
                    // When no group matches, nothing is dispatched.
                    return;
                }
            }
        }
    }

    /**
     * 刷新栈中对应的页面
     */
    static void refreshActivity() {
        // Only the activity at index 2 of the stack is refreshed, and only if it is one of these
        // four types. PyhActivity reloads; the others refresh through onStateChanged.
        BaseActivity activity = ActivityStack.getInstance().getActivity(2);
        if (activity != null) {
            if (activity instanceof StyleActivity) {
                ((StyleActivity) activity).onStateChanged(false, false, true);
            } else if (activity instanceof SidebarActivity) {
                ((SidebarActivity) activity).onStateChanged(false, false, true);
            } else if (activity instanceof PyhDetailActivity) {
                ((PyhDetailActivity) activity).onStateChanged(false, false, true);
            } else if (activity instanceof PyhActivity) {
                ((PyhActivity) activity).reload();
            }
        }
    }

}
