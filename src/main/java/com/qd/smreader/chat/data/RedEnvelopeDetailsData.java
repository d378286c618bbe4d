package com.qd.smreader.chat.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The result of one red envelope, as RedEnvelopeDetailsActivity shows it: what the user got, who
 * sent it, how many of the envelopes are taken and who took them.
 */
public class RedEnvelopeDetailsData implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Gifts the user got; 0 or less shows the "nothing this time" hint. */
    public int gainGiftNum;
    /** The description of the gain, with {0}, {1}... where the values go. */
    public String gainItemFormat;
    /** The highlighted values of the description, separated by "_". */
    public String gainItemValue;
    public String sendNickName;
    public String sendUserPictureUrl;
    public String shareBtnTxt;
    public String shareUrl;
    public String tips;
    public int gainCount;
    public int totalCount;
    public ArrayList<RedPackageUser> gainUsers;

    /**
     * One user who took an envelope.
     */
    public static class RedPackageUser implements Serializable {
        private static final long serialVersionUID = 1L;

        public String getTime;
        public int giftNum;
        public String itemDesc;
        /** The user who got the most. */
        public boolean isMax;
        public String nickName;
        public String userPictureUrl;
    }
}
