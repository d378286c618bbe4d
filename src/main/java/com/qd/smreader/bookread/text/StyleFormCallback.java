package com.qd.smreader.bookread.text;

import com.qd.smreader.form.model.FormEntry;

/**
 * Hears where a form asked for by the reader lives, once the client config is loaded; the url is
 * null when the config has no address for it.
 */
interface StyleFormCallback {
    void onFormLoaded(FormEntry entry, String url);
}
