package com.qd.smreader.zone.personal;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qd.netprotocol.NdPersonalData;
import com.qd.netprotocol.NdResultData;
import com.qd.smreader.AppConstants;
import com.qd.smreader.chat.ChatListActivity;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * The entries of the personal centre and how they open.
 */
public final class MetaDetailHelper {

    private MetaDetailHelper() {
    }

    /**
     * The entries shown as tiles on the account tab: the built-in panels (the account itself has
     * its own panel above them) and then those the server adds. Without personal data (logged out)
     * only the built-in ones.
     */
    public static ArrayList<NdPersonalData.Entry> getMetadatas(NdPersonalData data) {
        ArrayList<NdPersonalData.Entry> entries = new ArrayList<NdPersonalData.Entry>();
        for (MetaDetail.Meta meta : MetaDetail.Meta.values()) {
            if (meta == MetaDetail.Meta.accound) {
                continue;
            }
            NdPersonalData.Entry entry = MetaDetail.getNdPersonalDataEntry(meta);
            entry.parent = data;
            if (meta == MetaDetail.Meta.message && data != null) {
                entry.noCount = data.noReadCount;
            }
            entries.add(entry);
        }
        if (data != null && data.extendEntryList != null) {
            entries.addAll(data.extendEntryList);
        }
        return entries;
    }

    /**
     * Opens the panel of a built-in entry in MetaDetailActivity (the messages in their inbox); an
     * entry the server added runs its action.
     */
    public static void toMetaDeatil(Activity activity, NdPersonalData.Entry entry, Bundle bundle, int requestCode) {
        if (activity == null || entry == null) {
            return;
        }
        if (MetaDetail.Meta.of(entry.alias) == null) {
            if (!TextUtils.isEmpty(entry.data)) {
                MetaDetail.metaAction(activity, entry.data, true);
            }
            return;
        }
        // The private messages have their own screen, the inbox.
        Intent intent = new Intent(activity, MetaDetail.Meta.of(entry.alias) == MetaDetail.Meta.message
                ? ChatListActivity.class : MetaDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(MetaDetailActivity.KEY_ENTRY, entry);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The account service address of a query (qt) with its parameters. */
    public static String getUrl(int qt, String baseUrl, ContentValues params) {
        StringBuilder url = new StringBuilder(TextUtils.isEmpty(baseUrl) ? AppConstants.BASE_URL : baseUrl);
        url.append("Service/AccountInfoService.aspx?mt=4&qt=").append(qt);
        if (params != null) {
            for (Map.Entry<String, Object> param : params.valueSet()) {
                url.append('&').append(param.getKey()).append('=').append(param.getValue());
            }
        }
        return url.toString();
    }

    /** Deletes all private messages of the user (qt 1016); the answer goes to callback. */
    public static void removeAllMessage(NdDataHandler handler, ResultListener<NdResultData> callback) {
        if (handler != null) {
            handler.fetchAsyncWithTag(RequestType.QT, 1016, UrlBuilder.build(getUrl(1016, null, null)),
                    NdResultData.class, null, null, callback, true);
        }
    }

    /** Deletes the private message autoId between sendId and recId (qt 1015). */
    public static void removeMyMessageList(NdDataHandler handler, String autoId, String sendId, String recId,
            ResultListener<NdResultData> callback) {
        if (handler != null) {
            ContentValues params = new ContentValues();
            params.put("autoid", autoId);
            params.put("sendid", sendId);
            params.put("recid", recId);
            handler.fetchAsyncWithTag(RequestType.QT, 1015, UrlBuilder.build(getUrl(1015, null, params)),
                    NdResultData.class, null, null, callback, true);
        }
    }

    /** A message between two users; system messages have no user id on one side. */
    public static boolean checkMsgId(String sendId, String recId) {
        return isUserId(sendId) && isUserId(recId);
    }

    private static boolean isUserId(String id) {
        return !TextUtils.isEmpty(id) && !"0".equals(id);
    }
}
