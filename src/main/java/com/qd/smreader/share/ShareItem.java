/*
 * Plain data holder for one share target: its icon resource, label and view ID.
 */
package com.qd.smreader.share;

/** 分享项目 */
final class ShareItem {
    /** icon */
    int  iconRes;
    /** 名称 */
    String   label;
    /** ID */
    int shareId;
    
    final ShareDialogActivity owner;

    ShareItem(ShareDialogActivity owner) {
		super();
        this.owner = owner;
	}
}
