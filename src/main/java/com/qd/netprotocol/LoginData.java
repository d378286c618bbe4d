package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

/**
 * Reply of a login: the session and the account data to keep.
 */
public class LoginData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public String sessionId;
    public String token;
    public String loginToken;
    public String UID;
    public String nickName;
    public String newuserName;
    public String mobilephone;
    public String account91;
    public int accountType;
    public boolean hassetpsw;
    public int isVip;
    public String rechargeTip;
    public boolean showInfoWindow;
    public String giftCoinMessage;

    public LoginData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        sessionId = r.readString();
        token = r.readString();
        loginToken = r.readString();
        UID = r.readString();
        nickName = r.readString();
        newuserName = r.readString();
        mobilephone = r.readString();
        account91 = r.readString();
        accountType = r.readInt();
        hassetpsw = r.readInt() == 1;
        isVip = r.readInt();
        rechargeTip = r.readString();
        showInfoWindow = r.readInt() == 1;
        giftCoinMessage = r.readString();
    }
}
