package com.qd.smreader.bookread.text;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.qd.netprotocol.SystemBoxManager;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookread.book.Book;
import com.qd.smreader.bookread.manage.BookReadManager;
import com.qd.smreader.bookread.text.mode.ReadModeController;
import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookread.text.textpanel.cache.PageCacheContent;
import com.qd.smreader.bookread.text.textpanel.cache.PageCacheEntry;
import com.qd.smreader.bookread.text.textpanel.cache.TextPanelCacheManager;
import com.qd.smreader.bookread.text.textpanel.page.Page;
import com.qd.smreader.bookread.text.textpanel.page.PageText;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.ReaderNoteDialog;
import com.qd.smreader.common.ResourceHolder;
import com.qd.smreader.common.ServiceController;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.GlobalPushReadView;
import com.qd.smreader.common.widget.dialog.CustomDialog;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.data.FavoriteItem;
import com.qd.smreader.listen.ReaderListenController;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.stat.PageStatTracker;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreaderlib.io.BookFile;
import com.qd.smreaderlib.io.ChapterFile;
import com.qd.smreaderlib.parser.chm.ChmCache;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class TextViewerActivity extends ViewerActivity
{
    public static boolean  autoPageFlipEnabled      = true;

    SettingManager settings;
    FrameLayout browseLayout;
    private ViewGroup parentLayout;
    ReadModeController cacheState;
    /**
     * Static, so it is shared by every reader instance. It holds the note being edited until the
     * 8100 or 8200 result consumes it and resets it to null.
     */
    static FavoriteItem  pendingFavorite = null;
    PopupWindow notePopup;
    private CustomDialog confirmDialog;
    ReaderNoteDialog floatingMenu;
    boolean pendingFlag;
    public boolean autoScroll;
    GlobalPushReadView globalPushView;
    private ResourceHolder bannerHelper;
    ChapterFile bookBuffer = null;
    TextDraw textDraw = null;
    private int indexOffset = 0;
    private long charOffset = 0;
    Button searchButton = null;
    EditText keywordText = null;
    /**
     * This is a re-entry guard for the bitmap wait in jumpToProgress. It is true whenever no wait
     * is in progress.
     */
    boolean bitmapReady = true;
    float jumpProgress = 0;
    boolean enabled2 = true;
    boolean  hasPendingScroll = false;
    String pendingAlias = null;
    BookFile pageCache = null;
    private Book book = null;
    private Bundle savedState = null;
    StringBuffer logBuffer = null;
    private boolean jumpPending = false;
    public ReaderListenController bookLoader = null;
    String currentPath = null;
    String bookshopShareText=null;
    private boolean autoSaved = false;
    private boolean chapterLoaded = false;
    boolean readingMode = false;
    Handler mainHandler = new ViewerHandler(this);
    private final BroadcastReceiver receiver = new ViewerBroadcastReceiver(this);
    private Handler shareHandler = new ActionMessageHandler(this);

    public Handler uiHandler = new UiHandler(this);

    private Handler initFinishHandler = new InitFinishHandler(this);

    TextPanelListener jumpState = new TextPanelListener(this,(byte)0);

    private SystemBoxManager.GlobalPushDataListener pushDataListener = new ReaderPushDataListener(this);

    @Override
    protected final void saveProgress(boolean z)
    {
        // Progress is saved only for loaded content outside readingMode, and only while enabled2
        // is false.
        if (this.textDraw != null && !this.enabled2 && this.textDraw.isContentLoaded() && readingMode == false)
        {
            this.textDraw.updateCurrentOffset();
            // Read mode 1 stores the current offset and mode 0 stores the first offset. Any other
            // mode leaves charOffset and indexOffset as they were.
            switch (this.settings.getReadMode())
            {
                case 1:
                    this.charOffset = this.textDraw.getCurrentOffset();
                    this.indexOffset = this.textDraw.getCurrentSectOffset();
                    break;
                case 0:
                    this.charOffset = this.textDraw.getFirstOffset();
                    this.indexOffset = this.textDraw.getFirstSectOffset();
                    break;
                default:
                    break;

            }
            this.lastCharPosition = (int)this.textDraw.getCurrentCharIndex();

            // When called with z set after an automatic save has already happened, the offsets are
            // still refreshed but nothing is written.
            if(!(z && this.autoSaved))
            {
                saveReadingProgress();
            }
        }
    }

    private void recordPosition(boolean clearview)
    {
        if (this.textDraw != null&& this.contentSwitchListener!=null&&reloadAndRefreshClickListener)
        {
            // The cache entry is keyed by book id, cacheKey, cacheTag, the header style key and
            // the primeval URL from the intent. If any of these changes, the entry will not match
            // on the next lookup.
            PageCacheEntry pageNode = new PageCacheEntry(this.contentSwitchListener.getBookId(), cacheKey, cacheTag, HeaderFooterPainter.getInstance().getStyleKey(),this.getIntent().getStringExtra("key_primeval_url"));

            //存储内容相关数据
            PageCacheContent node = new PageCacheContent();
            node.setContentSource(this.contentSource);
            node.setFooterHeight(HeaderFooterPainter.getInstance().getFooterHeight());
            node.setChapterIndex(chapterIndex);

            if (settings.shouldRestoreOffset())
            {
                textDraw.setOffset(this.charOffset, this.indexOffset, true, false);
            }

            // Nothing is cached when there is no current page or it has no text. The view is still
            // removed below if clearview is set.
            Page pages = textDraw.getCurrentPage();
            if(pages != null && pages.getPageText() != null)
            {
                node.setFirstPage(pages.isFirstPage());
                if (pages.isFirstPage())
                {
                    node.setTitleText(HeaderFooterPainter.getInstance().getTitleText());
                    node.setTitleHeight(HeaderFooterPainter.getInstance().getTitleHeight());
                }

                // Images in the page text are recycled before it goes into the cache, so the
                // cached PageText holds no live bitmaps.
                PageText teddt = pages.getPageText();
                if (teddt != null)
                {
                    teddt.recycleImages();
                }
                node.setPageText(teddt);

                pageNode.setContent(node);
                //保存到缓存
                TextPanelCacheManager.getInstance().put(pageNode);
            }

            if (clearview)
            {
                ((RelativeLayout) browseLayout.findViewById(R.id.textbrowseview)).removeView(this.textDraw);
            }

        }
    }

    @Override
    protected void onDestroy()
    {
        // When keepProperties is set, every release step below is skipped and only the framework
        // teardown runs.
        if (keepProperties)
        {
            super.onDestroy();
            return;
        }
        // This must run before textDraw is released further down, because it reads the current
        // page from textDraw and caches it.
        recordPosition(true);

        // unregisterReceiver throws if the receiver was never registered. The error is logged so
        // the rest of the cleanup still runs.
        try
        {
            this.unregisterReceiver(this.receiver);
        }
        catch (Throwable t)
        {
            Logger.warn(t);
        }
        stopBackgroundTasks();

        if (this.bookLoader != null)
        {
            this.bookLoader.stop(true, false);
        }
        if (this.cacheState != null)
        {
            this.cacheState.setActive(false);
        }

        releaseBookResources();
        ApplicationInit.setSelectedFavorite((FavoriteItem) null);
        ServiceController.getInstance().stopService(getApplicationContext(), SmartSplitChapter.class);
        loadHandler.removeMessages(103);
        initFinishHandler.removeMessages(0);

        if (globalPushView != null)
        {
            SystemBoxManager.getInstance().setShowing(false);
        }
        if (parentLayout != null && parentLayout.indexOfChild(browseLayout) >= 0)
        {
            parentLayout.removeView(browseLayout);
        }

        if (this.textDraw != null)
        {
            this.textDraw.release();
            this.textDraw = null;
            Logger.info("exit textviewer");
        }

        this.logBuffer = null;

        if (findViewById(R.id.textbrowseview) != null)
        {
            findViewById(R.id.textbrowseview).setBackgroundDrawable(null);
        }

        this.pageCache = null;
        if (this.notePopup != null)
        {
            this.notePopup.dismiss();
        }
        if (this.confirmDialog != null)
        {
            this.confirmDialog.dismiss();
        }
        ChmCache.release();
        if (this.floatingMenu != null)
        {
            this.floatingMenu.close();
        }

        if (bookLoader != null)
        {
            bookLoader.release();
        }

        // The shared BookReadManager is released only if this instance loaded a chapter.
        if (chapterLoaded)
        {
            BookReadManager.getInstance().release();
        }

        BrowseToolbar.reset();
        BrowseToolbar.release();
        SystemBoxManager.getInstance().removePushDataListener(pushDataListener);

        // Stat tracking moves to the nearest activity on the stack that is not this reader.
        BaseActivity activity = ActivityStack.getInstance().findActivity(new NotTextViewerFilter(this));
        PageStatTracker.getInstance().setCurrentActivity(activity);

        if (null != this.bannerHelper)
        {
            this.bannerHelper.release();
        }
        CatalogUrlBuilder.reset();
        super.onDestroy();
    }

    public final void finishWithAnimation(int animId)
    {
        if (this.textDraw != null)
        {
            this.textDraw.stopAnimation();
        }
        // Read mode 0 uses vertical transitions, mapping in_from_right to bottom-to-top and
        // anything else to top-to-bottom. Other modes release the loader and turn the transition
        // off.
        if (this.settings.getReadMode() == 0)
        {
            if (animId == R.anim.in_from_right)
            {
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
            else
            {
                overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
            }
        }
        else
        {
            if (bookLoader != null)
            {
                bookLoader.release();
            }
            overridePendingTransition(0,0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches that call finish do not return, so the checks that follow still run for the
        // same result.
        if (requestCode == 2010)
        {
            finish();
        }
        if (this.bookLoader != null)
        {
            ReaderListenController listenController = this.bookLoader;
        }
        if (requestCode == 1654 || requestCode == 1798)
        {
            finish();
        }
        if (requestCode == 4101)
        {
            if (resultCode == -1)
            {
                // RESULT_OK here deletes the decoded copy of the book file before the reader
                // closes.
                File file = new File(StoragePaths.getDecodedFilePath(this.bookFilePath));
                if (file.exists())
                {
                    file.delete();
                }
            }
            if (this.textDraw != null && !this.enabled2 && this.textDraw.isContentLoaded())
            {
                saveReadingProgress();
            }
            BookReadManager.getInstance().release();
            finish();
        }
        if (requestCode == 101 && this.textDraw != null)
        {
            this.textDraw.setBookNotes();
            this.textDraw.refreshPage();
            updateProgress();
        }
        if (requestCode == 231)
        {
            if (resultCode == 0 || resultCode == 3)
            {
                if (data != null)
                {
                    String str = data.getExtras().getString("absolutePath");
                    String str2 = data.getExtras().getString("chapterName");
                    this.pendingExtras = data.getExtras();
                    // If the same file and chapter are still open, this only moves to the returned
                    // location. A null currentChapterName counts as a match.
                    if (this.currentFilePath.equals(str) && this.textDraw != null && (this.currentChapterName == null || this.currentChapterName.equals(str2)))
                    {
                        long location = this.pendingExtras.getLong("location");
                        int sectOffset = this.pendingExtras.getInt("sectOffset");
                        showWaiting(false, 0);
                        if (this.textDraw != null)
                        {
                            this.textDraw.setWaiting(true);
                        }
                        this.textDraw.setOffset(location, sectOffset, true, false);

                        updateProgress();
                        return;
                    }
                    this.currentFilePath = data.getExtras().getString("absolutePath");
                    this.currentChapterName = data.getExtras().getString("chapterName");
                    // The code 46 is the '.' character. The extension includes the dot and is
                    // lowercased. A path without a dot keeps the previous extension.
                    int indexOf = this.currentFilePath.lastIndexOf(46);
                    this.currentFileExtension = indexOf >= 0 ? this.currentFilePath.toLowerCase(Locale.getDefault()).substring(indexOf) : this.currentFileExtension;
                    this.pendingExtras = data.getExtras();
                    showWaiting(false, 0);
                    if (this.textDraw != null)
                    {
                        this.textDraw.setWaiting(true);
                    }
                    if (this.textDraw != null)
                    {
                        this.textDraw.setWaiting(true);
                    }
                    // Message 2 makes loadHandler load the newly chosen file, using the extras
                    // stored in pendingExtras.
                    this.loadHandler.sendEmptyMessage(2);
                }
                return;
            }
            else if (resultCode == 2 || resultCode == 1 || resultCode == 5 || resultCode == 8 || resultCode == 4 || resultCode == 6 || resultCode == 7)
            {
                startActivity(data);
                finish();
                return;
            }
        }
        if (requestCode == 1236)
        {
            if (data != null)
            {
                if (data.getBooleanExtra("isNotice", false) && this.contentSwitchListener != null)
                {
                    this.contentSwitchListener.refreshNotice();
                }
                if (data.getBooleanExtra("isBookmarkChanged", false) && this.contentSwitchListener != null)
                {
                    this.contentSwitchListener.refreshBookmarks();
                }
            }
            if (resultCode == -1)
            {
                // A missing chapterIndex reloads from chapter 0.
                chapterIndex = data.getIntExtra("chapterIndex", 0);
                reloadBook(null, data);
                return;
            }
        }
        if (requestCode == 9990 && resultCode == -1 && data != null)
        {
            startActivity(data);
            finish();
        }
        else if (requestCode == 1655)
        {
            if (this.settings.isSettingChanged())
            {
                showWaiting(false, 0);
                if (this.textDraw != null)
                {
                    this.textDraw.setWaiting(true);
                }
            }
        }
        else if (requestCode == 10000)
        {
            if (resultCode == -1)
            {
                openChapter(data.getIntExtra("chapterIndex", 0), false, 0, 0);
            }
            else if (resultCode == -1430)
            {
                finish();
            }
        }
        else if (requestCode == 10010)
        {
            if (resultCode == -1)
            {
                openCatalogChapter(data.getIntExtra("chapterIndex", 0), false, 0, 0);
            }
            else if (resultCode == -1430)
            {
                finish();
            }
        }
        else if (requestCode == 5698)
        {
            showWaiting(false, 0);
            if (this.textDraw != null)
            {
                this.textDraw.setWaiting(true);
            }
            this.loadHandler.sendEmptyMessage(1);
        }
        else if (requestCode == 989 && resultCode == 45)
        {
            Bundle extras = data.getExtras();
            long location2 = extras.getLong("location");
            int sectOffset2 = extras.getInt("sectOffset");
            int actualOffset = extras.getInt("actualOffset");
            Logger.debug("chapter jump to:"+location2);
                // The target is recorded in the fields even if no view exists yet. It is then
                // passed to textDraw, or to savedState, or to pendingExtras, in that order of
                // preference.
                this.charOffset = location2;
                this.indexOffset = sectOffset2;
            try
            {
                if (this.textDraw != null)
                {
                    // jumpPending is set before jumpTo so that code reacting to the jump can tell
                    // it was requested from here.
                    this.jumpPending = true;

                    textDraw.jumpTo(location2,sectOffset2,actualOffset);
                    updateProgress();
                }
                else if (this.savedState != null)
                {
                    this.savedState.putLong("offset", location2);
                    this.savedState.putInt("index", sectOffset2);
                    this.savedState.putInt("actualOffset", actualOffset);
                }
                else
                {
                    this.pendingExtras.putLong("location", location2);
                    this.pendingExtras.putInt("sectOffset", sectOffset2);
                    this.pendingExtras.putInt("actualOffset", actualOffset);
                }
            }
            catch (Exception e)
            {
                Logger.error(e);
            }
        }
        if (requestCode == 2 && resultCode == 0)
        {
            // Only the subscribe id and book name carry over into the new Book. All other state is
            // dropped before the login check.
            String subscribeId = this.book.getSubscribeId();
            String bookName = this.book.getBookName();
            this.book = new Book();
            this.book.setSubscribeId(subscribeId);
            this.book.setBookName(bookName);
            LoginGate.getInstance().checkLogin(this, new SubscribeLoginCallback(this, subscribeId, bookName));
        }
        // Online reading restarts only for a logged-in user whose original URL is a readonline or
        // listenonline action.
        if (requestCode == 1 && SessionManager.isLoggedIn() && resultCode == 0 && this.getIntent().getExtras().getString("key_primeval_url")!=null&& (
           (this.getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline"))||
           (this.getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))))
        {
            boolean autoScrollExtra;
            int intExtra;
            if (data != null)
            {
                autoScrollExtra = data.getBooleanExtra("key_auto_scroll", false);
                intExtra = data.getIntExtra("key_auto_playbook", 0);
            }
            else
            {
                intExtra = 0;
                autoScrollExtra = false;
            }
            startOnlineReading(autoScrollExtra, intExtra, false, false);
        }
        if (requestCode == -1 && SessionManager.isLoggedIn() && resultCode == 0 && this.getIntent().getExtras().getString("key_primeval_url")!=null&& (
                (this.getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline"))||
                (this.getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))))
        {
            int intExtra;
            if (data != null)
            {
                data.getBooleanExtra("key_auto_scroll", false);
                intExtra = data.getIntExtra("key_auto_playbook", 0);
            }
            else
            {
                intExtra = 0;
            }
            resumeOnlineReading(false, false, intExtra);
        }

        //分享
        if (requestCode == 8100)
        {
            if(resultCode == -1) 
            {
                if (TextViewerActivity.pendingFavorite != null && data != null && data.getExtras() != null)
                {
                    this.currentPath = data.getStringExtra("share_sina");
                    this.bookshopShareText=data.getStringExtra("share_bookshop") ;
                    //分享到书城
                    if(!TextUtils.isEmpty(bookshopShareText))
                    {
                        // Share text longer than 140 characters shows an error toast and is not
                        // sent. Message 1 shares to the bookshop and message 2 to the microblog,
                        // and both can be sent for one result.
                        if(bookshopShareText.length()>140)
                        {
                            ToastUtil.show(R.string.note_share_error);
                        }
                        else
                        {
                            shareHandler.sendEmptyMessage(1);
                        }
                    }
                    //分享到微博
                    if (!TextUtils.isEmpty(currentPath))
                    {
                        if (currentPath.length() > 140)
                        {
                            ToastUtil.show(R.string.note_share_error);
                        }
                        else
                        {
                            shareHandler.sendEmptyMessage(2);
                        }
                    }
                    // The note text is saved even when one or both shares were rejected for
                    // length.
                    TextViewerActivity.pendingFavorite.setNoteContent(data.getStringExtra("note_createorupdata"));
                    saveNote(TextViewerActivity.pendingFavorite);
                }
                this.textDraw.setNoting(false);
                this.textDraw.clearSelection();
                this.textDraw.setBookNotes();
                this.textDraw.refreshNoteMarks();
                this.textDraw.invalidate();
                if (this.notePopup != null && this.notePopup.isShowing())
                {
                    this.notePopup.dismiss();
                    this.textDraw.setPopWndShowing(false);
                }
            }
            // The pending note is cleared whatever the result code, so a cancelled edit is not
            // saved later.
            TextViewerActivity.pendingFavorite = null;
        }
        else if (requestCode == 8200) 
        {
            if(resultCode == -1) 
            {
                if (TextViewerActivity.pendingFavorite != null && data != null && data.getExtras() != null)
                {
                    this.currentPath = data.getStringExtra("share_sina");
                    bookshopShareText=data.getStringExtra("share_bookshop") ;
                    //分享到书城
                    if(!TextUtils.isEmpty(bookshopShareText))
                    {
                        if(bookshopShareText.length()>140)
                        {
                            ToastUtil.show(R.string.note_share_error);
                        }
                        else
                        {
                            shareHandler.sendEmptyMessage(1);
                        }
                    }

                    //分享到微博
                    if (!TextUtils.isEmpty(currentPath))
                    {
                        if (currentPath.length() > 140)
                        {
                            ToastUtil.show(R.string.note_share_error);
                        }
                        else
                        {
                            shareHandler.sendEmptyMessage(2);
                        }
                    }
                    
                    TextViewerActivity.pendingFavorite.setNoteContent(data.getStringExtra("note_createorupdata"));
                    FavoriteItem favorite = TextViewerActivity.pendingFavorite;
                    // The database is closed in finally, so it is released even when saving the
                    // note throws.
                    FavoriteDatabase database = new FavoriteDatabase();
                    database.open();
                    try
                    {
                        database.saveNote(favorite);
                    }
                    catch (Exception e)
                    {
                        Logger.error(e);
                    }
                    finally
                    {
                        database.close();
                    }
                }
                System.gc();
            }
            else{
                System.gc();
            }
            TextViewerActivity.pendingFavorite = null;
        }
        else if (requestCode == 1237)
        {
            // This only marks that a reload is needed. The reload itself happens elsewhere.
            this.settings.setNeedReload(true);
        }
    }

    @Override
    public boolean onSearchRequested()
    {
        // This toggles the search bar, and a second search key press acts as a click on the search
        // button. Returning true always consumes the request.
        if (this.isSearchBarShowing())
        {
            if (this.searchButton != null)
            {
                this.searchButton.performClick();
            }
        }
        else
        {
            this.showSearchBar();
        }
        return true;
    }

    static void setPendingFlag(TextViewerActivity activity)
    {
        activity.pendingFlag = true;
    }

    final void refreshScrollState()
    {
        // The reading state is refreshed only in controller mode 1.
        if (this.cacheState != null && this.cacheState.getMode() == 1)
        {
            this.updateReadingState();
        }
    }

    static void jumpToProgress(TextViewerActivity activity, float progress)
    {
        if (activity.textDraw != null)
        {
            activity.jumpProgress = progress;
            if (activity.textDraw.isBitmapInitializing())
            {
                // bitmapReady is false only while another call is inside the wait loop below, so a
                // second jump during that wait is dropped rather than queued.
                if (!activity.bitmapReady)
                {
                    return;
                }
                activity.bitmapReady = false;
                int i;
                // wait a little while for the page bitmaps to finish initializing
                for (i = 0; i <= 16 && activity.textDraw.isBitmapInitializing(); i++)
                {
                    try
                    {
                        Thread.sleep(100L);
                    }
                    catch (InterruptedException e)
                    {
                        Logger.error(e);
                    }
                }
                activity.bitmapReady = true;
                // This gives up once more than 12 waits were needed, even if the bitmaps became
                // ready on a later try. The jump is then skipped and jumpProgress keeps the
                // requested value.
                if (i > 12)
                {
                    Logger.debug("Page bitmap init too long ...");
                    return;
                }
            }
            long offset = 0L;
            try
            {
                // The offset is the jump fraction times the buffer length. For example, a length
                // of 100000 at 0.5 gives 50000. At exactly 1.0 it backs off 40 characters, giving
                // 99960, so the last page still has text to lay out. Offsets of 40 or less are
                // left as they are. If getLength throws, the offset stays 0 and the jump goes to
                // the start of the book.
                offset = (long) (activity.bookBuffer.getLength() * activity.jumpProgress);
                if (activity.jumpProgress == 1.0F && offset > 40L)
                {
                    offset -= 40L;
                }
            }
            catch (IOException e)
            {
                Logger.error(e);
            }
            // The position before the jump is kept in jumpState, with positionSaved set, so the
            // reader can return to it. This has to happen before setOffset moves the page.
            activity.jumpState.lastPosition = new ReadPosition();
            activity.savePosition(activity.jumpState.lastPosition);
            activity.jumpState.positionSaved = true;
            activity.textDraw.setOffset(offset, 0, false, true);
            Logger.debug("jump to" + offset + "," + activity.jumpProgress);
            activity.updateProgress();
        }
    }

    final void clearSearch()
    {
        // Highlights are cleared only when a search buffer is open. Otherwise this does nothing.
        if (this.pageCache != null)
        {
            this.pageCache.close();
            this.pageCache = null;
            this.pendingAlias = null;
            this.logBuffer = null;
            this.hasPendingScroll = false;
            if (this.textDraw != null)
            {
                this.textDraw.clearSearchHighlight();
                this.textDraw.refreshPage();
                this.textDraw.invalidate();
            }
        }
    }

    static void hideKeyboard(TextViewerActivity activity)
    {
        if (activity.keywordText != null && activity.keywordText.isFocusable())
        {
            DisplayUtil.hideSoftInput((View) activity.keywordText);
            // Focus is moved to view_focus so that the keyword field really loses focus after the
            // soft keyboard is hidden.
            View view = activity.findViewById(R.id.view_focus);
            if (view != null)
            {
                view.requestFocus();
                view.requestFocusFromTouch();
            }
            activity.keywordText.clearFocus();
            if (activity.textDraw != null)
            {
                activity.textDraw.setKeyWorkRequest(false);
            }
        }
    }
}
