package com.qd.smreader.browser.sort;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name, folders first, ignoring case.
 */
public class FileNameComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
