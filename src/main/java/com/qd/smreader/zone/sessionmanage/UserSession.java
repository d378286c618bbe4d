package com.qd.smreader.zone.sessionmanage;

import java.io.Serializable;

/**
 * One user account: what is typed in to log in with it, and what the server sends back at login.
 * AccountStore keeps these; SessionState holds the one that is logged in.
 */
public final class UserSession implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String accountName;
    private String password;
    /** 1: the password is already encrypted and is sent as it is. */
    private int passwordMode;
    private String nickName;
    private String mobilePhone;
    private String loginToken;
    private String token;
    private String sessionId;
    private String extraParams;
    private String newUserName;
    private String account91;
    private String rechargeTip;
    private String accountInfo;
    private int loginType;
    /** 1 for the account that is logged in (only one is). */
    private int state;
    private int userTag;
    private int loginState;
    private int accountType;
    private int loginFlag;
    private int rememberFlag;
    private int autoLoginFlag;
    private int guestFlag;
    private boolean hasSetPassword;
    /** 1 for a VIP. */
    private int vip;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPasswordMode() {
        return passwordMode;
    }

    public void setPasswordMode(int passwordMode) {
        this.passwordMode = passwordMode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setNewUserName(String newUserName) {
        this.newUserName = newUserName;
    }

    public void setAccount91(String account91) {
        this.account91 = account91;
    }

    public String getRechargeTip() {
        return rechargeTip;
    }

    public void setRechargeTip(String rechargeTip) {
        this.rechargeTip = rechargeTip;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserTag(int userTag) {
        this.userTag = userTag;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }

    public void setRememberFlag(int rememberFlag) {
        this.rememberFlag = rememberFlag;
    }

    public void setAutoLoginFlag(int autoLoginFlag) {
        this.autoLoginFlag = autoLoginFlag;
    }

    public void setGuestFlag(int guestFlag) {
        this.guestFlag = guestFlag;
    }

    public boolean hasSetPassword() {
        return hasSetPassword;
    }

    public void setHasSetPassword(boolean hasSetPassword) {
        this.hasSetPassword = hasSetPassword;
    }

    public boolean isVip() {
        return vip == 1;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
