/*
 * Renders a vertical list of mission steps, each with a numbered circle, a title, a finish tick
 * and a connecting line, followed by one action button. onLoadData takes the first StyleForm31 (or
 * a StyleForm given directly) and builds the layout through createStepsView. A button click runs
 * onActionClick, which acts on the current step's URL and type and then advances with showStep;
 * showStep recolors the circles and ticks and updates the button. A photo step (actionType 2)
 * hosts picContainer, which refreshPicViews fills from the static, shared SelectedPhotos.photos
 * list. The album is opened with request code 3900, and while attached the view registers itself
 * as the host BaseActivity's result handler, so handleActivityResult can refresh the pictures and
 * move the step.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.ActivityResultHandler;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.activity.AlbumActivity;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.mission.ImageUploader;
import com.qd.smreader.mission.MissionHelper;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorTextView;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.AlbumUtil;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.SelectedPhotos;
import com.qd.smreader.zone.style.view.FormView;

import java.util.ArrayList;
import java.util.List;

public class StyleMissionStepsView extends FormView implements ActivityResultHandler {
    /**
     * Set only when a form with at least one step is loaded; showStep, onActionClick and
     * refreshActionButton read it without a null check.
     */
    List<FormEntity.StyleForm31.MissionStep> steps;
    /**
     * Index into steps; the button text and the gray/green split in showStep both follow it.
     */
    int currentStep;
    /**
     * Thumbnail row of the last actionType-2 step; stays null when there is no such step, and
     * refreshPicViews then does nothing.
     */
    LinearLayout picContainer;
    /**
     * Created on the first type-4 click that has photos selected, then reused for later uploads.
     */
    ImageUploader taskManager;
    /** 最大传图数量 */
    private final int maxPicCount = 4;
    /**
     * One holder per step in step order; showStep reads it by step position, so its size must
     * match steps.
     */
    private List<StyleMissionStepsItemHolder> stepViews = new ArrayList<StyleMissionStepsItemHolder>();
    /**
     * Also used as an id offset, so circle ids (stepCount + i) never clash with tick ids (i); with
     * 3 steps the ticks get 0..2 and the circles 3..5.
     */
    private int stepCount;
    private TextView actionButton;
    /**
     * Index of the last actionType-2 step; handleActivityResult moves the step relative to it.
     */
    private int lastStepIndex;

    public StyleMissionStepsView(Context context) {
        super(context);
    }

    public StyleMissionStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getFormStyle() {
        return NdDataConst.FormStyle.MISSION_STEPS;
    }

    @Override
    protected final <E> void onLoadData(E t, Bundle bundle) {
        super.onLoadData(t, bundle);
        View contentView = null;
        if (t != null) {
            FormEntity.StyleForm31 form31 = null;
            if (t instanceof FormEntity) {
                FormEntity formEntity = (FormEntity) t;
                if (formEntity != null && null != formEntity.dataItemList && !formEntity.dataItemList.isEmpty()) {
                    // The first data item is cast to StyleForm31 without a type check.
                    form31 = (FormEntity.StyleForm31) formEntity.dataItemList.get(0);
                }
            } else if (t instanceof FormEntity.StyleForm) {
                form31 = (FormEntity.StyleForm31) t;
            }
            // createStepsView returns null for a missing or empty step list, so the view is then
            // given no content.
            contentView = createStepsView(form31);
        }
        setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final <E> void onRefreshData(E data, Bundle bundle) {
        super.onRefreshData(data, bundle);
    }

    private View createStepsView(FormEntity.StyleForm31 styleForm) {
        ColorLinearLayout contentLayout = null;
        if (styleForm != null && styleForm.steps != null && styleForm.steps.size() > 0) {
            // Starts at 0 and is moved by the loop to the last step whose actionType is 3.
            currentStep = 0;
            steps = styleForm.steps;
            stepCount = steps.size();
            stepViews.clear();
            // 视图内容layout
            contentLayout = new ColorLinearLayout(getContext());
            contentLayout.setOrientation(ColorLinearLayout.VERTICAL);
            // 内容布局主体部分，有两部分组成，一个每个步骤描述布局和步骤分隔线布局
            final int contentSideMargin = DisplayUtil.dpToPx(15.0f);
            for (int i = 0; i < styleForm.steps.size(); i++) {
                final FormEntity.StyleForm31.MissionStep step = styleForm.steps.get(i);
                int stepSize = styleForm.steps.size();
                // 步骤布局
                LinearLayout stepLayout = new LinearLayout(getContext());
                stepLayout.setOrientation(LinearLayout.VERTICAL);
                // 步骤描述layout
                LinearLayout stepDesLayout = new LinearLayout(getContext());
                stepDesLayout.setOrientation(LinearLayout.HORIZONTAL);
                stepDesLayout.setGravity(Gravity.CENTER_VERTICAL);
                // 步骤描述左侧数字图标
                TextView stepIconText = new TextView(getContext());
                stepIconText.setId(stepCount + i);
                stepIconText.setText(String.valueOf(i + 1));
                stepIconText.setGravity(Gravity.CENTER);
                final int stepActionType = step.actionType;
                // actionType 3 is drawn as already done: gray circle and visible tick; every other
                // type gets a green circle and a hidden tick.
                if (3 == stepActionType) {
                    stepIconText.setBackgroundResource(R.drawable.adg_circle_gray);
                } else {
                    stepIconText.setBackgroundResource(R.drawable.adg_circle_green);
                    stepIconText.setTextColor(getResources().getColor(R.color.common_green));
                }
                LinearLayout.LayoutParams stepIconParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                stepIconParams.rightMargin = DisplayUtil.dpToPx(10.0f);
                stepDesLayout.addView(stepIconText, stepIconParams);
                // 步骤描述文字
                ColorTextView stepDesText = new ColorTextView(getContext());
                stepDesText.setText(step.title);
                stepDesText.setFontColor(getContext().getTheme(), R.attr.new_common_black_attrs);
                stepDesText.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams stepDesTextParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                stepDesTextParams.weight = 1;
                stepDesLayout.addView(stepDesText, stepDesTextParams);
                // 步骤完成图标
                ImageView stepFinishImage = new ImageView(getContext());
                stepFinishImage.setImageResource(R.drawable.ico_mission_step_finish);
                stepFinishImage.setId(i);
                stepDesLayout.addView(stepFinishImage, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                if (3 != stepActionType) {
                    stepFinishImage.setVisibility(View.INVISIBLE);
                } else {
                    // Later done steps overwrite this, so the current step ends up at the last
                    // done step, or at 0 if none is done.
                    currentStep = i;
                }
                stepViews.add(new StyleMissionStepsItemHolder(this, stepIconText, stepFinishImage));
                stepDesLayout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                stepLayout.addView(stepDesLayout);

                // 分割线及附加的图片控件
                LinearLayout stepLineLayout = new LinearLayout(getContext());
                stepLineLayout.setOrientation(LinearLayout.HORIZONTAL);
                stepLineLayout.setGravity(Gravity.CENTER_VERTICAL);
                ColorView stepLineView = new ColorView(getContext());
                stepLineView.setBackgroundColor(getContext().getTheme(), R.attr.line_color_attrs);
                LinearLayout.LayoutParams stepLineViewParam = null;
                // A photo step gets an 82dp line so the thumbnail row beside it has room; other
                // steps get 37dp.
                if (2 != step.actionType) {
                    stepLineViewParam = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(1.0f), DisplayUtil.dpToPx(37.0f));
                } else {
                    stepLineViewParam = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(1.0f), DisplayUtil.dpToPx(82.0f));
                }
                stepLineViewParam.setMargins(DisplayUtil.dpToPx(12.0f), 0, DisplayUtil.dpToPx(12.0f), 0);
                stepLineLayout.addView(stepLineView, stepLineViewParam);
                // Under the last step the line is hidden; GONE collapses it, while INVISIBLE keeps
                // the 82dp height for a photo step's thumbnails.
                if (i == stepSize - 1) {
                    if (2 != step.actionType) {
                        stepLineView.setVisibility(View.GONE);
                    } else {
                        stepLineView.setVisibility(View.INVISIBLE);                        
                    }
                }
                // Each type-2 step creates a new container, so only the last such step's container
                // stays in the field and is refreshed later.
                if (2 == step.actionType) {
                    lastStepIndex = i;
                    picContainer = new LinearLayout(getContext());
                    picContainer.setVerticalGravity(Gravity.NO_GRAVITY);
                    picContainer.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams picContainerParams = new LinearLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    picContainerParams.leftMargin = DisplayUtil.dpToPx(8.0f);
                    picContainer.setLayoutParams(picContainerParams);
                    // Fills the new container from photos already held in SelectedPhotos, plus an
                    // empty slot.
                    refreshPicViews();
                    if (null != picContainer) {
                        picContainer.setTag(i);
                    }
                    stepLineLayout.addView(picContainer);
                }
                stepLineLayout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                stepLayout.addView(stepLineLayout);
                
                // 将步骤layout添加到内容布局中
                LinearLayout.LayoutParams stepLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                stepLayoutParams.leftMargin = contentSideMargin;
                stepLayoutParams.rightMargin = contentSideMargin;
                contentLayout.addView(stepLayout, stepLayoutParams);
            }
            // 底部步骤操作按钮
            actionButton = new TextView(getContext());
            // Initial text from the first step; refreshActionButton below replaces it with the
            // current step's action name.
            actionButton.setText(styleForm.steps.get(0).actionName);
            actionButton.setGravity(Gravity.CENTER);
            actionButton.setTextColor(Color.WHITE);
            actionButton.setBackgroundResource(R.drawable.adg_btn_mock_14_default_selector);
            actionButton.setOnClickListener(new StyleMissionStepsClickListener(this));
            LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dpToPx(41.0f));
            actionButtonParams.rightMargin = contentSideMargin;
            actionButtonParams.leftMargin = contentSideMargin;
            actionButtonParams.topMargin = DisplayUtil.dpToPx(30.0f);
            contentLayout.addView(actionButton, actionButtonParams);
            refreshActionButton();
            // 底部补足部分
            LinearLayout.LayoutParams bottomSpaceLayoutParam = new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, actionButtonParams.topMargin);
            View bottomSpaceView = new View(getContext());
            contentLayout.addView(bottomSpaceView, bottomSpaceLayoutParam);
            contentLayout.setBackgroundColor(getContext().getTheme(), R.attr.containerBackground);
        }
        return contentLayout;
    }

    /** 底部按钮点击：执行当前步骤的动作后进入下一步 */
    final void onActionClick(View clickedView) {
        // A URL starting with "ndaction:" goes to onStyleClickListener whatever the type;
        // otherwise type 1 opens the link, 2 opens the album, 4 uploads the selected photos and 5
        // requests the mission.
        if (currentStep < steps.size()) {
            String actionUrl = steps.get(currentStep).actionUrl;
            if (!TextUtils.isEmpty(actionUrl)) {
                if (actionUrl.startsWith("ndaction:")) {
                    if (onStyleClickListener != null) {
                        onStyleClickListener.onStyleClicked(NdDataConst.FormStyle.MISSION_STEPS,
                                steps.get(currentStep).actionUrl, clickedView, state);
                    }
                } else {
                    switch (steps.get(currentStep).actionType) {
                        case 1:
                            DisplayUtil.openLink(getHostActivity(), actionUrl);
                            break;
                        case 2:
                            openAlbum();
                            break;
                        case 4:
                            // With no photos selected, type 4 requests the mission directly
                            // instead of uploading.
                            if (SelectedPhotos.photos.size() <= 0) {
                                MissionHelper.requestMission((BaseActivity) getHostActivity(), actionUrl);
                                break;
                            }
                            if (taskManager == null) {
                                // The result listener holds this view, which receives the upload
                                // outcome.
                                taskManager = new ImageUploader(new StyleMissionStepsResultListener(this));
                            }
                            if (getHostActivity() != null && getHostActivity() instanceof BaseActivity) {
                                BaseActivity activity = (BaseActivity) getHostActivity();
                                // The waiting task is posted before the upload starts.
                                activity.runOnUiThread(new StyleMissionStepsShowWaitingTask(this, activity));
                            }
                            // When the upload does not start, updatePicsOnUiThread posts the
                            // hide-waiting task.
                            if (!taskManager.startUpload(actionUrl)) {
                                updatePicsOnUiThread();
                            }
                            break;
                        case 5:
                            MissionHelper.requestMission((BaseActivity) getHostActivity(), actionUrl);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Runs even when nothing was done (empty URL) and right after opening the album; showStep
        // ignores an index past the end, so the last step stays current.
        showStep(currentStep + 1);
    }

    /**
     * Rejects indexes outside the step list; for 3 steps, showStep(3) changes nothing.
     */
    void showStep(int index) {
        if (index < 0 || index >= steps.size()) {
            return;
        }
        currentStep = index;
        if (stepViews != null) {
            for (int i = 0; i < steps.size(); i++) {
                StyleMissionStepsItemHolder holder = stepViews.get(i);
                if (null == holder) {
                    continue;
                }
                TextView stepNo = holder.title;
                ImageView stepFinishImage = holder.icon;
                if (stepNo != null) {
                    // Steps before the current one get a gray circle and a visible tick; the
                    // current step and later ones get green and a hidden tick.
                    if (i < currentStep) {
                        stepNo.setBackgroundResource(R.drawable.adg_circle_gray);
                        stepNo.setTextColor(getResources().getColor(R.color.common_gray));
                    } else {
                        stepNo.setBackgroundResource(R.drawable.adg_circle_green);
                        stepNo.setTextColor(getResources().getColor(R.color.common_green));
                    }
                }
                if (stepFinishImage != null) {
                    // 刷新步骤完成图标显示
                    stepFinishImage.setVisibility(i < currentStep ? View.VISIBLE : View.INVISIBLE);
                }
            }
            refreshActionButton();
        }
    }

    /** 步骤按钮处理 */
    private void refreshActionButton() {
        // 显示按钮显示
        final String actionName = steps.get(currentStep).actionName;
        // The button is hidden when the current step has no action name.
        if (!TextUtils.isEmpty(actionName)) {
            actionButton.setText(actionName);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Both views are tagged with the slot position for their click listeners; a slot with a bitmap
     * shows its delete button, while the empty slot hides it and gets a different image listener.
     */
    private void bindPicView(StyleMissionStepsHolder holder, int position,
            Bitmap bitmap) {
        ImageView imageView = holder.icon;
        View deleltView = holder.itemView;
        imageView.setTag(position);
        deleltView.setTag(position);
        if (null != bitmap) {
            imageView.setImageBitmap(bitmap);
            deleltView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new StyleMissionStepsNoOpClickListener(this));
        } else {
            deleltView.setVisibility(View.INVISIBLE);
            imageView.setOnClickListener(new StyleMissionStepsRefreshClickListener(this));
        }
        deleltView.setOnClickListener(new StyleMissionStepsRemoveClickListener(this));
    }

    @Override
    public final boolean handleActivityResult(int requestCode) {
        // 3900 matches the request code used by openAlbum; with photos chosen the step after the
        // last photo step becomes current (photo step 1 → showStep(2)), otherwise the photo step
        // stays current.
        if (requestCode == 3900) {
            refreshPicViews();
            if (SelectedPhotos.photos.size() > 0) {
                showStep(lastStepIndex + 1);
            } else {
                showStep(lastStepIndex);
            }
            return true;
        }
        return false;
    }

    /** 动态调整添加图片的个数 */
    final void refreshPicViews() {
        // Keeps one slot per selected photo plus one trailing empty slot, capped at maxPicCount: 2
        // photos give 3 slots, and 4 photos give 4 filled slots with no empty one.
        if (null == picContainer) {
            return;
        }
        int picCount = SelectedPhotos.photos.size();

        int childViewCount = picContainer.getChildCount();
        // Existing slots are rebound in order to the current photos, up to whichever count is
        // smaller.
        int checkViewCount = Math.min(picCount, childViewCount);
        for (int i = 0; i < checkViewCount; ++i) {
            View imageView = picContainer.getChildAt(i);
            if (null != imageView && null != imageView.getTag() && imageView.getTag() instanceof StyleMissionStepsHolder) {
                bindPicView((StyleMissionStepsHolder) imageView.getTag(), i, SelectedPhotos.photos.get(i).getBitmap());
            }
        }
        // With fewer photos than slots, the last child becomes the empty slot at position picCount
        // and the children between are removed; from 3 slots and 1 photo, child 0 keeps the photo,
        // child 2 turns empty and child 1 is removed.
        if (picCount < childViewCount) {
            View imageView = picContainer.getChildAt(childViewCount - 1);
            if (null != imageView && null != imageView.getTag() && imageView.getTag() instanceof StyleMissionStepsHolder) {
                bindPicView((StyleMissionStepsHolder) imageView.getTag(), picCount, null);
            }

            // 移除尾数图片
            for (int j = childViewCount - 1 - 1; j >= picCount; --j) {
                picContainer.removeViewAt(j);
            }
        } else if (picCount >= childViewCount) {
            // 添加增加的图片
            int totalCount = Math.min(picCount + 1, maxPicCount);
            for (int i = childViewCount; i < totalCount; ++i) {
                Bitmap bitmap = null;
                if (SelectedPhotos.photos.size() > i) {
                    bitmap = SelectedPhotos.photos.get(i).getBitmap();
                }
                View view = View.inflate(getContext(), R.layout.layout_mission_add_pic, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                ImageView deleltView = (ImageView) view.findViewById(R.id.delete);
                imageView.setTag(i);
                deleltView.setTag(i);
                StyleMissionStepsHolder holder = new StyleMissionStepsHolder(this);
                holder.icon = imageView;
                holder.itemView = deleltView;
                // The holder is stored as the view's tag, which the rebinding loop above looks up.
                view.setTag(holder);
                bindPicView(holder, i, bitmap);
                picContainer.addView(view);
            }
        }
    }

    public final void openAlbum() {
        Context context = ApplicationInit.appContext;
        // The album is prepared with the application context, not the host activity.
        AlbumUtil.prepare(context);

        Activity host = getHostActivity();
        if (host != null && host instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) host;

            // Registering here lets the host route the 3900 result back to handleActivityResult.
            activity.setIActivityResult(this);
        }

        Intent intent = new Intent(host, AlbumActivity.class);
        host.startActivityForResult(intent, 3900);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again on every attach, because detaching clears the registration.
        Activity host = getHostActivity();
        if (host != null && host instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) host;

            activity.setIActivityResult(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Activity host = getHostActivity();
        if (host != null && host instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) host;
            // Clears the handler only if it is still this view, so a handler registered by another
            // view is kept.
            if (activity.getIActivityResult() == this) {
                activity.setIActivityResult(null);
            }
        }
        // SelectedPhotos is static and shared, so it is emptied when this view leaves the window.
        SelectedPhotos.photos.clear();
        super.onDetachedFromWindow();
    }

    final void updatePicsOnUiThread() {
        // Posts the hide-waiting task on the UI thread, since it can be called from the upload
        // path.
        if (getHostActivity() != null && getHostActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getHostActivity();
            activity.runOnUiThread(new StyleMissionStepsHideWaitingTask(this, activity));
        }
    }
}
