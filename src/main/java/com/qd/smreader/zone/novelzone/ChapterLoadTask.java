/*
 * Builds and starts the loader chosen by type, reading the book id, name, source, chapter arrays
 * and reading position from the owner's activity. Type 0 downloads the free chapters and starts
 * itself; type 1 loads the chapter list; types 2 and 4 download the whole book; any other type
 * runs a batch download. Every branch except type 0 flushes the chapter store when one exists and
 * then starts its loader through the activity's startLoader. Any exception is logged and goes no
 * further.
 */
package com.qd.smreader.zone.novelzone;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.loder.BatchDownloader;
import com.qd.smreader.zone.loder.ChapterListLoader;
import com.qd.smreader.zone.loder.FreeChaptersDownloader;
import com.qd.smreader.zone.loder.FullBookDownloader;
import com.qd.smreaderlib.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ChapterLoadTask implements Runnable {

    /**
     * Chooses the loader: 0, 1, 2 or 4, with any other value meaning a batch download.
     */
    private final int type;

    /**
     * Used by type 4 and by the batch branch; the batch branch matches a pattern against it, so a
     * null query there ends in the logged exception.
     */
    private final String query;

    /**
     * Optional span for the batch branch only; null means the activity's reading position is used.
     */
    private final ChapterRange range;

    final ChapterLoaderCallback owner;

    ChapterLoadTask(ChapterLoaderCallback owner, int type, String query, ChapterRange range) {
        this.owner = owner;
        this.type = type;
        this.query = query;
        this.range = range;
    }

    @Override
    public final void run() {
        try {
            // Free chapters are started directly with start() rather than through startLoader,
            // report to the activity's onlineLoader, and mark the activity as changed.
            if (type == 0) {
                FreeChaptersDownloader onlineLoader = new FreeChaptersDownloader(owner.activity.bookId, owner.activity.bookName);
                onlineLoader.setHost(owner.activity);
                onlineLoader.setSource(owner.activity.chaptersUrl, owner.activity.siteId, owner.activity.loaderKey);
                onlineLoader.setListener(owner.activity.onlineLoader);
                onlineLoader.setChapters(owner.activity.originalChapters, owner.activity.firstBaseUrl);
                onlineLoader.start();
                StatisticsHelper.onEvent(owner.activity.getApplicationContext(), 60006, "书籍详情—下载所有免费章节");
                owner.activity.hasChanged = true;
            } else if (type == 1) {
                ChapterListLoader offlineLoader = new ChapterListLoader(owner.activity.bookId, owner.activity.bookName);
                offlineLoader.setHost(owner.activity);
                offlineLoader.setSource(owner.activity.chaptersUrl, owner.activity.siteId, owner.activity.loaderKey);
                // The position is read before the flush and passed as lastReadIndex, start chapter
                // and chapter count.
                final int lastReadIndex = owner.activity.lastReadIndex;
                final int firstLoadChapter = owner.activity.startChapter;
                final int chapterCount = owner.activity.chapterCount;
                if (owner.activity.chapterStore != null) {
                    owner.activity.chapterStore.flush();
                }
                offlineLoader.setRange(lastReadIndex, firstLoadChapter, chapterCount);
                offlineLoader.loadType = type;
                offlineLoader.setListener(owner.activity.offlineLoader);
                offlineLoader.setChapters(owner.activity.originalChapters, owner.activity.firstBaseUrl);
                owner.activity.startLoader(offlineLoader);
            } else if (type == 2 || type == 4) {
                FullBookDownloader onlineLoader = new FullBookDownloader(owner.activity.bookId, owner.activity.bookName);
                onlineLoader.setHost(owner.activity);
                onlineLoader.setSource(owner.activity.chaptersUrl, owner.activity.siteId, owner.activity.loaderKey);
                // Type 2 uses the reading position; type 4 covers all chapterCount chapters from
                // 0, 0 and also carries the query.
                if (type == 2) {
                    final int lastReadIndex = owner.activity.lastReadIndex;
                    final int firstLoadChapter = owner.activity.startChapter;
                    final int chapterCount = owner.activity.chapterCount;
                    if (owner.activity.chapterStore != null)
                        owner.activity.chapterStore.flush();

                    onlineLoader.setRange(lastReadIndex, firstLoadChapter, chapterCount);
                } else {
                    final int chapterCount = owner.activity.chapterCount;
                    if (owner.activity.chapterStore != null)
                        owner.activity.chapterStore.flush();
                    onlineLoader.setRange(0, 0, chapterCount);
                    onlineLoader.setQuery(query);
                }

                onlineLoader.loadType = type;
                // Both full-book types report to the activity's offlineLoader, as types 1 and
                // batch do.
                onlineLoader.setListener(owner.activity.offlineLoader);
                onlineLoader.setChapters(owner.activity.originalChapters, owner.activity.firstBaseUrl);
                owner.activity.startLoader(onlineLoader);
                StatisticsHelper.onEvent(owner.activity.getApplicationContext(), 60006, "书籍详情—全本下载");
            } else {
                ChapterRange range = this.range;
                // The TRO screen starts at the first chapter by default
                if (owner.activity instanceof TROChapterActivity && range == null && owner.activity.lastReadIndex == 0
                    && owner.activity.startChapter == 1) {
                    range = new ChapterRange(1, 0);
                }

                BatchDownloader onlineLoader = new BatchDownloader(owner.activity.bookId, owner.activity.bookName);
                onlineLoader.setHost(owner.activity);
                // A constructed ChapterRange is valid, so any non-null range enables this unless
                // its valid flag was cleared.
                onlineLoader.setRangeValid(range != null && range.valid);
                // Report the batch size given by the query's typevalue parameter
                Pattern typevaluePattern = Pattern.compile("typevalue=[0-9]+");
                Matcher typevalueMatcher = typevaluePattern.matcher(query);
                // For example, a query holding "typevalue=50" yields 50. Only 10, 50 and 100 log a
                // labelled event 60006; other values, or a query without typevalue, log nothing.
                if (typevalueMatcher.find()) {
                    int start = typevalueMatcher.start();
                    int end = typevalueMatcher.end();
                    String typevalue = query.substring(start, end);
                    String[] splitArray = typevalue.split("=");
                    // A digit run too long for an int throws NumberFormatException, which the
                    // catch below logs, and the loader is then never started.
                    int typevalueNum = Integer.parseInt(splitArray[1]);
                    switch (typevalueNum) {
                        case 10:
                            StatisticsHelper.onEvent(owner.activity.getApplicationContext(), 60006, "书籍详情-后10章下载");
                            break;
                        case 50:
                            StatisticsHelper.onEvent(owner.activity.getApplicationContext(), 60006, "书籍详情-后50章下载");
                            break;
                        case 100:
                            StatisticsHelper.onEvent(owner.activity.getApplicationContext(), 60006, "书籍详情-后100章下载");
                            break;
                        default:
                            break;
                    }
                }
                onlineLoader.setQuery(query);
                onlineLoader.setSource(owner.activity.chaptersUrl, owner.activity.siteId, owner.activity.loaderKey);
                // With a range, last fills the lastReadIndex slot and first fills the
                // first-chapter slot; range (1, 0) gives setRange(0, 1, chapterCount).
                final int lastReadIndex = range == null ? owner.activity.lastReadIndex : range.last;
                final int firstLoadChapter = range == null ? owner.activity.startChapter : range.first;
                final int chapterCount = owner.activity.chapterCount;
                if (owner.activity.chapterStore != null)
                    owner.activity.chapterStore.flush();
                onlineLoader.setRange(lastReadIndex, firstLoadChapter, chapterCount);
                onlineLoader.loadType = type;
                onlineLoader.setListener(owner.activity.offlineLoader);
                // The store's chapters and getPrevName are used only when a range was given and a
                // store exists; otherwise originalChapters with firstBaseUrl is used, as in the
                // other branches.
                final boolean useOriginal = range == null || owner.activity.chapterStore == null;
                onlineLoader.setChapters(useOriginal ? owner.activity.originalChapters : owner.activity.chapters,
                    useOriginal ? owner.activity.firstBaseUrl : owner.activity.chapterStore.getPrevName());
                owner.activity.startLoader(onlineLoader);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
