package com.qd.smreader.bookshelf;

import com.qd.smreader.favorite.model.FavoriteBook;

/**
 * Callback that receives a FavoriteBook history entry through onHistorySelected.
 */
public interface HistoryListener {
    void onHistorySelected(FavoriteBook fav);
}
