/*
 * Describes a screen as a table of rows, each holding a view id and two integers. When a subclass
 * asks for a header, three fixed title-bar rows are placed before its own rows. Subclasses pass
 * their table to the protected constructor, and getViewInfos turns header and own rows into one
 * ViewInfo list. A per-id array of View classes can be attached with setViewClasses and read back
 * with getViewClasses. The static getConfigMap builds, once, a lookup from an activity's simple
 * class name to the subclass that configures it, using simpleNameOf for the keys.
 */
package com.qd.smreader.util.viewconfig;

import android.util.SparseArray;
import android.view.View;

import com.qd.miniserver.FileTransferActivity;
import com.qd.smreader.AboutActivity;
import com.qd.smreader.R;
import com.qd.smreader.bookread.ndb.ComicActivity;
import com.qd.smreader.bookread.text.CommentActivity;
import com.qd.smreader.bookread.text.HastenActivity;
import com.qd.smreader.bookread.text.NoteShareActivity;
import com.qd.smreader.bookread.text.ReWardActivity;
import com.qd.smreader.bookread.text.ReplyCommentActivity;
import com.qd.smreader.bookread.text.SidebarActivity;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookread.text.TicketActivity;
import com.qd.smreader.bookshelf.BookSelectActivity;
import com.qd.smreader.bookshelf.synopsis.SynopsisActivity;
import com.qd.smreader.bookshelf.usergrade.SmsDetailActivity;
import com.qd.smreader.bookshelf.usergrade.UserEditActivity;
import com.qd.smreader.bookshelf.usergrade.UserGradeActivity;
import com.qd.smreader.browser.filebrowser.FileBrowser;
import com.qd.smreader.common.content.ContentActivity;
import com.qd.smreader.download.DownloadPanel;
import com.qd.smreader.download.NewDownloadPanel;
import com.qd.smreader.favorite.FavoritesActivity;
import com.qd.smreader.home.ShuCheng;
import com.qd.smreader.setting.ClearCacheActivity;
import com.qd.smreader.setting.Setting;
import com.qd.smreader.setting.SettingReadUIActivity;
import com.qd.smreader.setting.color.ColorSetting;
import com.qd.smreader.share.ShareActivity;
import com.qd.smreader.share.ShareSetActivity;
import com.qd.smreader.zone.BookShopActivity;
import com.qd.smreader.zone.BookStoreActivity;
import com.qd.smreader.zone.PyhActivity;
import com.qd.smreader.zone.PyhChannelActivity;
import com.qd.smreader.zone.PyhDetailActivity;
import com.qd.smreader.zone.PyhEditActivity;
import com.qd.smreader.zone.SearchActivity;
import com.qd.smreader.zone.SearchFilterActivity;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.StyleActivity;
import com.qd.smreader.zone.account.Account91LoginActivity;
import com.qd.smreader.zone.account.ChangeAccountActivity;
import com.qd.smreader.zone.account.CheckPhoneNumberActivity;
import com.qd.smreader.zone.account.EditAccountActivity;
import com.qd.smreader.zone.account.EditPasswordActivity;
import com.qd.smreader.zone.account.InputPhoneNumberActivity;
import com.qd.smreader.zone.personal.MetaDetailActivity;
import com.qd.smreader.zone.sessionmanage.UserLoginActivity;
import com.qd.smreader.zone.sessionmanage.UserRegisterActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseViewConfig {
    /**
     * Created on the first getConfigMap call and returned unchanged by every later call.
     */
    private static HashMap<String, Class<? extends BaseViewConfig>> configByActivity;

    /**
     * Row layout: index 0 is the view id and indexes 1 and 2 are the values passed to ViewInfo as
     * res and vis, all as boxed Integers.
     */
    protected final Object[][] headerRows, rows;
    /**
     * Decides whether headerRows is filled and whether getViewInfos emits header entries.
     */
    protected final boolean hasHeader;
    /**
     * Stays null until the first setViewClasses call, and getViewClasses returns null in that
     * state.
     */
    protected SparseArray<Class<? extends View>[]> viewClassesById;

    /**
     * The rows array is stored by reference, so the subclass's literal table becomes the config's
     * table as is.
     */
    protected BaseViewConfig(final boolean hasHeader, final Object[][] rows) {
        this.hasHeader = hasHeader;
        this.rows = rows;
        if (hasHeader) {
            // rows of the shared title bar
            headerRows = new Object[][]{{R.id.name_label, 0, 2},
                    {R.id.common_back, 0, 8},
                    {R.id.right_view, 0, 8}};
        } else {
            // With no header this stays null, and getViewInfos reads it only when hasHeader is
            // true.
            headerRows = null;
        }
    }

    // Builds one ViewInfo per row, header rows first; rows with a null id or second value are skipped.
    protected final ArrayList<ViewInfo> getViewInfos() {
        // Starting at null means a config built with a null rows array returns null, not an empty
        // list, and then no header entries either. An empty rows array, as in
        // BookMarkDetailViewConfig, still gives the three header entries.
        ArrayList<ViewInfo> viewInfos = null;
        if (rows != null) {
            final int rowCount = rows.length;
            // Used only to size the list. For AboutViewConfig this is 3, giving a capacity of 4.
            final int headerCount = hasHeader ? headerRows.length : 0;
            viewInfos = new ArrayList<ViewInfo>(rowCount + headerCount);
            if (hasHeader) {
                for (final Object[] row : headerRows) {
                    // A null row, or a row whose id or second value is null, is dropped without
                    // error.
                    if (row == null || row[0] == null || row[1] == null) {
                        continue;
                    }
                    // Each cast unboxes an Integer, so a value of any other type throws
                    // ClassCastException.
                    final int id = (Integer) row[0];
                    final int res = (Integer) row[1];
                    final int vis = (Integer) row[2];
                    viewInfos.add(new ViewInfo(id, res, vis));
                }
            }
            // Own rows follow the header rows in array order. For AboutViewConfig the ids come out
            // as name_label, common_back, right_view, tv_version.
            for (final Object[] row : rows) {
                if (row == null || row[0] == null || row[1] == null) {
                    continue;
                }
                final int id = (Integer) row[0];
                final int res = (Integer) row[1];
                final int vis = (Integer) row[2];
                viewInfos.add(new ViewInfo(id, res, vis));
            }
        }
        return viewInfos;
    }

    /**
     * The lookup returns a generic array stored in the SparseArray. It returns null both when no
     * map exists yet and when nothing was set for resId.
     */
    @SuppressWarnings("unchecked")
    protected final Class<? extends View>[] getViewClasses(final int resId) {
        return viewClassesById != null ? viewClassesById.get(resId) : null;
    }

    /**
     * The map is created even when viewClazz is null. A null array leaves any earlier entry in
     * place, while a new array replaces the entry for that id. Calling with no classes stores an
     * empty array, not null.
     */
    protected final void setViewClasses(final int id, Class<? extends View>... viewClazz) {
        if (viewClassesById == null) {
            viewClassesById = new SparseArray<Class<? extends View>[]>();
        }
        if (viewClazz != null) {
            viewClassesById.put(id, viewClazz);
        }
    }

    /**
     * Maps an activity's simple class name to the config class used for it.
     */
    public static HashMap<String, Class<? extends BaseViewConfig>> getConfigMap() {
        // The map is built only while the field is null. Later calls return the same instance, so
        // anything a caller puts into it is seen by every other caller.
        if (configByActivity == null) {
            configByActivity = new HashMap<String, Class<? extends BaseViewConfig>>();
            // Several activities map to configs without rows, which keeps every listed
            // activity present as a key. Screens that are not part of this program are named by
            // their simple name.
            configByActivity.put(simpleNameOf(ShuCheng.class), ShuChengViewConfig.class);
            configByActivity.put(simpleNameOf(BookSelectActivity.class), BookSelectViewConfig.class);
            configByActivity.put(simpleNameOf(FileBrowser.class), CustomTitleSearchViewConfig.class);
            configByActivity.put(simpleNameOf(FavoritesActivity.class), HistoryBookmarkViewConfig.class);
            configByActivity.put(simpleNameOf(FileTransferActivity.class), EmptyViewConfig.class);
            configByActivity.put(simpleNameOf(UserGradeActivity.class), UserGradeViewConfig.class);
            configByActivity.put(simpleNameOf(UserLoginActivity.class), UserLoginViewConfig.class);
            configByActivity.put(simpleNameOf(UserRegisterActivity.class), UserRegisterViewConfig.class);
            configByActivity.put(simpleNameOf(MetaDetailActivity.class), MetaDetailViewConfig.class);
            configByActivity.put(simpleNameOf(ContentActivity.class), ContentViewConfig.class);
            configByActivity.put(simpleNameOf(SynopsisActivity.class), SynopsisViewConfig.class);
            // Literal keys match only a simple name spelled identically, including case, since
            // HashMap compares strings exactly.
            configByActivity.put("SynchroDialogActivity", SynchroDialogViewConfig.class);
            configByActivity.put("EyestrainActivity", ListenGotoViewConfig.class);
            configByActivity.put("BookMarkDetailActivity", BookMarkDetailViewConfig.class);
            configByActivity.put(simpleNameOf(DownloadPanel.class), DownloadPanelViewConfig.class);
            configByActivity.put(simpleNameOf(NewDownloadPanel.class), DownloadAlertViewConfig.class);
            configByActivity.put(simpleNameOf(SmsDetailActivity.class), SmsDetailViewConfig.class);
            configByActivity.put("SynchroShelfActivity", SynchroShelfViewConfig.class);
            configByActivity.put(simpleNameOf(AboutActivity.class), AboutViewConfig.class);
            configByActivity.put(simpleNameOf(ShowInfoBrowserActivity.class), ShopToolbarViewConfig.class);
            // Keys are simple names without a package, so two activities sharing a simple name
            // would share, and overwrite, one entry.
            configByActivity.put(simpleNameOf(Setting.class), SettingTabViewConfig.class);
            configByActivity.put(simpleNameOf(ColorSetting.class), ColorSettingViewConfig.class);
            configByActivity.put("SettingOther", ReadSettingViewConfig.class);
            configByActivity.put("TypefaceActivity", TypefaceViewConfig.class);
            configByActivity.put("SavePowerActivity", SavePowerViewConfig.class);
            configByActivity.put(simpleNameOf(SettingReadUIActivity.class), ReadCheckboxViewConfig.class);
            configByActivity.put(simpleNameOf(ClearCacheActivity.class), ClearCacheViewConfig.class);
            configByActivity.put("SettingTypeSet", ReadLayoutViewConfig.class);
            configByActivity.put("SettingFontType", FontStyleViewConfig.class);
            configByActivity.put("PlugInCenterActivity", PlugInCenterViewConfig.class);
            configByActivity.put("PlugInDetailActivity", InstallStateViewConfig.class);
            configByActivity.put(simpleNameOf(BookShopActivity.class), BookShopViewConfig.class);
            configByActivity.put(simpleNameOf(CommentActivity.class), CommentViewConfig.class);
            configByActivity.put(simpleNameOf(ReplyCommentActivity.class), SendTitleViewConfig.class);
            configByActivity.put(simpleNameOf(TicketActivity.class), TicketViewConfig.class);
            configByActivity.put(simpleNameOf(ReWardActivity.class), BalanceSendTitleViewConfig.class);
            configByActivity.put(simpleNameOf(TextViewerActivity.class), TextViewerViewConfig.class);
            configByActivity.put("CartoonOnlineActivity", CartoonOnlineViewConfig.class);
            configByActivity.put(simpleNameOf(ComicActivity.class), ComicViewConfig.class);
            configByActivity.put("MagazineActivity", ToolJumpSeekViewConfig.class);
            configByActivity.put("EffectActivity", TurnSpeakChooseViewConfig.class);
            configByActivity.put(simpleNameOf(ShareSetActivity.class), ThirdPartyBindViewConfig.class);
            configByActivity.put(simpleNameOf(BookStoreActivity.class), BookStoreViewConfig.class);
            configByActivity.put(simpleNameOf(StyleActivity.class), StylePageViewConfig.class);
            configByActivity.put(simpleNameOf(SearchActivity.class), StyleContentViewConfig.class);
            configByActivity.put(simpleNameOf(SearchFilterActivity.class), ConfirmViewConfig.class);
            configByActivity.put("CheckinActivity", CheckinViewConfig.class);
            configByActivity.put(simpleNameOf(HastenActivity.class), BalanceSendViewConfig.class);
            configByActivity.put(simpleNameOf(SidebarActivity.class), SidebarViewConfig.class);
            configByActivity.put(simpleNameOf(PyhChannelActivity.class), CommonNameViewConfig.class);
            configByActivity.put(simpleNameOf(PyhDetailActivity.class), PyhDetailViewConfig.class);
            configByActivity.put(simpleNameOf(PyhActivity.class), StyleTitleViewConfig.class);
            configByActivity.put(simpleNameOf(PyhEditActivity.class), SimpleNameViewConfig.class);
            configByActivity.put(simpleNameOf(NoteShareActivity.class), ShareToViewConfig.class);
            configByActivity.put(simpleNameOf(ShareActivity.class), TipsViewConfig.class);
            configByActivity.put(simpleNameOf(UserEditActivity.class), UserEditViewConfig.class);
            configByActivity.put(simpleNameOf(InputPhoneNumberActivity.class), NextButtonViewConfig.class);
            configByActivity.put(simpleNameOf(CheckPhoneNumberActivity.class),
                    CheckPhoneNumberViewConfig.class);
            configByActivity.put(simpleNameOf(EditAccountActivity.class), EditAccountViewConfig.class);
            configByActivity.put(simpleNameOf(ChangeAccountActivity.class), ChangeAccountViewConfig.class);
            configByActivity.put(simpleNameOf(Account91LoginActivity.class), Account91LoginViewConfig.class);
            configByActivity.put(simpleNameOf(EditPasswordActivity.class), LoginViewConfig.class);
        }
        // The values are config classes, not instances.
        return configByActivity;
    }

    /**
     * Returns null for a null class. Otherwise it returns the name without its package; for
     * example, AboutActivity yields "AboutActivity".
     */
    public static String simpleNameOf(Class<?> clazz) {
        return clazz != null ? clazz.getSimpleName() : null;
    }
}
