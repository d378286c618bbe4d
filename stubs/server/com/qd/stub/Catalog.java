// Part of the store stub server (stands in for the app's back end): the books it sells, read from its data files.
package com.qd.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The catalogue (data/catalog.txt) and the books (data/books/*.txt, chapters start with "## ").
 */
final class Catalog {

    static final class Chapter {
        final int index;
        final String title;
        final String text;
        /** Price in coins; 0 for a free chapter. */
        final int price;

        Chapter(int index, String title, String text, int price) {
            this.index = index;
            this.title = title;
            this.text = text;
            this.price = price;
        }
    }

    static final class Book {
        final String id;
        final String title;
        final String author;
        final String category;
        final boolean finished;
        final int price;
        final String intro;
        final List<Chapter> chapters;

        Book(String id, String title, String author, String category, boolean finished, int price, String intro,
                List<Chapter> chapters) {
            this.id = id;
            this.title = title;
            this.author = author;
            this.category = category;
            this.finished = finished;
            this.price = price;
            this.intro = intro;
            this.chapters = chapters;
        }

        int wordCount() {
            int count = 0;
            for (Chapter chapter : chapters) {
                count += chapter.text.split("\\s+").length;
            }
            return count;
        }

        Chapter chapter(int index) {
            return index >= 0 && index < chapters.size() ? chapters.get(index) : null;
        }
    }

    final File dataDir;
    final List<Book> books;

    Catalog(File dataDir) throws IOException {
        this.dataDir = dataDir;
        List<Book> list = new ArrayList<Book>();
        for (String line : Files.readAllLines(new File(dataDir, "catalog.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", 8);
            int price = Integer.parseInt(f[5].trim());
            list.add(new Book(f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(), "1".equals(f[4].trim()), price,
                    f[7].trim(), readChapters(new File(new File(dataDir, "books"), f[6].trim()), price)));
        }
        books = Collections.unmodifiableList(list);
    }

    /** Splits a book at its "## " lines; the first chapter of a paid book is free to try. */
    private static List<Chapter> readChapters(File file, int price) throws IOException {
        List<Chapter> chapters = new ArrayList<Chapter>();
        String title = null;
        StringBuilder text = new StringBuilder();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("## ")) {
                if (title != null) {
                    chapters.add(new Chapter(chapters.size(), title, text.toString().trim(), chapters.isEmpty() ? 0 : price));
                }
                title = line.substring(3).trim();
                text.setLength(0);
            } else {
                text.append(line).append('\n');
            }
        }
        if (title != null) {
            chapters.add(new Chapter(chapters.size(), title, text.toString().trim(), chapters.isEmpty() ? 0 : price));
        }
        return chapters;
    }

    Book find(String id) {
        for (Book book : books) {
            if (book.id.equals(id)) {
                return book;
            }
        }
        return null;
    }

    /** Books whose title, author, category or introduction holds the keyword (case ignored). */
    List<Book> search(String keyword) {
        List<Book> found = new ArrayList<Book>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return found;
        }
        for (Book book : books) {
            String all = (book.title + " " + book.author + " " + book.category + " " + book.intro).toLowerCase(Locale.ROOT);
            if (all.contains(key)) {
                found.add(book);
            }
        }
        return found;
    }

    /** The categories in catalogue order, each once. */
    List<String> categories() {
        List<String> names = new ArrayList<String>();
        for (Book book : books) {
            if (!names.contains(book.category)) {
                names.add(book.category);
            }
        }
        return names;
    }
}
