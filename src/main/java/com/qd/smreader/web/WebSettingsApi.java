/*
 * WebSettings operations that WebSettingsCompat forwards to the implementation chosen for the
 * running API level.
 */
package com.qd.smreader.web;

import android.webkit.WebSettings;

interface WebSettingsApi {
  void enableAppCache(final WebSettings settings);
  void setAppCachePath(final WebSettings settings, final String path);
  void enableDomStorage(final WebSettings settings);
  void enableOverviewMode(final WebSettings settings);
}
