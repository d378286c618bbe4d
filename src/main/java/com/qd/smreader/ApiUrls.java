package com.qd.smreader;

/**
 * Addresses of the chat user requests; the parameters are appended by the caller.
 */
public final class ApiUrls {

    private ApiUrls() {
    }

    private static final String API = AppConstants.BASE_URL + "Service/Api.ashx?act=";

    public static final String CHAT_USER_DETAIL = API + "8101";
    public static final String CHAT_USER_REPORT = API + "8102";
    public static final String CHAT_USER_BLACK_LIST = API + "8103";
}
