package com.qd.smreader.bookread.text;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsUtil;
import com.qd.smreader.UrlConstants;
import com.qd.smreader.bookread.ndb.NdbType1Activity;
import com.qd.smreader.bookread.ndb.task.NdbTaskRunner;
import com.qd.smreader.bookread.text.textpanel.StateBannerView;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookread.text.tts.TtsListener;
import com.qd.smreader.bookread.umd.UMDContents;
import com.qd.smreader.bookshelf.BookFileUtils;
import com.qd.smreader.bookshelf.BookshelfQuery;
import com.qd.smreader.bookshelf.ScanItem;
import com.qd.smreader.common.db.ChapterInfoDatabase;
import com.qd.smreader.common.guide.GuideManager;
import com.qd.smreader.common.guide.GuideType;
import com.qd.smreader.favorite.BookMarkDao;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.data.FavoriteItem;
import com.qd.smreader.favorite.data.HistoryRecord;
import com.qd.smreader.listen.ListenPanel;
import com.qd.smreader.listen.ReaderListenController;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.share.ShareMenuActivity;
import com.qd.smreader.share.data.ShareData;
import com.qd.smreader.util.AudioHelper;
import com.qd.smreader.util.BookUrlParser;
import com.qd.smreader.zone.StyleActivity;
import com.qd.smreaderlib.encoding.EncodingDetector;
import com.qd.smreaderlib.log.LogUtil;
import com.qd.smreaderlib.parser.ndb.NdbPathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class TextViewerActivity extends ViewerActivity {
    static FavoriteItem currentNote;
    public static boolean autoPageFlipEnabled = true;

    SplitChapterBinder contentLoader;
    SettingManager settings;
    StateBannerView bannerView;
    public boolean autoScroll;
    public TextReaderViewHolder scrollHelper;
    TextDraw textDraw = null;
    private int indexOffset = 0;
    private long charOffset = 0;
    private ChapterInfoDatabase progressCache = new ChapterInfoDatabase();
    private boolean isWebText = false;
    boolean listenScreen = false;
    public ReaderListenController bookLoader = null;
    boolean autoPlayPending = false;
    private boolean autoSaved = false;
    ServiceConnection serviceConnection = new SplitServiceConnection(this);
    private TtsListener ttsListener = new PlayerListener(this, (byte) 0);
    ListenPanel settingListener = new ListenPanelHandler(this);

    private static String findCachedPath(String linkUrl, int chapterIndex) {
        String cachedPath = null;
        FavoriteDatabase favoriteDatabase = new FavoriteDatabase();
        favoriteDatabase.open();
        Cursor cursor = favoriteDatabase.query(linkUrl, chapterIndex);
        // Returns column 8 of the first matching row only when the file named in column 0 still
        // exists. Otherwise it returns null. The cursor and the database are always closed.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (new File(cursor.getString(0)).exists()) {
                cachedPath = cursor.getString(8);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        favoriteDatabase.close();
        return cachedPath;
    }

    /**
     * The location and offset arguments are passed to the task in swapped order.
     */
    static void runChapterTask(TextViewerActivity activity, int chapterIndex, boolean autoOpen, int location, int offset) {
        NdbTaskRunner.execute(activity, new NdbChapterTask(activity, autoOpen, offset, location, chapterIndex));
    }

    @Override
    protected final void updateReadPosition() {
        super.updateReadPosition();
        // Mode 0 takes the scroll start and mode 1 the page start. Any other mode leaves the
        // stored position unchanged.
        switch (this.settings.getReadMode()) {
            case 0:
                this.charOffset = this.textDraw.getScrollStartLocation();
                this.indexOffset = this.textDraw.getScrollStartOffset();
                return;
            case 1:
                this.charOffset = this.textDraw.getPageStartLocation();
                this.indexOffset = this.textDraw.getPageStartOffset();
                return;
            default:
                return;
        }
    }

    private void saveBookmark(FavoriteItem item) {
        try {
            long bookId = item.getId();
            long chapterId = item.getParentId();
            // Refreshes charOffset and indexOffset for the current read mode before the progress
            // snapshot is taken.
            updateReadPosition();
            ReadProgress h = getReadProgress();
            if (this.isMagazine) {
                String summary = h.summary;
                float percent = h.percent;
                int pageOffset = h.offset;
                FavoriteDatabase favoriteDatabase = new FavoriteDatabase();
                try {
                    favoriteDatabase.open();
                    int offset = (int) this.textDraw.computeOffset(TextDraw.lineHeight, this.textDraw.getVisibleHeight(), this.textDraw.getVisibleHeight());
                    HistoryRecord record = new HistoryRecord();
                    String stringExtra = getIntent().getStringExtra("chapterName");
                    int intExtra = getIntent().getIntExtra("chapterIndex", 0);
                    record.setPath(NdbPathUtil.buildMagazinePath(201, this.magazineCode, this.magazineIssue));
                    record.setChapterIndex(intExtra);
                    record.setChapterName(stringExtra);
                    record.setLocation(0L);
                    record.setSummary(summary);
                    // Percent is stored as a truncated whole number, e.g. 0.456f becomes 45.
                    record.setPercent((int) (percent * 100.0f));
                    record.setTime(System.currentTimeMillis());
                    record.setOffset(pageOffset);
                    record.setLineOffset(offset);
                    String stringExtra2 = getIntent().getStringExtra("key_primeval_url");
                    // Resource type comes from substrings of the lower-cased source URL: 0, 1, 2
                    // or 3 by the first match. It stays -1 when the URL is empty or nothing
                    // matches.
                    int i = -1;
                    if (!(stringExtra2 == null || stringExtra2.equals(""))) {
                        stringExtra2 = stringExtra2.toLowerCase(Locale.getDefault());
                        if (stringExtra2.contains("restype=5")) {
                            i = 0;
                        } else if (stringExtra2.contains("ndaction:readcomic")) {
                            i = 1;
                        } else if (stringExtra2.contains("restype=8")) {
                            i = 2;
                        } else if (stringExtra2.contains("ndaction:readmag")) {
                            i = 3;
                        }
                    }
                    record.setOriginalUrl(stringExtra2);
                    record.setBookId(getBookIdFromUrl(stringExtra2));
                    record.setResourceType(i);
                    record.setFavoriteId(bookId);
                    record.setParentId(chapterId);
                    record.setUserId(ApplicationInit.getAccount().getUserId());
                    record.setUserName(ApplicationInit.getAccount().getUserName());
                    favoriteDatabase.save(record);
                } catch (Exception e) {
                    LogUtil.error(e);
                } finally {
                    favoriteDatabase.close();
                }
            } else if (h != null) {
                this.favoriteDb.open();
                try {
                    int offset2 = (int) this.textDraw.computeOffset(TextDraw.lineHeight, this.textDraw.getVisibleHeight(), this.textDraw.getVisibleHeight());
                    HistoryRecord record2 = new HistoryRecord();
                    record2.setPath(this.filePath);
                    record2.setChapterIndex(this.chapterIndex);
                    record2.setLocation(h.location);
                    record2.setSummary(h.summary);
                    record2.setPercent((int) (h.percent * 100.0f));
                    record2.setTime(System.currentTimeMillis());
                    record2.setOffset(h.offset);
                    record2.setBookId(this.onlineBookId);
                    record2.setUserId(this.userId);
                    record2.setChapterName(this.chapterTitle);
                    String stringExtra3 = getIntent().getStringExtra("key_primeval_url");
                    int i2 = -1;
                    if (!(stringExtra3 == null || stringExtra3.equals(""))) {
                        stringExtra3 = stringExtra3.toLowerCase(Locale.getDefault());
                        if (stringExtra3.contains("ndaction:readonline") || stringExtra3.contains("ndaction:listenonline")) {
                            i2 = 0;
                        } else if (stringExtra3.contains("ndaction:readcomic")) {
                            i2 = 1;
                        } else if (stringExtra3.contains("restype=8") || stringExtra3.contains("ndaction:listenbook")) {
                            i2 = 2;
                        } else if (stringExtra3.contains("ndaction:readmag")) {
                            i2 = 3;
                        }
                    }
                    record2.setOriginalUrl(stringExtra3);
                    record2.setResourceType(i2);
                    record2.setLineOffset(offset2);
                    record2.setFavoriteId(bookId);
                    record2.setParentId(chapterId);
                    record2.setUserId(ApplicationInit.getAccount().getUserId());
                    record2.setUserName(ApplicationInit.getAccount().getUserName());
                    if (isFileType(R.array.fileEndingText) || isFileType(R.array.fileEndingHTML)) {
                        // Text and HTML files use the file name after the last '/' as chapter
                        // name, e.g. "/sdcard/books/a.txt" gives "a.txt".
                        record2.setChapterName(this.filePath.substring(this.filePath.lastIndexOf(47) + 1));
                    } else if (hasExtension(".umd")) {
                        record2.setChapterName(UMDContents.getChapterName(h.offset + h.location));
                    } else if (hasExtension(".ndb") || hasExtension(".qdb")) {
                        // NDB/QDB chapter names are looked up by the absolute position offset +
                        // location. The file is loaded at most once per path before the lookup.
                        long j = h.offset + h.location;
                        if (!NdbType1Activity.isLoaded(this.filePath)) {
                            NdbType1Activity.load(this.filePath);
                        }
                        record2.setChapterName(NdbType1Activity.getChapterName(j));
                    } else {
                        record2.setChapterName(this.chapterName);
                    }
                    this.favoriteDb.save(record2);
                    if (!isPreviewMode() && this.fromSource != null) {
                        this.fromSource.equals("chapteractivity");
                    }
                } catch (Exception e2) {
                    LogUtil.error(e2);
                } finally {
                    this.favoriteDb.close();
                }
            }
        } catch (Exception e3) {
            LogUtil.warn(e3);
        }
    }

    static void deleteFavorite(FavoriteItem item) {
        FavoriteDatabase favoriteDatabase = new FavoriteDatabase();
        favoriteDatabase.open();
        try {
            favoriteDatabase.delete(item);
        } catch (Exception e) {
            LogUtil.error(e);
        } finally {
            favoriteDatabase.close();
        }
    }

    final String getBookTitle() {
        String str = null;
        if (hasExtension(".txt")) {
            String stringExtra = getIntent().getStringExtra("key_primeval_url");
            if (stringExtra == null || stringExtra.equals("")) {
                str = this.filePath.substring(this.sourcePath.lastIndexOf(47) + 1);
            } else {
                str = BookUrlParser.getBookName(stringExtra);
            }
        } else if (isFileType(R.array.fileEndingHTML)) {
            str = this.filePath.substring(this.filePath.lastIndexOf(47) + 1);
        } else if (hasExtension(".ndb") || hasExtension(".qdb")) {
            str = this.filePath.substring(this.filePath.lastIndexOf(47) + 1);
        } else if (hasExtension(".umd")) {
            str = this.filePath.substring(this.filePath.lastIndexOf(47) + 1);
        } else if (hasExtension(".ndz") || hasExtension(".qdz")) {
            str = this.filePath.substring(this.filePath.lastIndexOf(47) + 1);
        } else if (hasExtension(".chm") || hasExtension(".epub") || hasExtension(".zip") || hasExtension(".rar")) {
            str = this.filePath.substring(this.filePath.lastIndexOf(47) + 1);
        }
        if (str == null) {
            return str;
        }
        // Strips only the last extension, e.g. "a.b.txt" gives "a.b". A name without a dot is
        // returned whole, and null comes back when no known extension matched.
        int lastIndexOf = str.lastIndexOf(46);
        if (lastIndexOf == -1) {
            return str;
        }
        return str.substring(0, lastIndexOf);
    }

    static String getQuotedBookTitle(TextViewerActivity activity) {
        // Wraps the title in the CJK title marks U+300A and U+300B.
        return "\u300a" + activity.getBookTitle() + "\u300b";
    }

    final boolean hasBookmark() {
        long startLocation;
        int startOffset;
        long endLocation;
        int endOffset;
        // The visible span comes from the scroll view in mode 0 and from the page view in any
        // other mode. The same choice is made in addBookmark, so both look at the same span.
        if (this.settings.getReadMode() == 0) {
            startLocation = this.textDraw.getScrollStartLocation();
        } else {
            startLocation = this.textDraw.getPageStartLocation();
        }
        if (this.settings.getReadMode() == 0) {
            startOffset = this.textDraw.getScrollStartOffset();
        } else {
            startOffset = this.textDraw.getPageStartOffset();
        }
        if (this.settings.getReadMode() == 0) {
            endLocation = this.textDraw.getScrollEndLocation();
        } else {
            endLocation = this.textDraw.getPageEndLocation();
        }
        if (this.settings.getReadMode() == 0) {
            endOffset = this.textDraw.getScrollEndOffset();
        } else {
            endOffset = this.textDraw.getPageEndOffset();
        }
        int startLine = (int) this.textDraw.getStartLine();
        int endLine = (int) this.textDraw.getEndLine();
        BookMarkDao bookMarkDao = new BookMarkDao();
        Cursor cursor = null;
        bookMarkDao.open();
        try {
            // Magazine bookmarks are keyed by magazine id, chapter and start position. The id
            // defaults to -1 and the chapter to 0 when the intent lacks them.
            if (this.isMagazine) {
                String magazineName = getIntent().getStringExtra("magazineName");
                long magazineId = getIntent().getLongExtra("magazineId", -1L);
                int magazineChapter = getIntent().getIntExtra("chapterIndex", 0);
                this.settings.getReadMode();
                cursor = bookMarkDao.findBookmark(NdbPathUtil.buildChapterKey(magazineId, magazineChapter, startLocation, startOffset, magazineName), String.valueOf(magazineId), getIntent().getStringExtra("key_primeval_url"), magazineChapter, this.chapterName, startLocation, startOffset, endLocation, endOffset, startLine, endLine);
            } else {
                String id = getBookIdFromUrl(getIntent().getStringExtra("key_primeval_url"));
                cursor = bookMarkDao.findBookmark(this.filePath, id, getIntent().getStringExtra("key_primeval_url"), this.currentChapter, this.chapterName, startLocation, startOffset, endLocation, endOffset, startLine, endLine);
            }
            // True only when at least one stored bookmark matches. Any error counts as no
            // bookmark.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            LogUtil.trace();
            return false;
        } finally {
            BookMarkDao.closeCursor(cursor);
            bookMarkDao.close();
        }
    }

    final boolean addBookmark() {
        long startLocation;
        int startOffset;
        long endLocation;
        int endOffset;
        if (this.settings.getReadMode() == 0) {
            startLocation = this.textDraw.getScrollStartLocation();
        } else {
            startLocation = this.textDraw.getPageStartLocation();
        }
        if (this.settings.getReadMode() == 0) {
            startOffset = this.textDraw.getScrollStartOffset();
        } else {
            startOffset = this.textDraw.getPageStartOffset();
        }
        if (this.settings.getReadMode() == 0) {
            endLocation = this.textDraw.getScrollEndLocation();
        } else {
            endLocation = this.textDraw.getPageEndLocation();
        }
        if (this.settings.getReadMode() == 0) {
            endOffset = this.textDraw.getScrollEndOffset();
        } else {
            endOffset = this.textDraw.getPageEndOffset();
        }
        int startLine = (int) this.textDraw.getStartLine();
        int endLine = (int) this.textDraw.getEndLine();
        // The indicator is updated before the insert, so it changes even when saving the bookmark
        // fails.
        bookmarkIndicator.update(startLine, endLine);
        BookMarkDao bookMarkDao = new BookMarkDao();
        bookMarkDao.open();
        try {
            if (this.isMagazine) {
                String magazineName = getIntent().getStringExtra("magazineName");
                long magazineId = getIntent().getLongExtra("magazineId", -1L);
                int magazineChapter = getIntent().getIntExtra("chapterIndex", 0);
                this.settings.getReadMode();
                return bookMarkDao.addBookmark(NdbPathUtil.buildChapterKey(magazineId, magazineChapter, startLocation, startOffset, magazineName), String.valueOf(magazineId), getIntent().getStringExtra("key_primeval_url"), magazineChapter, this.chapterName, startLocation, startOffset, endLocation, endOffset, startLine, endLine);
            }
            return bookMarkDao.addBookmark(this.filePath, getBookIdFromUrl(getIntent().getStringExtra("key_primeval_url")), getIntent().getStringExtra("key_primeval_url"), this.currentChapter, this.chapterName, startLocation, startOffset, endLocation, endOffset, startLine, endLine);
        } catch (Exception e) {
            LogUtil.trace();
            return false;
        } finally {
            bookMarkDao.close();
        }
    }

    final void applyStyle() {
        if (this.textDraw != null) {
            applyTextSettings();
            this.textDraw.relayout();
        }
        if (this.bannerView != null) {
            this.bannerView.setColor(this.settings.getTextColor());
        }
        this.settings.setStyleChanged(false);
        this.textDraw.invalidate();
    }

    @Override
    public void finish() {
        super.finish();
        // currentNote is static and shared by all instances, so it is cleared when any reader
        // finishes.
        currentNote = null;
    }

    final void waitForLayout() {
        // Blocks the calling thread, polling every 100 ms, until the text layout is no longer
        // busy. textDraw is checked again inside the loop because the field can be cleared while
        // this thread sleeps.
        while (this.textDraw != null && this.textDraw.isBusy()) {
            showWaiting(0);
            if (this.textDraw != null) {
                this.textDraw.setWaiting(true);
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
        hideWaiting();
        if (this.textDraw != null) {
            this.textDraw.setWaiting(false);
        }
    }

    final void hideListenSetting() {
        // 2048 is WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, added while the listen
        // panel shows and cleared here. 8 is View.GONE.
        getWindow().clearFlags(2048);
        View findViewById = findViewById(R.id.LinearLayoutListener);
        if (findViewById != null) {
            findViewById.setVisibility(8);
        }
        this.textDraw.setListenSettingShow(false);
    }

    final void showListenSetting() {
        // In landscape (orientation 2) this only switches to portrait and records the request in
        // listenScreen; the panel is not shown on this call.
        if (getResources().getConfiguration().orientation == 2) {
            this.listenScreen = true;
            setScreen(0);
            return;
        }
        // The listen controller is created once and reused. Creating it also stops auto scrolling.
        if (this.bookLoader == null) {
            this.bookLoader = new ReaderListenController(this, this.textDraw, this.settingListener);
            this.bookLoader.init();
            if (this.scrollHelper != null) {
                TextReaderViewHolder scrollHelper = this.scrollHelper;
                SettingManager.getInstance().getScrollSpeed();
                scrollHelper.stopScroll();
            }
        }
        getWindow().addFlags(2048);
        this.textDraw.setListenSettingShow(true);
        this.bookLoader.setLocation(this.textDraw.getCurrentLocation());
        this.bookLoader.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // All key events are consumed while the listen panel is showing or the text viewer guide
        // is unfinished, so the reader gets no key input then.
        return (this.bookLoader != null && this.bookLoader.isShowing()) || !GuideManager.isFinished(GuideType.text_viewer) ? true : super.dispatchKeyEvent(keyEvent);
    }

    final void showListenNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            Notification notification = new Notification(R.drawable.icon, getString(R.string.app_name), System.currentTimeMillis());
            Intent intent = new Intent(this, Class.forName("com.qd.smreader.bookread.text.TextViewerActivity"));
            // 603979776 is FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP, so tapping the
            // notification brings back the existing reader with action "listen_book".
            intent.setFlags(603979776);
            intent.setAction("listen_book");
            PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 0);
            String str = null;
            String stringExtra = getIntent().getStringExtra("key_primeval_url");
            if (!TextUtils.isEmpty(stringExtra)) {
                str = BookUrlParser.getBookName(normalizeUrl(stringExtra));
            }
            // Title fallback order: the book name from the source URL, then fileTitle for text or
            // HTML files, otherwise the chapter name.
            if (TextUtils.isEmpty(str)) {
                str = (isFileType(R.array.fileEndingText) || isFileType(R.array.fileEndingHTML)) ? this.fileTitle : this.chapterName;
            }
            notification.setLatestEventInfo(this, getString(R.string.app_name), String.valueOf(getString(R.string.hint_listening)) + str, activity);
            // 16 is Notification.FLAG_AUTO_CANCEL, so tapping removes it. Id 1 must match the id
            // cancelled in cancelListenNotification.
            notification.flags |= 16;
            notificationManager.notify(1, notification);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    final void cancelListenNotification() {
        ((NotificationManager) getSystemService("notification")).cancel(1);
    }

    private void bindSplitService() {
        if (this.isWebText) {
            try {
                this.progressCache.open(this);
                // The split service is bound only for web text whose split state for this path and
                // chapter is not 2. HTML splits the path from textDraw instead of the file path,
                // with the detected encoding passed as "code".
                if (this.progressCache.getSplitState(getIntent().getStringExtra("absolutePath"), getIntent().getStringExtra("chapterName")) != 2) {
                    String path = isFileType(R.array.fileEndingHTML) ? this.textDraw.getHtmlPath() : this.filePath;
                    Intent intent = new Intent(this, SmartSplitChapter.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("absolutePath", path);
                    bundle.putString("chapterName", this.chapterName);
                    bundle.putInt("code", EncodingDetector.detect(path));
                    intent.putExtras(bundle);
                    // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
                    // running.
                    bindService(intent, this.serviceConnection, 1);
                }
            } catch (Throwable th) {
                // Throwable is caught so that a failure here never stops the reader from opening,
                // and the cache is still closed in finally.
                LogUtil.warn(th);
            } finally {
                this.progressCache.close();
            }
        }
    }

    final void unbindSplitService() {
        // Unbinding is attempted only once contentLoader is set. Any exception from unbindService
        // is logged and ignored.
        if (this.contentLoader != null) {
            try {
                unbindService(this.serviceConnection);
            } catch (Exception e) {
                LogUtil.warn(e);
            }
        }
    }

    static void beginListen(TextViewerActivity activity) {
        activity.startListen(false);
    }

    private void startListen(boolean restart) {
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        // If other audio is already playing, and the TTS mode is neither 1 nor 2 and this is not
        // an auto-play start, wait 200 ms and check once more before prompting. With no audio
        // playing, the player is prepared straight away.
        if (!audioManager.isMusicActive()) {
            AudioHelper.prepare();
        } else if (getTtsMode() != 1 && getTtsMode() != 2 && getIntent().getIntExtra("key_auto_playbook", 0) == 0) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                LogUtil.error(e);
                this.autoPlayPending = false;
            }
            // other audio is still playing: ask before starting to read aloud
            if (audioManager.isMusicActive()) {
                showDialog(457);
                this.autoPlayPending = false;
                return;
            }
            AudioHelper.prepare();
        }
        // A non-zero orientation setting must give way to portrait before listening. If the screen
        // is not portrait yet, this only requests portrait, records the request in listenScreen
        // and returns without starting. If it already is portrait, the setting is stored as 0.
        if (this.settings.getScreenOrientation() != 0) {
            if (getResources().getConfiguration().orientation != 1) {
                this.listenScreen = true;
                setScreen(0);
                this.autoPlayPending = false;
                return;
            }
            this.settings.setScreenOrientation(0);
            setScreen(0);
        }
        if (this.textDraw == null || !this.textDraw.isReadingEnd()) {
            // In scroll mode the position is cut to a whole number before reading starts, e.g.
            // 12.6 becomes 12.
            if (this.settings.getReadMode() == 0 && !this.textDraw.isScrollAligned()) {
                this.textDraw.setScrollPosition((float) ((int) this.textDraw.getScrollPosition()));
            }
            if (this.bookLoader == null) {
                this.bookLoader = new ReaderListenController(this, this.textDraw, this.settingListener);
                this.bookLoader.init();
                if (this.scrollHelper != null) {
                    TextReaderViewHolder scrollHelper = this.scrollHelper;
                    SettingManager.getInstance().getScrollSpeed();
                    scrollHelper.stopScroll();
                }
            } else {
                this.bookLoader.setTextDraw(this.textDraw);
            }
            // autoPlayPending is cleared on every path that reaches the controller, as it is on
            // each early return above.
            this.autoPlayPending = false;
            // A failed start is reported to the TTS listener only while there are more pages; at
            // the last page it returns quietly.
            if (!this.bookLoader.start(restart) && this.ttsListener != null && this.textDraw.hasNextPage()) {
                this.ttsListener.onStartFailed();
                return;
            }
            return;
        }
        this.settingListener.onReadEnd(true);
    }

    static void openBookDetail(TextViewerActivity activity) {
        StatisticsUtil.onEvent(activity, 70010,
                "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u67e5\u770b\u4e66\u7c4d\u8be6\u60c5");
        String url = normalizeUrl(activity.getIntent().getStringExtra("key_primeval_url"));
        String bookId = activity.onlineBookId;
        // The online book id is preferred over the id parsed from the URL. With neither, no detail
        // page is opened.
        if (TextUtils.isEmpty(bookId)) {
            bookId = getBookIdFromUrl(url);
        }
        BookUrlParser.getBookName(url);
        if (url != null && !url.equals("")) {
            String lowerUrl = url.toLowerCase(Locale.getDefault());
            if (!lowerUrl.contains("restype=5")) {
                lowerUrl.contains("restype=8");
            }
        }
        if (!TextUtils.isEmpty(bookId)) {
            Intent intent = new Intent(activity, StyleActivity.class);
            intent.putExtra("code_visit_url", String.format(UrlConstants.BOOK_DETAIL_URL, bookId));
            activity.startActivity(intent);
        }
    }

    @Override
    protected final void onBookEnd() {
        super.onBookEnd();
        openRecommendPage();
    }

    @Override
    protected void enterAnimation() {
        overridePendingTransition(R.anim.in_from_right, R.anim.hold);
    }

    @Override
    protected void exitAnimation() {
        overridePendingTransition(R.anim.hold, R.anim.out_to_right);
    }

    static void shareBook(TextViewerActivity activity, String content) {
        ShareData shareData = new ShareData();
        shareData.setFromReader(true);
        shareData.setContent(content);
        shareData.setTitle(activity.getBookTitle());
        String defaultImage = activity.getShareImagePath();
        String imagePath = activity.getCoverPath();
        File file;
        // The cover falls back to the default share image when its path is empty or does not name
        // an existing regular file.
        if (TextUtils.isEmpty(imagePath) || !(file = new File(imagePath)).exists() || !file.isFile()) {
            imagePath = defaultImage;
        }
        shareData.setImagePath(imagePath);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareData", shareData);
        Intent intent = new Intent(activity, ShareMenuActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    final String getCoverPath() {
        String str = this.filePath;
        // When the book is on the shelf under its online id, the first match's path replaces
        // filePath for the cover lookup.
        if (!TextUtils.isEmpty(this.onlineBookId)) {
            ArrayList<ScanItem> items = new BookshelfQuery().findByBookId(this.onlineBookId);
            if (!(items == null || items.isEmpty())) {
                str = items.get(0).path;
            }
        }
        // Returns null when there is no path or no cover for it.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String coverPath = BookFileUtils.getCoverPath(str);
        if (!TextUtils.isEmpty(coverPath)) {
            return coverPath;
        }
        return null;
    }

    final String getBookshelfPath() {
        ScanItem item = new BookshelfQuery().find(this.onlineBookId, getBookTitle());
        // Null when the shelf has no entry for this id and title.
        if (item != null) {
            return item.path;
        }
        return null;
    }

}
