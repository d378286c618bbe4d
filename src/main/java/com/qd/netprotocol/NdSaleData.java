/*
 * Decodes a panel from a NetReader in stream order: a list of price rows, a sign-in status with
 * its tooltip, then a list of read-task rows. Both row kinds implement the empty IMulityWMLInfo
 * interface, so they sit in lists of the same element type. Each row is read between recordBegin
 * and recordEnd. isVip is not in the stream: at the end of parsing it is copied from
 * SessionManager.getVipStatus(), and until then it is -1.
 */
package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;
import com.qd.smreader.zone.sessionmanage.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class NdSaleData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;
    /** 未签到 */
    public final static int STATUS_UNCKECK = 0;
    /** 已签到 */
    public final static int STATUS_CHECKED = 1;
    /** 已经去完成任务 */
    public final static int STATUS_GONE = 2;
    /** 开通价格多方面[*标识*] */
    public List<IMulityWMLInfo> pandaMulityWMLInfos;
    /** 签到状态 */
    public int status;
    /** 签到提示语 [*根据签到状态显示*] */
    public String tooltip;
    /** 签到任务多方面[*标识*] */
    public List<IMulityWMLInfo> readMulityWMLInfos;
    /** 是否是vip用户 */
    public int isVip = -1;

    /**
     * Marker with no members that lets PandaMulityWMLInfo and ReadMulityWMLInfo share one list
     * element type.
     */
    public static interface IMulityWMLInfo {
    }

    /** 熊猫多方标题 */
    public static class PandaMulityWMLInfo extends Args implements IMulityWMLInfo {
        private static final long serialVersionUID = 1L;
        /** 标题[*标识*] */
        public String name;
        /** 值[*显示内容*] */
        public String value;
        /** 折扣[*用做判断折扣的返回*] */
        public String discount;
        /** 跳转连接 */
        public String href;
        /** 是否是灰色 */
        public boolean isHighLight;
        /** title1含折扣标识；title2含春节标识，TitleTypeSwitch TitleType; */
        public int pLType;
        /** 单位 */
        public String unit;

        public PandaMulityWMLInfo() {
            super();
        }

        public PandaMulityWMLInfo(String name, String value, String discount, String href, boolean isHighLight,
                int pLType, String unit) {
            this.name = name;
            this.value = value;
            this.discount = discount;
            this.href = href;
            this.isHighLight = isHighLight;
            this.pLType = pLType;
            this.unit = unit;
        }
    }

    /** 阅读标题 */
    public static class ReadMulityWMLInfo extends Args implements IMulityWMLInfo {
        private static final long serialVersionUID = 1L;
        /** 标题 */
        public String title;
        /** 任务角标 */
        public String cornText;
        /** 跳转 */
        public String href;
        // 1：文字信息 2：图文信息（预留）
        public int type;

        public ReadMulityWMLInfo() {
            super();
        }

        public ReadMulityWMLInfo(String title, String cornText, String href, int type) {
            this.title = title;
            this.cornText = cornText;
            this.href = href;
            this.type = type;
        }
    }

    public NdSaleData(byte[] byteArray) {
        super(byteArray);
    }

    @Override
    void parseSpecificData(NetReader br) {
        // Both lists are created even when a count is zero or negative, so after parsing they are
        // non-null and possibly empty.
        int count;
        pandaMulityWMLInfos = new ArrayList<IMulityWMLInfo>();
        // 开通价格多方面
        count = br.readInt();

        for (int i = 0; i < count; i++) {
            PandaMulityWMLInfo info = new PandaMulityWMLInfo();
            br.recordBegin();
            info.name = br.readString();
            info.value = br.readString();
            info.discount = br.readString();
            info.href = br.readString();
            // Any non-zero integer means true and zero means false.
            info.isHighLight = br.readInt() == 0 ? false : true;
            info.pLType = br.readInt();
            info.unit = br.readString();
            br.recordEnd();
            // Inserting at index i is the same as appending, since exactly i items were added
            // before it.
            pandaMulityWMLInfos.add(i, info);
        }
        // 签到状态
        status = br.readInt();
        // 签到提示语
        tooltip = br.readString();
        // 阅读任务多方面
        count = br.readInt();
        readMulityWMLInfos = new ArrayList<IMulityWMLInfo>();
        for (int i = 0; i < count; i++) {
            ReadMulityWMLInfo info = new ReadMulityWMLInfo();
            br.recordBegin();
            info.title = br.readString();
            info.cornText = br.readString();
            info.href = br.readString();
            info.type = br.readInt();
            br.recordEnd();
            readMulityWMLInfos.add(i, info);
        }
        // 是否是vip用户
        isVip = SessionManager.getVipStatus();
    }
}
