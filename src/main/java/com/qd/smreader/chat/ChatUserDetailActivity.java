/*
 * Shows a chat user's profile and lets the viewer send flowers, open a private chat, report the
 * user or change the blacklist. onCreate reads the user id, name and picture from the Intent,
 * decides whether the profile is the viewer's own, adds the header view to the list and starts an
 * async detail request. onDetailLoaded copies a successful response into detailData and the views.
 * The flower dialog is built as a grid by fillFlowerList and createFlowerItem; each option's box
 * is tagged with its index into detailData.flowerInfoList. selectedFlowerView holds the current
 * box, and sendFlower turns it back into a FlowerInfo through findFlowerInfo before starting a
 * payment. The dialog field holds the dialog opened last, which dismissDialog closes.
 */
package com.qd.smreader.chat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qd.netprotocol.ChatUserDetailData;
import com.qd.netprotocol.ChatUserDetailData.FlowerInfo;
import com.qd.netprotocol.NdActionData;
import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.ApiUrls;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookshelf.usergrade.UserEditActivity;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.RefreshGroup;
import com.qd.smreader.common.view.RunningNumber;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.payment.SimplePaymentEntity;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.AvatarSize;
import com.qd.smreader.zone.style.view.StyleAvatarView;
import com.qd.smreaderlib.util.EncodeUtil;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The screen's state lives in package-private fields, so the static helpers can read and change it
 * through the activity they are given.
 */
public class ChatUserDetailActivity extends ChatBaseActivity implements View.OnClickListener {

    /**
     * Report reasons loaded from R.array.chat_user_report; selectedReport starts as the first one
     * and is reset to it whenever the report dialog opens.
     */
    String[] reportItems;
    String selectedReport;

    //头像上的Vip标识
    ImageView vipCover;

    /**
     * nameView shows the name with a gender icon drawn on its right, while the name_label TextView
     * in the title bar shows the name alone.
     */
    TextView nameView;
    TextView rightView;
    RefreshGroup refreshGroup;
    private View headView;
    ListView listView;
    ChatUserDetailAdapter adapter;

    /**
     * Flower views in the header: flowerCount shows the received total, flowerAddCount is the "+n"
     * text that floats up after a send, and flowerHint shows how many free flowers the viewer has
     * left.
     */
    TextView lastLoginView;
    ImageView flowerImage;
    RunningNumber flowerCount;
    TextView flowerAddCount;
    TextView flowerHint;
    /**
     * Last successful detail response; null until one arrives, and the flower and menu code does
     * nothing while it is null.
     */
    ChatUserDetailData detailData;

    private StyleAvatarView avatarView;

    /**
     * Set from the Intent extras; userId is 0 when the extra is missing, and userName and userPic
     * are replaced by the server's nickname and head logo once the detail loads.
     */
    long userId;
    String userName;
    String userPic;

    /**
     * Box of the flower option that is selected in the open send dialog; its Integer tag is the
     * option's index in detailData.flowerInfoList.
     */
    View selectedFlowerView;
    /**
     * Holds the dialog opened last, so dismissDialog and onDestroy can close it.
     */
    Dialog dialog;
    /**
     * True when the profile's user id matches the logged-in user's id; this turns the avatar into
     * an edit link, hides private chat and makes the flower icon open the received-flower list
     * instead of the send dialog.
     */
    boolean isSelf = false;
    boolean isPressed = false;
    /**
     * Set while the flower grid is built, when a selected free option has no flowers left; the
     * next option built then takes the selection.
     */
    private boolean selectDefault = false;
    /**
     * Whether the last flower sent was free; read through isFreeSend().
     */
    boolean isFreeSend = false;
    /**
     * Both animations are built on first use and reused for later clicks and sends.
     */
    private AnimationSet flowerAnimation;
    private ScaleAnimation scaleAnimation;

    private NdDataHandler netRequest;

    /**
     * Only drops the reference; the isSelected flag of the FlowerInfo stays as it was.
     */
    static void clearSelectedFlower(ChatUserDetailActivity activity) {
        activity.selectedFlowerView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chat_user_detail);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing user_id extra gives 0, which then matches no logged-in user, so isSelf
            // stays false.
            userId = intent.getLongExtra("user_id", 0);
            userName = intent.getStringExtra("user_name");
            userPic = intent.getStringExtra("user_pic");
        }
        NdPersonalData personalData = ShuCheng.getNdPersonalData();
        // personalData.userId is a String, so the long id is turned into text before the compare;
        // no session or no id means the profile is someone else's.
        if (personalData == null || personalData.userId == null || !personalData.userId.equals(String.valueOf(userId))) {
            isSelf = false;
        } else {
            isSelf = true;
        }
        netRequest = new NdDataHandler();
        adapter = new ChatUserDetailAdapter(this, this);
        // The first reason is selected by default, in step with the dialog's preselected index 0.
        reportItems = getResources().getStringArray(R.array.chat_user_report);
        if (reportItems != null) {
            selectedReport = reportItems[0];
        }

        // 头部
        TextView title = (TextView) findViewById(R.id.name_label);
        title.setText(userName);
        findViewById(R.id.common_back).setOnClickListener(this);
        rightView = (TextView) findViewById(R.id.right_view);
        // The menu button stays hidden until a loaded profile shows it is someone else's and
        // isHideBlack is false.
        rightView.setVisibility(View.GONE);

        rightView.setBackgroundResource(R.drawable.btn_top_menu_selector);
        rightView.setOnClickListener(new ProfileActionClickListener(this));

        // 内容部分
        refreshGroup = (RefreshGroup) findViewById(R.id.scrollView);
        // The header pull starts a reload through UserDetailRefreshListener; the footer and the
        // error view are not used on this screen.
        refreshGroup.setMode(3);
        refreshGroup.removeFooterView();
        refreshGroup.hideErrorView();
        refreshGroup.setOnHeaderViewRefreshListener(new UserDetailRefreshListener(this));

        headView = View.inflate(this, R.layout.layout_chat_user_detail_head, null);
        avatarView = (StyleAvatarView) headView.findViewById(R.id.avatar);
        avatarView.setAvatarStyle(AvatarSize.DEFAULT);
        // Starts with an empty bitmap, so nothing is shown until the Intent's picture URL, and
        // later the server's head logo, loads.
        avatarView.getAvatarView().setImageBitmap(null);
        // Only the owner's avatar is clickable; onClick opens the profile editor for it.
        if (isSelf) {
            avatarView.setOnClickListener(this);
        }
        loadAvatar(userPic);

        // 头像上的vip标识
        vipCover = (ImageView) headView.findViewById(R.id.vip_cover);

        nameView = (TextView) headView.findViewById(R.id.name);
        nameView.setText(userName);

        lastLoginView = (TextView) headView.findViewById(R.id.last_login_time);

        flowerImage = (ImageView) headView.findViewById(R.id.flower);
        flowerCount = (RunningNumber) headView.findViewById(R.id.flower_count);
        flowerAddCount = (TextView) headView.findViewById(R.id.flower_add_count);
        flowerHint = (TextView) headView.findViewById(R.id.flower_hint);

        flowerImage.setOnClickListener(this);
        flowerCount.setOnClickListener(this);
        flowerHint.setOnClickListener(this);
        TextView click_tip = (TextView) headView.findViewById(R.id.click_tip);
        // The hint under the flower reads "see" on the owner's profile and "send" on anyone
        // else's, matching what the flower click does for each.
        click_tip.setText(isSelf ? getString(R.string.flower_see) : getString(R.string.flower_send1));

        findViewById(R.id.private_chat).setOnClickListener(this);
        if (isSelf) {
            findViewById(R.id.private_chat).setVisibility(View.GONE);
        } else {
            findViewById(R.id.private_chat).setVisibility(View.VISIBLE);
        }
        listView = (ListView) findViewById(R.id.detail_list);
        // The header is added before the adapter is set, because older ListView versions accept
        // header views only before setAdapter.
        listView.addHeaderView(headView);
        listView.setDrawSelectorOnTop(false);
        listView.setScrollingCacheEnabled(false);
        // Transparent selector, divider and cache color, with no fading edge, so the list draws
        // nothing over the header's own backgrounds.
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.color.transparent));
        listView.setDividerHeight(0);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setFadingEdgeLength(0);
        if (listView != null && listView.getAdapter() == null) {            
            listView.setAdapter(adapter);
        }
        // The detail request starts before the private chat helper exists; the room is set here
        // with the Intent's name, and onDetailLoaded sets it again with the server nickname.
        loadDetail();

        mPrivateChatHelper = new ChatPrivateHelper(this);
        mPrivateChatHelper.init();
        mPrivateChatHelper.setRoom(userId, userName);
    }

    /**
     * Starts the detail request for userId and shows the waiting view; does nothing more once
     * onDestroy has cleared netRequest.
     */
    final void loadDetail() {
        showWaiting(false, 1);
        if (netRequest != null) {
            StringBuffer urlBuffer = new StringBuffer(ApiUrls.CHAT_USER_DETAIL);
            // Example: userId 42 gives the CHAT_USER_DETAIL URL plus "&userID=42", which
            // UrlBuilder.build then completes.
            urlBuffer.append("&userID=").append(userId);
            // The cache key uses the same request type, code 1024 and class as the fetch below, so
            // a cached response matches this request.
            String key = NdDataHandler.buildCacheKey(RequestType.ACT, 1024, null, null,
                    ChatUserDetailData.class);
            netRequest.fetchAsyncWithTag(RequestType.ACT, 1024, UrlBuilder.build(urlBuffer
                    .toString()), ChatUserDetailData.class, null, key, new UserDetailPullListener(this), true);
        }
    }

    /**
     * Loads the profile again, as after a change of the account.
     */
    public final void refresh() {
        loadDetail();
    }

    static void onDetailLoaded(ChatUserDetailActivity activity, ChatUserDetailData data) {
        // The header's refresh state is ended first, so a pull to refresh stops spinning even when
        // the response failed.
        if (activity.refreshGroup != null && activity.refreshGroup.isHeaderViewRefresh()) {
            activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        // Only a response with resultState 10000 is applied; any other response or null leaves
        // detailData and every view unchanged.
        if (data != null && data.resultState == 10000) {
            activity.detailData = data;
            if (!activity.isSelf && !activity.detailData.isHideBlack && activity.rightView != null) {
                activity.rightView.setVisibility(View.VISIBLE);
            }
            // A non-empty nickname replaces both the title bar text and userName, which later
            // feeds the name view, the chat room and the flower success message.
            if (!TextUtils.isEmpty(activity.detailData.nickName)) {
                ((TextView) activity.findViewById(R.id.name_label)).setText(activity.detailData.nickName);
                activity.userName = activity.detailData.nickName;
            }
            if (activity.detailData.isVip == 1) {
                activity.vipCover.setVisibility(View.VISIBLE);
            }
            if (activity.nameView != null) {
                activity.nameView.setText(activity.userName);
                // Channel 0 clears the drawable, 1 puts icon_boy and 2 puts icon_girl on the
                // right; any other value leaves the previous drawable in place.
                if (activity.detailData.channel == 0) {
                    activity.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (activity.detailData.channel == 1) {
                    activity.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_boy, 0);
                } else if (activity.detailData.channel == 2) {
                    activity.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_girl, 0);
                }
            }
            if (!TextUtils.isEmpty(activity.detailData.headLogo)) {
                activity.userPic = activity.detailData.headLogo;
                activity.loadAvatar(activity.userPic);
            }
            if (!TextUtils.isEmpty(activity.detailData.lastLoginTime) && activity.lastLoginView != null) {
                activity.lastLoginView.setVisibility(View.VISIBLE);
                activity.lastLoginView.setText(activity.detailData.lastLoginTime);
            }
            if (activity.flowerCount != null) {
                // The count view must hold a plain number, because showFlowerCountAdd parses its
                // text with Long.valueOf.
                activity.flowerCount.setText(String.valueOf(activity.detailData.receiveFlowerNumber));
            }
            // The hint appears only when free flowers remain and the profile is not the viewer's
            // own; with none left it is hidden for everyone.
            if (activity.detailData.remainFlowerNumber > 0) {
                int remainFlowerNumber = activity.detailData.remainFlowerNumber;
                if (activity.flowerHint != null && !activity.isSelf) {
                    activity.flowerHint.setVisibility(View.VISIBLE);
                    activity.flowerHint.setText(String.valueOf(remainFlowerNumber));
                    // 还有可赠送的花时晃动花朵图标
                    if (activity.flowerImage != null && !activity.isPressed) {
                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                        animation.reset();
                        // A repeat count of 30 plays the shake 31 times in all; it is skipped
                        // while isPressed is set.
                        animation.setRepeatCount(30);
                        activity.flowerImage.startAnimation(animation);
                    }
                }
            } else if (activity.flowerHint != null) {
                activity.flowerHint.setVisibility(View.GONE);
            }
            // The adapter is rebuilt only if missing, and set on the list only if the list has
            // none, so a reload just swaps the entries and notifies.
            if (activity.adapter == null) {
                activity.adapter = new ChatUserDetailAdapter(activity, activity);
            }
            activity.adapter.setEntries(activity.detailData.entryList);
            if (activity.listView != null && activity.listView.getAdapter() == null) {
                activity.listView.setAdapter(activity.adapter);
            }
            activity.adapter.notifyDataSetChanged();
            if (activity.mPrivateChatHelper != null) {
                activity.mPrivateChatHelper.setRoom(activity.userId, activity.userName);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final void closePage() {
        // active is set before finish; it is a field that this class inherits, and its use is not
        // in this class.
        active = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        // The open dialog is dismissed before the window goes away, and netRequest is destroyed
        // and cleared, so later calls to loadDetail or postAction do nothing.
        dismissDialog();
        isPressed = false;
        if (netRequest != null) {
            netRequest.destroy();
            netRequest = null;
        }
        super.onDestroy();
    }

    private void loadAvatar(String url) {
        if (avatarView != null) {
            avatarView.setAvatarUrl(url);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that DisplayUtil.checkClickInterval rejects for this view, keyed by its hash code
        // with a 1000 ms interval, are dropped before any action.
        if (!DisplayUtil.checkClickInterval(view.hashCode(), 1000)) {
            return;
        }
        switch (view.getId()) {
            case R.id.avatar:
                if (isSelf) {
                    Intent intent = new Intent(this, UserEditActivity.class);
                    // Request code 9 is matched in onActivityResult, which reloads the profile
                    // after a successful edit.
                    startActivityForResult(intent, 9);
                    StatisticsHelper.onEvent(this, 50101, "个人详情—个人信息（点击头像进入）");
                }
                break;
            case R.id.common_back:
                this.finish();
                break;
            case R.id.private_chat:
                if (mPrivateChatHelper != null) {
                    mPrivateChatHelper.requestLogin();
                    StatisticsHelper.onEvent(this, 50404, "个人中心—点私聊按钮");
                }
                break;
            case R.id.flower:
            case R.id.flower_count:
            case R.id.flower_hint:
                if (scaleAnimation == null) {
                    // Shrinks the flower to 80% about its centre over 300 ms; fillAfter is false,
                    // so it springs back to full size at the end.
                    scaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setStartOffset(0);
                    scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    scaleAnimation.setDuration(300);
                    scaleAnimation.setFillAfter(false);
                    scaleAnimation.setRepeatCount(0);
                }
                if (flowerImage != null && scaleAnimation != null) {
                    // clearAnimation first ends any shake left running by onDetailLoaded, so the
                    // press animation plays from the start.
                    flowerImage.clearAnimation();
                    flowerImage.startAnimation(scaleAnimation);
                }
                // The owner only opens their received-flower list and never sees the send dialog;
                // without a list URL the click does nothing more.
                if (isSelf) {
                    if (detailData != null && !TextUtils.isEmpty(detailData.userFlowerListUrl)) {
                        DisplayUtil.openUrl(this, detailData.userFlowerListUrl);
                        StatisticsHelper.onEvent(this, 50101, "个人详情—查看花朵");
                    }
                    return;
                }
                if (detailData != null) {
                    CustomDialogBuilder builder = new CustomDialogBuilder(this);
                    // The server's topTip becomes the title, with the hite_humoral string used
                    // when it is empty.
                    String topTip = TextUtils.isEmpty(detailData.topTip) ? getString(R.string.hite_humoral) : detailData.topTip;
                    builder.setTitle(topTip);
                    View contentView = null;
                    if (detailData != null) {
                        contentView = View.inflate(this, R.layout.layout_send_flower, null);
                        if (contentView != null) {
                            bindAvatar(contentView, R.id.mine_avatar, detailData.currentUserHeadLogo);
                            bindAvatar(contentView, R.id.other_avatar, detailData.headLogo);
                            TextView tip = (TextView) contentView.findViewById(R.id.tip);
                            if (tip != null && !TextUtils.isEmpty(detailData.bottomTip)) {
                                tip.setText(detailData.bottomTip);
                                tip.setVisibility(View.VISIBLE);
                            }

                            LinearLayout flowerList = (LinearLayout) contentView.findViewById(R.id.flower_list);
                            // Builds the option grid and sets selectedFlowerView to the option the
                            // server marked as selected, or to the next one when a selected free
                            // option has no flowers left.
                            fillFlowerList(flowerList, detailData.flowerInfoList);

                            View btnSend = contentView.findViewById(R.id.btn_send);
                            btnSend.setOnClickListener(new SendGiftClickListener(this));
                        }
                    }
                    builder.setContentView(contentView);
                    // The dialog cannot be cancelled with the back key; it closes through the send
                    // button, which ends in dismissDialog, or through DetailCancelListener.
                    builder.setCancelable(false);
                    builder.setNoTitle();
                    builder.setOnCancelListener(new DetailCancelListener(this));
                    dialog = builder.create();
                    dialog.show();
                }
                // This event is logged for every flower click on someone else's profile, even when
                // no dialog opens because detailData is still null.
                StatisticsHelper.onEvent(this, 50401, "个人中心—点击赠花图标");
                break;
            default:
                break;
        }
    }

    /**
     * Looks up a ChatMoreDetailActivity in the ActivityStack through ChatMoreDetailFilter and
     * finishes it; if none is found, nothing happens.
     */
    static void finishMoreDetailActivity(ChatUserDetailActivity activity) {
        BaseActivity moreDetailActivity = ActivityStack.getInstance().findActivity(
                new ChatMoreDetailFilter(activity));
        if (moreDetailActivity != null && moreDetailActivity instanceof ChatMoreDetailActivity) {
            ((ChatMoreDetailActivity) moreDetailActivity).finish();
        }
    }

    /**
     * Forwards a private chat message to the helper; null data or a missing helper drops the
     * message.
     */
    public final void onPrivateChatData(JSONObject data) {
        if (mPrivateChatHelper != null && data != null) {
            mPrivateChatHelper.handleMessage(data);
        }
    }

    /**
     * Asks the helper to send its empty-room message; does nothing if the helper has not been
     * created.
     */
    public final void stopPrivateChat() {
        if (mPrivateChatHelper != null) {
            mPrivateChatHelper.sendEmptyRoomMessage();
        }
    }

    /**
     * Lays out the options in rows of three, filling the last row with invisible placeholders so
     * every column keeps its width.
     */
    private void fillFlowerList(LinearLayout flowerList, ArrayList<FlowerInfo> flowerInfoList) {
        if (flowerList == null || flowerInfoList == null || flowerInfoList.isEmpty()) {
            return;
        }
        int size = flowerInfoList.size();
        // Rows are the size divided by 3, rounded up: 7 options give 7/3 + 1 = 3 rows, 9 cells,
        // with cells 7 and 8 as placeholders.
        int countY = size % 3 == 0 ? size / 3 : (size / 3 + 1);
        int countX = 3;
        int leftPadding = 0, topPadding = 0, rightPadding = 0, bottomPadding = 0;
        // Screens wider than 480 px get slightly larger top and right padding; the left padding is
        // 18 dp either way.
        if (ScreenSize.getScreenSize().width > 480) {
            leftPadding = DisplayUtil.dipToPx(18);
            topPadding = DisplayUtil.dipToPx(7);
            rightPadding = DisplayUtil.dipToPx(11);
            bottomPadding = DisplayUtil.dipToPx(8);
        } else {
            leftPadding = DisplayUtil.dipToPx(18);
            topPadding = DisplayUtil.dipToPx(5.7f);
            rightPadding = DisplayUtil.dipToPx(9);
            bottomPadding = DisplayUtil.dipToPx(8.3f);
        }
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 spacers between the three items share the row's spare width equally, so the
        // items sit at the left, centre and right.
        spaceParams.weight = 1;
        boolean beyond = false;
        // Reset for each new grid, so a carried-over selection from an earlier dialog can't select
        // the first option.
        selectDefault = false;
        for (int y = 0; y < countY; y++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            for (int x = 0; x < countX; x++) {
                int index = y * countX + x;
                View flowerItem = null;
                if (index < size) {
                    FlowerInfo info = flowerInfoList.get(index);
                    // Example: option 0 is free, selected and has 0 left; createFlowerItem sets
                    // selectDefault and shows it unselected, then option 1 is marked selected here
                    // and drawn as pressed. If the exhausted option is last, the selection goes
                    // nowhere.
                    if (selectDefault) {
                        info.isSelected = true;
                        selectDefault = false;
                    }
                    flowerItem = createFlowerItem(info, beyond, index);
                }
                if (flowerItem == null) {
                    // Also used if createFlowerItem returns null for a real option; the
                    // placeholder gets no FlowerInfo, tag or click listener.
                    flowerItem = createFlowerItem(null, true, -1);
                    if (flowerItem != null) {
                        // INVISIBLE rather than GONE, so the empty cell still takes up the same
                        // space as a real option.
                        flowerItem.setVisibility(View.INVISIBLE);
                    }
                }
                row.addView(flowerItem, itemParams);
                if (x < countX - 1) {
                    View space = new LinearLayout(this);
                    row.addView(space, spaceParams);
                }
            }
            flowerList.addView(row, rowParams);
        }
    }

    /**
     * The old selection loses both its isSelected flag and its pressed background before the new
     * view gets them; a null view just clears the selection.
     */
    static void selectFlowerView(ChatUserDetailActivity activity, View view) {
        if (activity.selectedFlowerView != null) {
            activity.setFlowerSelected(activity.selectedFlowerView, false);
            activity.selectedFlowerView.setBackgroundResource(R.drawable.i91pay_small_white_btn_normal);
            activity.selectedFlowerView = null;
        }
        if (view != null) {
            activity.setFlowerSelected(view, true);
            view.setBackgroundResource(R.drawable.i91pay_white_btn_pressed);
            activity.selectedFlowerView = view;
        }
    }

    private void setFlowerSelected(View view, boolean isSelected) {
        FlowerInfo flowerInfo = findFlowerInfo(view);
        if (flowerInfo != null) {
            flowerInfo.isSelected = isSelected;
        }
    }

    /**
     * Returns null only when the option is null and isEmpty is false; a null option with isEmpty
     * true gives a bare, unbound item for use as a placeholder.
     */
    private View createFlowerItem(FlowerInfo flowerInfo, boolean isEmpty, int position) {
        View flowerItem = null;
        if (isEmpty || flowerInfo != null) {
            flowerItem = View.inflate(this, R.layout.layout_send_flower_item, null);
            if (flowerItem != null && flowerInfo != null) {
                String imgSrc = flowerInfo.imgSrc;
                if (flowerItem != null && !TextUtils.isEmpty(imgSrc)) {
                    ImageView flowerImage = (ImageView) flowerItem.findViewById(R.id.flower_img);
                    if (flowerImage != null) {
                        ImageLoader.getInstance().displayImage(imgSrc, new ImageViewAware(flowerImage),
                                DisplayUtil.getImageOptions(0));
                    }
                }
                bindHtmlText(flowerItem, R.id.title, flowerInfo.title);
                bindHtmlText(flowerItem, R.id.subtitle, flowerInfo.subTitle);
                TextView flowerCount = (TextView) flowerItem.findViewById(R.id.flowerCount);
                if (flowerCount != null) {
                    // Only free options show a count, the number of free flowers left; paid
                    // options keep the view's space but hide it.
                    if (flowerInfo.isFree) {
                        flowerCount.setVisibility(View.VISIBLE);
                        flowerCount.setText(String.valueOf(flowerInfo.angleNumber));
                    } else {
                        flowerCount.setVisibility(View.INVISIBLE);
                    }
                }
                View flowerBox = flowerItem.findViewById(R.id.flower_item);
                if (flowerBox != null) {
                    // The tag is the option's index, which findFlowerInfo reads back to find its
                    // FlowerInfo when sending.
                    flowerBox.setTag(position);
                    // 免费花已送完时，选中状态移到下一项
                    if (flowerInfo.isFree && flowerInfo.angleNumber <= 0 && flowerInfo.isSelected) {
                        selectDefault = true;
                    }
                    // While selectDefault is set, a selected option is drawn unselected and its
                    // flag cleared; otherwise a selected option becomes selectedFlowerView, so the
                    // last selected option built wins.
                    if (flowerInfo.isSelected && !selectDefault) {
                        flowerBox.setBackgroundResource(R.drawable.i91pay_white_btn_pressed);
                        selectedFlowerView = flowerBox;
                    } else {
                        flowerBox.setBackgroundResource(R.drawable.i91pay_small_white_btn_normal);
                        flowerInfo.isSelected = false;
                    }
                }
                if (flowerItem != null) {
                    // The listener is tied to the inner box, not to the outer item, so the
                    // selection and tag live on the view that findFlowerInfo reads.
                    flowerItem.setOnClickListener(new TagClickListener(this, flowerBox));
                }
            }
        }
        return flowerItem;
    }

    /**
     * The avatar style is set and the old bitmap cleared before the URL is set; a resId of 0 or a
     * missing view does nothing.
     */
    private static void bindAvatar(View contentView, int resId, String avatar) {
        if (contentView == null || resId == 0) {
            return;
        }
        StyleAvatarView avatarView = (StyleAvatarView) contentView.findViewById(resId);
        if (avatarView != null) {
            avatarView.setAvatarStyle(AvatarSize.DEFAULT);
            avatarView.setVisibility(View.VISIBLE);
            avatarView.getAvatarView().setImageBitmap(null);
            avatarView.setAvatarUrl(avatar);
        }
    }

    private static void bindHtmlText(View contentView, int resId, String html) {
        // Empty HTML leaves the layout's own text in place.
        if (contentView == null || resId == 0 || TextUtils.isEmpty(html)) {
            return;
        }
        TextView htmlView = (TextView) contentView.findViewById(resId);
        if (htmlView != null) {
            htmlView.setHtmlText(html);
        }
    }

    static void sendFlower(ChatUserDetailActivity activity, String sendParam) {
        // The selected box is turned back into its FlowerInfo; with no selection or a bad tag,
        // nothing is sent and the dialog just closes.
        FlowerInfo info = activity.findFlowerInfo(activity.selectedFlowerView);
        if (info != null) {
            boolean sent = false;
            // A paid option can always go on to payment, while a free one needs a count above
            // zero, and both need a send parameter and a product id.
            if (!info.isFree || info.angleNumber > 0) {
                String productId = info.productId;
                String buyTip = info.buyTip;
                boolean isFree = info.isFree;
                String title = info.title;
                if (!TextUtils.isEmpty(sendParam) && !TextUtils.isEmpty(productId)) {
                    activity.isFreeSend = isFree;
                    sent = true;
                    SimplePaymentEntity entity = new SimplePaymentEntity();
                    entity.setId(productId);
                    entity.setAttachment(sendParam);
                    // Pay type 9, with the send parameter as the attachment and the option's
                    // buyTip as the remark, go to GiftPaymentCallback with the isFree flag and the
                    // option title.
                    entity.setPayType(9);
                    entity.setRemark(buyTip);
                    new GiftPaymentCallback(activity, activity, entity, isFree, title).startPaymentFlow();
                }
            }
            // For free flowers, once a request is sent, the local count, the hint and the success
            // animation update right away. They do not wait for the payment task's result. An
            // exhausted free flower only shows the error toast.
            if (info.isFree && info != null && (sent || info.angleNumber <= 0)) {
                // Example: a free option with angleNumber 1 drops to 0, the hint shows "0" and is
                // then hidden, and the header plays "+1". A free option with flowers left but no
                // send parameter matches neither branch and does nothing.
                if (info.angleNumber > 0) {
                    info.angleNumber--;
                    if (activity.flowerHint != null) {
                        activity.flowerHint.setText(String.valueOf(info.angleNumber));
                        if (info.angleNumber <= 0) {
                            activity.flowerHint.setVisibility(View.GONE);
                        }
                    }
                    activity.showFlowerCountAdd(1);
                    activity.showFlowerAnimation(activity.getString(R.string.flower_send_free_success, activity.userName));
                    StatisticsHelper.onEvent(activity.getApplicationContext(), 50401, "一朵鲜花赠送成功");
                } else {
                    ToastUtil.showShortToast(R.string.flower_send_free_error);
                }
            }
        }
        // The dialog closes in every case, sent or not.
        activity.dismissDialog();
    }

    /**
     * Returns the option at the Integer tag's index in detailData.flowerInfoList, or null when the
     * view, its tag or the data is missing or the index is too large. A non-Integer tag or a
     * negative index throws, which is logged before returning null.
     */
    private FlowerInfo findFlowerInfo(View view) {
        if (view != null && view.getTag() != null) {
            try {
                int position = (Integer) view.getTag();
                if (detailData != null && detailData.flowerInfoList != null && detailData.flowerInfoList.size() > position) {
                    return detailData.flowerInfoList.get(position);
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return null;
    }

    /**
     * Plays the "+n" float and runs the count up by n; a count of zero or less, or a missing view,
     * does nothing.
     */
    final void showFlowerCountAdd(int sendCount) {
        if (flowerCount != null && flowerAddCount != null) {
            if (sendCount > 0) {
                if (flowerAnimation == null) {
                    flowerAnimation = new AnimationSet(true);
                    // The translate starts one view height below the view's place and ends at it,
                    // while the alpha fades out over the same 1500 ms, so the "+n" rises and
                    // vanishes.
                    TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.f, Animation.RELATIVE_TO_SELF, 0.0f);
                    translateAnim.setDuration(1500);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    alphaAnimation.setDuration(1500);
                    flowerAnimation.addAnimation(alphaAnimation);
                    flowerAnimation.addAnimation(translateAnim);
                    flowerAnimation.setAnimationListener(new FlowerAnimationListener(this));
                }
                flowerAddCount.setText("+" + sendCount);
                flowerAddCount.setVisibility(View.VISIBLE);
                flowerAddCount.startAnimation(flowerAnimation);
                // The old total is parsed from the view's text before the running number starts
                // from it with the increment.
                long oldNumber = Long.valueOf(flowerCount.getText().toString());
                flowerCount.startRunning(sendCount, oldNumber);
            }
        }

    }

    public final boolean isFreeSend() {
        return isFreeSend;
    }

    /**
     * Builds a two-row menu of report and add/remove blacklist items; it does nothing until a
     * profile has loaded.
     */
    static void showMoreMenu(ChatUserDetailActivity activity) {
        if (activity.detailData != null) {
            activity.dismissDialog();
            CustomDialogBuilder builder = new CustomDialogBuilder(activity);
            // The current blacklist state picks the label and is passed to the click listener,
            // which opens the matching confirm dialog.
            boolean isBlackUser = activity.detailData.isBlackUser;
            LinearLayout menuLayout = new LinearLayout(activity);
            menuLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            menuLayout.setLayoutParams(layoutParams);
            // Each item is 52.5 dp tall with 18 dp text, with a divider of height px_1 between
            // them.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(52.5f));
            itemParams.gravity = Gravity.CENTER;
            TextView reportView = new TextView(activity);
            reportView.setGravity(Gravity.CENTER);
            reportView.setBackgroundResource(R.drawable.bg_style_item_selector);
            reportView.setText(activity.getString(R.string.chat_user_report));
            reportView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            reportView.setTextColor(activity.getResources().getColor(R.color.common_title_color));
            reportView.setOnClickListener(new UserReportClickListener(activity));
            menuLayout.addView(reportView, itemParams);
            View line = new View(activity);
            line.setBackgroundResource(R.drawable.line_rank_style_repeat);
            menuLayout.addView(line,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.px_1)));
            TextView blackListView = new TextView(activity);
            blackListView.setGravity(Gravity.CENTER);
            blackListView.setBackgroundResource(R.drawable.bg_style_item_selector);
            blackListView.setText(isBlackUser ? activity.getString(R.string.chat_user_remove_black_list)
                    : activity.getString(R.string.chat_user_add_black_list));
            blackListView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            blackListView.setTextColor(activity.getResources().getColor(R.color.common_title_color));
            blackListView.setOnClickListener(new BlacklistClickListener(activity, isBlackUser));
            menuLayout.addView(blackListView, itemParams);
            builder.setContentView(menuLayout);
            builder.setCancelable(true);
            activity.dialog = builder.create();
            activity.dialog.show();
        }
    }

    final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Each opening resets selectedReport to the first reason, so confirming without changing the
     * choice reports with that reason.
     */
    static void showReportDialog(ChatUserDetailActivity activity) {
        activity.dismissDialog();
        if (activity.reportItems != null) {
            activity.selectedReport = activity.reportItems[0];
        }
        CustomDialogBuilder builder = new CustomDialogBuilder(activity);
        builder.setTitle(R.string.chat_user_report);
        builder.setSingleChoiceItems(R.array.chat_user_report, 0, new ReportChoiceListener(activity));
        builder.setNegativeButton(R.string.cancel, new UserReportCancelListener(activity));
        builder.setPositiveButton(R.string.common_btn_confirm, new UserReportConfirmListener(activity));
        builder.setCancelable(true);
        activity.dialog = builder.create();
        activity.dialog.show();
    }

    /**
     * Shows a confirm dialog whose message depends on whether the user is already on the
     * blacklist; the confirm listener gets the same flag.
     */
    static void showBlackListDialog(ChatUserDetailActivity activity, boolean isBlackUser) {
        activity.dismissDialog();
        LinearLayout messageLayout = new LinearLayout(activity);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        messageLayout.setLayoutParams(layoutParams);
        // The message sits centred in a box 80 dp tall.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(80f));
        messageParams.gravity = Gravity.CENTER;
        TextView messageView = new TextView(activity);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(isBlackUser ? activity.getString(R.string.chat_user_remove_black_list_msg)
                : activity.getString(R.string.chat_user_add_black_list_msg));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        messageView.setTextColor(activity.getResources().getColor(R.color.common_title_color));
        messageLayout.addView(messageView, messageParams);
        CustomDialogBuilder builder = new CustomDialogBuilder(activity);
        builder.setTitle(R.string.hite_humoral);
        builder.setContentView(messageLayout);
        builder.setNegativeButton(R.string.cancel, new BlacklistCancelListener(activity));
        builder.setPositiveButton(R.string.common_btn_confirm, new BlacklistConfirmListener(activity, isBlackUser));
        builder.setCancelable(true);
        activity.dialog = builder.create();
        activity.dialog.show();
    }

    /**
     * Posts a report with the message URL-encoded as UTF-8; an encoding or other failure is logged
     * and gives false.
     */
    final boolean sendMessage(String message) {
        boolean ret = false;
        try {
            StringBuffer buff = new StringBuffer(ApiUrls.CHAT_USER_REPORT);
            buff.append("&userid=").append(userId);
            buff.append("&content=").append(EncodeUtil.encode(message, "utf-8"));
            ret = postAction(buff.toString());
        } catch (Exception ex) {
            Logger.e(ex);
        }
        return ret;
    }

    /**
     * statetype is 1 when isBlackUser is true and 0 otherwise, e.g. a user now on the blacklist
     * gives "&statetype=1&userid=<id>".
     */
    static boolean setBlackList(ChatUserDetailActivity activity, boolean isBlackUser) {
        StringBuffer buff = new StringBuffer(ApiUrls.CHAT_USER_BLACK_LIST);
        buff.append("&statetype=").append(isBlackUser ? 1 : 0);
        buff.append("&userid=").append(activity.userId);
        return activity.postAction(buff.toString());
    }

    /**
     * True means only that the request was queued: there is no listener, so the server's reply is
     * never read. No network shows a toast and gives false, and a destroyed handler also gives
     * false.
     */
    final boolean postAction(String param) {
        boolean ret = true;
        if (!DownloadManager.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.common_message_netConnectFail);
            ret = false;
        } else {
            if (netRequest != null) {
                // Action requests all use request code 7001 and parse into NdActionData, with no
                // cache key.
                netRequest.fetchAsyncWithTag(RequestType.ACT, 7001, UrlBuilder.build(param), NdActionData.class, null, null, null, true);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the profile editor opened with code 9 refreshes the
        // session and reloads, so the new name and avatar appear.
        if (requestCode == 9 && resultCode == RESULT_OK) {            
            ShuCheng.refreshSession();
            loadDetail();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void showFlowerAnimation(String message) {
        // The image's drawable must be an AnimationDrawable, because of the cast; stop then start
        // plays it again from its first frame even if it is still running.
        View flowerAnim = findViewById(R.id.send_flower_anmi);
        if (flowerAnim != null) {
            flowerAnim.setVisibility(View.VISIBLE);
            ImageView flowerImage = (ImageView) flowerAnim.findViewById(R.id.send_flower_anmi_img);
            if (flowerImage != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) flowerImage.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                    animationDrawable.start();
                    // LoadingAnimationHandler gets the drawable and the overlay and receives a
                    // message 1200 ms after the start.
                    new LoadingAnimationHandler(this, animationDrawable, flowerAnim).sendEmptyMessageDelayed(0, 1200);
                }
            }
            TextView flowerInfo = (TextView) flowerAnim.findViewById(R.id.send_flower_anmi_msg);
            if (flowerInfo != null) {
                // A null message shows as empty text, not the string "null".
                if (message == null) {
                    message = "";
                }
                flowerInfo.setText(message);
            }
        }
    }
}
