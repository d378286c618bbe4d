/*
 * Opens a book chapter for reading, either directly from a file already on disk or by starting a
 * ReadThread, and hands the resulting reader Intent to the UI. openChapter picks the source from
 * chapterItem's read type: a bookmark (1), a chapter favorite (2), or otherwise a chapter number
 * or the favorite-book record found in FavoriteDatabase. Direct opens post the Intent to uiHandler
 * (ReadMessageHandler). Download and payment messages go to workHandler (ChapterContentHandler),
 * which builds the same kind of Intent. These classes share this object's package-private fields.
 * When skipWaiting is true, openChapter blocks until a uiHandler message sets handledFlag, and the
 * caller then takes the Intent from getIntent.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qd.smreader.BaseActivity;
import com.qd.smreader.bookread.info.BookCoverCache;
import com.qd.smreader.bookread.data.ChapterDatabase;
import com.qd.smreader.bookread.book.Book;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookread.vipimage.VipImage;
import com.qd.smreader.bookshelf.BookFileUtil;
import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.browser.filebrowser.FileBrowserManager;
import com.qd.smreader.common.BookStore;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;
import com.qd.smreader.zone.novelzone.ROChapterActivity;
import com.qd.smreader.favorite.ReadRecord;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.util.Locale;

/**
 * 章节打开。读取书本或者章节从三个地方，本地书架，本地章节目录存储的书，网络。
 */
public final class ChapterOpener
{
    /**
     * Receives codes 0 to 3: hide waiting, show failure, start reader, return reader as result.
     * Every message it handles sets handledFlag.
     */
    Handler uiHandler;
    /**
     * Used to build Intents and, unless skipWaiting, to show and hide the waiting dialog, start
     * the reader and finish. Several paths cast it to BaseActivity.
     */
    Activity activity;

    /**
     * 参数对象
     */
    ActionParams chapterItem;

    /**
     * 为true时不显示等待框与提示，也不启动界面，并同步等待处理完成
     */
    public static boolean skipWaiting = true;

    /**
     * 书籍对象。即将被产生。
     */
    Book book;

    /**
     * 章节索引位置
     */
    int chapterIndex;

    /**
     * 自动滚屏
     */
    boolean autoScroll;

    /**
     * 本地阅读记录
     */
    ReadRecord resumeRecord;

    /**
     * 支付章节相关的信息
     */
    boolean autoPay;
    /**
     * Title put on the payment entity when ChapterContentHandler handles message 4.
     */
    String payTitle;
    /**
     * Together with novelPayManager and chapterInfo this builds that payment entity. openChapter
     * creates novelPayManager lazily and starts its catalog load.
     */
    String payChapterId;
    ChapterCatalog novelPayManager;
    ChapterInfo chapterInfo;

    /**
     * 本地路径。
     */
    String localPath = null;


    /**
     * The most recent reader Intent built by openChapter or ChapterContentHandler. With
     * skipWaiting no activity is started, so getIntent is how the caller receives it.
     */
    Intent intent;

    /**
     * 构造函数。
     * 
     * @param activity - 父activity
     * @param item - 参数对象
     * @param autoScroll - 自动滚屏
     */
    public ChapterOpener(Activity activity, ActionParams item, boolean autoScroll)
    {
        // Both this handler and workHandler use the no-argument Handler constructor, so they
        // deliver on the Looper of the thread that constructs the opener; that thread must have a
        // Looper. Field initializers run before this body on the same thread.
        uiHandler = new ReadMessageHandler(this);
        this.autoScroll = autoScroll;
        this.chapterItem = item;
        this.activity = activity;

    }

    /**
     * Returns null until some path has built an Intent. openChapter does not clear it, so a call
     * that builds nothing leaves the previous Intent here.
     */
    public final Intent getIntent()
    {
        return intent;
    }

    /**
     * 切换章节，清除阅读记录。
     * 
     * @param chapterIndex - 章节索引
     */
    public final void onChapterChanged(int chapterIndex)
    {
        // Resetting the read type to 0 and clearing all three records sends the next
        // openChapter(false) to its default branch, which opens by number. For example,
        // onChapterChanged(5) stores "5", and that call reaches startReadThread with 5 and no
        // record unless the activity is SuperBookshelfActivity.
        chapterItem.setChapterIndex(chapterIndex + "");
        // Later opens therefore add no key_auto_scroll extra and skip the BookCoverCache save.
        autoScroll = false;
        chapterItem.setReadType(0);
        chapterItem.setFavoriteBook(null);
        chapterItem.setBookMark(null);
        chapterItem.setChapterFavorite(null);
    }

    /**
     * 开始阅读打开书本。
     * 
     * @return 是否成功
     */
    public final boolean openBook()
    {
        return prepareBookFile(chapterItem);
    }

    /**
     * 准备阅读的文件。
     * 
     * @param bookItem 阅读参数对象
     * @return 是否成功
     */
    private boolean prepareBookFile(ActionParams bookItem)
    {
        boolean result = false;

        // When DisplayUtil.keepGoing() is false nothing is done and false is returned. Otherwise
        // the method always sets keepGoing back to true and returns true.
        if (DisplayUtil.keepGoing())
        {
            // This local book is separate from the field book, which this method leaves unchanged.
            Book book = BookStore.getBook(bookItem.getBookUrl());

            // With autoScroll on and a non-empty book id, the book's name, id, site flag and the
            // parameter string are stored in BookCoverCache.
            if (autoScroll)
                if (book.getBookId() !=null && !book.getBookId().equals(""))
                {
                    String bookName = book.getName();
                    int siteFlag = book.getSiteFlag();
                    BookCoverCache.save(bookName, book.getBookId(), siteFlag, bookItem.toString());
                }

            // A current file-browser file that is a book file skips the ChapterDatabase lookup.
            // Every other case runs it, including when there is no current file.
            if (FileBrowserManager.currentFile != null)
            {
                if (BookFileUtil.isBookFile(FileBrowserManager.currentFile.getAbsolutePath(), true))
                {
                    result = true;
                }
            }

            if (!result)
            {
                ChapterDatabase cm = new ChapterDatabase(activity);
                try
                {
                    // Failures while opening or querying are only logged, and close runs in every
                    // case.
                    cm.open();
                    cm.findRecord(book.getBookId());
                }
                catch (Exception e)
                {
                    Logger.debug(e);
                }
                finally
                {
                    cm.close();
                }
            }

            DisplayUtil.setKeepGoing(true);

            result = true;
        }

        return result;
    }

    /**
     * ReadMessageHandler switches on these same values as literals, and ChapterContentHandler
     * posts 2 and 3 to it as literals, so the numbers must stay in step.
     */
    private final int MSG_HIDE_WAITING = 0;
    private final int MSG_SHOW_FAIL = 1;
    private final int MSG_OPEN_READER = 2;
    private final int MSG_OPEN_READER_RESULT = 3;
    private final int MSG_PAYMENT = 4;

    /**
     * 处理章节下载与支付结果的消息
     */
    Handler workHandler = new ChapterContentHandler(this);

    /**
     * 支付结果的消息是否需要传给阅读界面
     */
    boolean paidFlag = false;

    /**
     * 是否已经处理
     */
    volatile boolean handledFlag = false;

    /**
     * 打开章节。
     * 
     * @param usePrimeval - 为true时不直接按章节号打开，而是查找阅读记录
     */
    public final void openChapter(boolean usePrimeval)
    {
        // Cleared first so that waitForHandled waits for a message from this call, not one left
        // over from an earlier call. The field is volatile because the handler writes it on its
        // Looper thread while the caller polls it.
        handledFlag = false;

        ActionParams item = this.chapterItem;
        String bookID = "";

        final Book book = BookStore.getBook(item.getBookUrl());
        // bookID holds the chapter index string from the parameters; an empty value means no
        // chapter number.
        bookID = item.getChapterIndex();

        // Read type 1: the bookmark on the parameters is used, and its path is made absolute
        // before the existence check.
        if (item.getReadType() == 1)
        {

            String id = StoragePaths.getAbsolutePath(item.getBookMark().getAbsolutePath());
            // An existing file opens at once at the bookmark's position. A missing one goes to a
            // ReadThread with the bookmark's chapter index and the bookmark as resume record.
            if (new File(id).exists())
            {
                String lowerPath = id.toLowerCase(Locale.getDefault());
                // Extensions are matched on the lower-cased path, so .TXT and .txt both match. Any
                // other extension posts nothing.
                if (lowerPath.endsWith(".txt"))
                {
                    intent = new Intent(activity, TextViewerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("absolutePath", item.getBookMark().getAbsolutePath());
                    bundle.putLong("location", item.getBookMark().getLocation());
                    bundle.putInt("sectOffset", item.getBookMark().getSectOffset());
                    bundle.putString("key_primeval_url", item.getBookMark().getPrimevalUrl());
                    bundle.putInt("actualOffset", item.getBookMark().getActualOffset());
                    intent.putExtra("bookID", item.getBookMark().getBookId());
                    intent.putExtra("chapterIndex", item.getBookMark().getChapterIndex());
                    // An info file in the chapter's directory marks the content as online: for
                    // dir/ch3.txt the check looks for dir/info.
                    String path = lowerPath.substring(0, lowerPath.lastIndexOf("/") + 1);
                    String briefpath = path + "info";
                    File file = new File(briefpath);
                    if (file.exists())
                    {
                        bundle.putString("from", "online");
                    }
                    if (autoScroll != false)
                    {
                        bundle.putBoolean("key_auto_scroll", false);
                    }
                    intent.putExtras(bundle);
                    // From ROChapterActivity the Intent goes back as the activity result (3); from
                    // elsewhere the reader is started (2).
                    Message message = uiHandler.obtainMessage(activity instanceof ROChapterActivity ? MSG_OPEN_READER_RESULT : MSG_OPEN_READER, intent);
                    uiHandler.sendMessage(message);
                }
                else if (lowerPath.endsWith(".gif"))
                {
                    intent = new Intent(activity, VipImage.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("absolutePath", id);
                    bundle.putString("key_primeval_url", item.getBookMark().getPrimevalUrl());
                    String path = lowerPath.substring(0, lowerPath.lastIndexOf("/") + 1);
                    String briefpath = path + "info";
                    File file = new File(briefpath);
                    if (file.exists())
                    {
                        bundle.putString("from", "online");
                    }
                    intent.putExtras(bundle);
                    Message message = uiHandler.obtainMessage(activity instanceof ROChapterActivity ? MSG_OPEN_READER_RESULT : MSG_OPEN_READER, intent);
                    uiHandler.sendMessage(message);
                }
            }
            else
            {
                startReadThread(item, book, item.getBookMark().getChapterIndex(), item.getBookMark());
            }
        }
        else if (item.getReadType() == 2)
        {
            // Read type 2: the chapter favorite's index and record go to a ReadThread with no
            // local file check.
            startReadThread(item, book, item.getChapterFavorite().getChapterIndex(), item.getChapterFavorite());
        }
        else
        {
            Activity tempactivity = activity;
            // Opened from the bookshelf, the chapter number is dropped, so the saved record is
            // always looked up.
            if (tempactivity != null && tempactivity instanceof SuperBookshelfActivity)
            {
                bookID = "";
            }

            // 有章节号且没有阅读记录时直接打开，否则查找阅读记录
            if (!TextUtils.isEmpty(bookID) && item.getFavoriteBook() == null && !usePrimeval)
            {
                // Integer.parseInt needs the chapter index to be a decimal number. Any other
                // non-empty text throws NumberFormatException here, outside the try below.
                startReadThread(/* params */item,
                /* book */book,
                /* pChapterId */Integer.parseInt(bookID),
                /* pInfo */null);
            }
            else
            {
                FavoriteDatabase fm = null;
                Cursor cursor = null;

                try
                {
                    fm = new FavoriteDatabase();
                    fm.open();
                    String key = book.getBookId();
                    book.getSiteId();
                    // Cursor column positions are fixed by what queryBook returns, and only the
                    // first row is read.
                    cursor = fm.queryBook(key);
                    if (cursor != null && cursor.getCount() > 0)
                    {
                        cursor.moveToFirst();
                        FavoriteBook fbook = new FavoriteBook();
                        String bookPath = StoragePaths.getAbsolutePath(cursor.getString(0));
                        fbook.setAbsolutePath(bookPath);
                        fbook.setType(cursor.getInt(7));
                        fbook.setTime(cursor.getLong(5));
                        fbook.setLocation(cursor.getLong(2));
                        fbook.setName(cursor.getString(1));
                        fbook.setSectOffset(cursor.getInt(3));
                        fbook.setActualOffset(cursor.getInt(15));
                        fbook.setBookPath(cursor.getString(8));
                        fbook.setProgress(cursor.getInt(9));
                        fbook.setChapterName(cursor.getString(13));
                        // The record's primeval url is the current parameter string, not a stored
                        // value; the .gif branch below uses column 14 instead.
                        fbook.setPrimevalUrl(item.toString());
                        fbook.setChapterIndex(cursor.getInt(4));
                        // Once stored on the parameters, the record makes a later
                        // openChapter(false) skip opening by number, since getFavoriteBook() is no
                        // longer null.
                        item.setFavoriteBook(fbook);
                        item.setReadType(0);

                        // An existing local file opens directly. Unlike the bookmark branch, this
                        // always posts code 2 and starts the reader.
                        if (new File(bookPath).exists())
                        {
                            String lowerPath = bookPath.toLowerCase(Locale.getDefault());
                            if (lowerPath.endsWith(".txt"))
                            {
                                intent = new Intent(activity, TextViewerActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("absolutePath", bookPath);
                                bundle.putLong("location", cursor.getLong(2));
                                bundle.putInt("sectOffset", cursor.getInt(3));
                                bundle.putString("key_primeval_url", item.toString());
                                bundle.putInt("actualOffset", cursor.getInt(15));
                                intent.putExtra("bookID", book.getBookId());
                                intent.putExtra("chapterIndex", item.getFavoriteBook().getChapterIndex());
                                String path = bookPath.substring(0, lowerPath.lastIndexOf("/") + 1);
                                String briefpath = path + "info";
                                File file = new File(briefpath);
                                if (file.exists())
                                    bundle.putString("from", "online");
                                if (autoScroll != false)
                                    bundle.putBoolean("key_auto_scroll", false);
                                intent.putExtras(bundle);
                                Message message = uiHandler.obtainMessage(MSG_OPEN_READER, intent);
                                uiHandler.sendMessage(message);
                            }
                            else if (lowerPath.endsWith(".gif"))
                            {
                                intent = new Intent(activity, VipImage.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("absolutePath", bookPath);
                                bundle.putString("key_primeval_url", cursor.getString(14));
                                String path = lowerPath.substring(0, lowerPath.lastIndexOf("/") + 1);
                                String briefpath = path + "info";
                                File file = new File(briefpath);
                                if (file.exists())
                                    bundle.putString("from", "online");
                                intent.putExtras(bundle);
                                Message message = uiHandler.obtainMessage(MSG_OPEN_READER, intent);
                                uiHandler.sendMessage(message);
                            }
                        }
                        else
                        {
                            // File missing: read from the saved chapter index, with the record as
                            // resume point.
                            startReadThread(item, book, fbook.getChapterIndex(), fbook);
                        }
                    }
                    else
                    {
                        // No saved row: start at chapter 0 with no resume record.
                        startReadThread(item, book, 0, null);
                    }
                }
                catch (Exception e)
                {
                    Logger.error(e);
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    if (fm != null)
                    {
                        fm.close();
                    }
                }

                // The catalog is created once per opener and reused. Its load runs in this branch
                // whatever the lookup found, and it does not block this call.
                if (novelPayManager == null)
                {
                    novelPayManager = new ChapterCatalog();
                }

                final String catalogId = book.getBookId();
                final String bookName = book.getName();
                final String url = book.getChaptersUrl();
                // 加载目录
                novelPayManager.loadCatalogAsync(catalogId, bookName, url, null);
            }

        }
        // Every branch ends here, so with skipWaiting the call returns only after a uiHandler
        // message arrives or the poll limit runs out.
        waitForHandled();
    }

    /**
     * 等待消息处理完成，最多等待约1000秒。
     */
    private void waitForHandled()
    {
        // Checks every 100 ms, at most 10000 times. With skipWaiting false it returns at once, and
        // the dialog and activity start happen later on the handler.
        if (skipWaiting && !handledFlag)
        {
            for (int i = 0; i < 10000; i++)
            {
                try
                {
                    // The interrupt is swallowed, so an interrupted caller keeps polling.
                    Thread.sleep(100);
                }
                catch (Exception e)
                {
                }
                if (handledFlag)
                    break;
            }
        }
    }

    /**
     * 启动读取文件线程。
     * @param params 参数
     * @param book 书籍
     * @param pChapterId 章节
     * @param pInfo 阅读记录
     */
    private void startReadThread(ActionParams params, Book book, int pChapterId, ReadRecord pInfo)
    {
        // The waiting dialog appears only when skipWaiting is false. It is hidden by message 0 on
        // either handler, and by message 3 on workHandler, which ChapterPaymentListener posts for
        // result code -90.
        if (activity != null && activity instanceof BaseActivity && !skipWaiting)
        {
            BaseActivity ba = (BaseActivity) activity;
            ba.showWaiting(false, 1, true);
        }
        // ReadThread receives this opener, which gives it the shared fields and both handlers.
        ReadThread readThread = new ReadThread(this, "gotoRead thread", book, pChapterId, params, pInfo);
        readThread.start();
    }
}
