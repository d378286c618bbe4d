/*
 * Builds and drives the bookshelf side menu. The constructor inflates a header of account, coin,
 * sign and comment controls, adds it and a footer row to the recommend list, and starts loading
 * recommendations. Personal data reaches onPersonalDataLoaded through personalDataListener, which
 * fills the header, switches between the bound and unbound layouts, and puts the mission entry at
 * the top of recommendList. updateCoverState decides whether the host shows a dot, using hint
 * visibility and the read state of recommend entries kept in SlideRecommandStore. Listener objects
 * created in the field initializers hold this instance and read and write its package-private
 * fields directly, so those fields are shared state.
 */
package com.qd.smreader.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.qd.netprotocol.NdDataHelper;
import com.qd.netprotocol.NdPersonalData;
import com.qd.netprotocol.SlideRecommandData;
import com.qd.netprotocol.SuperByteNdData;
import com.qd.smreader.AppConfig;
import com.qd.smreader.AppConstants;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.R;
import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.chat.UnreadCounter;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.common.view.RefreshGroup;
import com.qd.smreader.common.view.RunningNumber;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.update.UpdateInfo;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.BookStoreActivity;
import com.qd.smreader.zone.account.AvatarCallback;
import com.qd.smreader.zone.account.PhotoPicker;
import com.qd.smreader.zone.sessionmanage.SessionState;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;

public final class ShelfSlideMenu {
    /**
     * Handed to PhotoPicker. It writes the rounded avatar back into avatarBitmap and avatarView,
     * then calls updateCoverState.
     */
    private AvatarCallback accountListener = new MenuAvatarListener(this);

    Activity activity;
    /**
     * The latest rounded avatar, passed to the host cover by updateCoverState. It stays null until
     * a bitmap arrives.
     */
    Bitmap avatarBitmap;
    /**
     * The avatar background drawable's size minus 5dp in each dimension. It is the scale target
     * for picked bitmaps and the decode size for the remote head image.
     */
    ScreenSize avatarSize;
    View bindHint;
    private View bindingButton;
    View bindingLayout;
    private TextView addCoinText;
    TextView accountText;
    TextView commentHintNum;
    TextView nameText;
    TextView overageText;
    private ImageView vipIcon;
    RunningNumber giftCoinNumber;
    /**
     * Set whenever a non-null personal response arrives, even one whose resultState is not 10000.
     * openUserCenter checks it.
     */
    boolean dataLoaded = false;
    ImageView vipCover;
    View commentButton;
    /**
     * Its Boolean tag is true while the skin default is shown and false once a real avatar is set.
     * refreshAvatar reads this tag.
     */
    ImageView avatarView;
    private View parentView;
    /**
     * Holds the last non-null response. A null response keeps the previous value.
     */
    NdPersonalData personalData;
    RecommendAdapter adapter;
    View.OnClickListener clickListener = new PersonalCenterClickListener(this);
    private ResultListener<NdPersonalData> personalDataListener = new PersonalDataCallback(this);
    Handler uiHandler = new LayoutWeightHandler(this);
    private ResultListener<SlideRecommandData> recommendCallback = new RecommendDataCallback(this);
    private AdapterView.OnItemClickListener itemClickListener = new RecommendItemClickListener(this);
    NdDataHandler requestManager;
    /**
     * Recommend entries. When this is null or empty, shouldRequest always asks for a fresh fetch,
     * and updateCoverState scans it for unread entries.
     */
    ArrayList<SlideRecommandData.RecommandEntry> recommendList;
    int itemCount;
    /**
     * Set by markPersonalDirty and markSignDirty. Both flags are cleared on every
     * refreshPersonalData, which requests data whatever their values.
     */
    private boolean personalDirty;
    private boolean signDirty;
    private PhotoPicker loginHelper;
    private RefreshGroup refreshGroup;
    private View settingButton;
    View giftAccountPanel;
    LinearLayout headBg;
    private View userLayout;
    private View updateHint;
    View accountPanel;
    View namePanel;
    View signHint;
    private TextView updateVersionText;
    int menuMode;
    View headView;
    View extraView;
    ListView listView;
    private View rechargeButton;

    /**
     * The given view must contain R.id.scrollView and R.id.recommend_list. The header and footer
     * are added before setAdapter, which older ListView versions require.
     */
    public ShelfSlideMenu(Activity hostActivity, NdDataHandler ndDataHandler, View view) {
        this.activity = hostActivity;
        this.requestManager = ndDataHandler;
        this.parentView = view;
        // Example: a 90x90px background at density 2 (5dp = 10px) gives an 80x80 avatar target.
        this.avatarSize = BitmapUtil.getResourceSize(R.drawable.menu_avatar_bg);
        this.avatarSize.height -= DisplayUtil.dipToPx(5.0f);
        this.avatarSize.width -= DisplayUtil.dipToPx(5.0f);
        if (this.adapter == null) {
            this.adapter = new RecommendAdapter(this, this.activity);
        }
        this.signDirty = false;
        this.personalDirty = false;
        // PhotoPicker receives accountListener, so picked photos end up in
        // MenuAvatarListener.onBitmapReady.
        this.loginHelper = new PhotoPicker(this.activity, this.accountListener);
        this.refreshGroup = (RefreshGroup) this.parentView.findViewById(R.id.scrollView);
        this.refreshGroup.setMode(2);
        this.refreshGroup.removeFooterView();
        this.refreshGroup.hideErrorView();
        this.headView = View.inflate(this.activity, R.layout.layout_shelf_menu_head, null);
        View head = this.headView;
        LinearLayout headLayout = (LinearLayout) head.findViewById(R.id.head_bg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        Context context = this.activity;
        int identifier;
        int statusBarHeight;
        // leave room for a translucent status bar
        if (DisplayUtil.hasTranslucentStatusBar()
                && (identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android")) > 0) {
            // Uses the platform status_bar_height dimen. The height stays 0 without a translucent
            // bar or when the resource is missing.
            statusBarHeight = context.getResources().getDimensionPixelSize(identifier);
        } else {
            statusBarHeight = 0;
        }
        // Example: with a 50px status bar, the header is 282dp in px plus 50, and the same 50px
        // becomes top padding so the content starts below the bar.
        layoutParams.height = DisplayUtil.dipToPx(282.0f) + statusBarHeight;
        headLayout.setPadding(0, statusBarHeight, 0, 0);
        this.settingButton = head.findViewById(R.id.btn_setting);
        this.settingButton.setOnClickListener(this.clickListener);
        this.updateHint = head.findViewById(R.id.update_hint);
        this.rechargeButton = head.findViewById(R.id.btn_recharge);
        this.rechargeButton.setOnClickListener(this.clickListener);
        this.headBg = (LinearLayout) head.findViewById(R.id.headbg);
        this.avatarView = (ImageView) head.findViewById(R.id.avatar);
        this.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.avatarView.setOnClickListener(this.clickListener);
        // Starts as true because the skin default avatar is applied just below.
        this.avatarView.setTag(Boolean.valueOf(true));
        this.vipCover = (ImageView) head.findViewById(R.id.vip_cover);
        SkinManager.getInstance().applySkin(this.avatarView, 16, false);
        this.userLayout = head.findViewById(R.id.user_layout);
        this.namePanel = head.findViewById(R.id.panel_name);
        // Reacts to layout passes of the name panel; WidthLayoutListener holds this menu.
        this.namePanel.getViewTreeObserver().addOnGlobalLayoutListener(new WidthLayoutListener(this));
        this.nameText = (TextView) head.findViewById(R.id.name);
        this.nameText.setOnClickListener(this.clickListener);
        this.vipIcon = (ImageView) head.findViewById(R.id.vip);
        this.vipIcon.setOnClickListener(this.clickListener);
        this.accountPanel = head.findViewById(R.id.panel_account);
        this.accountPanel.setOnClickListener(this.clickListener);
        this.overageText = (TextView) head.findViewById(R.id.overage);
        this.giftAccountPanel = head.findViewById(R.id.gift_account);
        this.giftAccountPanel.setOnClickListener(this.clickListener);
        this.giftCoinNumber = (RunningNumber) head.findViewById(R.id.gift_coin);
        head.findViewById(R.id.btn_account).setOnClickListener(this.clickListener);
        this.commentButton = head.findViewById(R.id.btn_comment);
        this.commentButton.setOnClickListener(this.clickListener);
        head.findViewById(R.id.btn_sign).setOnClickListener(this.clickListener);
        this.commentHintNum = (TextView) head.findViewById(R.id.comment_hint_num);
        this.signHint = head.findViewById(R.id.sign_hint);
        this.bindingLayout = head.findViewById(R.id.binding_layout);
        this.accountText = (TextView) head.findViewById(R.id.account);
        this.bindingButton = head.findViewById(R.id.btn_binding);
        this.bindingButton.setOnClickListener(this.clickListener);
        this.bindHint = head.findViewById(R.id.bindHint);
        this.addCoinText = (TextView) head.findViewById(R.id.addcoin);
        this.listView = (ListView) this.parentView.findViewById(R.id.recommend_list);
        // The header must be added before setAdapter below; otherwise older ListView versions
        // throw.
        this.listView.addHeaderView(this.headView);
        ListView list = this.listView;
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOnClickListener(null);
        // Both footer buttons share one horizontal, centered row, added to the list as a single
        // footer.
        addFooterItem(linearLayout, R.string.common_Feedback, new FeedbackClickListener(this));
        addFooterItem(linearLayout, R.string.bring_friends, new InviteFriendClickListener(this));
        list.addFooterView(linearLayout);
        this.listView.setDrawSelectorOnTop(false);
        this.listView.setScrollingCacheEnabled(false);
        // Transparent selector, divider, cache hint and no fading edge make the list draw no
        // visible chrome of its own.
        this.listView.setSelector(this.activity.getResources().getDrawable(R.color.transparent));
        this.listView.setDivider(this.activity.getResources().getDrawable(R.color.transparent));
        this.listView.setDividerHeight(0);
        this.listView.setCacheColorHint(this.activity.getResources().getColor(R.color.transparent));
        this.listView.setFadingEdgeLength(0);
        this.listView.setOnItemClickListener(this.itemClickListener);
        // An adapter is only set when the list has none, so an adapter already attached to the
        // list is kept.
        if (this.listView != null && this.listView.getAdapter() == null) {
            this.listView.setAdapter(this.adapter);
        }
        // When recommendations are disabled in AppConfig, no request is sent and the list shows
        // only the header and footer.
        if (!AppConfig.getInstance().isRecommendDisabled()) {
            loadRecommendData();
        }
    }

    /**
     * Detaches the request handler and drops it, so that handler delivers no further results to
     * this menu's callbacks.
     */
    public final void release() {
        if (this.requestManager != null) {
            this.requestManager.detach();
            this.requestManager = null;
        }
    }

    /**
     * Does nothing for a null layout. Each item is a 12.5sp centered TextView with 15dp padding on
     * every side.
     */
    private void addFooterItem(LinearLayout linearLayout, int textRes, View.OnClickListener onClickListener) {
        if (linearLayout != null) {
            TextView textView = new TextView(this.activity);
            textView.setGravity(Gravity.CENTER);
            int padding = DisplayUtil.dipToPx(15.0f);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(this.activity.getResources().getColor(R.color.common_subtitle_color));
            textView.setTextSize(12.5f);
            textView.setBackgroundResource(R.drawable.bg_style_item_selector);
            textView.setText(this.activity.getResources().getString(textRes));
            textView.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            linearLayout.addView(textView, layoutParams);
        }
    }

    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 9 refreshes personal data only on RESULT_OK and returns false otherwise,
        // without reaching loginHelper. Every other code goes to loginHelper.
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                refreshPersonalData();
                return true;
            }
        } else if (this.loginHelper != null) {
            return this.loginHelper.onActivityResult(requestCode, intent);
        }
        return false;
    }

    public final void refreshPersonalData() {
        NdDataHandler ndDataHandler = this.requestManager;
        ResultListener<NdPersonalData> refreshAsync = this.personalDataListener;
        if (!this.personalDirty) {
            boolean z = this.signDirty;
        }
        this.personalDirty = false;
        this.signDirty = false;
        // Always sends the request with personalDataListener as receiver, whatever the dirty flags
        // held before they were cleared.
        RequestHelper.requestPersonalData(ndDataHandler, refreshAsync, true);
    }

    /**
     * Static entry point for PersonalDataCallback. A null response only clears the stored sign
     * state. A response with resultState 10000 fills the header. Sign hint, bookstore hint and the
     * mission entry are then updated from whatever personalData is current.
     */
    static void onPersonalDataLoaded(ShelfSlideMenu menu, NdPersonalData data) {
        // Never changed, so the bookstore sign hint simply mirrors the negation of signedIn.
        boolean showSignHint = true;
        if (data != null) {
            menu.personalData = data;
            if (data.resultState == 10000) {
                NdDataHelper.setUserSignState(data.signIn);
                // Decodes the head image at avatarSize, with a default drawable, and hands the
                // result to HeaderImageLoadListener.
                ImageLoader.getInstance().loadImage(data.userHeadImgUrl, new ImageSize(menu.avatarSize.width, menu.avatarSize.height),
                        DisplayUtil.buildImageOptions(R.drawable.menu_avatar_default, null,
                                ImageScaleType.EXACTLY_STRETCHED), new HeaderImageLoadListener(menu));
                if (menu.overageText != null) {
                    // The coin fields are cast to int, so 12.9 is shown as 12.
                    menu.overageText.setText(String.valueOf((int) menu.personalData.userPandaCoin));
                }
                if (menu.giftCoinNumber != null) {
                    menu.giftCoinNumber.setText(String.valueOf((int) menu.personalData.userPandaGiftCoin));
                }
                if (data.isVip == 1) {
                    menu.vipCover.setVisibility(View.VISIBLE);
                } else {
                    menu.vipCover.setVisibility(View.GONE);
                }
                // Neither account bound: shows the binding layout with a 25dp top margin.
                // Otherwise shows the name panel with a 45dp margin.
                if (!SessionState.isAccountBound() && !SessionState.isOtherAccountBound()) {
                    if (menu.headBg != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menu.headBg.getLayoutParams();
                        layoutParams.topMargin = DisplayUtil.dipToPx(25.0f);
                        menu.headBg.setLayoutParams(layoutParams);
                    }
                    setViewVisibility(menu.bindingLayout, 0);
                    setViewVisibility(menu.bindHint, 0);
                    setViewVisibility(menu.namePanel, 8);
                    if (menu.accountText != null) {
                        menu.accountText.setText(menu.personalData.nickName);
                        menu.accountText.setOnClickListener(menu.clickListener);
                    }
                } else {
                    setViewVisibility(menu.bindingLayout, 8);
                    setViewVisibility(menu.bindHint, 8);
                    setViewVisibility(menu.namePanel, 0);
                    if (menu.headBg != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menu.headBg.getLayoutParams();
                        layoutParams.topMargin = DisplayUtil.dipToPx(45.0f);
                        menu.headBg.setLayoutParams(layoutParams);
                    }
                    if (menu.nameText != null) {
                        menu.nameText.setText(data.nickName);
                        if (menu.uiHandler != null) {
                            // Message 1000 asks LayoutWeightHandler to act after the name text
                            // changes.
                            menu.uiHandler.sendEmptyMessage(1000);
                        }
                    }
                }
                if (menu.accountPanel != null) {
                    menu.accountPanel.setTag(menu.personalData.userCoinDetailUrl);
                }
                if (menu.giftAccountPanel != null) {
                    menu.giftAccountPanel.setTag(menu.personalData.giftHintUrl);
                }
                ArrayList<NdPersonalData.Entry> extendEntryList = menu.personalData.extendEntryList;
                // Scans every extension entry. If several titles match the reply-comment label,
                // the last match ends up as the button tag.
                if (menu.commentButton != null && extendEntryList != null && !extendEntryList.isEmpty()) {
                    String string = menu.activity.getResources().getString(R.string.label_reply_comment_pyh);
                    for (int i = 0; i < extendEntryList.size(); i++) {
                        NdPersonalData.Entry entry = extendEntryList.get(i);
                        if (entry != null && string.equals(entry.title)) {
                            menu.commentButton.setTag(entry);
                        }
                    }
                }
                UnreadCounter.getInstance().setSecondaryCount(menu.personalData.noReadCommentCount);
                menu.updateHintCount(menu.commentHintNum, menu.personalData.noReadCommentCount);
                // Run after the comment hint is set, so the count's visibility counts toward the
                // host's dot.
                menu.updateCoverState(true, menu.personalData.isVip == 1);
            }
            // Also set for results other than 10000, as long as the response is non-null.
            menu.dataLoaded = true;
        } else {
            NdDataHelper.setUserSignState(false);
        }
        if (menu.headView != null) {
            menu.headView.invalidate();
        }
        int signedIn;
        // Example: a user who has not signed in today, with sign-in required, gets signedIn 0, so
        // both the menu and the bookstore hint are shown.
        if (menu.personalData != null && menu.personalData.signIn || !NdDataHelper.needSignIn()) {
            signedIn = 1;
        } else {
            signedIn = 0;
        }
        if (signedIn != 0) {
            setViewVisibility(menu.signHint, 8);
        } else {
            setViewVisibility(menu.signHint, 0);
        }
        // Looks up the open activity through SlideMenuBookStoreFilter. The sign hint is pushed
        // only when it is a BookStoreActivity.
        BaseActivity activity = ActivityStack.getInstance().findActivity(new SlideMenuBookStoreFilter(menu));
        if (activity != null && activity instanceof BookStoreActivity) {
            ((BookStoreActivity) activity).setSignHintVisible(signedIn != 0 ? false : showSignHint);
        }
        // the mission entry always sits on top of the recommend list
        if (menu.personalData != null && menu.personalData.MissionInfo != null && menu.recommendList != null) {
            // Removes only the first entry of type 2 before inserting MissionInfo at index 0.
            // Repeated loads therefore replace one type-2 entry rather than piling them up.
            for (int index = 0; index < menu.recommendList.size(); index++) {
                if (menu.recommendList.get(index).type == 2) {
                    menu.recommendList.remove(index);
                    break;
                }
            }
            menu.recommendList.add(0, menu.personalData.MissionInfo);
            if (menu.adapter != null) {
                menu.adapter.notifyDataSetChanged();
            }
            return;
        }
    }

    /**
     * Needs personalData with a mission name, a money text and MissionInfo. Beyond that,
     * GuideManager shows the guide only while mission_entry is not yet marked shown.
     */
    public final void showMissionGuide() {
        if (this.personalData != null && !TextUtils.isEmpty(this.personalData.MissionTopName) && !TextUtils.isEmpty(this.personalData.MissionTopMoney) && this.personalData.MissionInfo != null) {
            String topName = this.personalData.MissionTopName;
            String topMoney = this.personalData.MissionTopMoney;
            SlideRecommandData.RecommandEntry recommandEntry = this.personalData.MissionInfo;
            if (!GuideManager.isGuideShown(GuideType.mission_entry)) {
                RecommendClickListener recommendClickListener = new RecommendClickListener(this, recommandEntry);
                View guideView = View.inflate(this.activity, R.layout.layout_shelf_menu_wizard, null);
                View findViewById = guideView.findViewById(R.id.panel);
                TextView nicknameView = (TextView) findViewById.findViewById(R.id.nickname);
                TextView hasMakeView = (TextView) findViewById.findViewById(R.id.has_make);
                nicknameView.setText(topName);
                String string = this.activity.getString(R.string.label_has_make_money, new Object[]{topMoney});
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
                // The colour runs from the money text to the end of the string. If the money text
                // is absent or at index 0, no span is applied.
                int indexOf = string.indexOf(topMoney);
                if (indexOf > 0) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.textviewer_caption_bar_text_color)), indexOf, string.length(), 33);
                }
                hasMakeView.setText(spannableStringBuilder);
                findViewById.findViewById(R.id.next_btn).setOnClickListener(recommendClickListener);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById.getLayoutParams();
                // Example: with a 600px header at density 2, the margin is 600 + 145 - 24 = 721px.
                // An unmeasured header contributes 0.
                layoutParams.topMargin = (this.headView.getMeasuredHeight() + DisplayUtil.dipToPx(72.5f)) - DisplayUtil.dipToPx(12.0f);
                findViewById.setLayoutParams(layoutParams);
                // Tapping next_btn goes through RecommendClickListener with the mission entry.
                // GuideDismissListener handles the guide closing.
                GuideManager.showGuideOnView(this.activity, guideView, GuideType.mission_entry, new GuideDismissListener(this));
            }
        }
    }

    /**
     * Does nothing for a null view. A count of 1 to 99 is shown at 8sp, 100 or more as "99+" at
     * 7sp (150 gives "99+"), and 0 or less hides the view.
     */
    private void updateHintCount(TextView textView, int count) {
        if (textView != null) {
            if (count > 0) {
                if (count < 100) {
                    textView.setText(new StringBuilder(String.valueOf(count)).toString());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f);
                } else {
                    textView.setText("99+");
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7.0f);
                }
                textView.invalidate();
                setViewVisibility(textView, 0);
            } else {
                setViewVisibility(textView, 8);
            }
            // Only a NewBookshelf host gets the count pushed to UnreadCounter and its message
            // reminder refreshed.
            if (this.activity != null && (this.activity instanceof NewBookshelf)) {
                UnreadCounter.getInstance().setSecondaryCount(count);
                ((NewBookshelf) this.activity).refreshMessageReminder();
            }
        }
    }

    public final void loadRecommendData() {
        NdDataHandler ndDataHandler = this.requestManager;
        // The same key is used to check the cache file and to tag the fetch, so shouldRequest
        // judges the file this request writes.
        String buildCacheKey = NdDataHandler.buildCacheKey(RequestType.ACT, 1019, null, null, SlideRecommandData.class);
        if (shouldRequest(buildCacheKey)) {
            this.requestManager.fetchAsyncWithTag(RequestType.ACT, 1019, UrlBuilder.build(AppConstants.URL_SLIDE_RECOMMEND), SlideRecommandData.class, null, buildCacheKey, this.recommendCallback, false);
        }
    }

    /**
     * Returns true when there are no entries yet, when no cache file exists, or when reading
     * fails. Otherwise it defers to the file's age.
     */
    private boolean shouldRequest(String cacheKey) {
        if (this.recommendList == null || this.recommendList.isEmpty()) {
            return true;
        }
        try {
            NdDataHandler ndDataHandler = this.requestManager;
            SuperByteNdData superByteNdData = NdDataHandler.loadFromFile(RequestType.ACT, SlideRecommandData.class, cacheKey);
            if (superByteNdData != null) {
                // The cache's nextUpdateTimeSpan is multiplied by 1000. Example: 300 gives 300000,
                // and a zero or negative span stays 0.
                long expireMillis = 0;
                if (superByteNdData.nextUpdateTimeSpan > 0) {
                    expireMillis = superByteNdData.nextUpdateTimeSpan * 1000;
                }
                NdDataHandler otherHandler = this.requestManager;
                return NdDataHandler.isFileExpiredWithin(cacheKey, expireMillis);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        // A missing cache file or any exception leads to a fetch.
        return true;
    }

    static void trackRecommendClick(ShelfSlideMenu menu, SlideRecommandData.RecommandEntry entry) {
        if (entry != null) {
            // Types 0 and 1 report event 50018 with the entry title, skipped when the title is
            // empty. Type 2 reports event 50600 with a fixed label. Other types and null entries
            // report nothing.
            if (entry.type != 0 && entry.type != 1) {
                if (entry.type == 2) {
                    StatisticsHelper.onEvent(menu.activity, 50600, "\u4fa7\u8fb9\u680f\u2014\u4efb\u52a1-\u5165\u53e3");
                }
            } else if (!TextUtils.isEmpty(entry.title)) {
                StatisticsHelper.onEvent(menu.activity, 50018, entry.title);
            }
        }
    }

    /**
     * Opens a fresh database for each call and closes it in finally even after a failure. Any
     * exception is logged and gives false.
     */
    static boolean isRecommendRead(long id, int type) {
        boolean read = false;
        SlideRecommandStore slideRecommandStore = null;
        try {
            slideRecommandStore = new SlideRecommandStore(ApplicationInit.appContext);
            slideRecommandStore.openDatabase();
            read = slideRecommandStore.isRecommandRead(id, type);
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            if (slideRecommandStore != null) {
                slideRecommandStore.closeDatabase();
            }
        }
        return read;
    }

    /**
     * Same open, close and logging pattern as isRecommendRead. It returns false on failure and
     * otherwise whatever the store reports.
     */
    public static boolean markRecommendRead(long id, int type) {
        boolean marked = false;
        SlideRecommandStore slideRecommandStore = null;
        try {
            slideRecommandStore = new SlideRecommandStore(ApplicationInit.appContext);
            slideRecommandStore.openDatabase();
            marked = slideRecommandStore.markRecommandRead(id, type);
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            if (slideRecommandStore != null) {
                slideRecommandStore.closeDatabase();
            }
        }
        return marked;
    }

    /**
     * Null views are skipped, so callers can pass header views that may not exist. 0 and 8 are
     * View.VISIBLE and View.GONE.
     */
    static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Works on a copy of the given info. Showing the update hint before updateCoverState makes the
     * host dot appear.
     */
    public final void showUpdate(UpdateInfo updateInfo) {
        UpdateInfo info = new UpdateInfo(updateInfo);
        setViewVisibility(this.updateHint, 0);
        updateCoverState(false, false);
        if (this.updateVersionText != null) {
            this.updateVersionText.setText(this.activity.getResources().getString(R.string.slide_memu_update_ver, new Object[]{info.getVersion()}));
            this.updateVersionText.setTag(info);
        }
    }

    /**
     * Only a SuperBookshelfActivity host is updated. avatarUpdated and isVip are passed through
     * unchanged alongside the computed dot flag.
     */
    final void updateCoverState(boolean avatarUpdated, boolean isVip) {
        boolean showDot;
        if (this.activity != null && (this.activity instanceof SuperBookshelfActivity)) {
            SuperBookshelfActivity superBookshelfActivity = (SuperBookshelfActivity) this.activity;
            // Any visible comment count, sign hint or update hint turns the dot on without
            // checking the database.
            if (isVisible(this.commentHintNum) || isVisible(this.signHint) || isVisible(this.updateHint)) {
                showDot = true;
            } else {
                boolean hasUnread = false;
                if (this.recommendList != null && !this.recommendList.isEmpty()) {
                    int i = 0;
                    while (true) {
                        if (i >= this.recommendList.size()) {
                            break;
                        }
                        SlideRecommandData.RecommandEntry recommandEntry = this.recommendList.get(i);
                        // An entry titled with the version-update string counts as unread even if
                        // the store says it was read.
                        if (this.activity.getResources().getString(R.string.version_update).equals(recommandEntry.title)) {
                            hasUnread = true;
                            break;
                        } else if (recommandEntry == null || isRecommendRead(recommandEntry.id, recommandEntry.type)) {
                            i++;
                        } else {
                            hasUnread = true;
                            break;
                        }
                    }
                }
                showDot = hasUnread;
            }
            // The current avatarBitmap is passed as well, so the cover can show the rounded
            // avatar.
            superBookshelfActivity.updateCover(showDot, this.avatarBitmap, avatarUpdated, isVip);
        }
    }

    private static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public final void markPersonalDirty() {
        this.personalDirty = true;
    }

    public final void markSignDirty() {
        this.signDirty = true;
    }

    /**
     * Re-applies the skin only while the tag is true, so a user-set avatar is not overwritten.
     */
    public final void refreshAvatar() {
        if (this.avatarView != null && this.avatarView.getTag() != null && ((Boolean) this.avatarView.getTag()).booleanValue()) {
            SkinManager.getInstance().applySkin(this.avatarView, 16, false);
        }
    }

    public final NdPersonalData getPersonalData() {
        return this.personalData;
    }

    public final boolean isUpdateHintShown() {
        return isVisible(this.updateHint);
    }

    /**
     * Shows the user_center tip anchored on the avatar, but only after personal data has arrived
     * once.
     */
    public final void openUserCenter() {
        if (this.dataLoaded) {
            new GuideTipPopup(this.activity).showTip(this.avatarView, GuideTipType.user_center);
        }
    }

    /**
     * Routes through updateHintCount, so a NewBookshelf host's reminder is refreshed as well.
     */
    public final void setCommentCount(int count) {
        updateHintCount(this.commentHintNum, count);
    }
}
