/*
 * WebSettingsApi implementation that calls the WebSettings methods directly: it turns on app
 * cache, DOM storage and overview loading, and passes the cache path on unchanged.
 * WebSettingsCompat picks it from API 7 up.
 */
package com.qd.smreader.web;

import android.webkit.WebSettings;

final class FroyoWebSettings implements WebSettingsApi {

  @Override
  public final void enableAppCache(final WebSettings settings) {
    settings.setAppCacheEnabled(true);
  }

  @Override
  public final void setAppCachePath(final WebSettings settings, final String path) {
    settings.setAppCachePath(path);
  }

  @Override
  public final void enableDomStorage(final WebSettings settings) {
    settings.setDomStorageEnabled(true);
  }

  @Override
  public final void enableOverviewMode(final WebSettings settings) {
    settings.setLoadWithOverviewMode(true);
  }
}
