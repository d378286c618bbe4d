/*
 * Receives the full merged chapter list after a background catalogue refresh.
 */
package com.qd.smreader.zone.novelzone;

public interface ChaptersCallback {
    public void onChaptersLoaded(ChapterInfo[] result);

}
