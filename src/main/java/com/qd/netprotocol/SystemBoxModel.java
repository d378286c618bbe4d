package com.qd.netprotocol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One system box (server pop-up) as BaseNdData reads it: texts, links, buttons and icons.
 */
public class SystemBoxModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String BtnText;
    public String BtnHref;
    public String BackGroundHref;
    public String Content;
    /** Layout of the box (0..5). */
    public int ShowType;
    public String BottomText;
    public String BottomHref;
    public String Title;
    public String ImgSrc;
    /** Null when the box has no buttons. */
    public ArrayList<SystemBoxBtnModel> BtnList;
    /** Null when the box has no icons. */
    public ArrayList<IconModel> IconList;
    public int IsShowRead;
    /** Seconds the box stays; 0 keeps it until closed. */
    public int Duration;
    public long ID;
    public int IsShowClose;

    public static class SystemBoxBtnModel implements Serializable {
        private static final long serialVersionUID = 1L;

        public String Text;
        public String Href;
        public int ColorType;
        public String StatNDAction;
        final SystemBoxModel parent;

        public SystemBoxBtnModel(SystemBoxModel parent) {
            this.parent = parent;
        }
    }

    public static class IconModel implements Serializable {
        private static final long serialVersionUID = 1L;

        public String Text;
        public String Icon;
        final SystemBoxModel parent;

        public IconModel(SystemBoxModel parent) {
            this.parent = parent;
        }
    }
}
