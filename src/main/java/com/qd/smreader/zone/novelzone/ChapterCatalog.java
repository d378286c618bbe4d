/*
 * Holds one book's chapter catalogue in memory and serves it a page at a time, filling it from the
 * shared catalogue cache or from index files downloaded into a temp directory. getChapterPage
 * reads pi and ps from the page URL and slices the held chapter list. It either refreshes that
 * list on a background CatalogTask or, when the list is too short, downloads the index on the
 * calling thread. Downloads go through DownloadManager with a ProgressListener that records
 * progress in downloadProgress. parseCatalogFile decodes each index with NetReader into a
 * BookDetail, which is merged into mCatalog and written back to the cache. The downloading and
 * merging methods are synchronized on the instance, so a background refresh and a foreground
 * download of the same catalogue run one after the other.
 */
package com.qd.smreader.zone.novelzone;

import android.content.Context;
import android.net.Uri;
import android.os.FileUtils;
import android.text.TextUtils;

import com.qd.netprotocol.netreader.NetReader;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.bookread.data.ChapterRecord;
import com.qd.smreader.bookread.text.BookAttributeStore;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.ErrorStage;
import com.qd.smreader.download.ProgressCallback;
import com.qd.smreader.payment.PaymentEntity;
import com.qd.smreader.payment.SimplePaymentEntity;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.zone.ZoneCacheManager;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreader.zone.push.ChapterPushHelper;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.StorageUtils;
import com.qd.smreaderlib.util.hash.FileNameHasher;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ChapterCatalog {
    private String title;
    private String subtitle;
    /**
     * pageSize and currentPage are overwritten from each requested page URL by getChapterPage; a
     * pageSize of 0 is read as 20 wherever a page count is computed.
     */
    private int pageSize;
    private int currentPage;
    /**
     * Computed lazily by getPageCount, and raised by parseCatalogFile when the pushed-chapter
     * record reports more chapters than known.
     */
    private int pageCount;
    private int totalCount;
    private String coverUrl;
    private String authorName;
    /**
     * Expected as two timestamps joined by '|', read by isInTimeRange.
     */
    private String timeRange;
    private boolean isFree;
    private boolean timeLimited;
    /**
     * Set by parseCatalogFile when the index carries an extra block, and kept from an earlier
     * parse when a later index has none; getExtra returns it only while no catalogue is held.
     */
    private ChapterExtra extraInfo;

    /**
     * Overwritten from the index on every parse and copied into the BookDetail's complete flag.
     */
    public boolean autoPageFlipEnabled;

    /** Whether the batch-buy dialog shows the sale offers' tooltip. */
    public boolean showTooltip;

    /**
     * Package-private so ProgressListener can store the latest download progress; read back
     * through getProgress.
     */
    int downloadProgress;

    private String defaultPrevName = null;
    private String defaultNextName = null;
    /**
     * Free flag of the last parsed index, applied to every chapter of that parse.
     */
    private boolean chapterFreeFlag = false;
    /**
     * Returned by isFree while no catalogue is held, so an unloaded book reads as free.
     */
    private boolean defaultFlag = true;
    private boolean busy = false;

    /**
     * Set after the first cache lookup even when it found nothing, so ensureCatalog queries the
     * shared cache at most once per instance.
     */
    private boolean loaded = false;

    /**
     * Status value of the last parsed index; parseChapterFile sends it as the known version in its
     * update request.
     */
    private int catalogVersion;

    /**
     * Keeps its previous value when the index's type string is not a number.
     */
    private int bookType = 0;

    /**
     * The merged catalogue; null until the shared cache or a download supplies one.
     */
    private BookDetail mCatalog;

    private ProgressCallback downloadListener = new ProgressListener(this);

    /**
     * pageCount starts at 0 so that getPageCount computes it on its first call; pages are numbered
     * from 1.
     */
    public ChapterCatalog() {
        this.pageCount = 0;
        this.currentPage = 1;
    }

    /**
     * 获取章节目录(链接)
     * 
     * @param curUrl 当前章节链接
     * @param bookTag 章节tag
     * @param catalogFlag 章节Flag
     * @return 章节信息
     */
    public final ChapterInfo[] getChapters(String curUrl, String bookTag, String catalogFlag) {
        // With no callback, a held catalogue is refreshed in the background only when the network
        // is up and auto update is on.
        return getChapterPage(curUrl, bookTag, catalogFlag, null);
    }

    /**
     * Fills mCatalog from the shared catalogue cache on the first call only. Later calls keep
     * whatever the instance holds, including a catalogue merged from downloads.
     */
    private void ensureCatalog(String bookTag, String catalogFlag) {
        if (!this.loaded) {
            this.mCatalog = CatalogCacheHolder.cache.getCatalog(bookTag, catalogFlag);
        }
        this.loaded = true;
    }

    /**
     * 获取章节信息信息
     * 
     * @param curUrl 请求链接(分页)
     * @param bookTag 书籍tag
     * @param encode 章节类型
     * @param callback 回调
     * @return 章节信息/可直接通过callback来更新章节列表
     */
    public final ChapterInfo[] getChapterPage(String curUrl, String bookTag, String encode,
            ChaptersCallback callback) {
        ChapterInfo[] chapters = null;

        Uri uri = Uri.parse(curUrl);

        int page = 1;
        int pageSize = 20;
        // pi and ps default to 1 and 20. A missing or non-numeric parameter makes parseInt throw,
        // which is printed and ignored, so a parsed pi is kept even when ps then fails.
        try {
            page = Integer.parseInt(uri.getQueryParameter("pi"));
            pageSize = Integer.parseInt(uri.getQueryParameter("ps"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.currentPage = page;
        this.pageSize = pageSize;

        ensureCatalog(bookTag, encode);

        // The held list is used when it reaches the start of the requested page; page 3 with
        // pageSize 20 needs at least 40 chapters. A background refresh starts only when the
        // network and auto update allow it, or when a callback is waiting for the result.
        if (this.mCatalog != null && this.mCatalog.chapters != null
                && this.mCatalog.chapters.size() >= ((page - 1) * pageSize) && ZoneCacheManager.isAvailable()) {
            if ((DownloadManager.isNetworkAvailable() && (ZoneCacheManager.isAutoUpdateEnabled())) || (callback != null)) {
                loadCatalogAsync(bookTag, encode, curUrl, callback);
            }
        } else {
            // Otherwise the index is downloaded, or read from its cached file, on this thread. An
            // empty path means neither worked, so a toast is shown and no page is returned.
            String downloadUrl = downloadCatalogFile(curUrl, bookTag, encode, page, pageSize, callback);
            if (TextUtils.isEmpty(downloadUrl)) {

                // Any exception from showing the toast is swallowed so that the method still
                // returns null.
                try {
                    ToastUtil.show(R.string.toast_msg_download_index_fail);
                } catch (Exception ex) {
                    // avoid this ex
                }
                return null;
            }
        }

        if (!ZoneCacheManager.isAvailable()) {
            try {
                ToastUtil.show(R.string.toast_msg_download_index_fail);
            } catch (Exception localException2) {
                // 此异常需捕获下！！！
            }
        } else if ((this.mCatalog != null) && (this.mCatalog.chapters != null)
                && (this.mCatalog.chapters.size() > ((page - 1) * pageSize))) {

            // Example: with 45 chapters, page 3 and pageSize 20, the offset is 40 and the array
            // holds min(20, 5) = 5 entries, chapters 40 to 44. A refresh started above can still
            // change the held list later; that result reaches the caller only through the
            // callback.
            chapters = new ChapterInfo[Math.min(pageSize, this.mCatalog.chapters.size()
                    - ((page - 1) * pageSize))];
            for (int j = 0; j < chapters.length; j++) {
                chapters[j] = this.mCatalog.chapters.get((page - 1) * pageSize + j);
            }
        }
        // Null when the cache is unavailable or the page starts at or past the end of the held
        // chapters.
        return chapters;
    }

    /**
     * 异步获取章节目录文件
     * 
     * @param bookTag
     * @param catalogFlag
     * @param curUrl
     * @param callback
     */
    public final synchronized void loadCatalogAsync(String bookTag, String catalogFlag, String curUrl,
            ChaptersCallback callback) {
        // Returns at once. The CatalogTask thread calls loadCatalogCached, which waits for this
        // instance's lock, so it runs after any synchronized call already in progress.
        new Thread(new CatalogTask(this, bookTag, catalogFlag, curUrl, callback)).start();
    }

    /**
     * 读取本地章节目录文件
     * 
     * @param bookTag
     * @param catalogFlag
     * @param curUrl
     * @param callback
     */
    public final synchronized void loadCatalogCached(String bookTag, String catalogFlag, String curUrl,
            ChaptersCallback callback) {
        // The temp path is the hash of the URL's cache key followed by catalogFlag and .xml.
        // downloadCatalogFile and parseChapterFile build the same path from the same URL and flag.
        String tempDir = StorageUtils.resolvePath(new StringBuffer(StoragePaths.getDirectory("/temp/CatalogCache1/",
                20971520L)) //
                                                       .append(new FileNameHasher().hash(
                                                               new StringBuffer(UrlBuilder.getCacheKey(curUrl))
                                                                       .append("").toString())) //
                                                       .append(catalogFlag)
                                                       .append(".xml")
                                                       .toString());
        fetchCatalog(bookTag, catalogFlag, curUrl, tempDir, callback);
    }

    /**
     * Asks only for what changed since the held catalogue, because the update URL carries the held
     * chapter count and status. When the download fails nothing is merged and the callback is not
     * called.
     */
    private synchronized void fetchCatalog(String bookTag, String catalogFlag, String curUrl, String localPath,
            ChaptersCallback callback) {
        ensureCatalog(bookTag, catalogFlag);

        int chapterCount = 0;
        int catalogStatus = 0;

        if (mCatalog != null) {
            catalogStatus = mCatalog.getStatus();
            if (mCatalog.chapters != null) {
                chapterCount = mCatalog.chapters.size();
            }
        }

        curUrl = UrlBuilder.appendCommonParams(CatalogUrlBuilder.buildUpdateUrl(curUrl, chapterCount, catalogStatus));

        // download index file
        if (downloadFile(curUrl, localPath, downloadListener).getCode() == 0) {
            File catalogFile = new File(localPath);
            BookDetail baseMsg = parseCatalogFile(catalogFile, bookTag, catalogFlag);

            if (baseMsg != null) {

                // A status different from the held one means the catalogue changed. The URL
                // builder's state is reset, the new chapters go through appendChapters, and the
                // book's downloaded chapter files are cleared. With the same status,
                // appendChaptersAt receives the held count, for example 120 when 120 chapters were
                // held.
                if (baseMsg.getStatus() != catalogStatus) {
                    Context context = ApplicationInit.appContext;
                    CatalogUrlBuilder urlBuilder = CatalogUrlBuilder.getInstance();
                    if (urlBuilder != null) {
                        urlBuilder.reset();
                    }

                    if (mCatalog == null) {
                        mCatalog = baseMsg;
                    } else {
                        mCatalog.appendChapters(baseMsg);

                    }

                    // With no exceptions, deleteDirExcept removes every file under the book's
                    // chapter cache directory.
                    deleteDirExcept(OnlineLoader.getCacheDir(catalogFlag, bookTag), null);
                } else {
                    if (mCatalog == null) {
                        mCatalog = baseMsg;
                    } else {
                        mCatalog.appendChaptersAt(baseMsg, chapterCount);
                    }
                }

                ZoneCacheManager.markUpdated();

                // The callback receives the whole merged chapter list, not one page.
                if (callback != null) {
                    callback.onChaptersLoaded(toChapterArray(mCatalog));
                }

                // Written back to the shared cache so that later instances and the static getters
                // see the merged catalogue.
                CatalogCacheHolder.cache.setCatalog(mCatalog);
            }

            // The temp index is removed once it has been parsed; the merged catalogue lives on in
            // the shared cache.
            File tempFile = new File(localPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * Returns the index path when the network is up, after an optional first download and an
     * update fetch. When offline, it returns the path if a cached file exists and null otherwise;
     * any exception also gives null. getChapterPage only tests the result for emptiness, and
     * fetchCatalog deletes the file after a successful update.
     */
    private synchronized String downloadCatalogFile(String curUrl, String bookTag,
            String catalogFlag, int page, int pageSize, ChaptersCallback callback) {
        String localPath = StorageUtils.resolvePath(new StringBuffer(StoragePaths.getDirectory("/temp/CatalogCache1/",
                20971520L)) //
                                                      .append(new FileNameHasher().hash(
                                                              new StringBuffer(UrlBuilder.getCacheKey(curUrl))
                                                                      .append("").toString())) //
                                                      .append(catalogFlag)
                                                      .append(".xml")
                                                      .toString());
        try {
            File catalogFile = new File(localPath);
            if (DownloadManager.isNetworkAvailable()) {

                // A first download is made only when no non-empty file is cached. Its chapters are
                // put into the page's slot through appendChaptersForPage when a catalogue is
                // already held.
                if (!catalogFile.exists() || catalogFile.length() == 0) {
                    // download
                    curUrl = UrlBuilder.appendCommonParams(curUrl);
                    if (downloadFile(curUrl, localPath, downloadListener).getCode() == 0) {
                        File file = new File(localPath);
                        BookDetail baseMsg = parseCatalogFile(file, bookTag, catalogFlag);
                        if (mCatalog == null) {
                            mCatalog = baseMsg;
                        } else {
                            mCatalog.appendChaptersForPage(baseMsg, page, pageSize);
                        }

                        CatalogCacheHolder.cache.setCatalog(mCatalog);

                    }
                }

                // An update request always follows while online; curUrl already carries the common
                // parameters if the first download ran.
                fetchCatalog(bookTag, catalogFlag, curUrl, localPath, callback);
            } else if (catalogFile.exists() && catalogFile.isFile()) {
                return localPath;
            } else {
                return null;
            }

            return localPath;
        } catch (Exception localException) {
            Logger.error(localException);
        }
        return null;
    }

    /**
     * Refreshes one book's index file and returns its local path, or null when offline or on any
     * exception. Unlike fetchCatalog, it sends catalogVersion (the status of the last parse) as
     * the known version, and it merges the result with appendChaptersAt at index 0.
     */
    public final synchronized String parseChapterFile(String chapterUrl, String bookTag,
            String chapterFlag) {
        boolean hasNewOne = false;

        Logger.debug("parseChapter:" + chapterUrl);

        String localPath = StorageUtils.resolvePath(new StringBuffer(StoragePaths.getDirectory("/temp/CatalogCache1/",
                20971520L)).append(new FileNameHasher()
                .hash(new StringBuffer(UrlBuilder.getCacheKey(chapterUrl)).append("").toString()))
                 .append(chapterFlag)
                 .append(".xml")
                 .toString());
        try {

            // The path and the URL are registered with DisplayUtil before any download starts.
            DisplayUtil.registerCachePath(localPath, chapterUrl);
            DisplayUtil.registerUrl(chapterUrl);

            File indexFile = new File(localPath);

            if (DownloadManager.isNetworkAvailable()) {

                File tmpFile = null;
                // A non-empty existing index is copied to tmpFile and then removed. tmpFile is
                // copied back below if the retry download also fails, and is removed at the end
                // otherwise.
                if (indexFile.exists() && indexFile.length() > 0) {

                    tmpFile = new File(new StringBuilder(localPath).append("").toString());
                    FileUtils.copyFile(indexFile, tmpFile);
                    indexFile.delete();
                }

                int cnt = 0;
                if (mCatalog != null && mCatalog.chapters != null) {
                    cnt = mCatalog.chapters.size();
                }

                // download
                int catalogStatus = catalogVersion;
                String updateUrl = UrlBuilder.appendCommonParams(CatalogUrlBuilder.buildUpdateUrl(chapterUrl, cnt, catalogStatus));

                // A result code of 0 from downloadFile means success.
                if (downloadFile(updateUrl, localPath + "", downloadListener).getCode() == 0) {
                    File file = new File(localPath);
                    BookDetail baseMsg = parseCatalogFile(file, bookTag, chapterFlag);
                    if (mCatalog == null) {
                        mCatalog = baseMsg;
                    } else {
                        mCatalog.appendChaptersAt(baseMsg, 0);
                    }

                    // the parsed file has already updated catalogVersion: compare with the version sent
                    if (baseMsg != null && baseMsg.getStatus() != catalogStatus) {
                        hasNewOne = true;
                        deleteDirExcept(OnlineLoader.getCacheDir(chapterFlag, bookTag), null);
                    }
                    File tempFile = new File(localPath);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }

                // After a successful update the temp index has been deleted, so the index is
                // fetched again from the plain chapter URL. The same happens when the update
                // failed and left no file, or when the version changed.
                if ((!indexFile.exists()) || (indexFile.length() == 0) || hasNewOne) {
                    String defaultUrl = UrlBuilder.appendCommonParams(chapterUrl);
                    // A failed download is retried once. If the retry also fails, the backup is
                    // restored so that the previous index stays in place.
                    if (downloadFile(defaultUrl, localPath, downloadListener).getCode() != 0) {
                        indexFile.delete();

                        ResultMessage res = downloadFile(defaultUrl, localPath, downloadListener);
                        if (res.getCode() != 0) {
                            indexFile.delete();
                            if (tmpFile != null && tmpFile.exists()) {
                                FileUtils.copyFile(tmpFile, indexFile);
                                tmpFile.delete();
                            }
                        } else if (res.getCode() == -9 && res.getDownloadResult() != ErrorStage.Unknown.code) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(DisplayUtil.getAppContext().getString(R.string.download_fail)).append("");
                            sb.append(res.getDefaultUrl());
                            sb.append(" | errorCodeType:").append(ErrorStage.nameOf(res.getDownloadResult()));
                            sb.append(" | errorCode:").append(res.getPriority());
                            sb.append(" | exception:").append(res.getException().toString());
                            RequestHelper.postRequestAsync(bookTag, chapterFlag, "", "", sb.toString(), "", "");
                        }
                    }

                    if (tmpFile != null && tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
            } else {
                // When offline, a toast is shown and null is returned without touching the cached
                // file.
                ToastUtil.show(R.string.network_error);
                localPath = null;
            }
        } catch (Exception localException) {
            Logger.error(localException);
            localPath = null;
        }

        return localPath;
    }

    /**
     * Every download in this class goes through here and reports progress to downloadListener;
     * callers treat result code 0 as success.
     */
    private synchronized ResultMessage downloadFile(String url,
            String localPath,
            ProgressCallback progressCallback) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        return downloadManager.download(url, localPath, true, progressCallback);
    }

    public final PaymentEntity buildPaymentEntity(ChapterInfo chapterInfo,
            String encode,
            int payTypeStatic,
            boolean payTypeVIP) {
        // The fields as the payment flow reads them: the id is the book (pay state), the subject
        // the mark it records as bought, the description the chapter key ("_"-separated, the item
        // id and the key of the order address), the price the address the order is asked at, the
        // order number and serial number the template and data of the pay hint.
        PaymentEntity paymentEntity = new SimplePaymentEntity();
        paymentEntity.setId(chapterInfo.getName());
        paymentEntity.setSubject(chapterInfo.getMark());
        paymentEntity.setDescription(chapterInfo.getChapterKey());
        paymentEntity.setAttachment(chapterInfo.getChapterName());
        paymentEntity.setExtra(Boolean.valueOf(chapterInfo.isFree()));
        paymentEntity.setPayType(chapterInfo.getPayType());
        int chapterPriceInt = chapterInfo.getPrice();
        // Price 0 on a chapter not yet bought uses getPrevName with quantity 1, and price 0 on a
        // bought chapter uses getNextName with quantity 4. A priced chapter uses getNextName with
        // quantity 4 when payTypeVIP is set, and 8 otherwise. Example: price 30 without VIP gives
        // quantity 8 and signature "30".
        if ((chapterPriceInt == 0) && (!chapterInfo.isPurchased())) {
            paymentEntity.setPrice(getPrevName());
            paymentEntity.setQuantity(1);
        } else if ((chapterPriceInt == 0) && (chapterInfo.isPurchased())) {
            paymentEntity.setPrice(getNextName());
            paymentEntity.setQuantity(4);
        } else if (payTypeVIP) {
            paymentEntity.setPrice(getNextName());
            paymentEntity.setQuantity(4);
        } else {
            paymentEntity.setPrice(getNextName());
            paymentEntity.setQuantity(8);
        }
        paymentEntity.setSignature(Integer.toString(chapterPriceInt));
        paymentEntity.setDiscountCode(encode);
        paymentEntity.setType(6);
        paymentEntity.setOrderNo(getTitle());
        paymentEntity.setSerialNo(chapterInfo.getImageUrl());
        paymentEntity.setStatus(payTypeStatic);
        paymentEntity.setReturnUrl("true");
        return paymentEntity;
    }

    public final String getPrevName() {
        // The held catalogue's title, otherwise defaultPrevName.
        return this.mCatalog != null ? this.mCatalog.getTitle() : this.defaultPrevName;
    }

    public final String getNextName() {
        return this.mCatalog != null ? this.mCatalog.getAuthor() : this.defaultNextName;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final int getTotalCount() {
        return (this.mCatalog != null) ? this.mCatalog.getTotalCount() : this.totalCount;
    }

    /**
     * Computed once and then cached while positive: totalCount / pageSize + 1, with pageSize 0
     * read as 20. For example, 45 chapters with pageSize 20 give 45 / 20 + 1 = 3 pages.
     * parseCatalogFile can also set pageCount directly.
     */
    public final int getPageCount() {
        if (this.pageCount <= 0) {
            this.totalCount = getTotalCount();
            if (this.pageSize == 0) {
                this.pageSize = 20;
            }
            this.pageCount = (this.totalCount / this.pageSize + 1);
        }
        return this.pageCount;
    }

    public final int getProgress() {
        return this.downloadProgress;
    }

    public final String getTitle() {
        return (this.mCatalog != null) ? this.mCatalog.getName() : this.title;
    }

    public final String getSubtitle() {
        return (this.mCatalog != null) ? this.mCatalog.getFilePath() : this.subtitle;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final boolean isFree() {
        return this.mCatalog != null ? this.mCatalog.isVisible() : this.defaultFlag;
    }

    public final boolean isDownloaded() {
        return this.mCatalog != null ? this.mCatalog.isVip() : this.isFree;
    }

    public final boolean isTimeLimited() {
        // Without a catalogue, this needs both the timeLimited flag and the current time falling
        // inside timeRange.
        return this.mCatalog != null ? this.mCatalog.isFreeNow() : (this.timeLimited) && (isInTimeRange());
    }

    /**
     * True only when timeRange holds exactly two 'yyyy-MM-dd HH:mm:ss' times, parsed in the
     * default locale around '|', and the current time lies strictly between them. Anything else,
     * including a parse error, gives false.
     */
    private boolean isInTimeRange() {
        this.timeRange = this.timeRange;

        if ((TextUtils.isEmpty(this.timeRange)) || (!this.timeRange.contains("|"))) {
            return false;
        }
        String[] range = this.timeRange.split("\\|");
        if ((range != null) && (range.length == 2)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date begin = format.parse(range[0]);
                Date end = format.parse(range[1]);
                long now = System.currentTimeMillis();
                return ((now > begin.getTime()) && (now < end.getTime()));
            } catch (ParseException localParseException) {
                Logger.error(localParseException);
            }
        }
        return false;
    }

    public final String getCoverUrl() {
        return this.mCatalog != null ? this.mCatalog.getCoverUrl() : this.coverUrl;
    }

    public final String getAuthorName() {
        return this.mCatalog != null ? this.mCatalog.getDescription() : this.authorName;
    }

    /**
     * @param chapterUrl 章节链接
     * @param chapterFlag 章节Flag
     * @return whether the cache file existed and was renamed
     */
    public static boolean renameCacheFile(String chapterUrl, String chapterFlag) {
        // Unlike the other paths, this one sits directly under /temp/ and hashes the raw chapter
        // URL instead of its cache key.
        String localPath = StorageUtils.resolvePath(new StringBuffer(StoragePaths.getDirectory("/temp/", 20971520L)) //
                                                      .append(new FileNameHasher().hash(
                                                              new StringBuffer(chapterUrl).toString())) //
                                                      .append(chapterFlag)
                                                      .append(".xml")
                                                      .toString());

        File localFile = new File(localPath);

        if (localFile.exists()) {
            return localFile.renameTo(new File(new StringBuilder(localPath).append("").toString()));
        }

        return false;
    }

    /**
     * Decodes a NetReader index into a new BookDetail tagged with the book and flag; every value
     * is taken from the stream in sequence, so the reads must keep their order. A missing or empty
     * file, a failed header check or a zero first count (the last two also delete the file) leave
     * the result with only its tag and remark. The parse also sets this instance's bookType,
     * chapterFreeFlag, extraInfo, catalogVersion and autoPageFlipEnabled.
     */
    private BookDetail parseCatalogFile(File catalogFile, String bookTag, String chapterFlag) {
        int chapterType;
        BookDetail baseMsg = new BookDetail();
        baseMsg.setTag(bookTag);
        baseMsg.setRemark(chapterFlag);
        if ((catalogFile != null) && (catalogFile.exists()) && (catalogFile.length() > 0)) {
            NetReader netReader = new NetReader(AssetCopier.readBytes(catalogFile));
            if (netReader.headCheck()) {
                int nameSize = netReader.readInt();
                if (nameSize != 0) {
                    netReader.recordBegin();
                    int chapterInfoCountOnePage = netReader.readInt();

                    if (chapterInfoCountOnePage != 0) {
                        netReader.recordBegin();
                        baseMsg.setName(netReader.readString());
                        baseMsg.setFilePath(netReader.readString());
                        baseMsg.setTitle(URLDecoder.decode(netReader.readString()));
                        baseMsg.setAuthor(URLDecoder.decode(netReader.readString()));
                        try {
                            bookType = Integer.parseInt(netReader.readString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        baseMsg.setOffset(bookType);

                        int nChapterCnt = netReader.readInt();
                        if (nChapterCnt > 0) {
                            baseMsg.chapters = new ArrayList<ChapterInfo>();
                            for (int j = 0; j < nChapterCnt; j++) {
                                // 加入到当前缓存的目录中

                                ChapterInfo chapterInfo = new ChapterInfo();
                                // The code is the chapter's index within this file, starting again
                                // at 0 for each parsed index.
                                chapterInfo.setCode(j);
                                chapterInfo.setName(bookTag);
                                chapterInfo.setSummary(chapterFlag);
                                netReader.recordBegin();
                                chapterInfo.setMark(netReader.readString());
                                chapterInfo.setRawName(netReader.readString());
                                // The type and price are parsed with Integer.parseInt and are not
                                // caught here, so a non-numeric value throws out of this method.
                                chapterType = Integer.parseInt(netReader.readString());
                                chapterInfo.setPurchasedFromType(chapterType);
                                chapterInfo.setPayType(chapterType);
                                chapterInfo.setEncryptedName(netReader.readString());
                                chapterInfo.setPrice(Integer.parseInt(netReader.readString()));
                                chapterInfo.setChapterKey(netReader.readString());
                                chapterInfo.setUrl(netReader.readString());
                                chapterInfo.setImageUrl(netReader.readString());
                                netReader.recordEnd();
                                baseMsg.chapters.add(chapterInfo);
                            }

                        }

                        // A positive count introduces the paging block of total count, version,
                        // page size and page index.
                        if (netReader.readInt() > 0) {
                            netReader.recordBegin();
                            baseMsg.setTotalCount(netReader.readInt());
                            baseMsg.setVersion(netReader.readInt());
                            baseMsg.setPageSize(netReader.readInt());
                            baseMsg.setPageIndex(netReader.readInt());
                            netReader.recordEnd();
                        }

                        // One string sets two flags: "0" means visible and "1" means time limited.
                        String visibleStr = netReader.readString();
                        baseMsg.setVisible("0".equals(visibleStr));
                        baseMsg.setTimeLimited("1".equals(visibleStr));
                        baseMsg.setVip("1".equals(netReader.readString()));
                        // ranking, category and tag are not stored on the BookDetail; they are
                        // saved per book through BookAttributeStore at the end.
                        boolean ranking = netReader.readInt() == 1;
                        String category = netReader.readString();
                        int gift = netReader.readInt();
                        String tag = netReader.readString();
                        baseMsg.setCoverUrl(netReader.readString());
                        baseMsg.setDescription(netReader.readString());
                        baseMsg.setFreeWindow(netReader.readString());
                        this.chapterFreeFlag = "1".equals(netReader.readString());
                        baseMsg.setHidden(chapterFreeFlag);

                        if (netReader.readInt() > 0) {
                            netReader.recordBegin();
                            extraInfo = new ChapterExtra();
                            extraInfo.filePath = baseMsg.getFilePath();
                            extraInfo.type = netReader.readInt();
                            extraInfo.caption = netReader.readString();
                            extraInfo.content = netReader.readString();
                            extraInfo.imageUrl = netReader.readString();
                            extraInfo.linkUrl = netReader.readString();
                            extraInfo.buttonText = netReader.readString();
                            extraInfo.showClose = netReader.readInt() != 0;
                            extraInfo.enabled = netReader.readInt() != 0;
                            netReader.recordEnd();
                        }

                        baseMsg.setSource(extraInfo);
                        // This status is the value that fetchCatalog and parseChapterFile compare
                        // with the status they sent.
                        catalogVersion = netReader.readInt();
                        baseMsg.setStatus(catalogVersion);
                        this.autoPageFlipEnabled = netReader.readInt() != 0;
                        baseMsg.setComplete(autoPageFlipEnabled);

                        boolean flag = false;

                        // Every parsed chapter receives the file's free flag, the current page as
                        // its order and the gift value. Finding a trial chapter among them skips
                        // the pushed-chapter check below.
                        if ((baseMsg.chapters != null) && (baseMsg.chapters.size() > 0)) {
                            int charInfoSize = baseMsg.chapters.size();
                            for (int i = 0; i < charInfoSize; i++) {
                                ChapterInfo chapterInfo = baseMsg.chapters.get(i);
                                if (chapterInfo != null) {
                                    chapterInfo.setFree(this.chapterFreeFlag);
                                    chapterInfo.setOrder(currentPage);
                                    chapterInfo.setGiftType(gift);
                                    if (chapterInfo.isTrialChapter()) {
                                        flag = true;
                                    }
                                }
                            }
                        }

                        if (!flag) {
                            // 不存在试读章节则从缓存中获取已推送的最大章节
                            ChapterRecord maxChapter = ChapterPushHelper.findChapter(bookTag);
                            totalCount = getTotalCount();
                            // When the pushed-chapter record reports more chapters than are known,
                            // totalCount and pageCount are raised to match. For example, 50 known
                            // and 65 pushed with pageSize 20 give 65 / 20 + 1 = 4 pages.
                            if (maxChapter != null && totalCount < maxChapter.totalNum) {
                                totalCount = maxChapter.totalNum;
                                if (pageSize == 0) {
                                    pageSize = 20;
                                }
                                pageCount = (totalCount / pageSize + 1);
                            }
                        }
                        BookAttributeStore.getInstance().save(bookTag, ranking, category, tag);
                        netReader.recordEnd();
                    }
                    netReader.recordEnd();
                } else {
                    catalogFile.delete();
                }
            } else {
                catalogFile.delete();
            }
        }
        return baseMsg;
    }

    /**
     * Copies the held list into an array; the result is null when there are no chapters.
     */
    private static ChapterInfo[] toChapterArray(BookDetail mCatalog) {
        ChapterInfo[] chapters = null;

        if (mCatalog != null && mCatalog.chapters != null && mCatalog.chapters.size() > 0) {
            chapters = new ChapterInfo[mCatalog.chapters.size()];
            for (int i = 0; i < mCatalog.chapters.size(); i++) {
                chapters[i] = mCatalog.chapters.get(i);
            }
        }

        return chapters;
    }

    /**
     * The price terms the sale offers are counted from: VIP book, whole-book price, and the
     * price of the chapter the offers start at.
     */
    public final PriceInfo getPriceInfo() {
        // isVip comes from isDownloaded, which reads the catalogue's vip flag. The starting price
        // is read from SaleDialogBuilder.currentChapter and is null when no chapter is set there,
        // and buying the whole book is always reported false.
        PriceInfo info = new PriceInfo();
        info.isVip = isDownloaded();
        info.isBuyAllChapter = false;
        ChapterInfo current = com.qd.smreader.zone.loder.SaleDialogBuilder.currentChapter;
        info.originalPrice = current == null ? null : String.valueOf(current.getPrice());
        return info;
    }

    /**
     * Writes the catalogue held to its cache file.
     */
    public final void flush() {
        if (mCatalog != null) {
            CatalogCacheHolder.cache.setCatalog(mCatalog);
        }
    }

    public static final class PriceInfo {
        public boolean isVip;
        public boolean isBuyAllChapter;
        public String originalPrice;
    }

    public final ChapterExtra getExtra() {
        return (this.mCatalog != null) ? this.mCatalog.getSource() : this.extraInfo;
    }

    /** The extra of the catalogue last loaded for the book, the one its chapters are opened from. */
    public static ChapterExtra getExtra(String bookTag) {
        BookDetail catalog = CatalogCacheHolder.cache.getCatalog(bookTag);
        return catalog != null ? catalog.getSource() : null;
    }

    /** The number of chapters in the catalogue last loaded for the book; 1 without it. */
    public static int getChapterCount(String bookTag) {
        BookDetail catalog = CatalogCacheHolder.cache.getCatalog(bookTag);
        return catalog != null ? catalog.getTotalCount() : 1;
    }

    /**
     * Walks the tree depth first and deletes each file whose absolute path is not in exceptArray;
     * an excepted directory is not entered. Only non-directory paths are deleted, so directories
     * remain, and an empty path returns at once. Exceptions are printed and swallowed.
     */
    private static void deleteDirExcept(String dirPath, String[] exceptArray) {

        if (TextUtils.isEmpty(dirPath)) {
            return;
        }

        try {
            File dir = new File(dirPath);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        boolean del = true;
                        if ((exceptArray != null) && (exceptArray.length > 0)) {
                            for (String e : exceptArray) {

                                if (files[i].getAbsolutePath().equals(e)) {
                                    del = false;
                                    break;
                                }
                            }
                        }

                        if (del) {
                            deleteDirExcept(files[i].getAbsolutePath(), exceptArray);
                        }
                    }
                }
            }

            if (!dir.isDirectory()) {
                dir.delete();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
