/*
 * Lists the guide kinds; GuideDelayHandler builds popups only for back_right, read_zoom and
 * viewpager_lr.
 */
package com.qd.smreader.common.guide;

public enum GuideType
{
    shelf, menu, text_viewer, chapter_download, last, my_comment, reward_comment, book_shelf_file, book_shelf_foder,
    chapter_update, search_filter_entrance, search_filter_result, viewpager_lr, back_right, sign_guide, book_room,
    text_viewer_bookmark, mission_entry, read_zoom;
}
