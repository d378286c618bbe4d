// Stand-in for the WeChat SDK's GetMessageFromWX (not served by any registry).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class GetMessageFromWX {
    public static final int TYPE = 3;

    private GetMessageFromWX() {
    }

    public static class Req extends BaseReq {
        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String transaction;
        public WXMediaMessage message;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
