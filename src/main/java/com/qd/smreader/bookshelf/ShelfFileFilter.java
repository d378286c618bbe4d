/*
 * Classifies a file for the bookshelf scan as hidden, shown, or included without being shown. It
 * uses three string lists: excluded names, included folder names and accepted file suffixes.
 * filter applies them in that order and returns at the first match. accept reduces the result to
 * shown or not shown, so a java.io FileFilter listing returns only shown entries.
 */
package com.qd.smreader.bookshelf;

import android.content.Context;

import com.qd.smreader.R;

import java.io.File;
import java.io.FileFilter;

/**
 * 书架文件过滤器
 */
public final class ShelfFileFilter implements FileFilter {

    /**
     * 要过滤的文件或文件夹名
     */
    private String[] filterNames;

    /**
     * 要包含但不显示的文件夹名
     */
    private String[] includeFolders;

    /**
     * 要包含的文件后缀
     */
    private String[] fileSuffixes;

    /**
     * @param names    要过滤的文件或文件夹名
     * @param folders  要包含但不显示的文件夹名
     * @param suffixes 要包含的文件后缀
     */
    public ShelfFileFilter(String[] names, String[] folders, String[] suffixes) {
        // The arrays are kept as passed. A null or empty name list or folder list skips its check,
        // while a null or empty suffix list rejects every plain file.
        this.filterNames = names;
        this.includeFolders = folders;
        this.fileSuffixes = suffixes;
    }

    /** The shelf's rules from its resources (bookShelfFilter, bookShelfIncludeFolder, list_file). */
    public ShelfFileFilter(Context context) {
        this(context.getResources().getStringArray(R.array.bookShelfFilter),
                context.getResources().getStringArray(R.array.bookShelfIncludeFolder),
                context.getResources().getStringArray(R.array.list_file));
    }

    /** A file the shelf shows. */
    @Override
    public boolean accept(File file) {
        // Folders that filter marks NoDisplayButInclude are rejected here as well.
        return filter(file) == FilterResult.NeedDisplay;
    }


    /**
     * 根据ShelfFileFilter的过滤规则对文件进行过滤
     *
     * @param file 要判断的文件
     * @return 过滤结果
     */
    public final FilterResult filter(File file) {
        FilterResult result = FilterResult.NoNeed;

        // 如果文件不存在，则不需要显示它
        if (file == null || !file.exists()) {
            return result;
        }

        String fileName = file.getName();
        // Suffixes are matched against the lower-cased name, so an entry in fileSuffixes only
        // matches if it is written in lower case; the name lists use equalsIgnoreCase instead.
        String lFileName = fileName.toLowerCase();

        // 过滤不用显示的文件和夹
        if (filterNames != null && filterNames.length > 0) {
            // Only checked when filterNames is non-empty: for example, ReadMe_V2.TXT lowers to
            // readme_v2.txt and is dropped.
            if ((lFileName.startsWith("readme_v") && lFileName.endsWith(".txt"))) {
                return FilterResult.NoNeed;
            }

            //和需要过滤的文件名进行比较
            for (int i = 0; i < filterNames.length; i++) {
                if (fileName.equalsIgnoreCase(filterNames[i])) {
                    return FilterResult.NoNeed;
                }
            }
        }

        // 需要包含但不显示的文件夹
        if (includeFolders != null && includeFolders.length > 0) {
            for (int i = 0; i < includeFolders.length; i++) {
                // Checked before the directory test, so a plain file with a listed name also gets
                // NoDisplayButInclude.
                if (fileName.equalsIgnoreCase(includeFolders[i])) {
                    //不显示，但在进行子项扫描与书目加载
                    result = FilterResult.NoDisplayButInclude;
                    return result;
                }
            }
        }

        // Any directory that passes the lists above is shown, whatever the suffixes.
        if (file.isDirectory()) {
            result = FilterResult.NeedDisplay;
        } else {
            // 文件后缀名过滤
            if (fileSuffixes == null || fileSuffixes.length <= 0) {
                return result;
            }

            for (String suffix : fileSuffixes) {
                if (lFileName.endsWith(suffix)) {
                    return FilterResult.NeedDisplay;
                }
            }
        }

        return result;
    }


}
