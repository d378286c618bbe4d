package com.qd.smreader.zone.account;

import org.json.JSONObject;

final class TencentLoginListener implements com.tencent.tauth.b_2 {
    final ChangeAccountActivity activity;

    private TencentLoginListener(ChangeAccountActivity a) {
        this.activity = a;
    }

    TencentLoginListener(ChangeAccountActivity a, byte b) {
        this(a);
    }

    @Override // com.tencent.tauth.b_2
    public final void a(Object response) {
        System.out.println("");
        if (response != null) {
            try {
                JSONObject json = (JSONObject) response;
                int ret = json.getInt("");
                if (ret == 0) {
                    String openId = json.getString("openid");
                    String accessToken = json.getString("access_token");
                    String expiresIn = json.getString("expires_in");
                    this.activity.qqAuth.a(openId);
                    this.activity.qqAuth.a(accessToken, expiresIn);
                    com.tencent.connect.auth.t qqToken = this.activity.qqAuth.d();
                    this.activity.qqUserInfo = new com.tencent.connect.a_2(qqToken);
                    this.activity.qqUserInfo.a(new QQUserInfoListener(this.activity, (byte) 0));
                }
            } catch (Exception e) {
                // malformed login response is ignored
            }
        }
    }

    @Override // com.tencent.tauth.b_2
    public final void a() {
    }

    @Override // com.tencent.tauth.b_2
    public final void a(com.tencent.tauth.d error) {
    }
}
