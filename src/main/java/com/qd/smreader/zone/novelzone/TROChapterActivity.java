package com.qd.smreader.zone.novelzone;

/**
 * The chapter list opened for a download: it offers the batch choices at once and closes when
 * the download or the dialog ends.
 */
public class TROChapterActivity extends ROChapterActivity {
}
