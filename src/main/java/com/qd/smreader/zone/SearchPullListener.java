/*
 * Receives pulled search data and turns it into the suggestion list. A result counts only when it
 * is version 5002, succeeded, came from a SearchResultRequest flagged 5002, and its keyword still
 * equals the adapter's keyword, so answers for an older keyword are discarded. The list is then
 * built in order: history words suggested for the keyword, then the left texts of the TOP_TXT
 * entries, padded to the activity's row count. A WIN_MIX entry is shown separately as a list
 * header.
 */
package com.qd.smreader.zone;

import android.os.Bundle;
import android.text.TextUtils;

import com.qd.netprotocol.BaseNdData;
import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.zone.search.SearchHelper;
import com.qd.smreader.zone.search.SearchItem;

import java.util.ArrayList;

/**
 * 搜索页监听
 * 
 */
final class SearchPullListener implements ResultListener
{
    final SearchActivity activity;

    SearchPullListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPulled(int ver, Object result, RequestParams params)
    {
        final NdStyleFormData data = (NdStyleFormData)result;
        if (ver == 5002)
        {
            if ((data != null) && (data.resultState == BaseNdData.RESULT_SUCCSSED))
            {
                if (params != null && params instanceof SearchResultRequest)
                {
                    if (params.flag == 5002)
                    {
                        final SearchResultRequest request = (SearchResultRequest)params;
                        String keyword = null;
                        if (request.bundle != null && !TextUtils.isEmpty("keyword"))
                        {
                            // The request carries, in its bundle, the keyword it was sent for.
                            keyword = request.bundle.getString("keyword");
                        }
                        // This is the stale-answer check: if the user has typed another keyword
                        // since the request, the adapter's keyword differs and the result is
                        // dropped.
                        if (activity.listHelper != null && activity.searchAdapter != null && !TextUtils.isEmpty(keyword) && keyword.equals(activity.searchAdapter.getKeyword()))
                        {
                            final ArrayList<FormEntity> forms = data.formList;
                            // An empty form list leaves the current list untouched.
                            if (forms != null && !forms.isEmpty())
                            {
                                String[] statistics = null;
                                final ArrayList<SearchItem> finalResults = new ArrayList<SearchItem>();
                                final String[] suggestHistory = SearchHelper.suggestWords(keyword);
                                // Type 1 items, which SearchItemClickListener logs as history
                                // clicks, go first.
                                final ArrayList<SearchItem> s1 = SearchHelper.buildItems(1, suggestHistory);
                                if (s1 != null && !s1.isEmpty())
                                {
                                    finalResults.addAll(s1);
                                }
                                for (final FormEntity entity : forms)
                                {
                                    if (entity == null)
                                    {
                                        continue;
                                    }
                                    // If several TOP_TXT entries arrive, each one replaces
                                    // statistics, so only the last one's words are used.
                                    if (entity.style == NdDataConst.FormStyle.TOP_TXT)
                                    {
                                        final ArrayList<FormEntity.StyleForm> sublist = entity.dataItemList;
                                        if (sublist != null && !sublist.isEmpty())
                                        {
                                            final int len = sublist.size();
                                            // The array length follows the sublist, so entries
                                            // that are null or not StyleForm3 stay null in it. For
                                            // example, three forms where the middle one is another
                                            // type give {a, null, c}.
                                            statistics = new String[len];
                                            for (int index = 0; index < len; index++)
                                            {
                                                final FormEntity.StyleForm form = sublist.get(index);
                                                if (form != null && form instanceof FormEntity.StyleForm3)
                                                {
                                                    statistics[index] = ((FormEntity.StyleForm3)form).left;
                                                }
                                            }
                                        }
                                    }
                                    else if (entity.style == NdDataConst.FormStyle.WIN_MIX)
                                    {
                                        if (activity.formView != null)
                                        {
                                            activity.listHelper.removeHeader(activity.formView);
                                            activity.formView.clearHolders();
                                            activity.formView.removeAllViews();
                                            // Each WIN_MIX entry rebuilds the form view from
                                            // scratch with an empty bundle, so a later WIN_MIX
                                            // entry replaces an earlier one.
                                            activity.formView.setData(entity, new Bundle());
                                            // Shown again as the first list header.
                                            activity.listHelper.addHeader(activity.formView);
                                        }
                                    }
                                }
                                // Type 2 items, which SearchItemClickListener logs as
                                // keyword-match clicks, come after the history items; when there
                                // is no TOP_TXT entry, statistics stays null.
                                final ArrayList<SearchItem> s2 = SearchHelper.buildItems(2, statistics);
                                if (s2 != null && !s2.isEmpty())
                                {
                                    finalResults.addAll(s2);
                                }
                                // The finished list is padded to rowCount before it replaces the
                                // adapter's items.
                                activity.searchAdapter.setItems(SearchHelper.padItems(finalResults, activity.rowCount));
                                activity.searchAdapter.notifyDataSetChanged();
                                // The header and footer wrapper follows the adapter's change
                                // notice, so the list refreshes with it.
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Errors are ignored, so the list keeps what it showed before the request.
     */
    @Override
    public final void onError(int ver, int errorCode, RequestParams params)
    {
    }
}
