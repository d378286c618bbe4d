package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.qd.purchase.PurchaseFlow;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.ReaderActivity;
import com.qd.smreader.bookread.book.Book;
import com.qd.smreader.bookread.epub.EpubBook;
import com.qd.smreader.bookread.epub.EpubCache;
import com.qd.smreader.bookread.ndz.NdzFileInfo;
import com.qd.smreaderlib.parser.chm.ChmReader;
import com.qd.smreader.bookread.text.textpanel.source.ChapterSource;
import com.qd.smreader.bookread.vipimage.VipImage;
import com.qd.smreader.browser.compressfile.CompressFile;
import com.qd.smreader.common.db.ChapterInfoDatabase;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.HistoryRecord;
import com.qd.smreader.setting.SettingOtherEx;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.novelzone.PageInfo;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The base of the book viewers. It reads what to open from the intent, works out the file to
 * show for each format (a text file, an entry of an archive, a chapter of an epub), loads it off
 * the UI thread through its message handler, keeps the reading history and moves between
 * chapters and archive entries, either in place or by starting a new viewer.
 */
public abstract class ViewerActivity extends ReaderActivity {
    private static final Pattern BOOK_ID = Pattern.compile("(?i)\\b(?:bookid|book_id|id)=([^&)]+)");
    private static final Pattern RES_TYPE = Pattern.compile("(?i)[?&]restype=(\\d+)");

    /** The book file: a text file, an archive, an epub or chm file. */
    protected String bookPath;
    /** The file whose text is shown: the book itself or an entry taken out of it. */
    protected String filePath;
    protected String fileName;
    protected String fileExtension = "";
    protected String title;
    protected String defaultTitle;
    protected String chapterName;
    protected String fromType;
    protected String bookId;
    protected String siteId;
    protected String chapterId;
    protected String userId;
    protected int siteFlag;
    /** The chapter index the intent asked for. */
    protected int chapterIndex;
    /** The chapter on screen. */
    protected int currentChapter;
    protected int lastChapterIndex;
    protected int chapterCount = 1;
    /** The byte position of the first character shown, as the history stores it. */
    protected int actualOffset;
    protected int firstVisibleLine;
    protected int lastCharPosition;
    protected boolean isMagazine;
    protected int magazineCode;
    protected int magazineIssue;
    /** A chapter of an online magazine, whose neighbours are named in the intent. */
    protected boolean isChapterMode;
    protected boolean hideEndLabel;
    protected boolean needPurchase;
    protected String paymentDes;
    protected Serializable paymentEntity;
    protected String destineDirectory;
    protected boolean contentReady;
    protected boolean initialized;
    protected boolean isFirstResume = true;
    protected boolean layoutInitialized;
    protected boolean listening;
    /** After a restore the jump state of the intent is not applied again. */
    protected boolean ignoreJumpOnRestore = true;
    /** Auto-play was requested once, so a restore keeps it. */
    protected boolean autoPlayRequested;
    /** The last page is cached for the next opening only once content is shown. */
    protected boolean contentShown;
    /** Set once the viewer closes; messages are dropped from then on. It is also the lock. */
    protected Boolean closed = false;
    protected Bundle extras = new Bundle();
    protected Bundle pendingExtras;
    protected Intent nextIntent;
    protected String cacheKey;
    protected String cacheTag;

    /** Archive support: the archive, the entry shown, and the entry lists of the archive. */
    protected String compressFilePath;
    protected String compressEntryName;
    protected ArrayList<String> filePathList;
    protected ArrayList<String> compressEntryIdList;
    /** The CHM book open, its entry shown and the entries before and after it. */
    protected ChmReader chmReader;
    protected Object chmEntry;
    protected int chmPreviousIndex;
    protected int chmNextIndex;
    protected ArrayList<String> fileNameList;
    protected int filePosition;
    protected CompressFileCache compressFileHelper = new CompressFileCache(this);

    protected File currentFile;
    protected File nextFile;
    protected File previousFile;
    protected EpubBook epubBook;
    protected Book onlineBook;
    protected PageInfo chapterPage;
    protected ArrayList<String> chapterNames;

    protected ChapterSource chapterSource;
    protected ChapterInfoDatabase chapterDb = new ChapterInfoDatabase();
    protected FavoriteDatabase favoriteDb = new FavoriteDatabase();
    protected Handler messageHandler = new ViewerHandler(this, (byte) 0);
    protected Handler errorHandler = new ViewerErrorHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent(savedInstanceState, getIntent());
        // A book read online has no file until its chapter is fetched: initContent prepares it then.
        if (bookPath != null || !isOnlineBook()) {
            prepareContent();
        }
    }

    /** Loading starts once the subclass has finished its onCreate (its views and chapter opener). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFirstResume = false;
    }

    @Override
    protected void onDestroy() {
        synchronized (closed) {
            closed = true;
        }
        messageHandler.removeCallbacksAndMessages(null);
        if (chapterSource != null) {
            chapterSource.close();
        }
        super.onDestroy();
    }

    /**
     * Takes a new book or chapter from an intent; subclasses clear their reader first.
     */
    public void initFromIntent(Bundle bundle, Intent intent) {
        readIntent(bundle, intent);
    }

    private void readIntent(Bundle bundle, Intent intent) {
        extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        bookPath = extras.getString("absolutePath");
        filePath = bookPath;
        fromType = extras.getString("from");
        chapterName = extras.getString("chapterName");
        chapterIndex = extras.getInt("chapterIndex", 0);
        currentChapter = chapterIndex;
        actualOffset = extras.getInt("actualOffset", 0);
        bookId = extras.getString("bookID");
        if (TextUtils.isEmpty(bookId)) {
            bookId = extras.getString("markBookId");
        }
        siteId = extras.getString("siteID");
        siteFlag = extras.getInt("siteFlag", 0);
        compressFilePath = extras.getString("compressFileAbsolutePath");
        compressEntryName = compressFilePath != null ? chapterName : null;
        filePathList = extras.getStringArrayList("filePathList");
        fileNameList = extras.getStringArrayList("fileList");
        compressEntryIdList = extras.getStringArrayList("compressEntryIdList");
        filePosition = extras.getInt("filePosition", 0);
        isMagazine = extras.getLong("magazineId", -1L) != -1L;
        isChapterMode = extras.containsKey("next_chapter") || extras.containsKey("previous_chapter");
        if (filePathList != null) {
            chapterCount = filePathList.size();
        }
        fileExtension = extensionOf(bookPath);
        fileName = bookPath == null ? "" : new File(bookPath).getName();
        defaultTitle = intent.getStringExtra("bookName");
        title = fileName;
        currentFile = bookPath == null ? null : new File(bookPath);
        findNeighbourFiles();
        // From here on the "current" file is the one the reader goes on to: openCurrentBook opens it
        // for the next chapter of a book that is a folder of files.
        currentFile = nextFile;
        cacheKey = bookPath;
        cacheTag = currentChapter + "_" + chapterName;
        contentReady = false;
    }

    private static String extensionOf(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash ? path.substring(dot).toLowerCase(Locale.getDefault()) : "";
    }

    /**
     * The readable files before and after the book in its folder, sorted by name, so the reader
     * can go on to the next one.
     */
    private void findNeighbourFiles() {
        nextFile = null;
        previousFile = null;
        if (currentFile == null || compressFilePath != null || isOnlineBook()) {
            return;
        }
        File dir = currentFile.getParentFile();
        File[] files = dir == null ? null : dir.listFiles(new ViewerFileFilter(this));
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            if (files[i].getAbsolutePath().equals(currentFile.getAbsolutePath())) {
                previousFile = i > 0 ? files[i - 1] : null;
                nextFile = i + 1 < files.length ? files[i + 1] : null;
                break;
            }
        }
    }

    /** Fills what the content needs before it is loaded; subclasses add their own state. */
    protected void prepareContent() {
        userId = ApplicationInit.getAccount().getUserId();
    }

    /** Starts loading the content off the UI thread. */
    protected boolean startLoading() {
        messageHandler.sendEmptyMessage(2);
        return true;
    }

    /** Runs on a loader thread: works out the file and builds the content. */
    final void loadContent() {
        try {
            initContent();
        } catch (Exception e) {
            Logger.error(e);
            errorHandler.sendEmptyMessage(isFileType(".epub") ? -2 : isFileType(".chm") ? -3 : -1);
        }
    }

    /**
     * Works out the file whose text is shown: an archive entry is taken out to the temp folder,
     * an epub chapter is taken out of the book. Other books are read as they are.
     */
    protected void initContent() {
        if (nextIntent != null) {
            // The chapter file an online book's opener fetched: the viewer reads on as if opened for it.
            Intent next = nextIntent;
            nextIntent = null;
            setIntent(next);
            readIntent(null, next);
        }
        if (!TextUtils.isEmpty(compressFilePath) && !TextUtils.isEmpty(compressEntryName)) {
            CompressFile archive = compressFileHelper.getCompressFile(compressFilePath);
            if (archive == null || !archive.extract(compressEntryName, false)) {
                throw new IllegalStateException("cannot unpack " + compressEntryName);
            }
            filePath = CompressFile.getTempPath(compressEntryName);
        } else if ((isFileType(".ndz") || isFileType(".qdz")) && !TextUtils.isEmpty(chapterName)) {
            filePath = NdzFileInfo.extract(bookPath, chapterName);
            if (filePath == null) {
                throw new IllegalStateException("cannot unpack " + chapterName);
            }
        } else if (isFileType(".chm")) {
            chmReader = ChmReader.get(bookPath);
            chapterCount = chmReader.getCount();
            chmPreviousIndex = Math.max(currentChapter - 1, 0);
            chmNextIndex = Math.min(currentChapter + 1, chapterCount - 1);
            // the reader goes on to the next page of the book; after the last one the book ends
            chmEntry = chmReader.getItem(chmNextIndex);
            nextFile = currentFile = chmNextIndex > currentChapter ? new File(bookPath) : null;
            previousFile = chmPreviousIndex < currentChapter ? new File(bookPath) : null;
            filePath = chmReader.extract(currentChapter);
            if (filePath == null) {
                throw new IllegalStateException("cannot read chm " + bookPath);
            }
            if (TextUtils.isEmpty(chapterName)) {
                chapterName = chmReader.getItem(currentChapter).getName();
            }
        } else if (isFileType(".epub")) {
            if (epubBook == null) {
                epubBook = EpubCache.get(bookPath);
            }
            if (epubBook == null) {
                throw new IllegalStateException("cannot read epub " + bookPath);
            }
            chapterCount = epubBook.getChapterCount();
            nextFile = currentFile = currentChapter + 1 < chapterCount ? new File(bookPath) : null;
            previousFile = currentChapter > 0 ? new File(bookPath) : null;
            filePath = epubBook.getChapterPath(currentChapter);
            if (TextUtils.isEmpty(chapterName)) {
                chapterName = epubBook.getChapter(currentChapter).getTitle();
            }
        } else {
            filePath = bookPath;
        }
    }

    public boolean isContentReady() {
        return contentReady;
    }

    protected void onParseError() {
        Logger.error("cannot parse " + filePath);
    }

    protected void onViewerMessage(int what, Object obj, Bundle data) {
    }

    /** Shows another book or chapter in this viewer. */
    protected void reload(Bundle bundle, Intent intent) {
        setIntent(intent);
        initFromIntent(bundle, intent);
        prepareContent();
        startLoading();
    }

    // ---- file types and addresses ----

    /** Whether the book is a file of this extension, such as ".txt". */
    public final boolean isFileType(String extension) {
        return bookPath != null && bookPath.toLowerCase(Locale.getDefault()).endsWith(extension);
    }

    /** Whether the file shown has one of the endings in the array resource. */
    public final boolean isFileType(int endingsRes) {
        String path = filePath != null ? filePath : bookPath;
        return path != null && matchesFileEnding(path.toLowerCase(Locale.getDefault()), new int[] {endingsRes});
    }

    public static boolean matchesFileEnding(String name, int[] endingsRes) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.getDefault());
        for (int res : endingsRes) {
            for (String ending : ApplicationInit.appContext.getResources().getStringArray(res)) {
                if (lower.endsWith(ending.toLowerCase(Locale.getDefault()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Archive entries that the reader can open: text, HTML and pictures. */
    public static boolean isSupportedFile(String name) {
        return matchesFileEnding(name,
                new int[] {R.array.fileEndingText, R.array.fileEndingHTML, R.array.fileEndingImage});
    }

    /** A book read online carries the address it came from, or the command that opens it (key_entity). */
    public boolean isOnlineBook() {
        String url = getIntent() == null ? null : getIntent().getStringExtra("key_primeval_url");
        if (url == null && getIntent() != null && getIntent().getSerializableExtra("key_entity") != null) {
            url = getIntent().getSerializableExtra("key_entity").toString();
        }
        return url != null && (url.contains("ndaction:readonline") || url.contains("ndaction:listenonline"));
    }

    /**
     * The address inside an ndaction such as "ndaction:readonline(url)", decoded.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String inner = url;
        int open = inner.indexOf('(');
        if (inner.startsWith("ndaction:") && open > 0 && inner.endsWith(")")) {
            inner = inner.substring(open + 1, inner.length() - 1);
        }
        try {
            return URLDecoder.decode(inner, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return inner;
        }
    }

    /** The book id named in an address, or null. */
    public static String getBookIdFromUrl(String url) {
        if (url == null) {
            return null;
        }
        Matcher m = BOOK_ID.matcher(normalizeUrl(url));
        return m.find() ? m.group(1) : null;
    }

    /** The resource type ("restype=") of a book's address, or "" when it has none. */
    public static String getResTypeFromUrl(String url) {
        if (url == null) {
            return "";
        }
        Matcher m = RES_TYPE.matcher(normalizeUrl(url));
        return m.find() ? m.group(1) : "";
    }

    /**
     * Local books may always be read; a chapter read online only when it needs no purchase or
     * has been bought.
     */
    protected boolean checkReadPermission(int playbookState) {
        if (!isOnlineBook()) {
            return true;
        }
        return chapterSource == null || !chapterSource.needsPurchase() || PurchaseFlow.isPurchased(bookId);
    }

    // ---- opening other books and chapters ----

    /** The extras that open a text file, or an entry of an archive, in a viewer. */
    protected Bundle buildTextExtras(String absolutePath, String entryName) {
        Bundle bundle = new Bundle();
        bundle.putString("absolutePath", absolutePath);
        bundle.putString("from", entryName != null ? "RARBrowser" : fromType);
        if (entryName != null) {
            bundle.putString("chapterName", entryName);
            bundle.putString("compressFileAbsolutePath", absolutePath);
            bundle.putStringArrayList("filePathList", filePathList);
            bundle.putStringArrayList("fileList", fileNameList);
            bundle.putStringArrayList("compressEntryIdList", compressEntryIdList);
            bundle.putInt("filePosition", filePosition);
        }
        return bundle;
    }

    protected Bundle createBundle(String from, String path) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("absolutePath", path);
        return bundle;
    }

    private void openViewer(Intent intent) {
        startActivity(intent);
        finish();
    }

    private Intent viewerIntent(Bundle bundle, boolean autoScroll, int jumpState, int playbookState) {
        Intent intent = new Intent(this, getClass());
        intent.putExtras(bundle);
        intent.putExtra("key_auto_scroll", autoScroll);
        intent.putExtra("key_auto_playbook", playbookState);
        intent.putExtra("key_jump_state", jumpState);
        if (getIntent().getStringExtra("key_primeval_url") != null) {
            intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
        }
        return intent;
    }

    /** Opens a chapter of the book in a new viewer. */
    protected void openChapter(int index, boolean autoScroll, int jumpState, int playbookState) {
        Bundle bundle = createBundle(fromType, bookPath);
        bundle.putInt("chapterIndex", index);
        openViewer(viewerIntent(bundle, autoScroll, jumpState, playbookState));
    }

    protected void openChapterFromSource(int index, boolean autoScroll, int jumpState, int playbookState) {
        openChapter(index, autoScroll, jumpState, playbookState);
    }

    protected void openCatalogChapter(int index, boolean autoScroll, int jumpState, int playbookState) {
        openChapter(index, autoScroll, jumpState, playbookState);
    }

    protected void openChapterByPath(String from, String path, boolean autoScroll, int jumpState, int playbookState) {
        openViewer(viewerIntent(createBundle(from, path), autoScroll, jumpState, playbookState));
    }

    protected void openBookFile(String from, String path) {
        startActivity(viewerIntent(createBundle(from, path), false, 0, 0));
    }

    /** Opens the archive entry at filePosition. */
    protected void openCompressEntry(boolean autoScroll, int jumpState, int playbookState) {
        if (filePathList == null || filePosition < 0 || filePosition >= filePathList.size()) {
            return;
        }
        compressEntryName = filePathList.get(filePosition);
        if (isSupportedImage(compressEntryName)) {
            openImage(compressFilePath, compressEntryName);
            return;
        }
        Bundle bundle = buildTextExtras(compressFilePath, compressEntryName);
        if (compressEntryIdList != null && filePosition < compressEntryIdList.size()) {
            try {
                bundle.putInt("chapterIndex", Integer.parseInt(compressEntryIdList.get(filePosition)));
            } catch (NumberFormatException e) {
                bundle.putInt("chapterIndex", filePosition);
            }
        }
        openViewer(viewerIntent(bundle, autoScroll, jumpState, playbookState));
    }

    /** Opens the archive entry the fields now point at. */
    protected void openEntry(boolean autoScroll, int jumpState, int playbookState) {
        openCompressEntry(autoScroll, jumpState, playbookState);
    }

    private static boolean isSupportedImage(String name) {
        return matchesFileEnding(name, new int[] {R.array.fileEndingImage});
    }

    /**
     * Opens the file the reader goes on to (currentFile, the next one in the folder), or the archive
     * entry; returns whether anything was opened.
     */
    protected boolean openCurrentBook(boolean autoScroll, int playbookState) {
        if (!TextUtils.isEmpty(compressFilePath)) {
            openCompressEntry(autoScroll, 0, playbookState);
            return true;
        }
        if (currentFile == null) {
            return false;
        }
        openFileEntry(currentFile, autoScroll, -2, playbookState);
        return true;
    }

    protected void openFileEntry(File file, boolean autoScroll, int jumpState, int playbookState) {
        openViewer(viewerIntent(createBundle(fromType, file.getAbsolutePath()), autoScroll, jumpState, playbookState));
    }

    protected void openTextFile(String absolutePath, String entryName, boolean autoScroll, int jumpState,
            int playbookState) {
        openViewer(viewerIntent(buildTextExtras(absolutePath, entryName), autoScroll, jumpState, playbookState));
    }

    protected void openHtmlFile(String absolutePath, String entryName, boolean autoScroll, int jumpState,
            int playbookState) {
        openTextFile(absolutePath, entryName, autoScroll, jumpState, playbookState);
    }

    /** Opens the chapter after the one on screen. */
    protected void openEpubChapter(String chapterPath, boolean autoScroll, int jumpState, int playbookState) {
        openChapter(epubBook.getNextIndex(currentChapter), autoScroll, jumpState, playbookState);
    }

    /** Opens the page after the one on screen (chmEntry). */
    protected void openChmEntry(Object entry, boolean autoScroll, int jumpState, int playbookState) {
        openChapter(chmNextIndex, autoScroll, jumpState, playbookState);
    }

    /** Shows a picture of the book, or an archive entry, in the image viewer. */
    protected void openImage(String absolutePath, String entryName) {
        Intent intent = new Intent(this, VipImage.class);
        Bundle bundle = new Bundle();
        bundle.putString("absolutePath", entryName != null ? CompressFile.getTempPath(entryName) : absolutePath);
        bundle.putString("compressFileAbsolutePath", compressFilePath);
        bundle.putString("chapterName", entryName);
        bundle.putStringArrayList("filePathList", filePathList);
        bundle.putInt("filePosition", filePosition);
        bundle.putString("from", "RARBrowser");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the file before this one in its folder, or the chapter before in an epub or chm book;
     * returns whether there was one.
     */
    protected boolean openPreviousBook(int jumpState) {
        if (previousFile == null) {
            return false;
        }
        String path = previousFile.getAbsolutePath();
        if (isFileType(".epub") || isFileType(".chm")) {
            openChapter(isFileType(".epub") ? epubBook.getPreviousIndex(currentChapter) : chmPreviousIndex, false,
                    jumpState, 0);
        } else if (matchesFileEnding(path, new int[] {R.array.fileEndingText})) {
            openTextFile(path, null, false, jumpState, 0);
        } else if (matchesFileEnding(path, new int[] {R.array.fileEndingHTML})) {
            openHtmlFile(path, null, false, jumpState, 0);
        } else {
            openFileEntry(previousFile, false, jumpState, 0);
        }
        return true;
    }

    protected void openNextOnline(boolean autoScroll, int playbookState, boolean isNext, boolean chm) {
        if (currentChapter + 1 < chapterCount) {
            openChapter(currentChapter + 1, autoScroll, isNext ? -2 : 0, playbookState);
        } else {
            openRecommendPage();
        }
    }

    protected void openPreviousOnline(boolean isPrevious, boolean chm, int playbookState) {
        if (currentChapter > 0) {
            openChapter(currentChapter - 1, false, isPrevious ? -1 : 0, playbookState);
        }
    }

    protected void startOnlineReading(boolean autoScroll, int playbookState, boolean isNext, boolean chm) {
        openChapter(currentChapter, autoScroll, 0, playbookState);
    }

    protected void resumeOnlineReading(boolean autoScroll, boolean chm, int playbookState) {
        openChapter(currentChapter, autoScroll, 0, playbookState);
    }

    /** Whether the book has a chapter, entry or file after the one on screen. */
    protected boolean canTurnToNext() {
        if (filePathList != null) {
            return filePosition + 1 < filePathList.size();
        }
        return nextFile != null || currentChapter + 1 < chapterCount;
    }

    protected boolean canTurnToPrevious() {
        if (filePathList != null) {
            return filePosition > 0;
        }
        return previousFile != null || currentChapter > 0;
    }

    /** Called when the end of the book was reached. */
    protected void onBookEnd() {
        saveReadingProgress();
    }

    /** The end-of-book page with recommendations. */
    protected void openRecommendPage() {
        Intent intent = new Intent(this, TextViewerEndActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_name", getBookName());
        intent.putExtra("key_primeval_url", getIntent().getStringExtra("key_primeval_url"));
        startActivity(intent);
    }

    /** The reader's "more settings" screen. */
    public void showMoreSettings() {
        startActivityForResult(new Intent(this, SettingOtherEx.class), 1655);
    }

    // ---- titles and names ----

    /** The book's name: the online name, else the file name without its extension. */
    public String getBookName() {
        if (onlineBook != null && !TextUtils.isEmpty(onlineBook.getName())) {
            return onlineBook.getName();
        }
        String name = !TextUtils.isEmpty(compressFilePath) ? new File(compressFilePath).getName()
                : bookPath == null ? "" : new File(bookPath).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public String getChapterName() {
        return TextUtils.isEmpty(chapterName) ? getBookName() : chapterName;
    }

    /** The chapter name for the page header; a chapter read online has none but its file's name. */
    protected String buildChapterTitle() {
        String name = TextUtils.isEmpty(chapterName) && isOnlineBook() ? DisplayUtil.trimExtension(fileName) : getChapterName();
        int slash = name.lastIndexOf('/');
        return slash >= 0 ? name.substring(slash + 1) : name;
    }

    protected void resolveTitle() {
        title = getBookName();
    }

    /** The book's file on the shelf: the archive for an archive entry, else the book. */
    public String getBookFilePath() {
        return !TextUtils.isEmpty(compressFilePath) ? compressFilePath : bookPath;
    }

    /**
     * The name of a chapter of the source, or null when the source does not know it.
     */
    static String getChapterName(ChapterSource source, int index) {
        if (source == null || source.getChapter(index) == null) {
            return null;
        }
        return source.getChapter(index).getName();
    }

    // ---- reading history ----

    /** The position on screen; subclasses that show text supply it. */
    protected ReadPosition createReadPosition() {
        return null;
    }

    /** Fills a position object with the position on screen. */
    protected void savePosition(ReadPosition position) {
        updateReadPosition();
        ReadPosition now = createReadPosition();
        if (now != null && position != null) {
            position.summary = now.summary;
            position.location = now.location;
            position.percent = now.percent;
            position.offset = now.offset;
        }
    }

    /** Updates the stored position fields from the screen. */
    protected void updateReadPosition() {
    }

    protected void saveProgress(boolean onPause) {
        saveReadingProgress();
    }

    /**
     * Writes the position on screen to the reading history, where the shelf finds it to reopen
     * the book at the same place.
     */
    protected void saveReadingProgress() {
        ReadPosition position = createReadPosition();
        if (position == null || bookPath == null) {
            return;
        }
        HistoryRecord record = new HistoryRecord();
        record.setPath(!TextUtils.isEmpty(compressFilePath) ? compressFilePath : bookPath);
        record.setChapterName(chapterName);
        record.setChapterIndex(currentChapter);
        record.setLocation(position.location);
        record.setOffset(position.offset);
        record.setLineOffset(lastCharPosition);
        record.setPercent((int) (position.percent * 100));
        record.setSummary(position.summary);
        record.setTime(System.currentTimeMillis());
        record.setBookId(bookId);
        record.setOriginalUrl(getIntent().getStringExtra("key_primeval_url"));
        record.setUserId(userId);
        if (favoriteDb.open()) {
            try {
                favoriteDb.save(record);
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                favoriteDb.close();
            }
        }
    }

    /** Marks the book as read now in the history; with full set the position is written too. */
    protected void saveReadHistory(boolean full) {
        if (full) {
            saveReadingProgress();
        } else if (bookPath != null && favoriteDb.open()) {
            try {
                favoriteDb.saveHistory(bookPath, bookId);
            } finally {
                favoriteDb.close();
            }
        }
    }
}
