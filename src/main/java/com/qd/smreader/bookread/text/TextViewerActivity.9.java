package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.d.a.b.f_2;
import com.qd.netprotocol.ReadCommentData;
import com.qd.purchase.PurchaseFlow;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookread.info.BookCoverCache;
import com.qd.smreader.bookread.info.BookInfo;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookread.text.textpanel.TextDrawPullDownGroup;
import com.qd.smreader.bookread.text.textpanel.online.OnlineChapterPanel;
import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.chat.model.ChatRoomInfo;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.BitmapUtil;
import com.qd.smreader.common.ResourceHolder;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.view.GlobalPushReadView;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.form.model.FormEntry;
import com.qd.smreader.listen.ReaderListenController;
import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;
import com.qd.smreader.push.PushManager;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.popup.brightness.ReadMenuPopup;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.ColorUtils;
import com.qd.smreader.zone.ndaction.ActionMessageHandler;
import com.qd.smreader.zone.novelzone.ChapterExtra;
import com.qd.smreader.zone.novelzone.TROChapterActivity;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreaderlib.parser.ChapterFile;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TextViewerActivity extends ViewerActivity {
    public static boolean enabled = true;
    SettingManager settingManager;
    private ResourceHolder bannerHelper;
    private ChapterExtra captionInfo;
    public boolean autoScroll;
    Boolean boxedFlag = Boolean.valueOf(false);
    ChapterFile bookBuffer = null;
    TextDraw textDraw = null;
    private View.OnClickListener bookmarkClickListener = new BookmarkAddClickListener(this);
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    boolean enabled2 = true;
    public ReaderListenController listenController = null;
    GlobalPushReadView globalPushView;
    private View loadingView;
    private boolean loadFailed = false;
    private boolean menuInited = false;
    NdDataHandler readerStats;
    ReadMenuPopup popMenu;
    TextDrawPullDownGroup pullDownGroup;
    private int indexOffset = 0;
    private long lastActionTime = 0L;
    Handler messageHandler = new ViewerMessageHandler(this);

    /**
     * Writes the bundled default cover into the cover cache when no file exists yet. The path is
     * returned even if saving failed, so callers cannot assume the file exists.
     */
    final String getDefaultCoverPath() {
        String pathString = BookFileUtils.getCoverCachePath("defaultCover");
        File f = new File(pathString);
        if (!f.exists() || !f.isFile()) {
            Drawable drawable = getResources().getDrawable(R.drawable.shelf_default_cover);
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                try {
                    BookFileUtils.saveCover(bitmap, "defaultCover");
                } catch (IOException e) {
                    Logger.warn(e);
                }
            }
        }
        return pathString;
    }

    @Override
    public boolean isNeedExcuteFlingExit() {
        // Reports a fling exit only while the read menu is showing.
        if (this.popMenu == null || !this.popMenu.isShowing()) {
            return false;
        }
        return true;
    }

    @Override
    public void onDownloadComplete(DownloadData downloadData) {
        // Type 16 is handled here. Every other type goes to the superclass.
        if (downloadData.getType() == 16) {
            refreshAfterDownload();
        } else {
            super.onDownloadComplete(downloadData);
        }
    }

    private void prepareWaitView() {
        // Any earlier waiting UI is cleared before the view is reused or inflated.
        hideWaiting();
        if (!this.loadFailed && this.loadingView == null) {
            this.loadingView = LayoutInflater.from(this).inflate(R.layout.open_book_wait_layout, null);
        }
    }

    private void showWaitView() {
        if (this.loadingView != null && !this.loadFailed) {
            // MATCH_PARENT width, WRAP_CONTENT height, an application window type, flags 264
            // (NOT_FOCUSABLE 8 plus LAYOUT_IN_SCREEN 256) and a translucent format. The overlay
            // therefore does not take key focus from the reader.
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(-1, -2, 2, 264, -3);
            DisplayUtil.prepareWindowView(this.loadingView);
            this.loadingView.setVisibility(0);
            ((WindowManager) getSystemService("window")).addView(this.loadingView, wmParams);
        }
    }

    private void showLoadingState() {
        // Locks on the class, so showing and hiding the wait view are serialized across all
        // instances of this activity.
        synchronized (TextViewerActivity.class) {
            // Skipped on the first resume and when the app is not in the foreground, so no window
            // view is added then.
            if (!isFirstResume && ActivityStack.isForeground()) {
                try {
                    prepareWaitView();
                    if (this.loadingView != null) {
                        this.loadingView.findViewById(R.id.load_fail).setVisibility(4);
                        this.loadingView.findViewById(R.id.loading).setVisibility(0);
                    }
                    showWaitView();
                    // Here loadFailed is the marker that the wait view is attached to the window.
                    // hideWaitView removes the view only while it is true, and showWaitView and
                    // prepareWaitView skip adding or inflating while it is true, so the view is
                    // never added twice.
                    this.loadFailed = true;
                    if (!(this.pullDownGroup == null || this.pullDownGroup == null)) {
                        this.pullDownGroup.setRefreshEnable(false);
                    }
                } catch (Throwable e) {
                    Logger.error(e);
                }
            }
        }
    }

    public final void hideWaitView() {
        try {
            synchronized (TextViewerActivity.class) {
                if (this.loadingView != null) {
                    try {
                        WindowManager wm = (WindowManager) getSystemService("window");
                        // A view that was inflated but never added is not removed, because
                        // removeView would fail on it.
                        if (this.loadFailed && this.loadingView != null) {
                            this.loadingView.setVisibility(4);
                            wm.removeView(this.loadingView);
                        }
                        // Reset even when nothing was removed, so the next showLoadingState can
                        // add the view again.
                        this.loadFailed = false;
                        if (!(this.pullDownGroup == null || this.pullDownGroup == null)) {
                            this.pullDownGroup.setRefreshEnable(true);
                        }
                    } catch (Exception e) {
                        Logger.warn(e);
                    }
                }
            }
        } catch (Throwable e2) {
            Logger.error(e2);
        }
    }

    public ActionMessageHandler getNdActionHandler() {
        return null;
    }

    public final void finishIfAllowed() {
        // A true boxedFlag blocks finishing.
        if (!this.boxedFlag.booleanValue()) {
            finish();
        }
    }

    static void openChapterMenu(TextViewerActivity activity) {
        // Fills onlineBook first. If it stays null, nothing is launched.
        activity.loadOnlineBookInfo();
        if (activity.onlineBook != null) {
            Intent intent = new Intent(activity, TROChapterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("chapterIndex", activity.chapterIndex);
            bundle.putString("siteid", activity.siteId);
            bundle.putString("bookid", activity.bookId);
            bundle.putString("chaptersurl", activity.onlineBook.getChaptersUrl());
            bundle.putString("bookname", activity.onlineBook.getBookName());
            bundle.putInt("siteFlag", 1);
            bundle.putString("key_primeval_url", formatPrimevalUrl(activity.getIntent().getStringExtra("key_primeval_url")));
            intent.putExtras(bundle);
            intent.putExtra("markBookId", activity.bookId);
            intent.putExtra("chapterIndex", activity.chapterIndex);
            intent.putExtra("is_read_online", true);
            intent.putExtra("show_Content_Menu", true);
            intent.putExtra("isFromReadTop", true);
            activity.startActivity(intent);
        }
    }

    static void openChapterOnlineAction(TextViewerActivity activity) {
        activity.loadOnlineBookInfo();
        if (activity.onlineBook != null) {
            Intent intent = new Intent(activity, TROChapterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("chapterIndex", activity.chapterIndex);
            bundle.putString("siteid", activity.siteId);
            bundle.putString("bookid", activity.bookId);
            bundle.putString("chaptersurl", activity.onlineBook.getChaptersUrl());
            bundle.putString("bookname", activity.onlineBook.getBookName());
            bundle.putInt("siteFlag", 1);
            bundle.putString("key_primeval_url", formatPrimevalUrl(activity.getIntent().getStringExtra("key_primeval_url")));
            intent.putExtras(bundle);
            intent.putExtra("markBookId", activity.bookId);
            intent.putExtra("chapterIndex", activity.chapterIndex);
            intent.putExtra("is_read_online", true);
            // Differs from openChapterMenu only here: the contents menu is not shown, and the
            // chapter screen runs its online action instead.
            intent.putExtra("show_Content_Menu", false);
            intent.putExtra("do_online_activity_action", true);
            intent.putExtra("isFromReadTop", true);
            activity.startActivity(intent);
        }
    }

    public final void updateDownloadProgress(int i, long j) {
        if (this.popMenu != null) {
            // Posts to the main looper so the menu is updated on the UI thread. Progress is
            // dropped while there is no menu.
            new DownloadProgressHandler(this, getMainLooper(), i, j).sendEmptyMessage(0);
        }
    }

    static void openDiscussion(TextViewerActivity activity) {
        StatisticsHelper.onEvent(activity, 70006, "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u8ba8\u8bba");
        Logger.debug("no chatRoomInfo!");
        DisplayUtil.openChatRoom(activity, activity.bookId, activity.getBookName());
        if (activity.popMenu != null) {
            // The comment hint is hidden once the discussion has been opened.
            activity.popMenu.findViewById(R.id.comment_hint).setVisibility(8);
        }
    }

    // Retries every 200 ms while the cover file does not exist yet.
    private void loadMenuCover(ImageView imageView, int i) {
        String pathString = getCoverPath();
        if (TextUtils.isEmpty(pathString)) {
            pathString = getDefaultCoverPath();
        } else if (!new File(pathString).exists()) {
            // i counts the retries left. refreshMenu starts at 10, so the cover is polled for
            // about 10 × 200 ms = 2 s. After that it gives up without setting an image.
            if (i > 0) {
                Message msg = this.mainHandler.obtainMessage();
                msg.what = 8;
                msg.obj = imageView;
                // The remaining count travels both in arg1 and in the "retryCount" extra.
                msg.arg1 = i - 1;
                Bundle bd = msg.getData();
                if (bd == null) {
                    bd = new Bundle();
                }
                bd.putInt("retryCount", i - 1);
                msg.setData(bd);
                this.mainHandler.sendMessageDelayed(msg, 200);
                return;
            }
            return;
        }
        if (imageView != null && !TextUtils.isEmpty(pathString)) {
            Bitmap adjuseBitmap = f_2.a().a("file://" + pathString, DisplayUtil.imageOptions(0));
            if (adjuseBitmap != null) {
                imageView.setImageBitmap(adjuseBitmap);
            } else {
                // A cover that exists but cannot be decoded hides the image view instead of
                // showing a stale image.
                imageView.setVisibility(8);
            }
        }
    }

    // Retries every 200 ms while the book info is not cached yet.
    private void loadMenuAuthor(TextView textView, int i) {
        BookInfo info = BookCoverCache.get(getBookFilePath());
        if (info == null) {
            // Same 10 × 200 ms polling as the cover. If the author is empty, the subtitle is left
            // as it is.
            if (i > 0) {
                Message msg = this.mainHandler.obtainMessage();
                msg.what = 9;
                msg.obj = textView;
                msg.arg1 = i - 1;
                Bundle bd = msg.getData();
                if (bd == null) {
                    bd = new Bundle();
                }
                bd.putInt("retryCount", i - 1);
                msg.setData(bd);
                this.mainHandler.sendMessageDelayed(msg, 200);
            }
        } else if (info != null && !TextUtils.isEmpty(info.getAuthor())) {
            textView.setText(getString(R.string.ticket_author, new Object[]{info.getAuthor()}));
        }
    }

    final void refreshMenu(boolean z) {
        // The menu is filled once. menuInited is set only when a bookId, filePath or fileExtension
        // is known, so a call made before the book is identified fills the menu again later.
        if (!this.menuInited && this.popMenu != null) {
            loadMenuCover((ImageView) this.popMenu.findViewById(R.id.menu_cover), 10);
            ((TextView) this.popMenu.findViewById(R.id.menu_title)).setText(getBookName());
            if (isOnlineBook()) {
                requestCommentHint(z);
                loadMenuAuthor((TextView) this.popMenu.findViewById(R.id.menu_subtitle), 10);
                // The chapter extra is taken from the online panel at most once and kept.
                if (this.captionInfo == null && this.chapterSource != null && (this.chapterSource instanceof OnlineChapterPanel)) {
                    this.captionInfo = ((OnlineChapterPanel) this.chapterSource).getChapterExtra();
                }
                if (this.captionInfo != null) {
                    this.bannerHelper = new ResourceHolder(this.popMenu.findViewById(R.id.caption_bar), this.captionInfo, this.captionInfo != null ? this.captionInfo.caption : null, 1);
                    this.bannerHelper.init();
                    // -16777216 is opaque black. With alpha 180 the caption bar becomes a
                    // semi-transparent black.
                    this.bannerHelper.setBackgroundColor(ColorUtils.withAlpha(-16777216, 180));
                    this.bannerHelper.setTextColor(getResources().getColor(R.color.textviewer_caption_bar_text_color));
                    this.bannerHelper.refresh();
                    this.bannerHelper.setOnActionListener(new ShareActionListener(this));
                    this.popMenu.setCaptionView(this.bannerHelper.getView());
                }
                if (isPushHidden()) {
                    this.popMenu.findViewById(R.id.menu_push_line).setVisibility(8);
                    this.popMenu.findViewById(R.id.menu_push).setVisibility(8);
                } else {
                    this.popMenu.findViewById(R.id.menu_push_line).setVisibility(0);
                    this.popMenu.findViewById(R.id.menu_push).setVisibility(0);
                    this.popMenu.findViewById(R.id.menu_push_select).setSelected(PushManager.isEnabled(this.bookId));
                    this.popMenu.findViewById(R.id.menu_push).setOnClickListener(new PushToggleClickListener(this));
                }
                if (!TextUtils.isEmpty(this.bookId)) {
                    // Entering the chat room runs off the UI thread.
                    new Thread(new ChatRoomEnterRunnable(this)).start();
                }
            } else if (!TextUtils.isEmpty(this.fileExtension)) {
                String subTitle = this.fileExtension;
                // Strips one leading dot, so ".txt" becomes "txt". A lone "." is shown as it is.
                if (subTitle.startsWith(".") && subTitle.length() > 1) {
                    subTitle = subTitle.substring(1);
                }
                ((TextView) this.popMenu.findViewById(R.id.menu_subtitle)).setText(getString(R.string.reader_menu_subtitle, new Object[]{subTitle}));
            }
            this.popMenu.findViewById(R.id.menu_shortcut).setOnClickListener(new DesktopShortcutClickListener(this));
            this.popMenu.findViewById(R.id.menu_bookmark).setOnClickListener(this.bookmarkClickListener);
        }
        if (!TextUtils.isEmpty(this.bookId) || !TextUtils.isEmpty(this.filePath) || !TextUtils.isEmpty(this.fileExtension)) {
            this.menuInited = true;
        }
    }

    static void addDesktopShortcut(TextViewerActivity activity) {
        String path = activity.filePath;
        // Online books use their own book file path instead of filePath.
        if (!TextUtils.isEmpty(activity.bookId)) {
            path = activity.getBookFilePath();
        }
        if (!TextUtils.isEmpty(path)) {
            String coverPath = activity.getCoverPath();
            // A missing or empty cover path gives a null icon bitmap rather than skipping the
            // shortcut.
            Bitmap bitmap = !TextUtils.isEmpty(coverPath) && new File(coverPath).exists() ? BitmapUtil.decodeFile(coverPath) : null;
            BookFileUtils.createShortcut(activity, new File(path), bitmap);
        }
    }

    public final void requestCommentHint(boolean z) {
        String zoneUrl = getCommentUrl();
        if (!TextUtils.isEmpty(zoneUrl) && this.readerStats != null) {
            String strLast = "";
            if (!TextUtils.isEmpty(this.bookId)) {
                // The last seen comment time is stored per bookId in "Read_comment_time". Without
                // a bookId or a stored value, lastdate is sent empty.
                strLast = getSharedPreferences("Read_comment_time", 0).getString(this.bookId, "");
            }
            // With nothing stored the URL ends in "&lastdate=", with no value.
            String zoneUrl2 = new StringBuilder(String.valueOf(zoneUrl)).append("&lastdate=").append(strLast).toString();
            this.readerStats.fetchAsync(RequestType.ACT, UrlBuilder.build(zoneUrl2), ReadCommentData.class, NdDataHandler.buildCacheKey(RequestType.ACT, 1022, null, null, ReadCommentData.class), new ReadCommentTimeListener(this, strLast), z);
        }
    }

    // Shows the comment hint when there are comments newer than the last seen time.
    static void updateCommentHint(TextViewerActivity activity, String lastReadTime, String latestCommentTime) {
        if (activity.popMenu != null) {
            try {
                if (!TextUtils.isEmpty(lastReadTime) && !TextUtils.isEmpty(latestCommentTime)) {
                    // Both times use the "yyyy-MM-dd HH:mm:ss" format. Date.compareTo returns
                    // exactly -1 when the last read time is earlier, which shows the hint. A parse
                    // failure leaves the hint unchanged.
                    if (activity.dateFormat.parse(lastReadTime).compareTo(activity.dateFormat.parse(latestCommentTime)) == -1) {
                        activity.popMenu.findViewById(R.id.comment_hint).setVisibility(0);
                    } else {
                        activity.popMenu.findViewById(R.id.comment_hint).setVisibility(8);
                    }
                } else if (TextUtils.isEmpty(latestCommentTime)) {
                    activity.popMenu.findViewById(R.id.comment_hint).setVisibility(8);
                } else if (TextUtils.isEmpty(lastReadTime) && !TextUtils.isEmpty(latestCommentTime)) {
                    activity.popMenu.findViewById(R.id.comment_hint).setVisibility(0);
                }
            } catch (ParseException e) {
                Logger.error(e);
            }
        }
    }

    public final void updateChatHint(String str) {
        View chatLayout;
        int i;
        // Acts only for the chat room of the book shown and only when the menu has a chat layout.
        if (this.popMenu != null && this.bookId != null && this.bookId.equals(str) && (chatLayout = this.popMenu.findViewById(R.id.chat_hint_layout)) != null) {
            chatLayout.setVisibility(8);
            SocketClient.getInstance();
            ChatRoomInfo room = SocketClient.loadRecord(str);
            String user = getString(R.string.chat);
            // Falls back to the plain chat label when there is no record or the user count is 0.
            if (room != null && room.getUserCount() > 0) {
                user = getString(R.string.chat_room_usercount, new Object[]{new StringBuilder(String.valueOf(room.getUserCount())).toString()});
            }
            boolean hasMessage = false;
            if (room != null && room.getUnreadCount() > 0) {
                hasMessage = true;
            }
            TextView tv = (TextView) chatLayout.findViewById(R.id.chat_user_count);
            if (!(tv == null || TextUtils.isEmpty(user))) {
                tv.setText(user);
            }
            View dot = chatLayout.findViewById(R.id.chat_hint);
            if (dot != null) {
                // The dot is visible only when the room has unread messages.
                if (hasMessage) {
                    i = 0;
                } else {
                    i = 8;
                }
                dot.setVisibility(i);
            }
            chatLayout.setOnClickListener(new ChatRoomClickListener(this, dot, str));
        }
    }

    final void openRecommend() {
        // Builds a comma list of recent book ids plus the current one. For example, recent "1,2"
        // and current "5" give "&bookids=1,2,5&currentid=5".
        StringBuffer bookIdsList = new StringBuffer(ReadHistory.getRecentBookIds());
        String currentBookId = this.bookId;
        if (!TextUtils.isEmpty(currentBookId)) {
            if (bookIdsList.length() > 0) {
                bookIdsList.append(',');
            }
            bookIdsList.append(currentBookId);
        }
        String url = StyleFormManager.getZoneConfig().MYRecommendUrl;
        String bookIds = bookIdsList.toString();
        StringBuffer act = new StringBuffer("ndaction:readbyte(");
        act.append(url);
        // Always asks for the first page (pi=0) with 12 entries.
        act.append("&pi=").append(0);
        act.append("&count=").append(String.valueOf(12));
        act.append("&bookids=");
        if (TextUtils.isEmpty(bookIds)) {
            bookIds = "";
        }
        act.append(bookIds);
        act.append("&currentid=");
        if (TextUtils.isEmpty(currentBookId)) {
            currentBookId = "";
        }
        act.append(currentBookId).append(")");
        DisplayUtil.executeNdAction(this, act.toString());
    }

    public GlobalPushReadView getGlobalPushReadView() {
        return this.globalPushView;
    }

    final boolean canReadWithoutPurchase() {
        // Any one of these is enough: a free book, a purchased book, or a chapter source that
        // needs no purchase.
        return isFreeBook() || PurchaseFlow.isPurchased(this.bookId) || (this.chapterSource != null && !this.chapterSource.needsPurchase());
    }

    public final void refreshTheme() {
        View v = getWindow().getDecorView();
        // popMenu must be non-null here, because it is dereferenced without a check.
        this.popMenu.updateTheme();
        ThemeApplier.applyTheme(v);
    }

    static void loadStyleForm(TextViewerActivity activity, FormEntry entry, StyleFormCallback callback) {
        StyleFormManager.requestForm(activity.readerStats, new StyleFormLoadListener(activity, entry, callback));
    }

    public final void disableAutoRead() {
        this.enabled2 = false;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
