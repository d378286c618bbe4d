package com.qd.smreaderlib.parser.chm;

import com.qd.smreaderlib.charset.CharsetDetector;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.apache.tika.parser.microsoft.chm.ChmExtractor;
import org.apache.tika.parser.microsoft.chm.DirectoryListingEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A CHM (Microsoft compiled help) book, read with Tika's ChmExtractor. Its pages are the topics
 * of its contents file (.hhc) in order, else its HTML files; a page is taken out to the temp
 * folder when it is read.
 */
public final class ChmReader {
    private static final HashMap<String, ChmReader> OPEN = new HashMap<String, ChmReader>();
    private static final Pattern TOPIC = Pattern.compile("(?is)<object[^>]*text/sitemap.*?</object>");
    private static final Pattern PARAM = Pattern.compile("(?is)<param\\s+name=\"(name|local)\"\\s+value=\"([^\"]*)\"");

    private final File file;
    private final HashMap<String, DirectoryListingEntry> entries = new LinkedHashMap<String, DirectoryListingEntry>();
    private final ArrayList<Item> items = new ArrayList<Item>();
    private ChmExtractor extractor;

    private ChmReader(File file) {
        this.file = file;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            extractor = new ChmExtractor(in);
            for (DirectoryListingEntry entry : extractor.getChmDirList().getDirectoryListingEntryList()) {
                entries.put(entry.getName(), entry);
            }
            readContents();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /** The topics of the contents file that name a page of the book; without any, the HTML files. */
    private void readContents() throws Exception {
        LinkedHashMap<String, String> pages = new LinkedHashMap<String, String>();
        for (String name : entries.keySet()) {
            if (name.toLowerCase(Locale.getDefault()).endsWith(".hhc")) {
                byte[] data = extractor.extractChmEntry(entries.get(name));
                String text = new String(data, CharsetDetector.toCharset(CharsetDetector.detect(data, data.length, false)));
                Matcher topic = TOPIC.matcher(text);
                while (topic.find()) {
                    String title = null;
                    String local = null;
                    Matcher param = PARAM.matcher(topic.group());
                    while (param.find()) {
                        if (param.group(1).equalsIgnoreCase("name")) {
                            title = param.group(2);
                        } else {
                            local = param.group(2);
                        }
                    }
                    String path = local == null ? null : "/" + local.replace('\\', '/').replaceAll("#.*|^/+", "");
                    if (title != null && entries.containsKey(path) && !pages.containsKey(path)) {
                        pages.put(path, title);
                    }
                }
            }
        }
        boolean noContents = pages.isEmpty();
        for (String name : entries.keySet()) {
            if (noContents && name.toLowerCase(Locale.getDefault()).matches(".*\\.html?")) {
                pages.put(name, name.substring(name.lastIndexOf('/') + 1));
            }
        }
        for (Map.Entry<String, String> page : pages.entrySet()) {
            items.add(new Item(page.getValue(), page.getKey()));
        }
    }

    /** The reader of a book, opened once and kept until {@link ChmCache#release()}. */
    public static synchronized ChmReader get(String path) {
        ChmReader reader = OPEN.get(path);
        if (reader == null) {
            reader = new ChmReader(new File(path));
            OPEN.put(path, reader);
        }
        return reader;
    }

    static synchronized void closeAll() {
        OPEN.clear();
    }

    /** An entry (page) of the book. */
    public static final class Item {
        private final String name;
        private final String path;

        Item(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }
    }

    /** How many pages the book's contents list; none when it cannot be read. */
    public int getCount() {
        return items.size();
    }

    /** The entry at this index of the book's table of contents (the nearest one), or an unnamed one. */
    public Item getItem(int index) {
        if (items.isEmpty()) {
            return new Item("", null);
        }
        return items.get(Math.max(0, Math.min(index, items.size() - 1)));
    }

    /** Takes the page at this index out to the temp folder; returns its path, or null when it cannot. */
    public String extract(int index) {
        String path = getItem(index).path;
        return path != null && extract(path) ? tempPath(path) : null;
    }

    /** Takes the files with these endings out to the temp folder; returns how many it wrote. */
    public int extractFiles(String[] endings) {
        if (extractor == null) {
            return -1;
        }
        int count = 0;
        for (String name : entries.keySet()) {
            for (String ending : endings) {
                if (name.toLowerCase(Locale.getDefault()).endsWith(ending.toLowerCase(Locale.getDefault())) && extract(name)) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** Whether this file lies inside the book's folder under the temp folder. */
    private boolean inTemp(File target) {
        try {
            String root = new File(tempPath("")).getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(root);
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /** Where an entry is taken out to: the book's folder under the temp folder. */
    private String tempPath(String name) {
        return StoragePaths.getTempPath("/temp/" + file.getName() + name);
    }

    private synchronized boolean extract(String name) {
        File target = new File(tempPath(name));
        if (!inTemp(target)) {
            return false;
        }
        if (target.exists()) {
            return true;
        }
        FileOutputStream out = null;
        try {
            byte[] data = extractor.extractChmEntry(entries.get(name));
            out = new FileOutputStream(target);
            out.write(data);
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
