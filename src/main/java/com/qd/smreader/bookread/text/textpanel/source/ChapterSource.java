package com.qd.smreader.bookread.text.textpanel.source;

import android.content.Context;

import com.qd.smreaderlib.book.ChapterFile;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chapter the reader shows, with the file its text is read from. One reader screen shows one
 * chapter; moving to another chapter opens it anew, so the source knows the chapters around it
 * only by number.
 */
public abstract class ChapterSource implements ChapterProviderExt {
    private static final Pattern BLOCK_END = Pattern.compile("(?i)</(p|div|h[1-6]|li|tr|title)>|<br\\s*/?>");
    private static final Pattern TAG = Pattern.compile("(?s)<[^>]*>");
    private static final Pattern SKIPPED = Pattern.compile("(?is)<(script|style|head)[^>]*>.*?</\\1>");

    protected final Context context;
    protected int chapterIndex;
    protected int chapterCount = 1;
    protected final ChapterInfo chapter;
    protected String path;
    private Object epubData;

    protected ChapterSource(Context context, int chapterIndex, ChapterInfo chapter) {
        this.context = context;
        this.chapterIndex = chapterIndex;
        this.chapter = chapter;
    }

    /**
     * Opens the chapter file. HTML is read as the text it shows.
     */
    public void load() {
        String filePath = chapter.getFilePath();
        if (filePath == null) {
            return;
        }
        try {
            String textPath = filePath;
            String lower = filePath.toLowerCase();
            if (lower.endsWith(".htm") || lower.endsWith(".html") || lower.endsWith(".xhtml")) {
                textPath = htmlToText(filePath);
            }
            ChapterFile file = chapter.getFile();
            if (file == null || !file.getFile().getAbsolutePath().equals(new File(textPath).getAbsolutePath())) {
                if (file != null) {
                    file.close();
                }
                file = new ChapterFile(textPath);
                chapter.setBookFile(file);
            }
            file.open();
        } catch (IOException e) {
            Logger.error(e);
        }
    }

    /**
     * Writes the text of an HTML file, one block a line, to the cache and returns its path.
     */
    private String htmlToText(String htmlPath) throws IOException {
        File source = new File(htmlPath);
        File dir = new File(context.getCacheDir(), "html");
        dir.mkdirs();
        File target = new File(dir, Integer.toHexString(source.getAbsolutePath().hashCode()) + "_" + source.lastModified()
                + ".txt");
        if (!target.exists()) {
            ChapterFile raw = new ChapterFile(htmlPath);
            raw.open();
            StringBuilder html = new StringBuilder();
            try {
                String paragraph;
                while ((paragraph = raw.readParagraph()) != null) {
                    html.append(paragraph);
                }
            } finally {
                raw.close();
            }
            String text = toPlainText(html.toString());
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    out.write(text.getBytes(Charset.forName("UTF-8")));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                target.delete();
                throw e;
            }
        }
        return target.getAbsolutePath();
    }

    /** The text an HTML page shows: blocks become lines and entities are decoded. */
    public static String toPlainText(String html) {
        String s = SKIPPED.matcher(html).replaceAll("");
        s = s.replaceAll("[\\r\\n]+", " ");
        s = BLOCK_END.matcher(s).replaceAll("\n");
        s = TAG.matcher(s).replaceAll("");
        s = s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&apos;", "'");
        Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            int code;
            try {
                code = Integer.parseInt(m.group(2), m.group(1).length() > 0 ? 16 : 10);
            } catch (NumberFormatException e) {
                code = '?';
            }
            if (!Character.isValidCodePoint(code)) {
                code = '?';
            }
            m.appendReplacement(out, Matcher.quoteReplacement(new String(Character.toChars(code))));
        }
        m.appendTail(out);
        s = out.toString().replace("&amp;", "&");
        StringBuilder lines = new StringBuilder();
        for (String line : s.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.length() > 0) {
                lines.append(trimmed).append('\n');
            }
        }
        return lines.toString();
    }

    public ChapterInfo getChapter() {
        return chapter;
    }

    @Override
    public ChapterInfo getChapter(int index) {
        return index == chapterIndex ? chapter : null;
    }

    @Override
    public ChapterInfo getCurrentChapter() {
        return chapter;
    }

    @Override
    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapter(int chapterIndex) {
        this.chapterIndex = chapterIndex;
        chapter.setChapterIndex(chapterIndex);
    }

    @Override
    public int getChapterCount() {
        return Math.max(chapterCount, chapterIndex + 1);
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    /** Whether the source was asked for a chapter by number rather than by reading history. */
    public boolean isChapterSpecified() {
        return chapterIndex >= 0;
    }

    public boolean isLastChapter(int index) {
        return index >= getChapterCount() - 1;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setEpubData(Object epubData) {
        this.epubData = epubData;
    }

    public String getBookId() {
        return null;
    }

    @Override
    public String getBookKey() {
        String bookPath = chapter.getBookPath();
        return bookPath != null ? bookPath : path;
    }

    @Override
    public int getCustomWidth() {
        return -1;
    }

    @Override
    public int getCustomHeight() {
        return -1;
    }

    public boolean isOnline() {
        return false;
    }

    /** Whether the chapter must be bought before it is read. */
    public boolean needsPurchase() {
        return false;
    }

    /** Called when the book's notice was read elsewhere. */
    public void refreshNotice() {
        chapter.setText(null);
    }

    /** Called when bookmarks changed elsewhere: the file is read again on the next layout. */
    public void refreshBookmarks() {
        try {
            chapter.reload();
        } catch (IOException e) {
            Logger.warn(e);
        }
    }

    public void close() {
        chapter.close();
    }
}
