/*
 * Accepts existing directories, and existing files whose lowercased names end with one of the
 * suffixes in R.array.list_file.
 */
package com.qd.smreader.bookshelf;

import android.content.Context;

import com.qd.smreader.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * 支持的书籍文件过滤器
 * 
 */
public final class BookFileFilter implements FileFilter {
    private String[] suffixes;

    public BookFileFilter(Context context) {
        suffixes = context.getResources().getStringArray(R.array.list_file);
    }

    /**
     * Directories pass regardless of name; null or missing files fail. A name like Book.TXT is
     * compared as book.txt, so only lowercase suffix entries can ever match.
     */
    @Override
    public final boolean accept(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                return true;
            }
            String fileName = file.getName().toLowerCase(Locale.getDefault());
            for (String endStr : this.suffixes) {
                if (fileName.endsWith(endStr)) {
                    return true;
                }
            }
        }
        return false;
    }
}
