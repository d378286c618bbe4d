package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * Plug-ins the server offers for download.
 */
public class NdPlugInData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    private ArrayList<PlugInData> dataList;

    /** One plug-in: its name and where to download it. */
    public static class PlugInData extends Args {
        private static final long serialVersionUID = 1L;

        private String name;
        private String downloadUrl;

        public String getName() {
            return name;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }

    public NdPlugInData(byte[] data) {
        super(data);
    }

    /** The plug-ins, or null when the reply has none. */
    public ArrayList<PlugInData> getDataList() {
        return dataList;
    }

    @Override
    void parseSpecificData(NetReader r) {
        int count = r.readInt();
        if (count > 0) {
            dataList = new ArrayList<PlugInData>();
        }
        for (int i = 0; i < count; i++) {
            r.recordBegin();
            PlugInData item = new PlugInData();
            item.name = r.readString();
            item.downloadUrl = r.readString();
            dataList.add(item);
            r.recordEnd();
        }
    }
}
