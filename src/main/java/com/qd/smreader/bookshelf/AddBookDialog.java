/*
 * Keeps one shared bottom popup that offers three ways to add a book. show() rebuilds the content
 * view when the skin has changed or no usable view exists, then displays it in a BottomPopupWindow
 * created on first use. release() drops the views, lists and popup and clears the shared instance.
 * After that, the next getInstance builds a fresh dialog bound to the activity passed then.
 */
package com.qd.smreader.bookshelf;

import android.app.Activity;
import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.util.viewconfig.SkinDrawables;
import com.qd.smreader.bookread.text.RecommendData;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.common.widget.dialog.BottomPopupWindow;
import com.qd.smreader.util.viewconfig.AddBookViewConfig;
import com.qd.smreader.util.viewconfig.SkinManager;

import java.util.ArrayList;

public final class AddBookDialog {

    private static AddBookDialog instance;
    BottomPopupWindow dialog;
    /**
     * Skin name the current content view was built for. A different name on show() forces a
     * rebuild and drops bookList. release() resets it so the next show rebuilds.
     */
    private String lastKey = "";
    private View contentView;

    Activity activity;
    private ArrayList<RecommendData> packageList;
    private ArrayList<RecommendData> bookList;

    private SettingManager textSettings;
    /**
     * One listener serves all three entries and picks the action from the clicked view's id.
     */
    private View.OnClickListener clickListener = new AddBookClickListener(this);

    private AddBookDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity argument takes effect only on the first call after creation or after release().
     * Later calls return the existing instance with its original activity.
     */
    public static AddBookDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new AddBookDialog(activity);
        }
        return instance;
    }

    public final void show() {
        View rootLayout;

        String key = SkinDrawables.getSkinName();

        boolean createDialog = false;
        if (!lastKey.equals(key)) {
            createDialog = true;
            lastKey = key;
            if (bookList != null) {
                bookList.clear();
                bookList = null;
            }
        }

        // Rebuild when the skin changed, when nothing was built yet, or when bookList is null or
        // empty.
        if (createDialog || contentView == null || bookList == null || bookList.size() == 0) {

            View layout = View.inflate(activity, R.layout.layout_add_book, null);
            layout.findViewById(R.id.add_book_from_local).setOnClickListener(clickListener);
            layout.findViewById(R.id.add_book_from_wifi).setOnClickListener(clickListener);
            layout.findViewById(R.id.add_book_from_shop).setOnClickListener(clickListener);

            // The skin is applied once per inflation, so a cached view keeps the skin it was built
            // with until lastKey changes.
            SkinManager.getInstance().apply(AddBookViewConfig.class, layout);
            contentView = layout;
        }
        rootLayout = contentView.findViewById(R.id.add_book_view);

        // The popup window is created once and reused across shows until release() drops it.
        if (dialog == null) {
            dialog = new BottomPopupWindow((activity));
        }
        dialog.show(contentView, rootLayout);
    }

    public final void release() {
        if (textSettings != null) {
            textSettings = null;
        }

        if (bookList != null) {
            bookList.clear();
            bookList = null;
        }

        if (packageList != null) {
            packageList.clear();
            packageList = null;
        }

        if (contentView != null) {
            contentView = null;
        }
        lastKey = "";
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        instance.activity = null;
        instance = null;
    }

}
