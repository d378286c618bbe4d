package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * The ads of the start screen: root ads (an app to install, shown over the splash) and splash ads
 * (a picture shown for a while).
 */
public class NdAdvData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public ArrayList<RootInfo> rootDataList;
    public ArrayList<AdvInfo> dataList;

    /** A root ad: the app it offers and how the start screen shows it. */
    public static class RootInfo extends Args {
        private static final long serialVersionUID = 1L;

        public int id;
        /** Package name of the app. */
        public String name;
        public String version;
        public String title;
        public String imgSrc;
        public String href;
        public String actionHref;
        /** Colour of the title text, "rrggbb". */
        public String styleFont;
        /** 0 download it, 1 only show it, 2 download it when downloads may start by themselves. */
        public int state;
        /** Set by the client when the app is to be downloaded. */
        public boolean needDownLoad;

        static RootInfo read(NetReader r) {
            RootInfo item = new RootInfo();
            item.id = r.readInt();
            item.name = r.readString();
            item.version = r.readString();
            item.title = r.readString();
            item.imgSrc = r.readString();
            item.href = r.readString();
            item.actionHref = r.readString();
            item.styleFont = r.readString();
            item.state = r.readInt();
            return item;
        }
    }

    /** A splash ad: its picture, how long it shows, its link and the days it runs. */
    public static class AdvInfo extends Args {
        private static final long serialVersionUID = 1L;

        public String name;
        public String version;
        public String imgSrc;
        /** Milliseconds the picture stays. */
        public long duration;
        public String href;
        public String statNDAction;
        /** The ad runs from beginTime to endTime (milliseconds since 1970; 0 for no bound). */
        public long beginTime;
        public long endTime;

        /** Whether the ad runs now. */
        public boolean isShow() {
            long now = System.currentTimeMillis();
            return (beginTime == 0 || now >= beginTime) && isValid();
        }

        /** Whether the ad has not ended (its picture is worth keeping). */
        public boolean isValid() {
            return endTime == 0 || System.currentTimeMillis() <= endTime;
        }

        static AdvInfo read(NetReader r) {
            AdvInfo item = new AdvInfo();
            item.name = r.readString();
            item.version = r.readString();
            item.imgSrc = r.readString();
            item.duration = r.readInt64();
            item.href = r.readString();
            item.statNDAction = r.readString();
            item.beginTime = r.readInt64();
            item.endTime = r.readInt64();
            return item;
        }
    }

    public NdAdvData(byte[] data) {
        super(data);
    }

    @Override
    void parseSpecificData(NetReader r) {
        rootDataList = r.readRecords(RootInfo::read);
        dataList = r.readRecords(AdvInfo::read);
    }
}
