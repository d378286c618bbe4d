package com.qd.smreader.bookread.epub;

import com.qd.smreaderlib.util.Logger;
import com.qd.smreader.util.file.AssetCopier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * An epub book: a zip whose container file names the package document, whose spine lists the
 * chapter files in reading order. Chapter titles come from the table of contents (NCX) where it
 * names them. Chapters are taken out of the zip to a folder when they are read.
 */
public final class EpubBook {
    /** A chapter of the spine. */
    public static final class Chapter {
        private final String href;
        private String title;

        Chapter(String href, String title) {
            this.href = href;
            this.title = title;
        }

        public String getHref() {
            return href;
        }

        public String getTitle() {
            return title;
        }
    }

    private final File file;
    private final File extractDir;
    private final ArrayList<Chapter> chapters = new ArrayList<>();
    private String title;

    EpubBook(File file, File extractDir) throws IOException {
        this.file = file;
        this.extractDir = extractDir;
        parse();
    }

    private static Document readXml(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return null;
        }
        InputStream in = zip.getInputStream(entry);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(in);
        } catch (Exception e) {
            throw new IOException("bad xml " + name, e);
        } finally {
            in.close();
        }
    }

    private static String resolve(String base, String href) {
        int hash = href.indexOf('#');
        if (hash >= 0) {
            href = href.substring(0, hash);
        }
        String path = base + href;
        // "a/b/../c" becomes "a/c"
        ArrayList<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (part.equals("..")) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
            } else if (!part.isEmpty() && !part.equals(".")) {
                parts.add(part);
            }
        }
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (out.length() > 0) {
                out.append('/');
            }
            out.append(part);
        }
        return out.toString();
    }

    private void parse() throws IOException {
        ZipFile zip = new ZipFile(file);
        try {
            Document container = readXml(zip, "META-INF/container.xml");
            if (container == null) {
                throw new IOException("no container in " + file);
            }
            Element rootfile = (Element) container.getElementsByTagName("rootfile").item(0);
            if (rootfile == null) {
                throw new IOException("no rootfile in " + file);
            }
            String opfPath = rootfile.getAttribute("full-path");
            String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
            Document opf = readXml(zip, opfPath);
            if (opf == null) {
                throw new IOException("no package document in " + file);
            }
            NodeList titles = opf.getElementsByTagName("dc:title");
            title = titles.getLength() > 0 ? titles.item(0).getTextContent() : null;
            HashMap<String, String> manifest = new HashMap<>();
            String ncxHref = null;
            NodeList items = opf.getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                manifest.put(item.getAttribute("id"), item.getAttribute("href"));
                if ("application/x-dtbncx+xml".equals(item.getAttribute("media-type"))) {
                    ncxHref = item.getAttribute("href");
                }
            }
            HashMap<String, String> tocTitles = new HashMap<>();
            if (ncxHref != null) {
                Document ncx = readXml(zip, resolve(base, ncxHref));
                String ncxBase = resolve(base, ncxHref);
                ncxBase = ncxBase.contains("/") ? ncxBase.substring(0, ncxBase.lastIndexOf('/') + 1) : "";
                if (ncx != null) {
                    NodeList points = ncx.getElementsByTagName("navPoint");
                    for (int i = 0; i < points.getLength(); i++) {
                        Element point = (Element) points.item(i);
                        NodeList labels = point.getElementsByTagName("text");
                        NodeList contents = point.getElementsByTagName("content");
                        if (labels.getLength() > 0 && contents.getLength() > 0) {
                            String src = resolve(ncxBase, ((Element) contents.item(0)).getAttribute("src"));
                            if (!tocTitles.containsKey(src)) {
                                tocTitles.put(src, labels.item(0).getTextContent().trim());
                            }
                        }
                    }
                }
            }
            NodeList refs = opf.getElementsByTagName("itemref");
            for (int i = 0; i < refs.getLength(); i++) {
                String href = manifest.get(((Element) refs.item(i)).getAttribute("idref"));
                if (href != null) {
                    String path = resolve(base, href);
                    String chapterTitle = tocTitles.get(path);
                    chapters.add(new Chapter(path, chapterTitle != null ? chapterTitle : String.valueOf(i + 1)));
                }
            }
        } finally {
            zip.close();
        }
    }

    public String getTitle() {
        return title;
    }

    public int getChapterCount() {
        return chapters.size();
    }

    public Chapter getChapter(int index) {
        if (chapters.isEmpty()) {
            return new Chapter("", "");
        }
        return chapters.get(Math.max(0, Math.min(index, chapters.size() - 1)));
    }

    public int getNextIndex(int index) {
        return Math.min(index + 1, chapters.size() - 1);
    }

    public int getPreviousIndex(int index) {
        return Math.max(index - 1, 0);
    }

    /** The spine, for the chapter list. */
    public ArrayList<Chapter> getData() {
        return chapters;
    }

    /**
     * Takes a chapter and the files beside it out of the book, and returns the chapter file's
     * path, or null when it cannot be read.
     */
    public String getChapterPath(int index) {
        if (chapters.isEmpty()) {
            return null;
        }
        String href = getChapter(index).getHref();
        File target = new File(extractDir, href);
        if (!target.exists()) {
            try {
                extract(href, target);
            } catch (IOException e) {
                Logger.error(e);
                return null;
            }
        }
        return target.getAbsolutePath();
    }

    /**
     * Takes the entry a path in the book's folder stands for out of the book, for example a
     * picture of a chapter. Returns whether it was found.
     */
    public boolean extract(String targetPath) {
        String root = extractDir.getAbsolutePath() + File.separator;
        if (targetPath == null || !targetPath.startsWith(root)) {
            return false;
        }
        try {
            extract(targetPath.substring(root.length()), new File(targetPath));
            return true;
        } catch (IOException e) {
            Logger.error(e);
            return false;
        }
    }

    /** Takes an entry out as extract does, on a thread of its own; returns at once. */
    public boolean startExtract(final String targetPath) {
        String root = extractDir.getAbsolutePath() + File.separator;
        if (targetPath == null || !targetPath.startsWith(root)) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                extract(targetPath);
            }
        }).start();
        return true;
    }

    private void extract(String href, File target) throws IOException {
        ZipFile zip = new ZipFile(file);
        try {
            ZipEntry entry = zip.getEntry(href);
            if (entry == null) {
                throw new IOException("no entry " + href);
            }
            AssetCopier.copy(zip.getInputStream(entry), target);
        } finally {
            zip.close();
        }
    }
}
