package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * Reply of a user action (readuserdo): its outcome, the new count or status to show, the sign-in rewards, and forms to add to the page.
 */
public class NdActionData extends SuperStyleFormData {
    private static final long serialVersionUID = 1L;

    public boolean isActionNewStatus;
    public int actionNewStatus;
    public String actionNewCountString;
    public String message;
    public ArrayList<SignInfo> mSignInfo;

    /** Sign-in result: a title, a button and the rewards earned. */
    public static class SignInfo extends Args {
        private static final long serialVersionUID = 1L;

        public String titleTip;
        public String receiveBtnText;
        public String receiveBtnActionUrl;
        public ArrayList<RewardInfo> rewardInfo;
        public ArrayList<PackageInfo> packageInfo;

        /** One reward: its icon and text. */
        public static class RewardInfo extends Args {
            private static final long serialVersionUID = 1L;

            public String icon;
            public String text;

            static RewardInfo read(NetReader r) {
                RewardInfo item = new RewardInfo();
                item.icon = r.readString();
                item.text = r.readString();
                return item;
            }
        }

        /** A gift package: its icon, name and giver. */
        public static class PackageInfo extends Args {
            private static final long serialVersionUID = 1L;

            public String icon;
            public String text;
            public String company;

            static PackageInfo read(NetReader r) {
                PackageInfo item = new PackageInfo();
                item.icon = r.readString();
                item.text = r.readString();
                item.company = r.readString();
                return item;
            }
        }

        static SignInfo read(NetReader r) {
            SignInfo item = new SignInfo();
            item.titleTip = r.readString();
            item.receiveBtnText = r.readString();
            item.receiveBtnActionUrl = r.readString();
            item.rewardInfo = r.readRecords(RewardInfo::read);
            item.packageInfo = r.readRecords(PackageInfo::read);
            return item;
        }
    }

    public NdActionData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        isActionNewStatus = r.readInt() == 1;
        actionNewStatus = r.readInt();
        actionNewCountString = r.readString();
        message = r.readString();
        mSignInfo = r.readRecords(SignInfo::read);
        parseFormEntity(r);
    }
}
