// Stand-in for the WeChat SDK's SendAuth (not served by any registry).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return Resp.TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public static final int TYPE = 1;

        public String code;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
