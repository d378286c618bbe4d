package com.qd.smreader.home;

/**
 * Constant names are stored as preference keys, so renaming one shows its tip again.
 */
public enum GuideTipType {
	//【首页】个人中心
	user_center,
	//【书架】圈子
	shelf_community,
	//【书城】圈子
	book_shop_community,
	//【私信】荐书薄
	chat_recommend,
}
