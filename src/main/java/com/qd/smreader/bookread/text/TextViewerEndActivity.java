/*
 * Shows the page reached at the end of a book. It has a tip line with its first number enlarged, a
 * paged list of recommended books, and entries for sharing, comments and a chat portal. Book
 * details and an optional recommendation list come from the intent. When a list is passed,
 * showRecommend renders it at once; otherwise a search task is started and its results come back
 * through loadCallback. showRecommend shows the list when it has items and the refresh group's
 * error page when it has none. Every click goes through one handler that acts only when
 * DisplayUtil.isFastClick returns true.
 */
package com.qd.smreader.bookread.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.chat.model.ChatRoomInfo;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.view.PagerLayout;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.personal.MetaRefreshGroup;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 阅读器读完提示页
 */
public class TextViewerEndActivity extends ThemeBaseActivity implements View.OnClickListener {

    /**
     * Used as the search key for recommendations and to load the chat room record.
     */
    private String bookId;

    private String bookName;
    
    String extension;

    private boolean isOnline = false;

    /**
     * 推荐列表
     */
    ArrayList<RecommendData> recommendList = null;

    private int totalChapterNum;

    MetaRefreshGroup refreshGroup;

    private View contentLayout;

    Activity activity;

    private RecommendAdapter adapter;

    private PagerLayout pagerLayout;

    private View topView;
    
    private View portalButton;

    private ImageView shareView;

    private TextView portalText;

    /**
     * When true, the recommendation title label is cleared.
     */
    boolean isFull = false;
    
    /**
     * Tip text whose first run of digits showRecommend enlarges and colors.
     */
    String endTips;
    
    /**
     * URL opened by the share button.
     */
    String endShare;

    /**
     * Receives the results of the search started by loadRecommendList.
     */
    private ChapterInfoCallback loadCallback = new EndPageListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new RecommendItemClickListener(this);

    private ChatRoomInfo chatRoom;

    Handler handler = new EndPageHandler(this);

    @SuppressWarnings("unchecked")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which follows; the page shows
        // full screen with no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_end_recommend);
        Intent intent = getIntent();
        if (null != intent) {
            bookId = intent.getStringExtra("book_id");
            bookName = intent.getStringExtra("book_name");
            extension = intent.getStringExtra("extension");
            isOnline = intent.getBooleanExtra("isOnline", false);
            totalChapterNum = intent.getIntExtra("totalChapterNum", 0);
            SocketClient.getInstance();
            chatRoom = SocketClient.loadRecord(bookId);
            // All four extras are read inside one try. If the list extra is not an ArrayList, the
            // cast throws and the error is logged, so isFull, endTips and endShare keep their
            // defaults.
            try {
                recommendList = (ArrayList<RecommendData>) intent.getSerializableExtra("recommend_list");
                isFull = intent.getBooleanExtra("isFull", false);
                endTips = intent.getStringExtra("END_TIPS");
                endShare = intent.getStringExtra("END_SHARE");
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        // 完本不显示为你推荐
        if (!isFull) {
            ((com.qd.smreader.common.view.TextView) this.findViewById(R.id.name_label)).setText(R.string.end_recommmend_title);
        } else {
            ((com.qd.smreader.common.view.TextView) this.findViewById(R.id.name_label)).setText("");
        }
        this.findViewById(R.id.common_back).setOnClickListener(this);
        
        shareView = (ImageView)this.findViewById(R.id.share_view);
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(this);

        contentLayout = findViewById(R.id.content_layout);
        contentLayout.setVisibility(View.GONE);
        topView = findViewById(R.id.top_view);
        portalText = (com.qd.smreader.common.view.TextView) findViewById(R.id.portal_text);
        this.portalText.setHtmlText(this.getString(R.string.end_recommmend_portal_tip));
        this.portalButton = findViewById(R.id.portal_btn);
        this.portalButton.setOnClickListener(this);
        this.refreshGroup = (MetaRefreshGroup) this.findViewById(R.id.refreshGroup);
        this.refreshGroup.setMode(0);
        this.refreshGroup.hideErrorPage();
        this.refreshGroup.setOnHeaderViewRefreshListener(new RefreshListener(this));
        pagerLayout = (PagerLayout) this.findViewById(R.id.pager_layout);

        // 评论入口
        CommentEnterClickListener loginListener = new CommentEnterClickListener(this);
        this.findViewById(R.id.comment_enter).setOnClickListener(loginListener);

        // A passed-in list is shown directly; a null or empty one triggers a fetch first.
        if (recommendList == null || recommendList.isEmpty()) {
            loadRecommendList();
        } else {
            showRecommend();
        }
        // Assigned only at the end of onCreate; the share click opens its URL through this
        // reference.
        activity = this;
    }

    final void loadRecommendList() {
        // The page size is reduced before the search runs for this book's ID.
        BookSearchTask searchTask = new BookSearchTask(loadCallback);
        searchTask.reducePageSize();
        searchTask.execute(bookId);
    }

    final void showRecommend() {
        // The loading and error views are hidden before either outcome is drawn.
        if (this.refreshGroup != null) {
            this.refreshGroup.hideLoadingView();
            this.refreshGroup.hideErrorView();
        }
        if (!TextUtils.isEmpty(endTips)) {
            int length = endTips.length();
            // Only the first run of digits is styled, and text with no digits is shown unstyled.
            // Example: "You read 123 chapters" gives start 9 and end 12. Ranges 0–9 and 12–21 get
            // size 15 in the title color, and 9–12 gets size 30 in green.
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher matcher = pattern.matcher(endTips);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                Spannable result = new SpannableString(endTips);
                result.setSpan(new AbsoluteSizeSpan(DisplayUtil.toPx(15f)), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.span_common_title_color)), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.setSpan(new AbsoluteSizeSpan(DisplayUtil.toPx(30f)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.span_common_green)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.setSpan(new AbsoluteSizeSpan(DisplayUtil.toPx(15f)), end, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.span_common_title_color)), end, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((com.qd.smreader.common.view.TextView)this.findViewById(R.id.end_tips)).setText(result);
            } else {
                ((com.qd.smreader.common.view.TextView)this.findViewById(R.id.end_tips)).setText(endTips);
            }
        }
        if (isOnline) {
            boolean full = this.isFull;
        }
        // With items, the pager is filled and the error page hidden; with none, the error page is
        // shown instead.
        if (recommendList != null && recommendList.size() > 0) {
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
                if (recommendList != null && recommendList.size() > 0) {
                    // The adapter is created once and refilled with the current list on later
                    // calls.
                    if (adapter == null) {
                        adapter = new RecommendAdapter(this);
                    }
                    adapter.setItems(recommendList);
                    adapter.setItemClickListener(itemClickListener);
                    if (pagerLayout != null) {
                        pagerLayout.setAdapter(adapter);
                        pagerLayout.setVisibility(View.VISIBLE);
                        // The pager is pinned to the top with a fixed height of 201.5 and a
                        // floating bottom margin of 8, both converted with DisplayUtil.toPx.
                        int height = DisplayUtil.toPx(201.5f);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.height = height;
                        params.gravity = Gravity.TOP;
                        pagerLayout.setLayoutParams(params);
                        int margin = DisplayUtil.toPx(8);
                        pagerLayout.setFloatBottomMargin(margin);
                    }
                }
            }
            if (this.refreshGroup != null) {
                this.refreshGroup.hideErrorPage();
            }
        } else {
            if (this.refreshGroup != null) {
                this.refreshGroup.showErrorPage();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter reference before the base class is destroyed.
        if (adapter != null) {
            adapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when DisplayUtil.isFastClick returns true for this view's hash
        // code, with 1000 as its second argument.
        if (DisplayUtil.isFastClick(v.hashCode(), 1000)) {
            switch (v.getId()) {
                case R.id.portal_btn:
                    // Records a statistics event before the network check, so it is logged even
                    // when the portal cannot open.
                    StatisticsHelper.recordEvent(this.getApplicationContext(), 73000, "末页推—书荒吧传送门");
                    boolean isNetworkAvailable = DownloadManager.isNetworkAvailable();
                    // Without a network only a toast is shown. With one, the chat URL from the
                    // zone config is opened, but only if the config exists and the URL is
                    // non-empty.
                    if (!isNetworkAvailable) {
                        ToastUtil.show(R.string.common_message_netConnectFail);
                    } else {
                        NdZoneConfigData config = com.qd.smreader.zone.style.StyleFormManager.getZoneConfig();
                        if (null != config) {
                            String url = config.chatSHUrl;
                            if (!TextUtils.isEmpty(url)) {
                                DisplayUtil.openUrl(this, url);
                            }
                        }
                    }
                    break;
                case R.id.share_view:
                    StatisticsHelper.recordEvent(this.getApplicationContext(), 73000, "末页推—分享给小伙伴");
                    // Opens the endShare URL from the intent through the activity reference set in
                    // onCreate.
                    DisplayUtil.openUrl(activity,endShare);
                    break;
                case R.id.common_back:
                    finish();
                    break;
                default:
                    break;
            }

        }
    }
}
