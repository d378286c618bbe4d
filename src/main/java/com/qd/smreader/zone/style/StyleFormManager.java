/*
 * Loads and holds the shared zone configuration, and builds or reuses FormView instances by style.
 * The static loaders choose a path by whether the cached config file exists. The act-based fetch
 * falls back to the URL-based fetch on error, and both listeners store the result through
 * setZoneConfig, so later calls to getZoneConfig, getClientFrameType, replaceMarks and getZoneUrl
 * see it. Each instance keeps a list of views handed back by cacheFormViews. obtainFormView takes
 * a matching view out of that list or, failing that, constructs a new one by reflection from a
 * static style-to-class table, and recycleAllFormViews flags and empties the list.
 */
package com.qd.smreader.zone.style;

import android.content.Context;

import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.style.view.FormView;
import com.qd.smreader.zone.style.view.form.BookEndShowFormView;
import com.qd.smreader.zone.style.view.form.CalendarFormView;
import com.qd.smreader.zone.style.view.form.HeroAreaFormView;
import com.qd.smreader.zone.style.view.form.HeroAreaMoreFormView;
import com.qd.smreader.zone.style.view.form.HeroAreaMoreInfoFormView;
import com.qd.smreader.zone.style.view.form.MockCatalogFormView;
import com.qd.smreader.zone.style.view.form.MockDetailBottomFormView;
import com.qd.smreader.zone.style.view.form.MockKeyWordFormView;
import com.qd.smreader.zone.style.view.form.MockRectangleFormView;
import com.qd.smreader.zone.style.view.form.MockSquareFormView;
import com.qd.smreader.zone.style.view.form.MockTabBaseFormView;
import com.qd.smreader.zone.style.view.form.MockTabCooperateFormView;
import com.qd.smreader.zone.style.view.form.MockTabFloatRprcoFormView;
import com.qd.smreader.zone.style.view.form.MockTabFlowerEggFormView;
import com.qd.smreader.zone.style.view.form.MockTabHomeFormView;
import com.qd.smreader.zone.style.view.form.MockTabRprcoFormView;
import com.qd.smreader.zone.style.view.form.StyleAccurateSearchView;
import com.qd.smreader.zone.style.view.form.StyleAreaEnterFormView;
import com.qd.smreader.zone.style.view.form.StyleBookShelfAdFormView;
import com.qd.smreader.zone.style.view.form.StyleCommentApproveFormView;
import com.qd.smreader.zone.style.view.form.StyleCommentFormView;
import com.qd.smreader.zone.style.view.form.StyleCommunityFormView;
import com.qd.smreader.zone.style.view.form.StyleCountDownView;
import com.qd.smreader.zone.style.view.form.StyleDetailHastenFormView;
import com.qd.smreader.zone.style.view.form.StyleDetailHeroFormView;
import com.qd.smreader.zone.style.view.form.StyleDetailWebFormView;
import com.qd.smreader.zone.style.view.form.StyleExchangeItemFormView;
import com.qd.smreader.zone.style.view.form.StyleLinearScrollingFormView;
import com.qd.smreader.zone.style.view.form.StyleLoadServerPageView;
import com.qd.smreader.zone.style.view.form.StyleMakeMoneyTopView;
import com.qd.smreader.zone.style.view.form.StyleMissionItemView;
import com.qd.smreader.zone.style.view.form.StyleMissionRewardsView;
import com.qd.smreader.zone.style.view.form.StyleMissionStepsView;
import com.qd.smreader.zone.style.view.form.StyleNewClassFormView;
import com.qd.smreader.zone.style.view.form.StyleNewSpecialView;
import com.qd.smreader.zone.style.view.form.StyleRankListFormView;
import com.qd.smreader.zone.style.view.form.StyleSignMainPersonalView;
import com.qd.smreader.zone.style.view.form.StyleSpaceFormView;
import com.qd.smreader.zone.style.view.form.StyleSpecialClassFormView;
import com.qd.smreader.zone.style.view.form.StyleSpecialTopicFormView;
import com.qd.smreader.zone.style.view.form.StyleTopImgFormView;
import com.qd.smreader.zone.style.view.form.StyleTopTxtFormView;
import com.qd.smreader.zone.style.view.form.StyleUpPicDownTextFormView;
import com.qd.smreader.zone.style.view.form.StyleVipPackageFormView;
import com.qd.smreader.zone.style.view.form.StyleWeekRecommandFormView;
import com.qd.smreader.zone.style.view.form.StyleWidgetMockFormView;
import com.qd.smreader.zone.style.view.form.StyleWidgetPageFormView;
import com.qd.smreader.zone.style.view.form.StyleWinAdFormView;
import com.qd.smreader.zone.style.view.form.StyleWinMessageFormView;
import com.qd.smreader.zone.style.view.form.StyleWinMixFormView;
import com.qd.smreader.zone.style.view.form.WinEditFormView;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表单样式管理类
 */
public final class StyleFormManager {
    /**
     * Config shared by all instances; null until a fetch succeeds or setZoneConfig is called, and
     * read by the static helpers below with defaults for the null case.
     */
    private static NdZoneConfigData zoneConfig;
    /**
     * Style-to-view-class table, built on the first createFormView call that gets past its checks;
     * keys mix FormStyle, MockType and HeroAreaType constants, so one lookup serves all three
     * kinds.
     */
    private static HashMap<Enum<?>, Class<? extends FormView>> formClassMap;

    /**
     * Views offered for reuse by cacheFormViews; obtainFormView removes the entry it picks from
     * this list.
     */
    private ArrayList<FormView> formViews = new ArrayList<FormView>();
    /**
     * First-pass reuse test, applied for every requested style.
     */
    private MockTypeMatcher mockMatcher = new MockTypeMatcherImpl(this);
    /**
     * Second-pass test, used only for DETAIL_HERO requests when the first pass yields nothing.
     */
    private HeroAreaMatcher heroMatcher = new HeroAreaMatcherImpl(this);

    /**
     * 根据文件是否存在加载客户端配置
     *
     * @param manager    下载管理器
     * @param deleteExit 是否删除已存在的
     * @param listener   加载监听器
     */
    public static void loadZoneConfig(NdDataHandler manager, boolean deleteExit, ResultListener<NdZoneConfigData> listener) {
        // Same cache path as loadZoneConfigIfAbsent, so both loaders work on one file.
        String fileName = StoragePaths.resolve("download/__zone.cfg");
        File file = new File(fileName);
        // A present file that need not be deleted is fetched straight away on the caller's thread;
        // otherwise a worker thread deletes it when deleteExit is set and then does the same
        // act-based fetch. With no file and deleteExit false, the thread only fetches.
        if (file.exists() && !deleteExit) {
            fetchZoneConfigByAct(manager, fileName, listener);
        } else {
            new Thread(new ZoneConfigDeleteTask(fileName, deleteExit, manager, listener)).start();
        }
    }

    /**
     * 加载客户端配置，文件不存在时在新线程中处理
     *
     * @param manager  下载管理器
     * @param listener 加载监听器
     */
    public static void loadZoneConfigIfAbsent(NdDataHandler manager, ResultListener<NdZoneConfigData> listener) {
        String fileName = StoragePaths.resolve("download/__zone.cfg");
        File file = new File(fileName);
        // A missing file is handled on a worker thread that may first copy the bundled zone.cfg
        // into place and then fetches by URL; an existing file goes straight to the URL fetch.
        if (!file.exists()) {
            new Thread(new ZoneConfigDownloadTask(fileName, manager, listener)).start();
        } else {
            fetchZoneConfigByUrl(manager, fileName, listener);
        }
    }

    /**
     * 以act的方式获取
     */
    static void fetchZoneConfigByAct(NdDataHandler manager, String fileName,
            ResultListener<NdZoneConfigData> listener) {
        // With a null manager nothing is requested and the listener is never called back.
        if (manager != null) {
            // Request id 1001 with the cache file path; an error is routed through
            // ZoneConfigFallbackListener, which reports it and then retries via
            // fetchZoneConfigByUrl.
            manager.loadCacheAsync(RequestType.ACT, 1001, NdZoneConfigData.class, null, fileName, true,
                    new ZoneConfigFallbackListener(listener, manager, fileName));
        }
    }

    /**
     * 以静态方式获取
     */
    static void fetchZoneConfigByUrl(NdDataHandler manager, String fileName, ResultListener<NdZoneConfigData> listener) {
        // Same null-manager rule as the act-based fetch.
        if (manager != null) {
            // Builds the act=1001 endpoint under ApplicationInit.dataDir, then passes it through
            // UrlBuilder.build before requesting.
            String url = ApplicationInit.dataDir + "/Service/Api.ashx?act=1001";
            url = UrlBuilder.build(url);
            // ZoneConfigListener stores the parsed config before notifying the caller's listener,
            // if any.
            manager.fetchAsyncWithTag(RequestType.ACT, 1001, url, NdZoneConfigData.class, null,
                    fileName, new ZoneConfigListener(listener), false);
        }
    }

    public static NdDataConst.ClientFrameType getClientFrameType() {
        // Falls back to CLIENT only while no config is loaded; once one is, its clientFrameType is
        // returned as is.
        NdDataConst.ClientFrameType frameType = NdDataConst.ClientFrameType.CLIENT;
        if (zoneConfig != null) {
            frameType = zoneConfig.clientFrameType;
        }
        return frameType;
    }

    public static NdZoneConfigData getZoneConfig() {
        return zoneConfig;
    }

    /**
     * Called by both fetch listeners on success; the value is replaced for every instance at once.
     */
    public static void setZoneConfig(NdZoneConfigData zoneConfig) {
        StyleFormManager.zoneConfig = zoneConfig;
    }

    /**
     * 替换客户端标记
     *
     * @param text
     * @return
     */
    public static String replaceMarks(String text) {
        // Without a loaded config the text is returned unchanged.
        if (StyleFormManager.zoneConfig != null) {
            text = StyleFormManager.zoneConfig.replaceMark(text);
        }
        return text;
    }

    /**
     * 根据key获取action（未解析）
     *
     * @param key
     * @return
     */
    public static String getZoneUrl(String key) {
        String result = "";
        // An empty string, not null, is returned while no config is loaded.
        if (StyleFormManager.zoneConfig != null) {
            result = StyleFormManager.zoneConfig.getUrlByKey(key);
        }
        return result;
    }

    /**
     * 构建阅读书籍协议
     */
    public static String buildReadByteAction(String param) {
        // Example: param "id=5" gives "ndaction:readbyte({id=5})"; a null param yields
        // "ndaction:readbyte({null})" through String.format.
        return "ndaction:readbyte" + String.format("({%s})", param);
    }

    /**
     * 获得/构建FormView对象
     *
     * @param ctx       用于构造实例的Context对象
     * @param data      需要判断是否需要复用已有的FormView对象类型的data对象
     * @param formStyle 需要的FormView对象类型
     * @return 返回的FormView对象
     */
    public final <E> FormView obtainFormView(Context ctx, E data, Enum<?> formStyle) {
        FormView formView = null;
        // The data's mock type drives the first reuse pass; a new view is built from formStyle
        // alone, so the mock type only decides which cached view is reused.
        NdDataConst.MockType mockType = StyleHelper.getMockType(data);
        // Null data can still get a cached view back, but never a newly built one.
        boolean dataValid = data != null;

        // First pass: take the first cached, unrecycled view the mock matcher accepts. For a
        // DETAIL_HERO request the matcher's extra check does not apply, so any cached DETAIL_HERO
        // view is accepted here.
        if (formViews != null && !formViews.isEmpty()) {
            for (FormView page : formViews) {
                if (page != null && !page.isRecycled() && mockMatcher != null
                        && mockMatcher.matches(page, formStyle, mockType)) {
                    formView = page;
                    break;
                }
            }
            if (formView != null) {
                // The chosen view leaves the cache even if the parent test below rejects it, so a
                // rejected view is dropped rather than offered again.
                formViews.remove(formView);
            }
            // Keeps the view only if it still has a parent whose own parent is null (see
            // isFormViewAttached); a null view stays null.
            if (!isFormViewAttached(formView)) {
                formView = null;
            }
        }
        // Second pass, only for DETAIL_HERO and only if the first pass gave nothing: match on the
        // data's hero-area type instead, with the same removal and parent test.
        if (formView == null && formStyle == NdDataConst.FormStyle.DETAIL_HERO) {
            NdDataConst.HeroAreaType heroAreaType = StyleHelper.getHeroAreaType(data);
            if (formViews != null && !formViews.isEmpty()) {
                for (FormView page : formViews) {
                    if (page != null && !page.isRecycled() && heroMatcher != null
                            && heroMatcher.matches(page, formStyle, heroAreaType)) {
                        formView = page;
                        break;
                    }
                }
                if (formView != null) {
                    formViews.remove(formView);
                }
                if (!isFormViewAttached(formView)) {
                    formView = null;
                }
            }
        }
        // Build a new view only for non-null data and a ready display. Example: the cache holds
        // one OPT_WIDGET_BUTTON view whose isMockType returns false for the data's type; nothing
        // is reused, and createFormView builds a StyleWidgetMockFormView.
        if (dataValid && DisplayUtil.isReady() && formView == null) {
            formView = createFormView(ctx, formStyle);
        }

        return formView;
    }

    /**
     * 创建formView对象
     *
     * @param ctx       用于构造实例的Context对象
     * @param formStyle 需要的FormView对象类型
     * @return 返回构造的FormView对象，失败时返回null
     */
    private static FormView createFormView(Context ctx, Enum<?> formStyle) {
        FormView formView = null;
        // Returns null without a Context or before DisplayUtil reports ready; the table is not
        // built in that case.
        if (ctx != null && DisplayUtil.isReady()) {
            // Built once and kept for the process; TAB_ASSORT, DETAIL_COMMENT_REWARD and PYH_BAR
            // all map to MockTabBaseFormView.
            if (formClassMap == null) {
                formClassMap = new HashMap<Enum<?>, Class<? extends FormView>>();
                formClassMap.put(NdDataConst.FormStyle.WIN_AD, StyleWinAdFormView.class);
                formClassMap.put(NdDataConst.FormStyle.TOP_IMG, StyleTopImgFormView.class);
                formClassMap.put(NdDataConst.FormStyle.TOP_TXT, StyleTopTxtFormView.class);
                formClassMap.put(NdDataConst.FormStyle.WIN_MIX, StyleWinMixFormView.class);
                formClassMap.put(NdDataConst.FormStyle.WIN_MESSAGE, StyleWinMessageFormView.class);
                formClassMap.put(NdDataConst.FormStyle.WIDGET_PAGE, StyleWidgetPageFormView.class);
                formClassMap.put(NdDataConst.FormStyle.DETAIL_WEB, StyleDetailWebFormView.class);
                formClassMap.put(NdDataConst.FormStyle.OPT_WIDGET_BUTTON, StyleWidgetMockFormView.class);
                formClassMap.put(NdDataConst.FormStyle.COMMENT, StyleCommentFormView.class);
                formClassMap.put(NdDataConst.FormStyle.DETAIL_HERO, StyleDetailHeroFormView.class);
                formClassMap.put(NdDataConst.FormStyle.DETAIL_HASTEN, StyleDetailHastenFormView.class);
                formClassMap.put(NdDataConst.FormStyle.LINEAR_SCROLLING, StyleLinearScrollingFormView.class);
                formClassMap.put(NdDataConst.FormStyle.SPACE, StyleSpaceFormView.class);
                formClassMap.put(NdDataConst.MockType.TAB_HOME, MockTabHomeFormView.class);
                formClassMap.put(NdDataConst.MockType.TAB_COOPERATE, MockTabCooperateFormView.class);
                formClassMap.put(NdDataConst.MockType.TAB_ASSORT, MockTabBaseFormView.class);
                formClassMap.put(NdDataConst.MockType.DETAIL_RPRCO, MockTabRprcoFormView.class);
                formClassMap.put(NdDataConst.MockType.DETAIL_FLOWER_EGG, MockTabFlowerEggFormView.class);
                formClassMap.put(NdDataConst.MockType.DETAIL_COMMENT_REWARD, MockTabBaseFormView.class);
                formClassMap.put(NdDataConst.MockType.ZERO_SCREEN_RECTANGLE, MockRectangleFormView.class);
                formClassMap.put(NdDataConst.MockType.ZERO_SCREEN_SQUARE, MockSquareFormView.class);
                formClassMap.put(NdDataConst.MockType.PYH_BAR, MockTabBaseFormView.class);
                formClassMap.put(NdDataConst.MockType.CATALOG, MockCatalogFormView.class);
                formClassMap.put(NdDataConst.MockType.CALENDAR, CalendarFormView.class);
                formClassMap.put(NdDataConst.MockType.KEY_WORD, MockKeyWordFormView.class);
                formClassMap.put(NdDataConst.MockType.DETAIL_BOTTOM_BTN, MockDetailBottomFormView.class);
                formClassMap.put(NdDataConst.MockType.DETAIL_FLOAT_RPRCO, MockTabFloatRprcoFormView.class);
                formClassMap.put(NdDataConst.HeroAreaType.HERO, HeroAreaFormView.class);
                formClassMap.put(NdDataConst.HeroAreaType.HERO_MORE, HeroAreaMoreFormView.class);
                formClassMap.put(NdDataConst.HeroAreaType.HERO_MORE_INFO, HeroAreaMoreInfoFormView.class);
                formClassMap.put(NdDataConst.FormStyle.WIN_EDIT, WinEditFormView.class);
                formClassMap.put(NdDataConst.FormStyle.COMMENT_APPROVE, StyleCommentApproveFormView.class);
                formClassMap.put(NdDataConst.FormStyle.RANK_LIST, StyleRankListFormView.class);
                formClassMap.put(NdDataConst.FormStyle.COMMUNITY, StyleCommunityFormView.class);
                formClassMap.put(NdDataConst.FormStyle.WEEK_RECOMMAND, StyleWeekRecommandFormView.class);
                formClassMap.put(NdDataConst.FormStyle.SPECIAL_TOPIC, StyleSpecialTopicFormView.class);
                formClassMap.put(NdDataConst.FormStyle.NEW_CLASS, StyleNewClassFormView.class);
                formClassMap.put(NdDataConst.FormStyle.SPECIAL_CLASS, StyleSpecialClassFormView.class);
                formClassMap.put(NdDataConst.FormStyle.AREA_ENTER, StyleAreaEnterFormView.class);
                formClassMap.put(NdDataConst.FormStyle.UP_PIC_DOWN_TEXT, StyleUpPicDownTextFormView.class);
                formClassMap.put(NdDataConst.FormStyle.BOOKSHELF_AD, StyleBookShelfAdFormView.class);
                formClassMap.put(NdDataConst.FormStyle.NEW_SPECIAL, StyleNewSpecialView.class);
                formClassMap.put(NdDataConst.FormStyle.MISSION, StyleMakeMoneyTopView.class);
                formClassMap.put(NdDataConst.FormStyle.MISSION_STEPS, StyleMissionStepsView.class);
                formClassMap.put(NdDataConst.FormStyle.ACCURATE_SEARCH, StyleAccurateSearchView.class);
                formClassMap.put(NdDataConst.FormStyle.SIGN_MAIN, StyleSignMainPersonalView.class);
                formClassMap.put(NdDataConst.FormStyle.MISSION_ITEM, StyleMissionItemView.class);
                formClassMap.put(NdDataConst.FormStyle.EXCHANGE_ITEM, StyleExchangeItemFormView.class);
                formClassMap.put(NdDataConst.FormStyle.MISSION_REWARDS, StyleMissionRewardsView.class);
                formClassMap.put(NdDataConst.FormStyle.COUNT_DOWN, StyleCountDownView.class);
                formClassMap.put(NdDataConst.FormStyle.LOAD_SERVER_PAGE, StyleLoadServerPageView.class);
                formClassMap.put(NdDataConst.FormStyle.VIP_PACKAGE, StyleVipPackageFormView.class);
                formClassMap.put(NdDataConst.FormStyle.BOOK_END_SHOW, BookEndShowFormView.class);
            }

            // A style with no entry returns null without any reflection.
            Class<? extends FormView> clazz = formClassMap.get(formStyle);
            if (clazz != null) {
                try {
                    Constructor<? extends FormView> constructor = null;
                    // Each mapped class needs a public constructor taking a single Context;
                    // getConstructor finds only public ones.
                    constructor = clazz.getConstructor(new Class[] { Context.class });
                    if (constructor != null) {
                        // Exceptions thrown by the view's constructor arrive wrapped in
                        // InvocationTargetException.
                        formView = constructor.newInstance(new Object[] { ctx });
                    }
                } catch (SecurityException e) {
                    Logger.e(e);
                } catch (IllegalArgumentException e) {
                    Logger.e(e);
                } catch (NoSuchMethodException e) {
                    // A missing Context constructor is logged only at debug level, unlike the
                    // other failures.
                    Logger.debug(e);
                } catch (InstantiationException e) {
                    Logger.e(e);
                } catch (IllegalAccessException e) {
                    Logger.e(e);
                } catch (InvocationTargetException e) {
                    Logger.e(e);
                }
            }
        }
        return formView;
    }

    /**
     * 是否有父视图且父视图已脱离界面
     *
     * @param formView
     * @return
     */
    private static boolean isFormViewAttached(FormView formView) {
        // True only for a non-null view that has a parent and whose parent has no parent of its
        // own; the same test gates both caching and reuse.
        return formView != null && formView.getParent() != null && formView.getParent().getParent() == null;
    }

    public final void cacheFormViews(FormView... formViews) {
        // Null or empty arguments are ignored.
        if (this.formViews == null || formViews == null || formViews.length <= 0) {
            return;
        }
        for (FormView formView : formViews) {
            // Views failing the parent test, null entries included, are not cached; adding one
            // view twice stores it twice.
            if (isFormViewAttached(formView)) {
                this.formViews.add(formView);
            }
        }
    }

    public final void recycleAllFormViews() {
        // Flags each cached view as recycled, so obtainFormView skips it if it is ever cached
        // again, then empties the list; views already handed out are not flagged.
        if (formViews != null) {
            for (FormView page : formViews) {
                if (page != null) {
                    page.setRecycledFlag();
                }
            }
            formViews.clear();
        }
    }
}
