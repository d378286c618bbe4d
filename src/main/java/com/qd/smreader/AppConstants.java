package com.qd.smreader;

import com.qd.smreader.common.BaseUrlProvider;

/**
 * Constants of the client and the addresses of its server. Every address is built on
 * BaseUrlProvider.getBaseUrl(), which the asset server.properties sets.
 */
public final class AppConstants {

    private AppConstants() {
    }

    /** The server root, ending with '/'. */
    public static final String BASE_URL = BaseUrlProvider.getBaseUrl();
    public static final String SERVER_URL = BASE_URL;
    public static final String serverUrl = BASE_URL;

    /** Prefix of the binary (Nd) requests; the act number follows. */
    private static final String API = BASE_URL + "Service/Api.ashx?act=";

    /** Product of the client on the server. */
    public static final String PRODUCT_ID = "71";
    /** Version of the protocol the client speaks. */
    public static final String PROTOCOL_VERSION = "130";
    /** Version of the layout of the cached data; part of every cache key. */
    public static final int dataVersion = 1;

    public static final String URL_SLIDE_RECOMMEND = API + "1019";
    public static final String UNREAD_COMMENT_URL = API + "9003";
    public static final String URL_TICKET_INFO = API + "1024";
    public static final String REPLY_COMMENT_URL = API + "1025";
    public static final String URL_REPLY_COMMENT = REPLY_COMMENT_URL;
    public static final String USER_INFO_URL = API + "2001";
    public static final String ACCOUNT_INFO_URL = API + "2002";
    public static final String BIND_PHONE_URL = API + "2027";
    public static final String BINDING_URL = API + "2028";
    public static final String URL_BIND_PHONE = API + "2003";
    public static final String URL_EDIT_ACCOUNT = API + "2004";
    public static final String URL_SEND_VERIFICATION_CODE = API + "2005";
    public static final String URL_SEND_INVITE_CODE = API + "2006";
    public static final String URL_EDIT_PASSWORD = API + "2007";
    public static final String USER_INFO_UPLOAD_URL = API + "2008";
    public static final String INVITE_URL = API + "2009";
    /** The user's lists in the personal centre: purchases, monthly tickets, update requests, reader ranking. */
    public static final String URL_PAYMENT_LIST = API + "2010";
    public static final String URL_TICKET_LIST = API + "2011";
    public static final String URL_HASTEN_LIST = API + "2012";
    public static final String URL_BOOK_TOP_LIST = API + "2013";

    /** Pages shown in the browser. */
    public static final String INVITE_CODE_HELP = BASE_URL + "help/invitecode.html";
    public static final String WEB_LOGIN_URL = BASE_URL + "weblogin.html";
    public static final String CALLBACK_URL = BASE_URL + "oauth/callback.html";
    public static final String baiduLoginUrl = BASE_URL + "oauth/getbaiduloginToken.htm";
    public static final String HOME_URL = BASE_URL + "shop/home.html";
    public static final String NOVEL_URL = BASE_URL + "shop/novel.html";
    public static final String BOOK_URL = BASE_URL + "shop/book.html";
    public static final String MAGAZINE_URL = BASE_URL + "shop/magazine.html";
    public static final String CARTOON_URL = BASE_URL + "shop/cartoon.html";
    /** Links holding this part are opened without the client parameters. */
    public static final String NO_PARAM_URL_PART = "noparam=1";

    /** XML requests. */
    public static final String PUSH_APP_URL = BASE_URL + "Service/PushApp.aspx?output=xml";
    public static final String androidupdate_url = BASE_URL + "Service/Update.aspx?mt=4";

    /** A server message holding this word tells the client to drop its purchase cache. */
    public static final String CACHE_RESET_KEYWORD = "cachereset";

    /** The client's account at the pay service. */
    public static final int APP_ID = 100;
    public static final int MERCHANT_ID = 100;
    public static final int MERCHANDISE_ID = 1;
    public static final String MERCHANDISE_NAME = "coin";
    public static final String WEIXIN_KEY = "";
    public static final String APP_SERVER_VER = PROTOCOL_VERSION;
}
