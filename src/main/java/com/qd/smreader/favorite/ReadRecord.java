package com.qd.smreader.favorite;

/**
 * A place where reading stopped or resumes: a history row, a bookmark or a chapter favourite.
 * The reader opens a book at the record it is handed.
 */
public class ReadRecord {
}
