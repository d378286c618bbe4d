package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base of the replies that describe the client's frames: each frame is one screen of the store
 * made of tabs, and each tab loads the style page at its href.
 */
public abstract class AbstractNdFrameData extends SuperByteNdData {
    private static final long serialVersionUID = 1L;

    public ArrayList<FrameEntity> frameList;

    public AbstractNdFrameData(byte[] data) {
        super(data);
    }

    /** Reads the frame list: a count, then one record per frame holding its counted tab records. */
    protected final void parseFrames(NetReader r) {
        int frameCount = r.readInt();
        frameList = new ArrayList<FrameEntity>();
        for (int i = 0; i < frameCount; i++) {
            r.recordBegin();
            FrameEntity frame = new FrameEntity();
            int tabCount = r.readInt();
            frame.frameTabList = new ArrayList<FrameTabEntity>();
            for (int j = 0; j < tabCount; j++) {
                r.recordBegin();
                FrameTabEntity tab = new FrameTabEntity();
                tab.title = r.readString();
                tab.href = r.readString();
                frame.frameTabList.add(tab);
                r.recordEnd();
            }
            frameList.add(frame);
            r.recordEnd();
        }
    }

    public static class FrameEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        public ArrayList<FrameTabEntity> frameTabList;

        /** True when the frame has no tabs. */
        public boolean isEmpty() {
            return frameTabList == null || frameTabList.isEmpty();
        }
    }

    public static class FrameTabEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        public String title;
        public String href;
    }
}
