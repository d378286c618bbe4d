/*
 * Runs the client side of account login and lookup against the server. Each public method builds a
 * request URL from a base address plus device data, fetches the reply and turns it into an int
 * status. The device data is the mobile key and IMSI, read once in the constructor. Username
 * lookups parse an XML document directly. Account and third-party logins fetch a typed LoginData;
 * on success they copy it into the caller's UserSession and update and sync SessionConfig. Each
 * method that gets a usable reply overwrites the shared resultMessage, so getResultMessage
 * reflects only the last such request on this instance.
 */
package com.qd.smreader.zone.sessionmanage;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import cn.dow.android.DOW;

import com.qd.netprotocol.BaseNdData;
import com.qd.netprotocol.LoginData;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.AppConstants;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.config.SessionConfig;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.http.ParamPair;
import com.qd.smreader.push.PushHelper;
import com.qd.smreader.util.PhoneUtil;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ZoneDataManager;
import com.qd.smreaderlib.parser.ndb.NdbParser;
import com.qd.smreaderlib.util.EncodeUtil;
import com.qd.smreaderlib.util.Encryptor;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.StringUtil;
import com.qd.smreaderlib.util.XmlUtil;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class LoginSession {

    /**
     * Root server address. fetchUserByMobileKey is the only method that builds on it directly.
     */
    private static String baseUrl = AppConstants.BASE_URL;

    /**
     * Prefix for the URLs in fetchUserName, loginWithPassword and getScoreServiceUrl. It takes
     * baseUrl's value when the class loads.
     */
    private static String serviceBaseUrl = baseUrl;

    /**
     * Device key sent with the requests; the constructor replaces this initial value.
     */
    private String mobileKey = "00000000";

    /**
     * Text from the last usable reply: a user name on success, otherwise error text. The account
     * logins first store the session id here and replace it with errMsg on failure.
     */
    private String resultMessage = null;

    // 手机卡信息
    private String imsi;

    private boolean showInfoWindow; //是否显示信息窗口

    private String giftCoinMessage; //赠送金币提示信息

    /**
     * Device identifiers are read once here and reused by every request on this instance, so a
     * changed SIM is seen only by a new instance.
     */
    public LoginSession() {
        mobileKey = NdbParser.getMobileKey(ApplicationInit.appContext);
        imsi = PhoneUtil.getImsi();
    }

    /**
     * 
     * @return int 服务器返回的状态码,失败或异常 -1
     */
    public int fetchUserName() {
        // Stays -1 when no document comes back or the reply carries no code.
        int code = -1;

        StringBuilder sbuf = new StringBuilder(serviceBaseUrl);
        sbuf.append("Service/GetResourceData.aspx?mt=4&qt=6044");

        Document doc = DownloadManager.create(HttpMethod.get).getDocument(UrlBuilder.build(sbuf.toString()));
        if (doc != null) {
            Element docEle = doc.getDocumentElement();
            String codeStr = XmlUtil.getNodeValue(docEle, "resultState/code");
            // Code "0" means success and the user name is read; any other code reads the first
            // error text instead.
            if (!StringUtil.isEmpty(codeStr)) {
                if (codeStr.equals("0")) {
                    resultMessage = XmlUtil.getNodeValue(docEle, "data/item/UserName");
                } else {
                    resultMessage = XmlUtil.getNodeValue(docEle, "resultState/errorList/error");
                }
                Logger.error(resultMessage);
                // A non-numeric code makes parseInt throw NumberFormatException, which this method
                // does not catch.
                code = Integer.parseInt(codeStr);
            }
        }

        return code;
    }

    /**
     * 
     * @param userSession
     * @return int 服务器返回的状态码,未取得结果时 1
     * @throws UnsupportedEncodingException
     */
    public int loginWithPassword(UserSession userSession) throws UnsupportedEncodingException {
        String time = null;
        String channel = null;
        String sign = null;

        String mk = mobileKey;
        channel = ApplicationInit.channelId;
        time = "10";
        String serverKey = "YOUR_SIGN_SECRET";
        // The sign is the MD5 hex digest of the ts string followed by the key, and the same ts
        // string is sent as its own parameter.
        sign = DigestUtils.md5Hex(time + serverKey);

        StringBuffer sbuf = null;
        sbuf = new StringBuffer(serviceBaseUrl);
        sbuf.append("Service/GetResourceData.aspx?mt=4&qt=604");
        sbuf.append("&username=");
        sbuf.append(EncodeUtil.urlEncode(userSession.getUserName(), "utf-8"));
        sbuf.append("&password=");
        String key = "YOUR_PASSWORD_KEY";
        String password = userSession.getPassword();
        // The password is sent encrypted with the key and then URL-encoded.
        String md5 = Encryptor.getInstance().encrypt(key, password);
        sbuf.append(EncodeUtil.urlEncode(md5, "utf-8"));
        sbuf.append("&mobilekey=");
        sbuf.append(mk);
        sbuf.append("&ts=");
        sbuf.append(time);
        sbuf.append("&chl=");
        sbuf.append(channel);
        sbuf.append("&sign=");
        sbuf.append(sign);
        // Extra parameters are appended as given, so the caller must supply them already
        // URL-encoded and without a leading ampersand.
        if (!TextUtils.isEmpty(userSession.getExtraParams())) {
            sbuf.append("&");
            sbuf.append(userSession.getExtraParams());
        }

        String url = sbuf.toString();
        url = UrlBuilder.build(url);
        Document doc = DownloadManager.create(HttpMethod.get).getDocument(url);
        // Unlike the other lookups, a missing reply or missing code yields 1 rather than -1.
        int code = 1;
        if (doc != null) {
            Element docEle = doc.getDocumentElement();
            String codeStr = XmlUtil.getNodeValue(docEle, "resultState/code");
            if (StringUtil.isEmpty(codeStr)) {
                return code;
            }
            if (codeStr.equals("0")) {
                resultMessage = XmlUtil.getNodeValue(docEle, "data/item/UserName");
            } else {
                // On failure the description and the first error are joined with a period, e.g.
                // "Login failed" and "bad password" become "Login failed.bad password". With no
                // description, only the error is used.
                resultMessage = XmlUtil.getNodeValue(docEle, "resultState/description");
                if (resultMessage != null) {
                    resultMessage += ".";
                    resultMessage += XmlUtil.getNodeValue(docEle, "resultState/errorList/error");
                } else {
                    resultMessage = XmlUtil.getNodeValue(docEle, "resultState/errorList/error");
                }

            }
            Logger.error(resultMessage);
            code = Integer.parseInt(codeStr);
        }

        return code;
    }

    /**
     * 生成积分服务地址
     */
    public static String getScoreServiceUrl() {
        // Not passed through UrlBuilder.build; the only values added are the sid from DisplayUtil
        // and mt=4.
        StringBuilder sbuf = new StringBuilder(serviceBaseUrl);
        sbuf.append("Service/ScoreDataService.aspx?qt=1001&sid=");
        sbuf.append(DisplayUtil.getSid());
        sbuf.append("&mt=4");
        return sbuf.toString();
    }

    /**
     * Encrypts only when loginType is not 1, the password is non-empty and it is shorter than 128
     * characters. Otherwise, or if encryption throws, the input comes back unchanged, e.g. a
     * 200-character value is sent as is.
     */
    private static String encryptPassword(String password, int loginType) {
        if ((loginType != 1) && !TextUtils.isEmpty(password)
            && (password.length() < 128)) {

            try {
                String key = "YOUR_PASSWORD_KEY";
                String md5 = Encryptor.getInstance().encrypt(key, password);
                password = md5;
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        return password;
    }

    /**
     * Copies the server's login result into the session and marks it logged in. Login type, state,
     * user tag and login state are all set to 1; state 1 is what getActiveAccount looks for. Null
     * session or data leaves everything untouched.
     */
    private static void saveLoginData(UserSession userSession, LoginData data) {

        if ((userSession == null) || (data == null)) {
            return;
        }

        userSession.setLoginType(1);
        userSession.setState(1);

        userSession.setHasSetPassword(data.hassetpsw);
        userSession.setUserTag(1);
        userSession.setLoginToken(data.loginToken);
        userSession.setMobilePhone(data.mobilephone);
        userSession.setNickName(data.nickName);
        userSession.setLoginState(1);
        userSession.setUserName(data.newuserName);
        userSession.setAccountType(data.accountType);
        userSession.setSessionId(data.sessionId);
        userSession.setToken(data.token);
        userSession.setAccount91(data.account91);
        userSession.setRechargeTip(data.rechargeTip);
        userSession.setVip(data.isVip);
        userSession.setUserId(data.UID);
        Context ctx = ApplicationInit.appContext;
        DOW.getInstance(ctx).setUserId(data.UID);
    }

    /**
     * 
     * @param userSession
     * @return int 成功 0,失败或异常 -1
     * @throws UnsupportedEncodingException
     */
    public int loginWithAccount(UserSession userSession, boolean isSmsLogin)
        throws UnsupportedEncodingException {
        // Cached zone data is cleared before the request, so it is dropped even if this login
        // fails.
        ZoneDataManager.getInstance().reset();

        // Unlike the XML lookups, this URL starts at ApplicationInit.dataDir and is not passed
        // through UrlBuilder.build.
        StringBuffer sbuf = new StringBuffer(ApplicationInit.dataDir);
        int resultState = -1;

        String password = userSession.getPassword();
        // The password mode serves as the login type here, so mode 1 sends the stored password
        // without encrypting it.
        password = encryptPassword(password, userSession.getPasswordMode());

        sbuf.append("Service/Api.ashx?mt=4&act=");
        sbuf.append("6011");
        sbuf.append(com.qd.smreader.wxapi.WXApiManager.getInstance().isWeixinClient() ? "&clientapp=weixin" : "");
        sbuf.append("&username=");
        if (!TextUtils.isEmpty(userSession.getUserName())) {
            // The user name is lowercased with the default locale before encoding, so "Alice" and
            // "alice" produce the same request.
            sbuf.append(EncodeUtil.urlEncode(userSession.getUserName().toLowerCase(Locale.getDefault()), "utf-8"));
        }

        sbuf.append("&password=");
        // A saved token takes the place of the password: when a token is present, the password
        // value stays empty and the token parameter is sent instead.
        if(TextUtils.isEmpty(userSession.getToken())) {
            if (!TextUtils.isEmpty(password)) {
                sbuf.append(EncodeUtil.urlEncode(password, "utf-8"));
            }
        } else {
            sbuf.append("&token=");
            sbuf.append(EncodeUtil.urlEncode(userSession.getToken(), "utf-8"));
        }
        sbuf.append("&mobilekey=");
        sbuf.append(mobileKey);
        sbuf.append("&sessionid=");
        sbuf.append(SessionManager.getSessionId());
        sbuf.append("&pid=");
        sbuf.append(AppConstants.PRODUCT_ID);
        sbuf.append("&ver=");
        sbuf.append(AppConstants.PROTOCOL_VERSION);
        sbuf.append("&clientver=");
        sbuf.append(ApplicationInit.versionName);
        sbuf.append("&chl=");
        sbuf.append(ApplicationInit.channelId);
        sbuf.append("&resolution=");
        sbuf.append(ApplicationInit.resolution);
        sbuf.append("&logintype=");
        sbuf.append(userSession.getLoginType());
        sbuf.append("&issmslogin=");
        sbuf.append(isSmsLogin ? 1 : 0);


        // IMSI is added only when the constructor could read one.
        if (imsi != null) {
            sbuf.append("&imsi=");
            sbuf.append(imsi);
        }

        // Push parameters are appended with no separator added here.
        sbuf.append(PushHelper.getParams());

        NdDataHandler handler = new NdDataHandler(
            Looper.getMainLooper());

        // fetch returns the parsed reply directly. A null reply leaves the result at -1 and
        // resultMessage unchanged.
        LoginData data = handler.fetch(RequestType.ACT, sbuf.toString(),
            LoginData.class);

        if (data != null) {
            resultMessage = data.sessionId;

            // Saving the session, then updating and syncing the config, happen only on success.
            if (data.resultState == BaseNdData.RESULT_SUCCSSED) {
                saveLoginData(userSession, data);
                SessionConfig.update();
                SessionConfig.sync();
                resultState = 0;

                // These two values are set only by a successful account login. loginThirdParty
                // never sets them, so they can keep values from an earlier call.
                showInfoWindow = data.showInfoWindow;
                giftCoinMessage = data.giftCoinMessage;

            } else {
                resultMessage = data.errMsg;
                resultState = -1;
            }
        }

        return resultState;
    }

    /**
     * 第三方账号登录
     * 
     * @param userSession
     * @param thirdPartAccountInfo 第三方账号信息
     * @return int 成功 0,失败或异常 -1
     */
    public int loginThirdParty(UserSession userSession, Map<String, String> thirdPartAccountInfo) {
        ZoneDataManager.getInstance().reset();
        int responseCode = -1;
        // A null or empty map returns -1 before any request, but only after zone data has already
        // been reset.
        if ((thirdPartAccountInfo == null) || (thirdPartAccountInfo.size() == 0)) {
            return responseCode;
        }
        StringBuffer sbuf = null;
        sbuf = new StringBuffer(ApplicationInit.dataDir);
        sbuf.append("Service/Api.ashx?mt=4&act=");
        sbuf.append("6011");
        sbuf.append(com.qd.smreader.wxapi.WXApiManager.getInstance().isWeixinClient() ? "&clientapp=weixin" : "");
        sbuf.append("&mobilekey=");
        sbuf.append(mobileKey);
        sbuf.append("&sessionid=");
        sbuf.append(SessionManager.getSessionId());
        sbuf.append("&pid=");
        sbuf.append(AppConstants.PRODUCT_ID);
        sbuf.append("&ver=");
        sbuf.append(AppConstants.PROTOCOL_VERSION);
        sbuf.append("&clientver=");
        sbuf.append(ApplicationInit.versionName);
        sbuf.append("&chl=");
        sbuf.append(ApplicationInit.channelId);
        sbuf.append("&resolution=");
        sbuf.append(ApplicationInit.resolution);
        // No user name or password goes into this URL; the third-party account fields travel in
        // the POST body built below.
        if (!TextUtils.isEmpty(userSession.getExtraParams())) {
            sbuf.append("&");
            sbuf.append(userSession.getExtraParams());
        }
        if (imsi != null) {
            sbuf.append("&imsi=");
            sbuf.append(imsi);
        }
        sbuf.append(PushHelper.getParams());
        byte[] bytes = null;
        try {
            // Values are read by upper-case keys. User name, nickname and header image are
            // URL-encoded; the rest are sent as given. Any exception while building the body is
            // logged and returns -1 without a request.
            bytes = ClientInfo.buildPostBody(
                new ParamPair("logintype", thirdPartAccountInfo.get("LOGINTYPE")),
                new ParamPair("thirduid", thirdPartAccountInfo.get("UID")),
                new ParamPair("thirdusername", EncodeUtil.urlEncode(thirdPartAccountInfo.get("USERNAME"),
                    "utf-8")),
                new ParamPair("thirdnickname", EncodeUtil.urlEncode(
                    thirdPartAccountInfo.get("NICKNAME"), "utf-8")),
                new ParamPair("thirdtoken", thirdPartAccountInfo.get("ACCESSTOKEN")),
                new ParamPair("thirdsexy", thirdPartAccountInfo.get("SEXY")),
                new ParamPair("thirdheaderimg", EncodeUtil.urlEncode(
                    thirdPartAccountInfo.get("HEADERIMG"), "utf-8")));
        } catch (Exception e) {
            Logger.exception(e);

            return responseCode;
        }

        NdDataHandler handler = new NdDataHandler(
            Looper.getMainLooper());

        LoginData data = handler.fetchWithPostBody(RequestType.ACT,
            7001, sbuf.toString(), LoginData.class, null, null, null,
            bytes);
        if (data != null) {
            resultMessage = data.sessionId;

            if (data.resultState == BaseNdData.RESULT_SUCCSSED) {
                saveLoginData(userSession, data);
                SessionConfig.update();
                SessionConfig.sync();
                responseCode = 0;
            } else {
                resultMessage = data.errMsg;
                responseCode = -1;
            }
        }

        return responseCode;
    }

    /**
     * 
     * @return int 服务器返回的状态码,失败或异常 -1
     */
    public int fetchUserByMobileKey() {
        int responseCode = -1;

        // Unlike fetchUserName, this uses baseUrl and skips UrlBuilder.build; the mobile key is
        // the only value added to the query.
        StringBuilder sbuf = new StringBuilder(baseUrl);
        sbuf.append("Service/GetResourceData.aspx?mt=4&qt=6045&MobileKey=");
        sbuf.append(mobileKey);

        Document doc = DownloadManager.create(HttpMethod.get).getDocument(sbuf.toString());
        if (doc != null) {
            Element docEle = doc.getDocumentElement();

            // Same code handling as fetchUserName, except nothing is logged.
            String codeStr = XmlUtil.getNodeValue(docEle, "resultState/code");
            if (!StringUtil.isEmpty(codeStr)) {
                if (codeStr.equals("0")) {
                    resultMessage = XmlUtil.getNodeValue(docEle, "data/item/UserName");
                } else {
                    resultMessage = XmlUtil.getNodeValue(docEle, "resultState/errorList/error");
                }
                responseCode = Integer.parseInt(codeStr);
            }
        }

        return responseCode;
    }

    /**
     * Null until some request on this instance has set it.
     */
    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * True only if the last successful loginWithAccount reply said so.
     */
    public boolean isShowInfoWindow() {
        return showInfoWindow;
    }

    public String getGiftCoinMessage() {
        return giftCoinMessage;
    }
}
