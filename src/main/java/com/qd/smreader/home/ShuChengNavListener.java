/*
 * Handles bottom-tab events for the ShuCheng activity group: preparing a tab records its mapped
 * index, selecting a tab hides the keyboard, moves the main panel and opens that tab's child
 * screen, and tapping the current tab again refreshes or resets what is showing. For tabs 2 to 5
 * an open slide menu comes first: the tap only toggles the menu and opens no screen. Most branches
 * then set the window's soft-input mode and log a statistics event. All state read or written,
 * such as currentTab, reloadPending and pendingUrl, lives on the shared ShuCheng owner.
 */
package com.qd.smreader.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.qd.smreader.AbstractActivityGroup;
import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.bookshelf.SuperBookshelfActivity;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.zone.BookStoreActivity;
import com.qd.smreader.zone.PyhActivity;
import com.qd.smreader.zone.SearchActivity;
import com.qd.smreader.zone.SearchHomeActivity;
import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.StyleActivity;

final class ShuChengNavListener implements com.qd.smreader.tabs.TabSelectListener
{
    final ShuCheng shuCheng;
    
    ShuChengNavListener(ShuCheng owner)
    {
        shuCheng = owner;
    }
    
    /**
     * Stores the result of mapTabIndex for the tab, not the raw index, in currentTab.
     */
    @Override
    public final void onTabPrepare(int tab)
    {
        shuCheng.currentTab = shuCheng.mapTabIndex(tab);
    }

    @Override
    public final void onTabSelected(int tab)
    {
        // The keyboard is hidden before anything else so it does not stay open over the screen
        // that replaces the current one.
        com.qd.smreader.util.DisplayUtil.hideSoftInput(shuCheng);
        // moveMainPanel runs for every index, including ones the switch below has no case for.
        ShuCheng.moveMainPanel(shuCheng, tab);
        switch (tab)
        {
        case 0:
            // In their standard Android meaning these flags bring an existing shelf screen forward
            // rather than stacking a new one.
            shuCheng.startChildActivity(com.qd.smreader.bookshelf.BookFileUtils.getShelfActivityClass(), null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            setSoftInputAdjust();
            com.qd.smreader.StatisticsHelper.onEvent(shuCheng, 10000, "\u5bfc\u822a_\u4e66\u67b6_\u6309\u94ae\u70b9\u51fb");
            break;
        case 1:
            ShuCheng.openStartPage(shuCheng);
            com.qd.smreader.StatisticsHelper.onEvent(shuCheng.getApplicationContext(), 20000, "\u5bfc\u822a_\u4e66\u57ce_\u6309\u94ae\u70b9\u51fb");
            break;
        case 2:
            // Tabs 2 to 5 share this check: with the menu open the tap only toggles it, and no
            // screen, soft-input change or event follows; tabs 0, 1 and 6 skip the check.
            if (shuCheng.isMenuOpen())
            {
                shuCheng.toggleMenu(true);
                break;
            }
            else
            {
                com.qd.smreader.StatisticsHelper.onEvent(shuCheng, 10028, "\u4e66\u67b6_\u6309\u94ae_\u54c1\u9605\u6c47");
                Bundle bundle = new Bundle();
                bundle.putBoolean("no_title_bar", true);
                shuCheng.launchChildActivity(null, PyhActivity.class, bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                setSoftInputAdjust();
                break;
            }
        case 3:
            if (shuCheng.isMenuOpen())
            {
                shuCheng.toggleMenu(true);
                break;
            }
            else
            {
                // homeTabProxy may be null, so the highlight moves only when it exists; the index
                // goes through mapTabIndex, as the value that onTabPrepare stores does.
                if (shuCheng.homeTabProxy != null)
                {
                    shuCheng.homeTabProxy.selectTab(shuCheng.mapTabIndex(3));
                }
                shuCheng.startChildActivity(com.qd.smreader.bookshelf.usergrade.UserGradeActivity.class, null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                setSoftInputAdjust();
                break;
            }
        case 4:
            if (shuCheng.isMenuOpen())
            {
                shuCheng.toggleMenu(true);
                break;
            }
            else
            {
                // The result of getInstance is not used; the community screen is opened by the
                // static call next, with the current child activity and this group.
                CommunityEntry.getInstance();
                CommunityEntry.openCommunityInGroup(shuCheng.getCurrentActivity(), shuCheng);
                setSoftInputAdjust();
                com.qd.smreader.StatisticsHelper.onEvent(shuCheng, 30000, "\u5bfc\u822a_\u793e\u533a_\u6309\u94ae\u70b9\u51fb");
                break;
            }
        case 5:
            if (shuCheng.isMenuOpen())
            {
                shuCheng.toggleMenu(true);
                break;
            }
            else
            {
                Activity activity = shuCheng.getCurrentActivity();
                com.qd.smreader.AbstractActivityGroup group = shuCheng;
                if (group != null)
                {
                    Bundle b = new Bundle();
                    // Without a zone config no screen opens for this tab, but the soft-input mode
                    // and the statistics event below still run.
                    if (com.qd.smreader.zone.style.StyleFormManager.getZoneConfig() != null)
                    {
                        String url = "ndaction:readbyte(" + com.qd.smreader.zone.search.ApiEndpoints.apiUrl + 5003
                                + ")";
                        if (!TextUtils.isEmpty(url))
                        {
                            // The address returned by replaceMarks decides the target: a readbyte
                            // action opens SearchHomeActivity with it in code_visit_url, any other
                            // ndaction: address is handed to NdActionDispatcher for the current
                            // activity, and anything else is expanded by UrlBuilder and shown in
                            // ShowInfoBrowserActivity.
                            url = com.qd.smreader.zone.style.StyleFormManager.replaceMarks(url);
                            // indexOf(...) == 0 is a starts-with test on the prefix.
                            if (url.indexOf("ndaction:readbyte") == 0)
                            {
                                b.putString("code_visit_url", url);
                                group.launchChildActivity(null, SearchHomeActivity.class, b, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            }
                            else if (url.indexOf("ndaction:") == 0)
                            {
                                com.qd.smreader.zone.ndaction.NdActionDispatcher.create(activity).openUrl(url, true);
                            }
                            else
                            {
                                b.putString("code_visit_url", UrlBuilder.buildUrl(url));
                                group.launchChildActivity(null, ShowInfoBrowserActivity.class, b, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            }
                        }
                    }
                }
                setSoftInputAdjust();
                com.qd.smreader.StatisticsHelper.onEvent(shuCheng, 40000, "\u5bfc\u822a_\u641c\u7d22_\u6309\u94ae\u70b9\u51fb");
                break;
            }
        case 6:
            // Tab 6 only shows the shelf dialog: it has no menu check and logs no event.
            shuCheng.showShelfDialog();
            setSoftInputAdjust();
            break;
        default:
            break;            
        }
    }
    
    /**
     * Makes the window pan its content when the keyboard appears and keep the keyboard hidden when
     * the window gains focus.
     */
    private void setSoftInputAdjust()
    {
        shuCheng.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public final void onTabClickAgain(int tab)
    {
        // A repeat tap on tab 0, 1, 2 or 3 acts on the screen already showing; repeat taps on any
        // other index do nothing.
        switch (tab)
        {
        case 0:
        {
            android.app.Activity currentActivity = shuCheng.getCurrentActivity();
            // If the shelf is already on screen, the static onShelfResume is called instead of
            // starting it again; otherwise the shelf is started with the same flags as in
            // onTabSelected.
            if (currentActivity != null && (currentActivity instanceof SuperBookshelfActivity))
            {
                SuperBookshelfActivity.onShelfResume();
                break;
            }
            else
            {
                shuCheng.startChildActivity(com.qd.smreader.bookshelf.BookFileUtils.getShelfActivityClass(), null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            }
        }
        case 1:
            com.qd.smreader.util.DisplayUtil.hideSoftInput(shuCheng);
            Activity activity = shuCheng.getCurrentActivity();
            if (shuCheng.reloadPending)
            {
                // The flag is cleared before acting, so one pending request is handled on one
                // repeat tap only.
                shuCheng.reloadPending = false;
                // For BOOK_SHOP, a SearchActivity on top is popped first; a StyleActivity is then
                // replaced by BookStoreActivity and closed, a BookStoreActivity reloads its style,
                // and any other screen is left as it is.
                if (!TextUtils.isEmpty(shuCheng.pendingUrl) && shuCheng.pendingUrl.equals("BOOK_SHOP"))
                {
                    if (activity instanceof SearchActivity)
                    {
                        ActivityLauncher.popActivity(activity, true);
                        // Read again because popping the search screen changed which child
                        // activity is current.
                        activity = shuCheng.getCurrentActivity();
                    }
                    if (activity instanceof StyleActivity)
                    {
                        shuCheng.startChildActivity(com.qd.smreader.zone.BookStoreActivity.class, null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        ActivityLauncher.closeActivity(activity);
                        break;
                    }
                    if (activity instanceof BookStoreActivity)
                    {
                        ((BookStoreActivity) activity).refreshStyle();
                        break;
                    }
                }
                else
                {
                    // Every other pendingUrl, null or empty included since isEmpty is true for
                    // both, is opened in StyleActivity with from_book_shop set to true.
                    Bundle bundle = new Bundle();
                    bundle.putString("code_visit_url", shuCheng.pendingUrl);
                    bundle.putBoolean("from_book_shop", true);
                    shuCheng.startChildActivity(com.qd.smreader.zone.StyleActivity.class, bundle, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    break;
                }
            }
            else
            {
                // With no pending reload, an open menu is toggled first; otherwise a showing
                // BookStoreActivity reloads its style.
                if (shuCheng.isMenuOpen())
                {
                    shuCheng.toggleMenu(true);
                    break;
                }
                if (activity instanceof BookStoreActivity)
                {
                    ((BookStoreActivity) activity).refreshStyle();
                    break;
                }
            }
            break;
        case 2:
        {
            android.app.Activity currentActivity = shuCheng.getCurrentActivity();
            if (shuCheng.isMenuOpen())
            {
                shuCheng.toggleMenu(true);
                break;
            }
            else
            {
                // When PyhActivity is showing it gets restoreLayout(true, false); any other screen
                // is left alone.
                if (currentActivity instanceof PyhActivity)
                {
                    ((PyhActivity) currentActivity).restoreLayout(true, false);
                    break;
                }
                break;
            }
        }
        // With the menu closed, this case falls through to default and does nothing.
        case 3:
            if (shuCheng.isMenuOpen())
            {
                shuCheng.toggleMenu(true);
                break;
            }
        default:
            break;
        }
    }
}
