package com.qd.netprotocol;

import android.text.TextUtils;

import com.qd.netprotocol.netreader.NetReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The zone configuration (act 1001): the store's frames and tabs, the addresses of the server's
 * pages and services by key, and the client settings the server decides.
 */
@SuperTable(version=1)
public class NdZoneConfigData extends AbstractNdFrameData {
    private static final long serialVersionUID = 1L;

    public NdDataConst.ClientFrameType clientFrameType;
    /** Addresses by key; "{key}" in a text stands for the address (see replaceMark). */
    private LinkedHashMap<String, String> urlMap;

    public String UserInfoUrl;
    public String callUpUrl;
    public String clientErrorUrl;
    public String MYRecommendUrl;
    public String MoneyBarUrl;
    public String SignHomeUrl;
    public String SignNdactionUrl;
    public String chatSHUrl;
    /** "host:port" of the chat socket. */
    public String chatSocketUrl;
    public String communutyUrl;
    public String inviteFriendSMS;
    /** "roomId;roomName" of the system chat room. */
    public String systemChatInfo;
    public String cmReadRechargeUrl;
    public String cmReadLoginRedectUrl;
    public String cmReadPayCallbackUrl;
    public boolean isAutoPandaMulityWML;
    /** How many "later" answers end the update reminders of a version. */
    public int updateNoticeCount;
    /** Seconds between update reminders after a "later". */
    public int nextUpdateTime;
    public int userMessageContentMaxLength;

    public NdZoneConfigData(byte[] data) {
        super(data);
    }

    /** The address of a key (unparsed), or "" when the config has none. */
    public String getUrlByKey(String key) {
        String url = urlMap == null || key == null ? null : urlMap.get(key);
        return url == null ? "" : url;
    }

    /** Replaces each "{key}" of the text by the address of the key. */
    public String replaceMark(String text) {
        if (TextUtils.isEmpty(text) || urlMap == null || text.indexOf('{') < 0) {
            return text;
        }
        String result = text;
        for (Map.Entry<String, String> entry : urlMap.entrySet()) {
            result = result.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return result;
    }

    @Override
    void parseSpecificData(NetReader r) {
        clientFrameType = NdDataConst.ClientFrameType.toClientFrameType(r.readInt());
        parseFrames(r);
        int urlCount = r.readInt();
        urlMap = new LinkedHashMap<String, String>();
        for (int i = 0; i < urlCount; i++) {
            r.recordBegin();
            String key = r.readString();
            urlMap.put(key, r.readString());
            r.recordEnd();
        }
        UserInfoUrl = r.readString();
        callUpUrl = r.readString();
        clientErrorUrl = r.readString();
        MYRecommendUrl = r.readString();
        MoneyBarUrl = r.readString();
        SignHomeUrl = r.readString();
        SignNdactionUrl = r.readString();
        chatSHUrl = r.readString();
        chatSocketUrl = r.readString();
        communutyUrl = r.readString();
        inviteFriendSMS = r.readString();
        systemChatInfo = r.readString();
        cmReadRechargeUrl = r.readString();
        cmReadLoginRedectUrl = r.readString();
        cmReadPayCallbackUrl = r.readString();
        isAutoPandaMulityWML = r.readInt() == 1;
        updateNoticeCount = r.readInt();
        nextUpdateTime = r.readInt();
        userMessageContentMaxLength = r.readInt();
    }
}
