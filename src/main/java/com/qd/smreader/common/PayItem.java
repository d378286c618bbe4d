package com.qd.smreader.common;

import java.io.Serializable;

/**
 * One way to pay offered in a purchase result dialog.
 */
public class PayItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String subText;
    private final String cornerText;
    private final String imageUrl;
    private final int payType;
    private final String payUrl;
    private final boolean last;

    public PayItem(String name, String subText, String cornerText, String imageUrl, int payType, String payUrl,
            boolean last) {
        this.name = name;
        this.subText = subText;
        this.cornerText = cornerText;
        this.imageUrl = imageUrl;
        this.payType = payType;
        this.payUrl = payUrl;
        this.last = last;
    }

    public String getName() {
        return name;
    }

    public String getSubText() {
        return subText;
    }

    public String getCornerText() {
        return cornerText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPayType() {
        return payType;
    }

    /** The address that starts this way of paying. */
    public String getPayUrl() {
        return payUrl;
    }

    /** The last item of the list. */
    public boolean isLast() {
        return last;
    }
}
