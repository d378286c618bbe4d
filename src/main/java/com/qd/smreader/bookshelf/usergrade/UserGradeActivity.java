/*
 * Builds the user account page: a title bar with a sign-in button, a pull-to-refresh area, a
 * profile panel (avatar, name, coin balances) and a two-column grid of entries. onCreate first
 * shows the logged-out layout via loadMetas; if a session exists, it feeds cached personal data to
 * personalCallback and then asks RequestHelper for fresh data. The listener and handler helpers
 * built from this activity share its package-private fields and views. onActivityResult routes the
 * results of login, photo picking, cropping, profile editing and detail pages back into those
 * fields, and the static methods let other code refresh this page or unwind the activity stack
 * down to it.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elvedor.android.protocol.pay.RequestContent;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.ActivityType;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ScreenSize;
import com.qd.smreader.common.StatusBarUtil;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.common.view.RefreshGroup;
import com.qd.smreader.common.view.RefreshScrollListener;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.util.viewconfig.PhotoSourceViewConfig;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.account.AccountListener;
import com.qd.smreader.zone.account.SignCalendarLauncher;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.personal.MetaDetail;
import com.qd.smreader.zone.personal.MetaDetailHelper;
import com.qd.smreader.zone.sessionmanage.SessionHelper;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreader.zone.sessionmanage.login.BindPhoneTask;
import com.qd.smreaderlib.util.Encryptor;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Future;

public class UserGradeActivity extends BaseActivity {

    int pageState;

    ScrollView moreScrollView;

    int scrollHeight;

    NdDataHandler dataManager;
    boolean forceReload;

    /**
     * Background job that finish cancels if it is still running; it is assigned outside this
     * class.
     */
    Future<?> pendingTask;

    NdPersonalData personalData;
    /**
     * Grid entries last passed to fillMetaLayout; finish clears and nulls the list.
     */
    ArrayList<NdPersonalData.Entry> metaEntries;
    /**
     * Grid item views keyed by entry alias and held weakly, so the views can be reused when
     * fillMetaLayout rebuilds the grid without keeping them alive by themselves.
     */
    private HashMap<String, Reference<View>> itemViewCache;

    /**
     * Pixel sizes of icon resources, measured once in onCreate; fillMetaLayout measures them again
     * only if these are null.
     */
    ScreenSize metaAccountImage;
    private ScreenSize bgHintImage;
    ScreenSize editIconImage;

    RefreshGroup refreshGroup;

    View bgScrollView;

    View accountPanel;
    TextView overageView;

    View giftAccountView;
    TextView giftCoinView;

    private View detailView;
    View loginLayout;
    
    FrameLayout pagerLayout;
    int itemOffset;

    LinearLayout metaLayout;
    View namePanel;

    TextView nameView;
    ImageView vipView;
    ImageView avatarView;
    private ImageView editView;
    TextView labelView;

    /**
     * Target size for avatar bitmaps: the default avatar drawable shrunk by 5dp in each dimension,
     * set in onCreate.
     */
    ScreenSize avatarImage;
    Bitmap avatarBitmap;
    /**
     * Request code for the profile edit screen; its result carries name, gender and image extras.
     */
    private final int editRequestCode = 9;
    public final int loginRequestCode = 1;
    private boolean resumeFlag;
    /**
     * Set by onNewIntent; onResume clears it together with resumeFlag and triggers at most one
     * refresh per pending request.
     */
    private boolean newIntentPending;
    private Intent uploadIntent;
    boolean signed;
    private TextView signButton;

    /**
     * Each listener wraps this activity so it can update the views and fields above when data
     * arrives or a view is clicked.
     */
    ResultListener<NdPersonalData> personalCallback = new UserGradePullListener(this);
    Handler uiHandler = new UserGradeHandler(this);
    private RefreshScrollListener refreshListener = new UserGradeRefreshListener(this);
    private View.OnClickListener itemClickListener = new UserGradeLoginClickListener(this);
    View.OnClickListener clickListener = new UserGradeClickListener(this);
    AccountListener accountListener = new UserGradeAccountCallback(this);

    @Override
    public ActivityType getActivityType() {
        return ActivityType.usergrade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, or the window call fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.usergrade_layout);
        disableFlingExit();

        dataManager = new NdDataHandler();
        forceReload = false;

        avatarImage = BitmapUtil.getResourceSize(R.drawable.default_big_avatar);
        // Shrinks the avatar target by 5dp in each dimension; with a 100px avatar at density 2,
        // the target becomes 90x90.
        avatarImage.height -= DisplayUtil.dipToPx(5);
        avatarImage.width -= DisplayUtil.dipToPx(5);

        metaAccountImage = BitmapUtil.getResourceSize(R.drawable.meta_account_unsel);
        bgHintImage = BitmapUtil.getResourceSize(R.drawable.bg_hint);

        editIconImage = BitmapUtil.getResourceSize(R.drawable.icon_user_edit);

        itemViewCache = new HashMap<String, Reference<View>>();

        resumeFlag = false;
        newIntentPending = false;
        View titleView = findViewById(R.id.layout_top);
        TextView nameLabel = (TextView) titleView.findViewById(R.id.name_label);
        nameLabel.setText(getString(R.string.usergrade_label));
        // 设置返回事件
        TextView back = (TextView) titleView.findViewById(R.id.common_back);
        if (back != null) {
            back.setOnClickListener(clickListener);
            back.setText(getString(R.string.usergrade_recharge));
            back.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        signButton = (TextView) titleView.findViewById(R.id.right_view);
        // Runs after signButton is looked up, so the button gets its text, icon and skin right
        // away.
        updateSignState(signed);
        signButton.setOnClickListener(clickListener);

        bgScrollView = findViewById(R.id.bg_scroll);
        // The background view is only measured after layout, so the layout listener handles its
        // sizing once the view tree has been laid out.
        bgScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new UserGradeLayoutListener(this));

        refreshGroup = (RefreshGroup) findViewById(R.id.refreshGroup);
        refreshGroup.setMode(3);
        refreshGroup.setHeaderImageView(R.drawable.head_load1);
        refreshGroup.hideErrorView();
        refreshGroup.setOnHeaderViewRefreshListener(refreshListener);
        applyHeaderTextColor(false);

        moreScrollView = (ScrollView) findViewById(R.id.sv_more);
        moreScrollView.setVerticalScrollBarEnabled(false);
        moreScrollView.setHorizontalFadingEdgeEnabled(false);
        moreScrollView.setVisibility(View.INVISIBLE);

        // The profile panel is inflated on its own and added to pagerLayout, which loadMetas hides
        // until personal data is shown.
        detailView = View.inflate(this, R.layout.usergrade_detail, null);
        avatarView = (ImageView) detailView.findViewById(R.id.avatar);
        avatarView.setOnClickListener(clickListener);

        namePanel = detailView.findViewById(R.id.panel_name);
        namePanel.getViewTreeObserver().addOnGlobalLayoutListener(new NameLayoutListener(this));

        nameView = (TextView) namePanel.findViewById(R.id.name);
        vipView = (ImageView) namePanel.findViewById(R.id.vip);
        editView = (ImageView) namePanel.findViewById(R.id.edit);
        vipView.setOnClickListener(clickListener);
        editView.setOnClickListener(clickListener);

        accountPanel = detailView.findViewById(R.id.panel_account);
        accountPanel.setOnClickListener(clickListener);
        overageView = (TextView) detailView.findViewById(R.id.overage);

        giftAccountView = detailView.findViewById(R.id.gift_account);
        giftAccountView.setOnClickListener(clickListener);
        giftCoinView = (TextView) detailView.findViewById(R.id.gift_coin);

        pagerLayout = (FrameLayout) findViewById(R.id.layout_pager);

        pagerLayout.addView(detailView);
        pagerLayout.bringChildToFront(detailView);

        loginLayout = findViewById(R.id.layout_login);
        loginLayout.findViewById(R.id.login_baidu).setOnClickListener(clickListener);
        loginLayout.findViewById(R.id.login_91).setOnClickListener(clickListener);

        metaLayout = (LinearLayout) findViewById(R.id.layout_meta);
        // Starts from the logged-out state (login panel visible, profile panel hidden). Data
        // delivered to personalCallback later changes the layout.
        loadMetas();

        if (SessionManager.isLoggedIn()) {
            if (dataManager != null) {
                if (refreshGroup != null) {
                    refreshGroup.setMode(3);
                }

                // Cache key for the personal-data request of type 1029; the network request made
                // below uses the same type.
                String key = NdDataHandler.buildCacheKey(RequestType.ACT, 1029, null, null,
                        NdPersonalData.class);
                NdPersonalData data = NdDataHandler.loadFromFile(RequestType.ACT, NdPersonalData.class, key);
                if (personalCallback != null && data != null) {
                    // Delivers cached data synchronously through the same callback the network
                    // result uses, so the page fills in before the request returns.
                    personalCallback.onPulled(1029, data, null);
                }
                // Because forceReload is set just before the test, the request is sent even when
                // cached data was found, and a waiting indicator is shown.
                forceReload = true;
                if (data == null || forceReload) {
                    RequestHelper.requestPersonalData(dataManager, personalCallback, true);
                    showWaiting(false, 1);
                }
            }
        }
    }

    /**
     * Resets the page to its logged-out form. It reloads the entries with a null argument,
     * refreshes the sign state, switches the refresh group to mode 0, shows the login panel and
     * hides the profile panel, then rebuilds the grid.
     */
    public final void loadMetas() {
        metaEntries = MetaDetailHelper.getMetadatas(null);
        updateSignState(signed);
        if (refreshGroup != null) {
            refreshGroup.hideErrorView();
            refreshGroup.setMode(0);
        }

        if (bgScrollView != null) {
            bgScrollView.setVisibility(View.VISIBLE);
        }

        if (moreScrollView != null) {
            moreScrollView.setVisibility(View.VISIBLE);
        }

        if (pagerLayout != null) {
            pagerLayout.setVisibility(View.INVISIBLE);
        }

        if (loginLayout != null) {
            loginLayout.setVisibility(View.VISIBLE);
        }

        fillMetaLayout(metaLayout, metaEntries);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both flags are read and then cleared before any work, so one new intent causes one
        // refresh. Logged-in users get a data refresh; otherwise the logged-out layout is rebuilt.
        boolean refresh = newIntentPending || resumeFlag;
        newIntentPending = false;
        resumeFlag = false;
        if (refresh) {
            if (SessionManager.isLoggedIn()) {
                refreshData(false);
            } else {
                loadMetas();
            }
        }

        StatisticsHelper.onResume(this);

        // Message 1001 is queued on uiHandler with no delay rather than handled inline, so it runs
        // after onResume returns.
        uiHandler.sendEmptyMessageDelayed(1001, 0L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentPending = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatisticsHelper.onPause(this);

        // 关闭书评引导
        GuideManager.dismissGuide(GuideType.my_comment);
    }

    @Override
    protected void onDestroy() {
        // Only detaches here; finish performs the full destroy of the data handler. Either path
        // nulls the field so the other one skips it.
        if (dataManager != null) {
            dataManager.detach();
            dataManager = null;
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    public void finish() {
        // super.finish runs first; the waiting indicator, the pending task, the data handler and
        // the entry list are then released.
        super.finish();
        hideWaiting();

        if (pendingTask != null && !pendingTask.isDone()) {
            pendingTask.cancel(true);
        }
        if (dataManager != null) {
            dataManager.destroy();
            dataManager = null;
        }
        if (metaEntries != null) {
            metaEntries.clear();
            metaEntries = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
        // Back returns false either way, so the event is not reported as consumed. The page
        // finishes only when it is not inside that activity group.
        case KeyEvent.KEYCODE_BACK:
            if (!isInShuChengActivityGroup()) {
                this.finish();
            }
            break;
        default:
            consumed = super.onKeyDown(keyCode, event);
            break;
        }
        return consumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
        // Result of the login screen (loginRequestCode). A null intent or a failed decrypt throws
        // inside the try and is only logged.
        case 1:
            if (resultCode == Activity.RESULT_OK) {
                // 恢复帐号信息
                String phoneNumber = null;
                String password = null;
                try {
                    phoneNumber = intent.getStringExtra("GetResult");
                    password = intent.getStringExtra("GetPassword");
                    UserSession session = new UserSession();
                    session.setAccountName(phoneNumber);
                    session.setUserName(phoneNumber);
                    // The password extra arrives encrypted and is decrypted with a fixed key
                    // before it is stored in the session.
                    String decryptPassword = Encryptor.getInstance().decrypt("n7=7=7d", password);
                    session.setPassword(decryptPassword);
                    // Marks the session as logged in, remembered and auto-login, with account type
                    // 0 and not a guest, then hands it to BindPhoneTask.
                    session.setLoginFlag(1);
                    session.setRememberFlag(1);
                    session.setAutoLoginFlag(1);
                    session.setAccountType(0);
                    session.setGuestFlag(0);
                    new BindPhoneTask(this, session, false).execute();
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
            break;
        // Result of the gallery picker (LY_FROM_GALLERY); the chosen image's Uri is sent on to the
        // cropper.
        case 11: {
            if (intent != null) {
                Uri photoUri = intent.getData();
                startCrop(photoUri);
            }
            break;
        }
        case 12: {
            // Camera result: the photo is read from the external storage root as photoFileName
            // plus ".jpg", so photoFileName must already be set when the camera is launched.
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(photoFileName)) {
                Uri photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoFileName + ".jpg"));
                startCrop(photoUri);
            }
            break;
        }
        // Crop result (request 13, which startCrop sends as LY_FROM_GALLERY + 2); because of
        // return-data, the bitmap arrives in the "data" extra.
        case 13: {
            if (intent != null) {
                // Forces a waiting indicator while the avatar is uploaded.
                setMustShowWaiting(true);

                Bundle extras = intent.getExtras();
                if (extras != null) {
                    avatarBitmap = extras.getParcelable("data");
                    // Scales the 200x200 crop output to the avatar target size, then rounds its
                    // corners before it is shown and uploaded.
                    avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap, avatarImage.width, avatarImage.height, true);
                    avatarBitmap = BitmapUtil.roundCornersDefault(avatarBitmap);
                    avatarView.setImageBitmap(avatarBitmap);

                    uploadIntent = new Intent();
                    new UserAvatarUploadTask(this, uploadIntent, avatarBitmap).execute();
                }
            }
            break;
        }
        // Edit result: the name, gender and image extras are applied one by one, and each is
        // skipped when absent.
        case editRequestCode: {
            if (resultCode == RESULT_OK) {
                Bundle data = intent.getExtras();
                String nickName = data.getString("name");
                if (!TextUtils.isEmpty(nickName)) {
                    if (personalData != null) {
                        personalData.nickName = nickName;
                    }

                    nameView.setText(nickName);
                    SessionHelper.updateAccount(getBaseContext(), nickName, null, null);
                }

                // A gender of -1 (the default when the extra is missing) leaves personalData
                // unchanged.
                int gender = data.getInt("gender", -1);
                if (gender != -1) {
                    if (personalData != null) {
                        personalData.usexy = NdDataConst.USexy.toUSexy(gender);
                    }
                }

                byte[] dataBytes = data.getByteArray("img");
                if (dataBytes != null) {
                    // Decodes the returned image bytes, scales them to the avatar target size and
                    // rounds the corners, the same steps used for crop results.
                    Bitmap bm = BitmapUtil.roundCornersDefault(Bitmap.createScaledBitmap(
                            BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length), avatarImage.width,
                            avatarImage.height, true));
                    avatarView.setImageBitmap(bm);
                    avatarBitmap = bm;
                }

                ToastUtil.show(R.string.usergrade_edit_success);

                // After local updates, a non-forced refresh reloads the data from the server.
                refreshData(false);
            }
            break;
        }

        case 1101:
            // 检查用户登录状态
            if (SessionManager.isLoggedIn()) {
                AccountListener listener = accountListener;
                SignCalendarLauncher.requireLogin(this);
            }
            break;

        // Result of a detail page. OK may ask for a refresh; result code 1 with "logout" resets
        // the page.
        case 1000: {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String metaAlias = intent.getStringExtra("meta");
                    if (!TextUtils.isEmpty(metaAlias)) {
                        boolean notify = false;

                        // valueOf throws if the alias is not a Meta constant, so the "meta" extra
                        // must hold an exact constant name.
                        MetaDetail.Meta meta = MetaDetail.Meta.valueOf(metaAlias);
                        // Only the message entry can request a refresh through "need_notify";
                        // other entries never set notify.
                        if (meta == MetaDetail.Meta.message) {
                            notify = intent.getBooleanExtra("need_notify", false);
                        }
                        if (notify) {
                            refreshData(false);
                        }
                    }
                }
            } else if (resultCode == 1) {
                if (intent != null) {
                    boolean logout = intent.getBooleanExtra("logout", false);
                    if (logout) {
                        // Logout: cached data is dropped and forceReload is set before the page is
                        // rebuilt in its logged-out form.
                        forceReload = true;
                        personalData = null;
                        if (refreshGroup != null) {
                            refreshGroup.setMode(0);
                        }
                        loadMetas();
                    }
                }
            }
            break;
        }

        default:
            break;
        }

        // Runs after every case, including unhandled request codes.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onSkinChanged(boolean colorChanged) {
        super.onSkinChanged(colorChanged);
    }

    /**
     * 刷新数据
     */
    private void refreshData(boolean force) {
        // Works only when refreshGroup exists, and starts nothing while a pull refresh or a
        // waiting indicator is already active, so calls do not overlap.
        if (refreshGroup != null) {
            refreshGroup.setMode(3);
            if (!refreshGroup.isHeaderViewRefresh() && !isWaiting()) {
                // 如果当前没有数据，则显示等待
                if (force || personalData == null) {
                    showWaiting(false, 1);
                }
                if (refreshListener != null) {
                    // Calls the pull-to-refresh listener directly, so a programmatic refresh
                    // follows the same path as a user pull.
                    refreshListener.onRefresh();
                }
            }
        }
    }

    /**
     * 绘制列表内容
     */
    final synchronized void fillMetaLayout(LinearLayout layout, ArrayList<NdPersonalData.Entry> entries) {
        if (layout == null) {
            return;
        }

        // 先清空每一行的子view，再清空整个布局
        final int childCount = layout.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i += 1) {
                View child = layout.getChildAt(i);
                if (child != null && child instanceof ViewGroup) {
                    ((ViewGroup) child).removeAllViews();
                }
            }
        }
        layout.removeAllViews();

        // With null or no entries, the grid is simply left empty.
        if (entries == null || entries.isEmpty()) {
            return;
        }

        final int count = entries.size();
        int row = 0;
        // Rounds up: 5 entries give 3 rows, and the third row holds entry 4 and a placeholder.
        if (count % 2 == 0) {
            row = count / 2;
        } else {
            row = count / 2 + 1;
        }

        ScreenSize accountImage = null;
        if (metaAccountImage != null) {
            accountImage = metaAccountImage;
        } else {
            accountImage = BitmapUtil.getResourceSize(R.drawable.meta_account_unsel);
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Splits the screen height, minus the status bar and 230dp, over the rows, then clamps it
        // between 1.55 and 4 times the icon height. With a 1920px screen, a 72px status bar, 690px
        // for 230dp and 3 rows, this gives 386px; a 40px icon caps it at 160px.
        int height = (displayMetrics.heightPixels - StatusBarUtil.getStatusBarHeight(this) - DisplayUtil.dipToPx(230)) / row;
        if (height < (int) (accountImage.height * 1.55)) {
            height = (int) (accountImage.height * 1.55);
        } else {
            if (height > accountImage.height * 4) {
                height = accountImage.height * 4;
            }
        }

        ScreenSize textImage = null;
        if (metaAccountImage != null) {
            textImage = metaAccountImage;
        } else {
            textImage = BitmapUtil.getResourceSize(R.drawable.meta_account_unsel);
        }
        Paint countPaint = new Paint();
        countPaint.setTextSize(DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18));
        int countWidth = (int) countPaint.measureText(getString(R.string.usergrade_sms_label));
        // Width of icon, label text and 20dp; the padding below centers that content in half the
        // screen width. With 1080px width and 240px content: (540 - 240) / 2 = 150.
        int padding = (textImage.width + countWidth + DisplayUtil.dipToPx(20));
        padding = ((displayMetrics.widthPixels / 2) - padding) / 2;

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                height, 1f);
        FrameLayout.LayoutParams numParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        numParams.gravity = Gravity.TOP | Gravity.LEFT;
        ScreenSize accountImage2 = null;
        if (metaAccountImage != null) {
            accountImage2 = metaAccountImage;
        } else {
            accountImage2 = BitmapUtil.getResourceSize(R.drawable.meta_account_unsel);
        }
        ScreenSize hintImage = null;
        if (bgHintImage != null) {
            hintImage = bgHintImage;
        } else {
            hintImage = BitmapUtil.getResourceSize(R.drawable.bg_hint);
        }
        // Places the count badge so its center sits on the icon's right edge: icon width plus
        // padding minus half the badge width.
        numParams.leftMargin = accountImage2.width + padding - hintImage.width / 2;
        ScreenSize bgbitmap2 = null;
        if (bgHintImage != null) {
            bgbitmap2 = bgHintImage;
        } else {
            bgbitmap2 = BitmapUtil.getResourceSize(R.drawable.bg_hint);
        }
        // Puts the badge's bottom 4dp below the cell's vertical middle.
        numParams.topMargin = height / 2 - bgbitmap2.height + DisplayUtil.dipToPx(4);

        for (int r = 0; r < row; r += 1) {
            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < 2; col += 1) {
                final int index = r * 2 + col;

                View item = null;
                if (index < count) {
                    final NdPersonalData.Entry entry = entries.get(index);

                    // A cached view is reused only while its weak reference still holds it. Text,
                    // click listener, padding and icon are set only when a view is first inflated.
                    if (itemViewCache != null && itemViewCache.get(entry.alias) != null
                            && itemViewCache.get(entry.alias).get() != null) {
                        item = itemViewCache.get(entry.alias).get();
                    } else {
                        item = View.inflate(this, R.layout.usergrade_item, null);
                        if (itemViewCache != null) {
                            itemViewCache.put(entry.alias, new WeakReference<View>(item));
                        }

                        final TextView textView = (TextView) item.findViewById(R.id.selector);
                        textView.setOnClickListener(itemClickListener);

                        textView.setText(entry.title);
                        textView.setTextSize(18);
                        textView.setPadding(padding, 0, padding, 0);
                        if (entry.iconResId != -1) {
                            textView.setCompoundDrawablesWithIntrinsicBounds(entry.iconResId, 0, 0, 0);
                            textView.setCompoundDrawablePadding(DisplayUtil.dipToPx(7));
                        } else {
                            // Entries without a local icon resource load their icon from a URL in
                            // the background; the listener sets it on the text view when it
                            // arrives.
                            ImageLoader.getInstance().loadImage(
                                            entry.iconResURL, DisplayUtil.getImageOptions(0),
                                            new UserGradeCompoundDrawableLoadListener(this, textView));
                        }
                    }
                    View selector = item.findViewById(R.id.selector);
                    // The entry is stored as a tag on every pass so itemClickListener reads the
                    // current entry even from a reused view.
                    selector.setTag(entry);

                    TextView numTextView = (TextView) item.findViewById(R.id.num);
                    numTextView.setText(String.valueOf(entry.noCount));
                    // A count of 0 hides the badge but keeps its space (INVISIBLE), so the layout
                    // does not shift.
                    numTextView.setVisibility(entry.noCount == 0 ? View.INVISIBLE : View.VISIBLE);
                    
                    numTextView.setLayoutParams(numParams);
                    
                    View nextLineView = item.findViewById(R.id.line_right);
                    // Shows the right-hand divider only for the left column (even index): index 0
                    // shows it and index 1 hides it.
                    nextLineView.setVisibility((index + 1) % 2 != 0 ? View.VISIBLE : View.GONE);

                    SkinManager.getInstance().applySkin(selector, 66, false);
                } else {
                    item = new LinearLayout(this);
                }

                // Each cell gets weight 1 with the computed height, so the two columns share the
                // row width equally.
                rowLayout.addView(item, itemParams);
            }
            layout.addView(rowLayout, rowParams);
        }
    }

    /**
     * The sign tip is hidden only when signed. The button's text, icon and visibility are set the
     * same way in both states.
     */
    final void updateSignState(boolean signed) {
        if(signed){
            findViewById(R.id.sign_tip).setVisibility(View.GONE);
        }else{
            findViewById(R.id.sign_tip).setVisibility(View.VISIBLE);
        }
        
        if(signButton != null){
            signButton.setText(getString(R.string.usergrade_sign));
            signButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sign_gift, 0, 0, 0);
            signButton.setVisibility(View.VISIBLE);
        }
        SkinManager.getInstance().applySkin(signButton, 72, false);
    }

    /**
     * 设置下拉刷新头部文字颜色
     */
    final void applyHeaderTextColor(boolean forceSolid) {
        if (refreshGroup != null) {
            if (forceSolid) {
                refreshGroup.setHeaderTextViewColor(getResources().getColor(R.color.light_gray));
            } else {
                refreshGroup.setHeaderTextViewColor(getResources().getColor(R.color.common_white));
            }
        }
    }

    /**
     * 根据滚动容器高度计算背景偏移
     */
    final int getBgTopMargin(int height) {
        // Integer math with the multiply done first: a scrollHeight of 1900 and a height of 200
        // give -400 - 100 = -500.
        return -scrollHeight * 4 / 19 - height / 2;
    }

    /**
     * 将当前用户信息传给支付模块
     */
    final void handleBack() {
        RequestContent content = null;
        if (personalData != null && personalData.resultState == 10000) {
            content = new RequestContent();
            if (nameView != null && !TextUtils.isEmpty(nameView.getText()) && nameView.getVisibility() == View.VISIBLE) {
                content.NickName = nameView.getText().toString();
            }
            if (overageView != null && !TextUtils.isEmpty(overageView.getText())
                    && overageView.getVisibility() == View.VISIBLE) {
                // The coin views must hold plain digits, since Long.valueOf parses their text.
                content.PandaCoins = Long.valueOf(overageView.getText().toString());
            }
            if (giftCoinView != null && !TextUtils.isEmpty(giftCoinView.getText())
                    && giftCoinView.getVisibility() == View.VISIBLE) {
                content.GiftCoins = Long.valueOf(giftCoinView.getText().toString());
            }
            if (avatarView != null && avatarView.getDrawable() != null && avatarView.getVisibility() == View.VISIBLE) {
                // The avatar and VIP drawables must be BitmapDrawable instances for these casts.
                content.UserHeadImgBitmap = ((BitmapDrawable) avatarView.getDrawable()).getBitmap();
            }
            if (vipView != null && vipView.getDrawable() != null && vipView.getVisibility() == View.VISIBLE) {
                content.UserVipLevelBitmap = ((BitmapDrawable) vipView.getDrawable()).getBitmap();
            }
        }
        NdActionDispatcher.create(this).payAfterLogin(content);
    }

    public static void refreshBookshelf() {
        BookFileUtils.refresh();
    }

    /**
     * finish 栈顶到本页面之间的所有activity
     */
    public static void finishOtherActivities() {
        Activity activity;
        int count = ActivityStack.getInstance().size();
        for (int i = 0; i < count; i++) {
            activity = ActivityStack.getInstance().topActivity();
            if (activity != null) {
                if (activity instanceof UserGradeActivity) {
                    break;
                } else {
                    ActivityStack.getInstance().popActivity();
                    activity.finish();
                }
            }
        }
    }

    /**
     * 如果本页面存在，则强制刷新数据
     */
    public static void refreshIfVisible() {
        // Finds this page through the stack filter; when found, it forces a refresh so the waiting
        // indicator shows even if data is already there.
        BaseActivity activity = ActivityStack.getInstance().findActivity(new UserGradeActivityFilter());
        if (activity != null && activity instanceof UserGradeActivity) {
            UserGradeActivity userGrade = (UserGradeActivity) activity;
            userGrade.refreshData(true);
        }
    }

    /** 相册 */
    private static final int LY_FROM_GALLERY = 11;
    CustomDialog photoDialog;
    private TextView galleryOption;
    private TextView cameraOption;
    String photoFileName = null;

    @Override
    public Dialog onCreateDialog(int id) {
        CustomDialog dialog = null;
        switch (id) {
        case 1:
            View view = getLayoutInflater().inflate(R.layout.dialog_pick_photo, null);
            galleryOption = (TextView) view.findViewById(R.id.ly_from_gallery);
            cameraOption = (TextView) view.findViewById(R.id.ly_from_camera);
            galleryOption.setOnClickListener(clickListener);
            cameraOption.setOnClickListener(clickListener);

            photoDialog = new CustomDialogBuilder(this).setTitle(getString(R.string.usergrade_photo)).setView(view)
                    .setNegativeButton(getString(R.string.cancel), new UserGradeDismissClickListener(this)).create();
            // Touching outside does not dismiss the picker; only Cancel or a choice closes it.
            photoDialog.setCanceledOnTouchOutside(false);
            SkinManager.getInstance().applyViewConfig(PhotoSourceViewConfig.class, view);
            dialog = photoDialog;
            break;

        default:
            break;
        }
        return dialog;
    }

    /**
     * 调用裁剪头像界面
     * 
     * @param uri 图片地址
     */
    private void startCrop(Uri uri) {
        try {
            // Asks the system cropper for a square 200x200 image returned inline. Its result comes
            // back as request 13 and is handled in onActivityResult. If no app handles the intent,
            // a toast is shown instead.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);

            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, LY_FROM_GALLERY + 2);
        } catch (Exception e) {
            Logger.debug("$$$ No Gallery.");
            ToastUtil.show(R.string.tip_no_gallery);
        }
    }
}
