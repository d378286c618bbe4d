/*
 * Builds pages by reflection: each method creates the class through its no-argument constructor,
 * assigns the activity and then calls onCreate. createWithContainer also adds the page's content
 * view to the given container, filling it. Any exception during creation is logged and null
 * returned, as is null when a required argument is missing or DisplayUtil is not ready.
 */
package com.qd.smreader.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

public final class PageFactory {
    public static BasePage create(final Class<? extends BasePage> clazz, final Activity activity, final Bundle bundle) {
        BasePage basePage = null;
        try {
            if (clazz != null & DisplayUtil.isReady() && activity != null) {
                basePage = clazz.newInstance();
                if (basePage != null) {
                    // The activity is assigned before onCreate so the page can already use it
                    // there.
                    basePage.activity = activity;
                    basePage.onCreate(bundle);
                }
            }
        } catch (Exception e) {
            Logger.e(e);
            basePage = null;
        }
        return basePage;
    }

    public static BasePage createWithContainer(final Class<? extends BasePage> clazz, final Activity activity, final Bundle bundle, final ViewGroup viewGroup) {
        BasePage basePage = null;
        try {
            if (clazz != null & DisplayUtil.isReady() && activity != null && viewGroup != null) {
                basePage = clazz.newInstance();
                if (basePage != null) {
                    basePage.activity = activity;
                    basePage.onCreate(bundle);
                    // Read after onCreate, so a view built there is attached; a page with no view
                    // is still returned, just unattached.
                    if (basePage.getContentView() != null) {
                        viewGroup.addView(basePage.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
            // If onCreate or addView throws, the page is discarded and not returned half-built.
            basePage = null;
        }
        return basePage;
    }
}
