package com.qd.smreader.favorite.model;

/**
 * A kept comment, opened again by its address.
 */
public class FavoriteComment {
    private String url;

    public String getUrl() {
        return url;
    }
}
