// Stand-in for the Facebook SDK's ShareLinkContent (the real SDK is not part of this build).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    private final String contentDescription;
    private final String contentTitle;
    private final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        contentDescription = builder.contentDescription;
        contentTitle = builder.contentTitle;
        contentUrl = builder.contentUrl;
    }

    public static final class Builder {
        private String contentDescription;
        private String contentTitle;
        private Uri contentUrl;

        public Builder setContentDescription(String description) {
            contentDescription = description;
            return this;
        }

        public Builder setContentTitle(String title) {
            contentTitle = title;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            contentUrl = url;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
