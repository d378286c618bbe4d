package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * Groups of account rows shown in the account panel.
 */
public class AccountInfoData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public ArrayList<AccountInfo> accountInfoList;

    /** One record of the list. */
    public static class AccountInfo extends Args {
        private static final long serialVersionUID = 1L;

        public ArrayList<AccountItem> accountItemList;

        static AccountInfo read(NetReader r) {
            AccountInfo item = new AccountInfo();
            item.accountItemList = r.readRecords(AccountItem::read);
            return item;
        }
    }

    /** One record of the list. */
    public static class AccountItem extends Args {
        private static final long serialVersionUID = 1L;

        public String name;
        public String value;
        public int type;
        public String href;
        public String imgSrc;

        static AccountItem read(NetReader r) {
            AccountItem item = new AccountItem();
            item.name = r.readString();
            item.value = r.readString();
            item.type = r.readInt();
            item.href = r.readString();
            item.imgSrc = r.readString();
            return item;
        }
    }

    public AccountInfoData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        accountInfoList = r.readRecords(AccountInfo::read);
    }
}
