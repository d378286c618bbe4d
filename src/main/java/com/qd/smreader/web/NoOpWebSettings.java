/*
 * Fallback WebSettingsApi that WebSettingsCompat picks below API 7; every method ignores its
 * arguments, so calls through the compat class do nothing there.
 */
package com.qd.smreader.web;

import android.webkit.WebSettings;

final class NoOpWebSettings implements WebSettingsApi {

  @Override
  public final void enableAppCache(final WebSettings settings) {
  }

  @Override
  public final void setAppCachePath(final WebSettings settings, final String path) {
  }

  @Override
  public final void enableDomStorage(final WebSettings settings) {
  }

  @Override
  public final void enableOverviewMode(final WebSettings settings) {
  }
}
