/*
 * Builds the book shelf's top area from the reading history database and shows it. The history
 * becomes book cards, which are mixed with separately loaded panel forms into one FormEntity and
 * shown in an ad form view inside a container that stays hidden while there is nothing to show.
 * refresh is the entry point: it reloads history when asked, rebuilds bookForms only when the list
 * really changed, and either redraws at once through updatePanel or starts an asynchronous cache
 * load of the panel data whose callback gets this panel. A separate top strip, panelLayout, can
 * hold a text or scrolling form next to a close button. openBook picks a reader screen for a
 * history entry from its NDB path, action URL or file extension.
 */
package com.qd.smreader.bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.AppConfig;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.bookread.ndb.ComicActivity;
import com.qd.smreader.bookread.ndb.MagazineDispatchActivity;
import com.qd.smreader.bookread.ndz.NdzOpener;
import com.qd.smreader.bookread.pdf.view.PdfViewActivity;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookread.umd.UMDContents;
import com.qd.smreader.bookread.vipimage.VipImage;
import com.qd.smreader.browser.compressfile.CompressFile;
import com.qd.smreader.browser.compressfile.CompressFileActivity;
import com.qd.smreader.browser.compressfile.CompressFileFactory;
import com.qd.smreader.browser.compressfile.ZipExtractor;
import com.qd.smreader.browser.iconifiedText.IconifiedText;
import com.qd.smreader.browser.sort.FileNameComparator;
import com.qd.smreader.browser.sort.NameComparator;
import com.qd.smreader.common.ToastHelper;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.ShelfCallback;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.home.GuideTipPopup;
import com.qd.smreader.home.GuideTipType;
import com.qd.smreader.multipletheme.colorUi.widget.ColorRelativeLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.RarUtil;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.StyleClickListener;
import com.qd.smreader.zone.style.view.form.BitmapCallback;
import com.qd.smreader.zone.style.view.form.StyleBookShelfAdFormView;
import com.qd.smreader.zone.style.view.form.StyleLinearScrollingFormView;
import com.qd.smreader.zone.style.view.form.StyleTopTxtFormView;
import com.qd.smreaderlib.parser.ndb.NdbBook;
import com.qd.smreaderlib.parser.ndb.NdbPath;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Implements ShelfCallback so the favorites layer can signal changes. createView, or initView,
 * must run before updatePanel, showPanelForm or showCommunity can show anything, since those work
 * on parentLayout and panelLayout.
 */
public final class BookShelfPanel implements ShelfCallback {
    /**
     * Arguments handed to every setData call on the ad form and the top form. The constructor
     * fixes item index 0 and damping on, and nothing in this class changes them afterwards.
     */
    Bundle formArgs;

    /**
     * 小说各区域builder
     */
    StyleFormManager styleViewBuilder;

    /**
     * A PanelMessageHandler built around this panel. onDataChanged and postForm route their work
     * through it instead of running it in the caller.
     */
    Handler handler;

    /**
     * 历史书籍打开监听器
     */
    HistoryListener bookListener;

    /**
     * Host activity, used to build views, read screen metrics, get resources and start every
     * reader screen in openBook.
     */
    Activity activity;

    /**
     * Top strip inflated from panel_broadcast in initView. This class fills it in showPanelForm
     * but never adds it to parentLayout, so a caller that wants it on screen must take it from
     * getPanelView.
     */
    ColorRelativeLayout panelLayout;

    /**
     * The container passed to initView. It receives the ad form view, and updatePanel shows or
     * hides it depending on whether any items were produced.
     */
    private LinearLayout parentLayout;

    /**
     * 书架顶部浮标广告
     */
    private StyleBookShelfAdFormView adFormView;

    /**
     * 书架顶部浮标广告数据
     */
    private FormEntity formEntity;

    /**
     * 状态改变监听器
     */
    BitmapResultListener visibilityListener;

    /**
     * 根容器
     */
    LinearLayout container;

    /**
     * 数据拉取器
     */
    NdDataHandler dataPuller;

    // 书架书籍表单
    private ArrayList<FormEntity.StyleForm> bookForms;

    // 其他表单
    ArrayList<FormEntity.StyleForm> panelForms;

    /**
     * 书架图标集合
     */
    private ArrayList<FavoriteBook> shelfBooks = null;

    /**
     * Opened and closed around each history read in loadFavoriteBooks; the same object is reused
     * on every refresh.
     */
    private FavoriteDatabase favoriteDb = new FavoriteDatabase();

    /**
     * Reused as the loop variable while refresh builds book forms. Afterwards it holds the last
     * shelf book, or keeps its old value when the shelf did not change.
     */
    private FavoriteBook selectedBook = null;

    /**
     * Given to the ad form view as its background change listener when that view is first created.
     */
    private BitmapCallback bgChangedListener;

    /**
     * Maps a book id to an update time in seconds; refresh and applyUpdateTimes multiply the value
     * by 1000 before formatting it. It stays null until applyUpdateTimes is called.
     */
    private HashMap<String, Long> updateTimes;

    /**
     * Created lazily by showPanelForm for the first entity whose style is TOP_TXT or
     * LINEAR_SCROLLING. Later entities only replace its data, even when their style differs.
     */
    FormView formView;

    /**
     * Attached to the close button in panel_broadcast. The button stays hidden until showPanelForm
     * adds a form view beside it.
     */
    private View.OnClickListener closeClickListener;

    /**
     * One click handler shared by the ad form view and the top form view.
     */
    StyleClickListener styleClickListener;

    /**
     * Wires every listener to this instance and prepares the single FormEntity that updatePanel
     * refills. No view is created here, so the panel has nothing to show until createView runs.
     */
    public BookShelfPanel(Activity act) {
        this.closeClickListener = new CloseClickListener(this);
        this.handler = new PanelMessageHandler(this);
        this.bgChangedListener = new PanelBitmapCallback(this);
        this.activity = act;
        this.formEntity = new FormEntity();
        this.styleClickListener = new PanelStyleClickListener(this);
        this.styleViewBuilder = new StyleFormManager();
        this.bookForms = new ArrayList<FormEntity.StyleForm>();
        this.panelForms = new ArrayList<FormEntity.StyleForm>();
        this.shelfBooks = new ArrayList<FavoriteBook>();
        this.formArgs = new Bundle();
        this.formArgs.putInt("item_list_index", 0);
        this.formArgs.putBoolean("view_page_support_damping", true);
        // dataItemList is created once and then cleared and refilled by updatePanel, so the ad
        // view always receives the same entity object.
        this.formEntity.dataItemList = new ArrayList<FormEntity.StyleForm>();
        this.formEntity.style = NdDataConst.FormStyle.READ_PROGRESS;
        this.formEntity.alignType = NdDataConst.AlignType.CENTER;
    }

    /**
     * 判断是否存在更新的书籍
     * 
     * @param isReloadFavorites 是否重新加载书籍
     * @param isReloadForm 是否重新加载广告数据
     */
    public final void refresh(boolean isReloadFavorites, boolean isReloadForm) {
        // Set only when the history list differs from the shelf already shown. Only then are forms
        // rebuilt and, when no form reload is requested, the panel redrawn.
        boolean isChanged = false;
        if (isReloadFavorites) {
            // The freshly read list shadows the field name; the field is reached through
            // this.shelfBooks and currentShelfBooks.
            final ArrayList<FavoriteBook> shelfBooks = this.loadFavoriteBooks();
            ArrayList<FavoriteBook> currentShelfBooks = this.shelfBooks;
            boolean isNoChange;
            // Lists are compared position by position with isSameAs, so the same books in a
            // different order count as a change. Two empty lists count as unchanged, and nothing
            // is rebuilt.
            if (shelfBooks.size() == currentShelfBooks.size()) {
                isNoChange = true;
                for (int order = 0; order < shelfBooks.size(); order++) {
                    if (!shelfBooks.get(order).isSameAs(currentShelfBooks.get(order))) {
                        isNoChange = false;
                        break;
                    }
                }
            } else {
                isNoChange = false;
            }

            if (!isNoChange) {
                // The field list is refilled in place rather than replaced, so it stays the same
                // list object.
                this.shelfBooks.clear();
                for (int i = 0; i < shelfBooks.size(); i++) {
                    this.shelfBooks.add(shelfBooks.get(i));
                }

                // bookForms is rebuilt from scratch, with one StyleForm100 per shelf book in shelf
                // order. Both id and bookId come from the book id.
                this.bookForms.clear();
                if (this.shelfBooks != null && !this.shelfBooks.isEmpty()) {
                    for (int i = 0; i < this.shelfBooks.size(); i++) {
                        this.selectedBook = this.shelfBooks.get(i);
                        FormEntity.StyleForm100 form = new FormEntity.StyleForm100();
                        form.id = this.selectedBook.getBookId();
                        // A book without an action URL takes its title from the file name. For a
                        // path ending in /books/novel.txt the name is novel.txt and the title
                        // novel; a name without a dot is kept whole, and a name such as .txt gives
                        // an empty title.
                        if (TextUtils.isEmpty(this.selectedBook.getActionUrl())) {
                            String bookNameWithSuffix = this.selectedBook.getPath().substring(
                                    this.selectedBook.getPath().lastIndexOf("/") + 1);
                            int dotIndex = bookNameWithSuffix.lastIndexOf('.');
                            form.title = dotIndex >= 0 ? bookNameWithSuffix.substring(0, dotIndex) : bookNameWithSuffix;
                        } else {
                            // A book with an action URL takes its name from
                            // DisplayUtil.parseBookName instead of from its path.
                            form.title = DisplayUtil.parseBookName(this.selectedBook.getActionUrl());
                        }
                        form.bookName = form.title;
                        form.bookPath = this.selectedBook.getPath();
                        form.percent = this.selectedBook.getPercent();
                        form.coverImgPath = "";
                        form.readTime = String.valueOf(this.selectedBook.getReadTime());
                        form.bookId = this.selectedBook.getBookId();
                        form.historyData = this.selectedBook;
                        // With a non-empty map, a book whose id is present gets its time formatted
                        // as yyyy-MM-dd HH:mm:ss in the default time zone, from seconds times 1000
                        // (90 becomes 90000 milliseconds). A book missing from that map keeps the
                        // form's initial updateTime. With no map, or an empty one, every book gets
                        // an empty string.
                        if (this.updateTimes != null && this.updateTimes.size() > 0) {
                            if (this.updateTimes.containsKey(form.id)) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = new Date(this.updateTimes.get(form.id) * 1000L);
                                form.updateTime = sdf.format(date);
                            }
                        } else {
                            form.updateTime = "";
                        }

                        this.bookForms.add(form);
                    }
                }
                isChanged = true;
            }
        }

        // A changed shelf is redrawn here only when no form reload was asked for; with
        // isReloadForm true the redraw is skipped at this point.
        if (isChanged && !isReloadForm) {
            updatePanel();
        }

        if (isReloadForm) {
            // Cached panel data for action 1021 is loaded asynchronously from a fixed file under
            // download storage. FormPullCallback receives the handler, cache path and address, the
            // same three values that reloadForm takes to fetch fresh data.
            String actionUrl = ApplicationInit.dataDir + "/Service/Api.ashx?act=1021";
            String cachePath = StoragePaths.getFullPath("/download/bookshelf_toppanel/data.dat");
            NdDataHandler dataHandler = new NdDataHandler();
            dataHandler.loadCacheAsync(RequestType.ACT, 1021, NdStyleFormData.class, null, cachePath, true,
                    new FormPullCallback(this, dataHandler, cachePath, actionUrl));
        }
    }

    /**
     * Each call makes a new container and runs initView on it, so parentLayout and panelLayout are
     * replaced by the newest views.
     */
    public final View createView() {
        container = new LinearLayout(activity);
        initView(container);
        return container;
    }

    void initView(LinearLayout parentLayout) {
        this.parentLayout = parentLayout;
        // Kept hidden until updatePanel has at least one item to show.
        this.parentLayout.setVisibility(View.GONE);

        this.panelLayout = (ColorRelativeLayout) View.inflate(activity, R.layout.panel_broadcast, null);

        View btnClose = this.panelLayout.findViewById(R.id.close);
        btnClose.setOnClickListener(this.closeClickListener);
        // Hidden until showPanelForm places a form view next to it.
        btnClose.setVisibility(View.GONE);

        // With pulling disabled, refresh(false, false) runs neither of its branches, so nothing is
        // loaded. Otherwise only the panel form data is requested; the history is not read here.
        if (AppConfig.getInstance().isPullDisabled()) {
            refresh(false, false);
        } else {
            refresh(false, true);
        }
    }

    /**
     * 将书架书籍与其他表单数据插入数据集，同时更新视图。
     */
    final void updatePanel() {
        int bookSize = this.bookForms != null ? this.bookForms.size() : 0;

        // Number of slots for the mix of books and other forms: 3, or 4 when both screen
        // dimensions are at least 1280 pixels.
        int displaySize = 3;
        // 如果是大屏，就展现4张
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (dm.widthPixels >= 1280 && dm.heightPixels >= 1280) {
                displaySize = 4;
            }
        }
        // Takes a snapshot of panelForms for the loops below. When bookForms is null, nothing is
        // copied.
        final ArrayList<FormEntity.StyleForm> otherList = new ArrayList<FormEntity.StyleForm>();
        if (panelForms != null && bookForms != null) {
            for (int i = 0; i < panelForms.size(); i++) {
                otherList.add(panelForms.get(i));
            }
        }
        final int otherSize = otherList.size();

        formEntity.dataItemList.clear();
        // With fewer than two books, every book is added and then every other form, with no cap;
        // for example, 1 book and 3 others give 4 items.
        if (bookSize < 2) {
            // 书架书本 < 2
            for (int i = 0; i < bookSize; i++) {
                formEntity.dataItemList.add(bookForms.get(i));
            }

            for (int i = 0; i < otherSize; i++) {
                formEntity.dataItemList.add(otherList.get(i));
            }
        } else {
            // With two or more books and at least two other forms, exactly two of each are used
            // whatever displaySize is; for example, 5 books and 3 others give 2 + 2.
            if (otherSize >= 2) {
                // other数据 >= 2
                for (int i = 0; i < 2; i++) {
                    formEntity.dataItemList.add(bookForms.get(i));
                }
                for (int i = 0; i < 2; i++) {
                    formEntity.dataItemList.add(otherList.get(i));
                }
            } else {
                // Otherwise books fill the slots left after the zero or one other form. For
                // example, 5 books and 1 other on a 3-slot screen give 2 books + 1 other, and 5
                // books with no others on a 4-slot screen give 4 books.
                for (int i = 0; i < displaySize - otherSize && i < bookSize; i++) {
                    formEntity.dataItemList.add(bookForms.get(i));
                }
                for (int i = 0; i < otherSize; i++) {
                    formEntity.dataItemList.add(otherList.get(i));
                }
            }
        }

        FormEntity formToUpdate = formEntity;
        // The container is shown, and true reported, only on the change from GONE. An empty result
        // hides it and reports false every time, even when it is already hidden.
        if (formToUpdate != null && formToUpdate.dataItemList != null && formToUpdate.dataItemList.size() > 0) {
            // 显示
            if (this.parentLayout.getVisibility() == View.GONE) {
                this.parentLayout.setVisibility(View.VISIBLE);
                if (visibilityListener != null) {
                    visibilityListener.onFlag(true);
                }
            }
        } else {
            // 隐藏
            if (visibilityListener != null) {
                visibilityListener.onFlag(false);
            }
            parentLayout.setVisibility(View.GONE);
        }

        // The ad form is then given the same entity; with an empty list, showAdForm leaves the
        // existing ad view as it was.
        showAdForm(formToUpdate);
    }

    /**
     * Runs a FormLoadTask for the entity on the handler after the given delay in milliseconds.
     */
    final void postForm(FormEntity entity, long delayMillis) {
        this.handler.postDelayed(new FormLoadTask(this, entity), delayMillis);
    }

    /**
     * 在顶部面板中显示文字或滚动表单
     */
    final void showPanelForm(FormEntity entity) {
        // The top form view is built only once. Styles other than TOP_TXT and LINEAR_SCROLLING
        // leave formView null, so such an entity shows nothing, and a later call can still create
        // the view.
        if (formView == null) {
            if (entity.style == NdDataConst.FormStyle.TOP_TXT) {
                formView = new StyleTopTxtFormView(activity);
            } else if (entity.style == NdDataConst.FormStyle.LINEAR_SCROLLING) {
                formView = new StyleLinearScrollingFormView(activity);
            }
            if (formView != null && panelLayout != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Placed to the left of the close button, which becomes visible together with the
                // form.
                params.addRule(RelativeLayout.LEFT_OF, R.id.close);
                panelLayout.findViewById(R.id.close).setVisibility(View.VISIBLE);
                panelLayout.addView(formView, params);
                panelLayout.setVisibility(View.VISIBLE);
                formView.setStyleViewBuilder(styleViewBuilder);
                formView.setDataPullover(dataPuller);
                formView.setOnStyleClickListener(styleClickListener);
                // 底部分割线
                ColorView line = new ColorView(activity);
                RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(0.5F));
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                line.setBackgroundColor(activity.getTheme(), R.attr.line_color_attrs);
                panelLayout.addView(line, lineParams);
            }
        }
        // Every call, including the first, pushes the entity's data with the shared formArgs.
        if (formView != null) {
            formView.setData(entity, formArgs);
        }
    }

    /**
     * Synchronized on the panel, so two callers cannot both create and add an ad view. The view is
     * built on the first non-empty entity, added to parentLayout when that exists, and given
     * setData; later entities go to updateData. Any exception is only logged.
     */
    private synchronized void showAdForm(FormEntity form) {
        try {
            if (form != null && form.dataItemList != null && !form.dataItemList.isEmpty()) {
                // 初始化
                if (adFormView == null) {
                    adFormView = new StyleBookShelfAdFormView(activity);
                    adFormView.setStyleViewBuilder(styleViewBuilder);
                    adFormView.setDataPullover(dataPuller);
                    adFormView.setOnStyleClickListener(styleClickListener);
                    adFormView.setOnBgChangedListener(bgChangedListener);
                    RelativeLayout.LayoutParams rv = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rv.addRule(RelativeLayout.CENTER_VERTICAL);

                    if (parentLayout != null) {
                        parentLayout.addView(adFormView, rv);
                    }

                    adFormView.setData(form, this.formArgs);
                } else {
                    adFormView.updateData(form);
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * 加载阅读历史书籍
     */
    private ArrayList<FavoriteBook> loadFavoriteBooks() {
        // Returns an empty list when the database does not open. If reading fails partway, the
        // error is logged and the books read so far are returned.
        ArrayList<FavoriteBook> books = new ArrayList<FavoriteBook>();
        Cursor cursor = null;
        try {
            if (favoriteDb.open()) {
                cursor = favoriteDb.queryHistory();
                int size = cursor.getCount();
                // 从最后一条往前读取
                cursor.moveToLast();
                for (int i = 0; i < size; i++) {
                    FavoriteBook book = new FavoriteBook();
                    // Stored paths are converted with StoragePaths.toRealPath; a null result falls
                    // back to the raw column value.
                    String path = StoragePaths.toRealPath(cursor.getString(0));
                    if (path == null) {
                        path = cursor.getString(0);
                    }
                    book.setPath(path);
                    // Each field is read by fixed column position in the history query's rows, so
                    // these reads depend on that query's column order.
                    book.setPercent(cursor.getInt(7));
                    book.setLocation(cursor.getLong(5));
                    book.setReadTime(cursor.getLong(2));
                    book.setBookName(cursor.getString(1));
                    book.setSectOffset(cursor.getInt(3));
                    book.setBookFormat(cursor.getInt(15));
                    book.setChapterName(cursor.getString(8));
                    book.setChapterIndex(cursor.getInt(9));
                    book.setBookId(cursor.getString(13));
                    book.setActionUrl(cursor.getString(14));
                    book.setActualOffset(cursor.getInt(4));
                    book.setSummary(cursor.getString(11));
                    books.add(book);
                    cursor.moveToPrevious();
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            // favoriteDb is set at its declaration and never reassigned, so the cursor and the
            // database are closed on every path, including after an exception.
            if (favoriteDb != null) {
                FavoriteDatabase.closeCursor(cursor);
                favoriteDb.close();
            }
        }
        return books;
    }

    /**
     * The listener receives onFlag(true) when the container becomes visible and onFlag(false)
     * whenever updatePanel finds nothing to show.
     */
    public final void setVisibilityListener(BitmapResultListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Requests fresh data for action 1021 through the given handler, with the address passed
     * through UrlBuilder.buildUrl and the same cache path; the response goes to AdPullCallback.
     */
    final void reloadForm(NdDataHandler dataHandler, String url, String cachePath) {
        dataHandler.fetchAsyncWithTag(RequestType.ACT, 1021, UrlBuilder.buildUrl(url), NdStyleFormData.class, null,
                cachePath, new AdPullCallback(this), true);
    }

    /**
     * Case-sensitive suffix test that returns false for an empty array. openBook applies it to
     * chapter names, which, unlike the book extension, are not lowercased.
     */
    private static boolean endsWithAny(String filename, String[] exts) {
        boolean isEndWithAny = false;
        for (String ext : exts) {
            if (filename.endsWith(ext)) {
                isEndWithAny = true;
                break;
            }
        }
        return isEndWithAny;
    }

    /**
     * 按文件类型打开历史书籍
     */
    public final void openBook(FavoriteBook book) {
        // The opening is recorded first, by book id when there is one and by path alone otherwise,
        // so it is recorded even when the file turns out to be missing.
        String bookId = book.getBookId();
        if (!TextUtils.isEmpty(bookId)) {
            ShelfBookRecorder.record(book.getPath(), bookId);
        } else {
            ShelfBookRecorder.recordLocal(book.getPath());
        }
        // An NDB path that is valid, complete and has content takes precedence over every other
        // rule and goes to MagazineDispatchActivity.
        NdbPath ndbPath = new NdbPath(book.getPath());
        if (ndbPath.isValid() && !ndbPath.isPartial() && ndbPath.getContent() != null) {
            Intent intent = new Intent(activity, MagazineDispatchActivity.class);
            intent.putExtra("absolutePath", ndbPath.toString());
            activity.startActivity(intent);
        } else if (book.getActionUrl() != null && !book.getActionUrl().equals("")) {
            NdActionDispatcher.create(activity).openUrl(book.getActionUrl(), false);
            if (bookListener != null) {
                bookListener.onHistorySelected(book);
            }
        } else if (!new File(book.getPath()).exists()) {
            ToastHelper.show(R.string.common_message_fileNotExist);
        } else {
            String path = book.getPath();
            // Extension from the last dot, lowercased: /a/Book.TXT gives .txt. Without a dot, the
            // whole path is used, and none of the equals or endsWith comparisons below can match
            // it.
            String extension = path.substring(Math.max(0, path.lastIndexOf('.'))).toLowerCase();
            // Images open in VipImage together with every sibling file accepted by
            // ImageFileFilter, sorted by FileNameComparator, so the viewer can page through the
            // folder.
            if (DisplayUtil.matchesFileEnding(path, R.array.fileEndingImage)) {
                Intent intent = new Intent(activity, VipImage.class);
                Bundle bundle = new Bundle();
                bundle.putString("absolutePath", book.getPath());
                bundle.putString("from", "directory");
                File[] files = new File(book.getPath()).getParentFile().listFiles(new ImageFileFilter(this));
                Arrays.sort(files, new FileNameComparator());
                ArrayList<String> fileList = new ArrayList<String>();
                for (int i = 0; i < files.length; i++) {
                    fileList.add(files[i].getAbsolutePath());
                }
                bundle.putStringArrayList("fileList", fileList);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return;
            }
            // An archive with no entry read before opens on the archive screen, which lists its
            // entries; a tapped entry comes back here with its name.
            if ((extension.equals(".zip") || extension.equals(".rar")) && TextUtils.isEmpty(book.getChapterName())) {
                Intent intent = new Intent(activity, CompressFileActivity.class);
                intent.putExtra("compressfilepath", path);
                activity.startActivity(intent);
                return;
            }
            // One bundle is shared by the remaining branches; each branch adds its own keys before
            // starting its screen.
            Bundle bundle = new Bundle();
            if (extension.equals(".txt")) {
                Intent intent = new Intent(activity, TextViewerActivity.class);
                bundle.putString("absolutePath", book.getPath());
                bundle.putLong("location", book.getLocation());
                bundle.putInt("sectOffset", book.getSectOffset());
                bundle.putInt("actualOffset", book.getActualOffset());
                intent.putExtras(bundle);
                // CatalogUrlBuilder is reset before a plain text file opens.
                CatalogUrlBuilder.reset();
                activity.startActivity(intent);
            } else if (extension.equals(".zip")) {
                // For a zip with a remembered entry, the entry list is rebuilt so the reader can
                // move between entries.
                CompressFile compressFile = CompressFileFactory.create(path);
                ArrayList iconList = new ArrayList();
                ArrayList<String> filePathList = new ArrayList<String>();
                ArrayList<String> entryIdList = new ArrayList<String>();
                ArrayList fileList = compressFile.getFileList();
                ArrayList<String> entryNames = compressFile.getEntryNames();
                // If the archive yields no file list or no entry names, nothing opens.
                if (fileList != null && entryNames != null) {
                    Collections.sort(fileList, new NameComparator(activity));
                    // Only image, text and HTML entries are kept. Each is tagged with its position
                    // in entryNames so it can still be matched after sorting.
                    for (int i = 0; i < entryNames.size(); i++) {
                        String entryName = entryNames.get(i);
                        Drawable drawable = null;
                        if (DisplayUtil.matchesFileEnding(entryName, R.array.fileEndingImage)) {
                            drawable = activity.getResources().getDrawable(R.drawable.image);
                        } else if (DisplayUtil.matchesFileEnding(entryName, R.array.fileEndingText)) {
                            drawable = activity.getResources().getDrawable(R.drawable.text);
                        } else if (DisplayUtil.matchesFileEnding(entryName, R.array.fileEndingHTML)) {
                            drawable = activity.getResources().getDrawable(R.drawable.html);
                        }
                        if (drawable != null) {
                            IconifiedText item = new IconifiedText(drawable, entryName, entryName);
                            item.setIndex(i);
                            iconList.add(item);
                        }
                    }
                    // After sorting, filePathList holds names in display order, entryIdList their
                    // original positions as strings, and filePosition the display index of the
                    // remembered chapterIndex, or -1. For example, entries b.txt, a.jpg, c.dat
                    // with chapterIndex 0 keep b.txt(0) and a.jpg(1); sorted as a.jpg, b.txt, they
                    // give ids 1 and 0 and filePosition 1.
                    Collections.sort(iconList, new NameComparator(activity));
                    int filePosition = -1;
                    for (int i = 0; i < iconList.size(); i++) {
                        filePathList.add(((IconifiedText) iconList.get(i)).getText());
                        int entryIndex = ((IconifiedText) iconList.get(i)).getIndex();
                        entryIdList.add(Integer.toString(entryIndex));
                        if (entryIndex == book.getChapterIndex()) {
                            filePosition = i;
                        }
                    }
                    // An image entry is extracted first, then VipImage opens the copy in the temp
                    // storage folder named after the entry. The archive's history row is then set
                    // to that entry name, and the database is closed only if it is open.
                    if (endsWithAny(book.getChapterName(), activity.getResources().getStringArray(R.array.fileEndingImage))) {
                        ZipExtractor extractor = new ZipExtractor(book.getPath());
                        try {
                            book.getChapterName();
                            extractor.extract(book.getChapterName(), book.getChapterIndex());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String tempPath = StoragePaths.getFullPath("/temp/" + book.getChapterName());
                        Intent intent = new Intent(activity, VipImage.class);
                        Bundle imageBundle = new Bundle();
                        imageBundle.putString("absolutePath", tempPath);
                        imageBundle.putInt("chapterIndex", book.getChapterIndex());
                        imageBundle.putString("chapterName", book.getChapterName());
                        imageBundle.putString("from", "RARBrowser");
                        imageBundle.putBoolean("isFromHistory", true);
                        imageBundle.putStringArrayList("filePathList", filePathList);
                        imageBundle.putStringArrayList("fileList", fileList);
                        imageBundle.putStringArrayList("compressEntryIdList", entryIdList);
                        imageBundle.putInt("filePosition", filePosition);
                        imageBundle.putString("compressFileAbsolutePath", path);
                        intent.putExtras(imageBundle);
                        activity.startActivity(intent);
                        FavoriteDatabase historyDb = null;
                        try {
                            historyDb = new FavoriteDatabase();
                            historyDb.open();
                            historyDb.updateHistory(book.getPath(), book.getChapterName());
                        } catch (Exception e) {
                            Logger.e(e);
                        } finally {
                            if (historyDb != null && historyDb.isOpen()) {
                                historyDb.close();
                            }
                        }
                        return;
                    }
                    // Text and HTML entries both open in TextViewerActivity with the same extras,
                    // including the entry lists and the position.
                    if (endsWithAny(book.getChapterName(), activity.getResources().getStringArray(R.array.fileEndingText))) {
                        Intent intent = new Intent(activity, TextViewerActivity.class);
                        bundle.putString("chapterName", book.getChapterName());
                        bundle.putString("absolutePath", book.getPath());
                        bundle.putLong("location", book.getLocation());
                        bundle.putInt("sectOffset", book.getSectOffset());
                        bundle.putInt("actualOffset", book.getActualOffset());
                        bundle.putInt("chapterIndex", book.getChapterIndex());
                        bundle.putString("from", "RARBrowser");
                        bundle.putStringArrayList("filePathList", filePathList);
                        bundle.putStringArrayList("fileList", fileList);
                        bundle.putStringArrayList("compressEntryIdList", entryIdList);
                        bundle.putInt("filePosition", filePosition);
                        bundle.putString("compressFileAbsolutePath", path);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        return;
                    }
                    if (endsWithAny(book.getChapterName(), activity.getResources().getStringArray(R.array.fileEndingHTML))) {
                        Intent intent = new Intent(activity, TextViewerActivity.class);
                        bundle.putString("chapterName", book.getChapterName());
                        bundle.putString("absolutePath", book.getPath());
                        bundle.putLong("location", book.getLocation());
                        bundle.putInt("sectOffset", book.getSectOffset());
                        bundle.putInt("actualOffset", book.getActualOffset());
                        bundle.putInt("chapterIndex", book.getChapterIndex());
                        bundle.putString("from", "RARBrowser");
                        bundle.putStringArrayList("filePathList", filePathList);
                        bundle.putStringArrayList("fileList", fileList);
                        bundle.putStringArrayList("compressEntryIdList", entryIdList);
                        bundle.putInt("filePosition", filePosition);
                        bundle.putString("compressFileAbsolutePath", path);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                    // An entry of any other type opens nothing.
                    return;
                }
            } else if (extension.equals(".rar")) {
                // RAR files are opened through RarUtil with the remembered entry name;
                // RarEntryCallback receives the panel and the book.
                RarUtil.open(activity, book.getPath(), book.getChapterName(), new RarEntryCallback(this, book));
            } else if (!extension.equals(".ndz") && !extension.equals(".qdz")) {
                // .html and .htm files open in the text viewer without a chapter index; .chm files
                // are passed one.
                if (!extension.equals(".html") && !extension.equals(".htm")) {
                    if (extension.equals(".chm")) {
                        Intent intent = new Intent(activity, TextViewerActivity.class);
                        bundle.putString("absolutePath", book.getPath());
                        bundle.putLong("location", book.getLocation());
                        bundle.putInt("sectOffset", book.getSectOffset());
                        bundle.putInt("actualOffset", book.getActualOffset());
                        bundle.putInt("chapterIndex", book.getChapterIndex());
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (!extension.equals(".ndb") && !extension.equals(".qdb")) {
                        // Because the extension contains only its leading dot, endsWith here gives
                        // the same result as equals.
                        if (extension.endsWith(".umd")) {
                            Intent intent = new Intent(activity, UMDContents.class);
                            intent.putExtra("absolutePath", book.getPath());
                            intent.putExtra("from", "FileBrowser");
                            activity.startActivity(intent);
                        } else if (!extension.endsWith(".cbr") && !extension.endsWith(".cbz")) {
                            if (extension.endsWith(".epub")) {
                                Intent intent = new Intent(activity, TextViewerActivity.class);
                                bundle.putString("absolutePath", book.getPath());
                                bundle.putLong("location", book.getLocation());
                                bundle.putInt("sectOffset", book.getSectOffset());
                                bundle.putInt("actualOffset", book.getActualOffset());
                                bundle.putInt("chapterIndex", book.getChapterIndex());
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            } else if (extension.endsWith(".pdf")) {
                                PdfViewActivity.open(activity, path, book.getChapterIndex());
                            }
                        } else {
                            Intent intent = new Intent(activity, ComicActivity.class);
                            intent.setData(Uri.fromFile(new File(book.getPath())));
                            activity.startActivity(intent);
                        }
                    } else {
                        NdbBook ndbBook = NdbBook.open(book.getPath());
                        if (ndbBook != null && ndbBook.isValid()) {
                            int bookType = ndbBook.getBookType();
                            if (bookType != 3 && bookType != 2) {
                                Intent intent = new Intent(activity, TextViewerActivity.class);
                                intent.putExtra("absolutePath", book.getPath());
                                intent.putExtra("location", book.getLocation());
                                intent.putExtra("actualOffset", book.getActualOffset());
                                intent.putExtra("sectOffset", book.getSectOffset());
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, MagazineDispatchActivity.class);
                                intent.putExtra("absolutePath", book.getPath());
                                activity.startActivity(intent);
                            }
                        } else {
                            ToastHelper.show(R.string.can_not_open_ndb);
                        }
                    }
                } else {
                    Intent intent = new Intent(activity, TextViewerActivity.class);
                    bundle.putString("absolutePath", book.getPath());
                    bundle.putLong("location", book.getLocation());
                    bundle.putInt("sectOffset", book.getSectOffset());
                    bundle.putInt("actualOffset", book.getActualOffset());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            } else {
                bundle.putString("absolutePath", book.getPath());
                bundle.putString("chapterName", book.getChapterName());
                bundle.putLong("location", book.getLocation());
                bundle.putInt("sectOffset", book.getSectOffset());
                bundle.putInt("actualOffset", book.getActualOffset());
                NdzOpener.open(activity, bundle);
            }
        }
    }

    @Override
    public final void onDataChanged() {
        // Part of ShelfCallback. It only sends message 1, so the reaction runs later from the
        // handler's queue rather than inside the caller.
        this.handler.sendEmptyMessage(1);
    }

    /**
     * Stores the map, rewrites updateTime on the current book forms by the same rule as refresh,
     * and redraws. The cast relies on every entry in bookForms being a StyleForm100 built by
     * refresh. A null or empty map blanks every time.
     */
    public final void applyUpdateTimes(HashMap<String, Long> hashMap) {
        this.updateTimes = hashMap;
        for (int i = 0; i < this.bookForms.size(); i++) {
            FormEntity.StyleForm100 form = (FormEntity.StyleForm100) this.bookForms.get(i);
            if (this.updateTimes != null && this.updateTimes.size() > 0) {
                if (this.updateTimes.containsKey(form.id)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(this.updateTimes.get(form.id) * 1000L);
                    form.updateTime = sdf.format(date);
                }
            } else {
                form.updateTime = "";
            }
        }
        updatePanel();
    }

    public final void setBookListener(HistoryListener bookListener) {
        this.bookListener = bookListener;
    }

    public final void showCommunity() {
        if (this.panelLayout != null) {
            // Shows the shelf_community guide tip anchored on the top strip; nothing happens
            // before initView has inflated the strip.
            GuideTipPopup guideTip = new GuideTipPopup(activity);
            guideTip.showTip(this.panelLayout, GuideTipType.shelf_community);
        }
    }

    public final View getPanelView() {
        // Null until initView has run.
        return panelLayout;
    }

    /**
     * 解除所有Handler消息
     */
    public final void pauseAds() {
        // Has no effect until showAdForm has created the ad view; the same holds for resumeAds and
        // destroyAds.
        if (adFormView != null) {
            adFormView.pauseAutoTurn();
        }
    }

    /**
     * 使Handler消息生效
     */
    public final void resumeAds() {
        if (adFormView != null) {
            adFormView.resumeAutoTurn();
        }
    }

    public final void destroyAds() {
        if (adFormView != null) {
            // adFormView is kept after this call, so a later showAdForm updates this same view
            // instead of building a new one.
            adFormView.onRefresh();
        }
    }
}
