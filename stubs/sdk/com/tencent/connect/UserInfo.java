// Stand-in for the QQ Connect SDK's UserInfo request (not served by any registry): no user is signed in.
package com.tencent.connect;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "not signed in", null));
        }
    }
}
