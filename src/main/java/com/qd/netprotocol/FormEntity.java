/*
 * Holds a page description as plain public fields. A FormEntity carries the page-wide header
 * values (paging, captions, tab and refresh settings, grid shape) plus an ordered dataItemList of
 * StyleForm items, one per component. Each StyleForm subclass is a field bag that names its layout
 * through getFormStyle, which returns one fixed NdDataConst.FormStyle constant, and exposes an
 * optional jump target through getMotionUrl, which is null unless the subclass overrides it. Code
 * outside this file fills the fields, and nothing here validates them. Equality for both
 * FormEntity and StyleForm compares toString output, so the fields each toString prints are
 * exactly the fields that decide equality.
 */
package com.qd.netprotocol;

import com.qd.netprotocol.NdDataConst.AlignType;
import com.qd.netprotocol.NdDataConst.AnimateType;
import com.qd.netprotocol.NdDataConst.CheckFlag;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.netprotocol.NdDataConst.HeroAreaType;
import com.qd.netprotocol.NdDataConst.MockType;
import com.qd.netprotocol.NdDataConst.RewardImgType;
import com.qd.smreader.favorite.model.FavoriteBook;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Page-level container; callers read components by position through getStyleForm. The header
 * fields declared after the nested classes are what toString, and therefore equals, compare,
 * except index, pageIdx, pageSize, middleCaption and groupStyle, which toString leaves out.
 */
public class FormEntity extends Args implements Serializable {

    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * FormEntity data fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1426347038396209203L;

    /**
     * Common base of every component item. The constructor has package access, so only classes in
     * com.qd.netprotocol can extend it; each concrete subclass pairs a set of public fields with
     * one FormStyle constant.
     */
    public static abstract class StyleForm extends Args {
        private static final long serialVersionUID = 1L;
        /**
         * id and statNDAction are inherited by every subclass. No toString shown in this file
         * prints id, so for subclasses that define toString here, id has no effect on equality;
         * statNDAction is printed only by StyleForm27, StyleForm28 and StyleForm29.
         */
        public String id;
        public String statNDAction; // 统计上报的URL

        StyleForm() {
        }

        /**
         * Every subclass returns a single fixed constant here, so the concrete class alone
         * determines which style an item reports.
         */
        public abstract NdDataConst.FormStyle getFormStyle();

        /**
         * 获取信息体的跳转URL
         */
        public String getMotionUrl() {
            // Default for items without a jump target. Overriding subclasses return one of their
            // own fields (href in most; leftHref, centerButtonAction, giftDetailHref or bookPath
            // in others) or an empty string (StyleForm15, 17 and 21), so callers have to handle
            // both null and empty.
            return null;
        }

        /**
         * Two items are equal when their toString output matches, whatever their concrete classes.
         * For example, a StyleForm1 and a StyleForm2 that both have title "a", img "b" and href
         * "c" print "title: a, img: b, href: c\n" and so compare equal. Fields left out of a
         * subclass's toString never influence the result.
         */
        @Override
        public boolean equals(final Object o) {
            if (null == o) {
                return false;
            }
            if (o == this) {
                return true;
            }
            if (o instanceof StyleForm) {
                return this.toString().equals(((StyleForm) o).toString());
            }
            return false;
        }
    }

    /**
     * Image-and-title item reported as WIN_AD. Only title, img and href reach toString, so timer,
     * notTile and canNotChange do not affect equality; getMotionUrl hands back href.
     */
    public static final class StyleForm1 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String title;
        public String img;
        public String href;
        public long timer; // 动画停留时间
        public boolean notTile; // 当宽度小于高度时是否要拉伸显示
        public boolean canNotChange;// BODY 动画之间切换方向，true为不能改变方向，false为可以改变方向

        public StyleForm1() {
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.WIN_AD;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("title: ").append(title);
            sb.append(", img: ").append(img);
            sb.append(", href: ").append(href);
            // The trailing newline puts the separator that FormEntity.toString appends after this
            // item on its own line.
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * TOP_IMG item. Its toString uses exactly the StyleForm1 format, so the cross-class equality
     * example on StyleForm.equals applies to this pair. resID is not printed and does not affect
     * equality.
     */
    public static final class StyleForm2 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String title;
        public String img;
        public String href;
        public String resID;

        public StyleForm2() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.TOP_IMG;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("title: ").append(title);
            sb.append(", img: ").append(img);
            sb.append(", href: ").append(href);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * TOP_TXT item with a left and a right text slot, each with its own icon and href.
     * getMotionUrl returns leftHref, so rightHref is reachable only as a field. introduce, hasSort
     * and align are left out of toString and do not affect equality.
     */
    public static final class StyleForm3 extends StyleForm {
        private static final long serialVersionUID = 1L;

        public String leftIcon;
        public String left;
        public String leftHref;
        public String rightIcon;
        public String right;
        public String rightHref;
        public String introduce;

        public int hasSort; // 是否拥有排序功能
        public int align; // 文字的排列方式，居中，靠左，居右

        public StyleForm3() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.TOP_TXT;
        }

        @Override
        public final String getMotionUrl() {
            return leftHref;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("leftIcon: ").append(leftIcon);
            sb.append(", left: ").append(left);
            sb.append(", leftHref: ").append(leftHref);
            sb.append(", rightIcon: ").append(rightIcon);
            sb.append(", right: ").append(right);
            sb.append(", rightHref: ").append(rightHref);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * WIN_MIX item, the widest record in this file. Its toString prints all of its own fields, so
     * a change to any one of them changes equality; only the inherited id and statNDAction are
     * left out. Null references such as rightModel print as "null" through StringBuffer.append.
     * getMotionUrl returns href, the whole item's action, not rightAction, which belongs to the
     * right-side control.
     */
    public static final class StyleForm4 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String img;
        public String title;
        public String subTitleIcon;
        public String subTitle;
        public String introduce;
        public String updateInfo;
        public String star;
        public String statInfo;
        public String rightIcon; // 右边图片控件的icon
        public String rightInfo; // 右边图片控件的info
        public String rightAction; // 右边图片控件的action
        public String href; // 该信息体的跳转action
        public String rightImg; // 右边照片的URL
        public String rightImgText; // 右边照片上的文字
        public String backGroundHref; // 背景大图href
        public int imgType; // 封面图片样式
        public int showType; // 扩展显示方式，0为默认样式
        public boolean isRecommend; // 封面是否是推荐的
        public NdDataConst.RightModel rightModel; // 右边控件的模式
        public String msgCount; // 评论数
        public String upCount;
        public String rewardCoin;
        public String chapterID;
        public int sort;
        public boolean isCoverRecommend; // 图片右上角是否要加推荐logo
        public String bottomLeftText; // 左下角文字
        public int bottomLeftTextShowIcon; // 左下角文字是否显示图标
        public String bottomRightText; // 右下角文字
        public int bottomRightTextShowBorder; // 右下角文字是否显示边框

        public String cornerIcon; // 图标 (上角文字)
        public String cornerText; // 角标文字
        public String oldPrice; // 原价
        public String newPrice; // 现价

        public StyleForm4() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.WIN_MIX;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("img: ").append(img);
            sb.append(", title: ").append(title);
            sb.append(", subTitleIcon").append(subTitleIcon);
            sb.append(", subTitle: ").append(subTitle);
            sb.append(", introduce: ").append(introduce);
            sb.append(", updateInfo: ").append(updateInfo);
            sb.append(", star: ").append(star);
            sb.append(", statInfo: ").append(statInfo);
            sb.append(", rightIcon: ").append(rightIcon);
            sb.append(", rightInfo: ").append(rightInfo);
            sb.append(", rightAction: ").append(rightAction);
            sb.append(", href: ").append(href);
            sb.append(", rightImg: ").append(rightImg);
            sb.append(", rightImgText: ").append(rightImgText);
            sb.append(", backGroundHref: ").append(backGroundHref);
            sb.append(", imgType: ").append(imgType);
            sb.append(", showType: ").append(showType);
            sb.append(", isRecommend: ").append(isRecommend);
            sb.append(", rightModel: ").append(rightModel);
            sb.append(", msgCount: ").append(msgCount);
            sb.append(", upCount: ").append(upCount);
            sb.append(", rewardCoin: ").append(rewardCoin);
            sb.append(", chapterID: ").append(chapterID);
            sb.append(", sort: ").append(sort);
            sb.append(", isCoverRecommend: ").append(isCoverRecommend);
            sb.append(", bottomLeftText: ").append(bottomLeftText);
            sb.append(", bottomLeftTextShowIcon: ").append(bottomLeftTextShowIcon);
            sb.append(", bottomRightText: ").append(bottomRightText);
            sb.append(", bottomRightTextShowBorder: ").append(bottomRightTextShowBorder);
            sb.append(", cornerIcon: ").append(cornerIcon);
            sb.append(", cornerText: ").append(cornerText);
            sb.append(", oldPrice: ").append(oldPrice);
            sb.append(", newPrice: ").append(newPrice);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * WIN_MESSAGE text block. It does not override getMotionUrl, so it reports null. Every
     * declared field is printed, so all of them take part in equality; maxRows is 0 when unset.
     */
    public static final class StyleForm5 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String title;
        public String subTitle;
        public String introduce;
        public String innerHtml;
        public int maxRows;

        public StyleForm5() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.WIN_MESSAGE;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("title: ").append(title);
            sb.append(", subTitle: ").append(subTitle);
            sb.append(", introduce").append(introduce);
            sb.append(", innerHtml: ").append(innerHtml);
            sb.append(", maxRows: ").append(maxRows);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * WIDGET_PAGE item with three buttons. getMotionUrl returns centerButtonAction, while upHref
     * and downHref are separate fields that are neither returned there nor printed, so they do not
     * affect equality.
     */
    public static final class StyleForm6 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String upButton;
        public String centerButton;
        public String centerButtonAction;
        public String downButton;
        public String downHref;
        public String upHref;

        public StyleForm6() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.WIDGET_PAGE;
        }

        @Override
        public final String getMotionUrl() {
            return centerButtonAction;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("upButton: ").append(upButton);
            sb.append(", centerButton: ").append(centerButton);
            sb.append(", centerButtonAction").append(centerButtonAction);
            sb.append(", downButton: ").append(downButton);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * OPT_WIDGET_BUTTON item. toString prints only mockType, caption, img, href and suffixText, so
     * checkFlag, the colour fields, showType, buttonType, textNormal and resID do not affect
     * equality. Two buttons that differ only in their checkFlag selection state compare equal.
     */
    public static final class StyleForm7 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public int showType; // 切换按钮的显示模形，0为文字模式，1为图加文字模式
        public int buttonType; // 切换按钮的显示类型，0为横向按钮，1为放在边的按钮

        public String img; // 按钮上的图片
        public String caption; // 按钮上的文字
        public String href; // 按钮的跳转URL
        public String resID; // 标签的ID
        public String textNormal; // 标签按钮文字色
        public String backGroundNormal; // 标签按钮背景色
        public String backGroundSelect; // 选中状态标签按钮背景色
        public String suffixText; // 按钮文字的后缀

        public MockType mockType; // 设置模式
        public CheckFlag checkFlag; // 标志选中状态

        public StyleForm7() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.OPT_WIDGET_BUTTON;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            // Reads mockType.value directly, so mockType must be set before toString or equals is
            // called on this item. A null mockType throws NullPointerException here, and that
            // exception also reaches FormEntity.toString and FormEntity.equals for any page
            // containing the item.
            sb.append("mockType: ").append(mockType.value);
            sb.append(", caption: ").append(caption);
            sb.append(", img").append(img);
            sb.append(", href: ").append(href);
            sb.append(", suffixText: ").append(suffixText);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * 书籍详情页[样式8]
     * 
     */
    public static final class StyleForm8 extends StyleForm {
        private static final long serialVersionUID = 1L;

        /**
         * One promotion line of the detail item, serializable in its own right rather than through
         * Args; isStrike is an int flag for the left text.
         */
        public static class ActivityInfo implements Serializable {

            public int activityType;
            public String leftText;// 左边文字
            public int isStrike; // 左边文字是否有删除线
            public String rightText;// 右边文字
            public String rightTextColor;// 右边文字颜色 16进制

            /**
             * StyleForm8.toString appends activityList as a whole, and the standard List
             * implementations build that text by calling this method on each element, so these
             * fields feed into StyleForm8 equality.
             */
            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("ActivityType: ").append(activityType);
                sb.append(", LeftText: ").append(leftText);
                sb.append(", LeftIsStrike: ").append(isStrike);
                sb.append(", RightText: ").append(rightText);
                sb.append(", RightTextColor: ").append(rightTextColor);
                sb.append("\n");
                return sb.toString();
            }
        }

        public String title;
        public String resId;
        public String resType;
        public String img; // 封面
        public String advImgUrl; // 待淘书籍广告图片地址

        public String star; // star
        public String bookOtherInfo; // 信息
        public String introduce;
        public String priceIcon; // 价格文字
        public int maxRows; // 简介内容最大行数
        public String priceInfo; // 促销价格
        public String collectAction; // 收藏action
        public String oldPandaResType; // oldPandaResType
        /**
         * May be null; appending a null list prints "null" in StyleForm8.toString and raises no
         * error.
         */
        public List<ActivityInfo> activityList; // 活动列表
        public String shareBookUrl; // 书籍分享的URL
        public boolean hasFlower; // 是否启用鲜花标签
        public boolean hasEgg; // 是否启用彩蛋标签

        public int flowerNum; // 鲜花数目

        public int eggNum; // 彩蛋数目

        public String titleMessage; // 标题边上的提示

        public boolean hasCollect; // 是否已是收藏状态

        public String praiseNum; // 赞点赞数

        public boolean hasPraise; // 是否点赞

        public String praiseAction; // praise Action

        public String countDown; // 倒计时

        public StyleForm8() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.DETAIL_WEB;
        }

        /**
         * Prints every field of the detail item except countDown, so two detail items that differ
         * only in their countdown compare equal. StyleForm8 does not override getMotionUrl and
         * therefore reports null.
         */
        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("title: ").append(title);
            sb.append(", resId").append(resId);
            sb.append(", resType: ").append(resType);
            sb.append(", img: ").append(img);
            sb.append(", star: ").append(star);
            sb.append(", oldPandaResType: ").append(oldPandaResType);
            sb.append(", priceIcon: ").append(priceIcon);
            sb.append(", hasCollect: ").append(hasCollect);
            sb.append(", flowerNum: ").append(flowerNum);
            sb.append(", eggNum: ").append(eggNum);
            sb.append(", collectAction: ").append(collectAction);
            sb.append(", shareBookUrl: ").append(shareBookUrl);
            sb.append(", bookOtherInfo: ").append(bookOtherInfo);
            sb.append(", hasFlower: ").append(hasFlower);
            sb.append(", hasEgg: ").append(hasEgg);
            sb.append(", titleMessage: ").append(titleMessage);

            sb.append(", introduce: ").append(introduce);
            sb.append(", maxRows: ").append(maxRows);
            sb.append(", hasPraise: ").append(hasPraise);
            sb.append(", praiseNum: ").append(praiseNum);

            sb.append(", praiseAction: ").append(praiseAction);
            sb.append(", priceInfo: ").append(priceInfo);
            sb.append(", advImgUrl: ").append(advImgUrl);
            sb.append(", activityList: ").append(activityList);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * COMMENT item; childList holds reply items of the same class, forming a tree. getMotionUrl
     * returns href rather than bookHref, replyHref or commentUpHref.
     */
    public static final class StyleForm9 extends StyleForm {
        private static final long serialVersionUID = 1L;

        public String img;
        public String userName;
        public String userNameHref;
        public String subTitle;
        public String href;
        public String bookHref;
        public String replyAction;
        public String replyHref;
        public String rightInfo;
        public String statInfo;
        public String content;
        public String commentTitle;
        public int maxRows;
        public String commentId; // 评论id
        public String userId; // 用户ID
        public boolean hasUpVote; // 是否点赞
        public String commentUpHref;
        public int upCount;
        public int rewardCoin; // 金币数
        public int msgCount; // 评论数目

        public int score; // 用户的综合能力分

        public NdDataConst.ImgType imgType; // 封面类型

        public boolean isClub;

        public int isVip; // 是否是vip用户

        public ArrayList<StyleForm9> childList;
        public boolean isCommentDetail; // 是否是评论详情
        public boolean isUp;

        public StyleForm9() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.COMMENT;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        /**
         * Only img, userName, userNameHref and subTitle are printed, followed by the children.
         * Comments that differ only in content, counts or IDs therefore compare equal. The
         * recursion requires an acyclic reply tree: a child list that contains an ancestor
         * recurses until StackOverflowError.
         */
        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("img: ").append(img);
            sb.append(", userName").append(userName);
            sb.append(", userNameHref: ").append(userNameHref);
            sb.append(", subTitle: ").append(subTitle);
            sb.append("\n");
            // Each child is indented by two spaces on its first line only. Tracing a parent P with
            // child C whose own child is G gives "img: P...\n  img: C...\n  img: G...\n", so
            // grandchildren line up with children. A separator goes between siblings but not after
            // the last one.
            if (null != childList) {
                final int size = childList.size();
                for (int i = 0; i < size; i++) {
                    StyleForm9 bli = childList.get(i);
                    // A null entry is skipped, but its separator is still written. For [a, null,
                    // b], two separator lines follow a's text before b's.
                    if (null != bli) {
                        sb.append("  ").append(bli.toString());
                    }
                    if (i < size - 1) {
                        sb.append("--------\n");
                    }
                }
            }
            return sb.toString();
        }
    }

    /**
     * DETAIL_HERO user header. It has no getMotionUrl override, so it reports null even though
     * userNameHref is present. heroStar, rightInfo and heroAreaType are not printed and do not
     * affect equality.
     */
    public static final class StyleForm10 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String img;
        public String heroStarImg;
        public int heroStar;
        public String heroLevelImg;
        public String userAccount;
        public String statInfo;
        public String rightInfo;
        public String userNameHref;
        public HeroAreaType heroAreaType;

        public StyleForm10() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.DETAIL_HERO;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("img: ").append(img);
            sb.append(", heroStarImg").append(heroStarImg);
            sb.append(", heroLevelImg: ").append(heroLevelImg);
            sb.append(", userAccount: ").append(userAccount);
            sb.append(", statInfo: ").append(statInfo);
            sb.append(", userNameHref: ").append(userNameHref);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * DETAIL_HASTEN item made only of a list. Its toString is built solely from childList, so a
     * null or empty list yields an empty string, and any two such items compare equal.
     */
    public static final class StyleForm11 extends StyleForm {
        private static final long serialVersionUID = 1L;

        /**
         * One entry of the list; length is held as a string and ticket as an int, with no
         * conversion done here.
         */
        public static class HastenInfo extends Args {
            private static final long serialVersionUID = 1L;
            public String length;
            public String message;
            public int ticket;

            @Override
            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("length: ").append(length);
                sb.append(", message").append(message);
                sb.append(", ticket: ").append(ticket);
                sb.append("\n");
                return sb.toString();
            }
        }

        public ArrayList<HastenInfo> childList;

        public StyleForm11() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.DETAIL_HASTEN;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            // Same layout rules as StyleForm9: each entry gets a two-space prefix, separators
            // appear only between entries, and a null entry is still followed by a separator
            // unless it is last.
            if (null != childList) {
                final int size = childList.size();
                for (int i = 0; i < size; i++) {
                    HastenInfo bli = childList.get(i);
                    if (null != bli) {
                        sb.append("  ").append(bli.toString());
                    }
                    if (i < size - 1) {
                        sb.append("--------\n");
                    }
                }
            }
            return sb.toString();
        }
    }

    /**
     * SIGN_IN item: a reward header plus the entries in signItems. getMotionUrl returns
     * giftDetailHref; userRewardActionUrl is a separate action that is printed but not returned
     * there.
     */
    public static final class StyleForm12 extends StyleForm {
        private static final long serialVersionUID = 1L;

        /**
         * One entry of signItems; getCoinCount is a String field, not an accessor.
         */
        public static class SignItem extends Args {
            private static final long serialVersionUID = 1L;
            public RewardImgType rewardImgType;
            public String caption;
            public String getCoinCount;

            public SignItem() {
            }

            @Override
            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("caption: ").append(caption);
                sb.append(", rewardImgType: ").append(rewardImgType);
                sb.append(", getCoinCount: ").append(getCoinCount);
                sb.append("\n");
                return sb.toString();
            }
        }

        public String userRewardMessageInfo;
        public String userRewardButtonCaption;
        public String userRewardActionUrl;
        public String giftDetailHref;
        public ArrayList<SignItem> signItems;

        public StyleForm12() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.SIGN_IN;
        }

        @Override
        public final String getMotionUrl() {
            return giftDetailHref;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("userRewardMessageInfo: ").append(userRewardMessageInfo);
            sb.append(", userRewardButtonCaption").append(userRewardButtonCaption);
            sb.append(", userRewardActionUrl: ").append(userRewardActionUrl);
            sb.append(", giftDetailHref: ").append(giftDetailHref);
            sb.append("\n");
            int size;
            // Prints the header, then the entries. Entries after the first get a four-space
            // prefix, and a "    --------\n" line separates neighbours. With entries a and b, the
            // tail reads "a...\n    --------\n    b...\n". A null or empty list leaves only the
            // header.
            if (null != signItems && 0 <= (size = signItems.size())) {
                SignItem si = null;
                for (int i = 0; i < size; i++) {
                    si = signItems.get(i);
                    if (i > 0) {
                        sb.append("    ");
                    }
                    if (null != si) {
                        sb.append(si.toString());
                    }
                    if (i < size - 1) {
                        sb.append("    --------\n");
                    }
                }
            }
            return sb.toString();
        }
    }

    /**
     * LINEAR_SCROLLING bar with the same left and right slots as StyleForm3, but with a boolean
     * hasSort and animation timing fields. getMotionUrl returns leftHref. Every declared field is
     * printed, so all of them affect equality.
     */
    public static final class StyleForm13 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String leftIcon;
        public String left;
        public String leftHref;
        public String rightIcon;
        public String right;
        public String rightHref;
        public boolean hasSort;
        public int animateTimer;
        public int animateOneScreenTimer;
        public AnimateType animateType;

        public StyleForm13() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.LINEAR_SCROLLING;
        }

        @Override
        public final String getMotionUrl() {
            return leftHref;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("leftIcon: ").append(leftIcon);
            sb.append(", left: ").append(left);
            sb.append(", leftHref: ").append(leftHref);
            sb.append(", rightIcon: ").append(rightIcon);
            sb.append(", right: ").append(right);
            sb.append(", rightHref: ").append(rightHref);
            sb.append(", hasSort: ").append(hasSort);
            sb.append(", animateTimer: ").append(animateTimer);
            sb.append(", animateOneScreenTimer: ").append(animateOneScreenTimer);
            sb.append(", animateType: ").append(animateType);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * WIN_EDIT input item. maxLength and minLength are stored as given, 0 when unset, with no
     * range check in this class.
     */
    public static final class StyleForm14 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String title;
        public String content;
        public String href;
        public int maxLength;
        public int minLength;

        public StyleForm14() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.WIN_EDIT;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("title: ").append(title);
            sb.append(", content: ").append(content);
            sb.append(", href: ").append(href);
            sb.append(", maxLength: ").append(maxLength);
            sb.append(", minLength: ").append(minLength);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * INIT_PUSH item; all declared fields are printed, so all of them affect equality.
     */
    public static final class StyleForm15 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String title;
        public String subTitle;
        public String img;
        public String href;

        public String author;
        public String resID;
        public String resType;
        public String introduction;

        public int tagCount; // 标签总数

        public int defaultSelCount; // 默认推荐使用的总数

        public String adminRecommendUrl; // 管理员推荐标签URL
        public StyleForm15() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.INIT_PUSH;
        }

        @Override
        public final String getMotionUrl() {
            // Returns an empty string rather than href or null, so a caller testing only for null
            // sees a target here; href is still available as a field.
            return "";
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("title: ").append(title);
            sb.append(", subTitle: ").append(subTitle);
            sb.append(", img: ").append(img);
            sb.append(", href: ").append(href);

            sb.append(", author: ").append(author);
            sb.append(", resID: ").append(resID);
            sb.append(", resType: ").append(resType);
            sb.append(", introduction: ").append(introduction);
            sb.append(", tagCount: ").append(tagCount);
            sb.append(", defaultSelCount: ").append(defaultSelCount);
            sb.append(", adminRecommendUrl: ").append(adminRecommendUrl);

            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * COMMENT_APPROVE item: a list of approving users plus a total. toString prints only href and
     * recordCount, so two items with the same total but different userItems compare equal.
     */
    public static final class StyleForm16 extends StyleForm {
        private static final long serialVersionUID = 1L;

        /**
         * Its toString is not called from StyleForm16.toString, so the user entries play no part
         * in StyleForm16 equality.
         */
        public static class ApproveUser extends Args {
            private static final long serialVersionUID = 1L;
            public String title;
            public String href;
            public boolean isPrivate; // 匿名用户为true，能显示头像的用户为false

            @Override
            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("title: ").append(title);
                sb.append(", href: ").append(href);
                sb.append(", isPrivate: ").append(isPrivate);
                sb.append("\n");
                return sb.toString();
            }
        }

        public String href;
        public ArrayList<ApproveUser> userItems;
        public int recordCount;

        public StyleForm16() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.COMMENT_APPROVE;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("href: ").append(href);
            sb.append(", recordCount: ").append(recordCount);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * PYH_CONTENT item. getMotionUrl returns an empty string even though href exists. chapterID,
     * rewardCoin, msgCount, upCount and hasUpVote are not printed and so do not affect equality.
     */
    public static final class StyleForm17 extends StyleForm {
        private static final long serialVersionUID = 1L;

        public String title;
        public String subTitle;
        public String extendTitle;
        public String content;
        public String introduction;
        public String menuTitle;
        public String href;
        public String img;
        public String chapterID;
        public String rewardCoin;
        public String msgCount;
        public String upCount;
        public boolean hasUpVote;

        public StyleForm17() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.PYH_CONTENT;
        }

        @Override
        public final String getMotionUrl() {
            return "";
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("title: ").append(title);
            sb.append(", subTitle: ").append(subTitle);
            sb.append(", extendTitle: ").append(extendTitle);
            sb.append(", content: ").append(content);
            sb.append(", introduction: ").append(introduction);
            sb.append(", menuTitle: ").append(menuTitle);
            sb.append(", href: ").append(href);
            sb.append(", img: ").append(img);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * RANK_LIST entry. getMotionUrl returns href, the main area's target; rightHref, used by the
     * right-side control, is printed but reachable only as a field.
     */
    public static final class StyleForm18 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String img;
        public String title;
        public String subTitle;
        public String introduce;
        public String rightInfo;
        public String rightHref;
        public String href; // 不包右边控件的主控件href
        public boolean hasSort;
        public int showType; // 0为容错,1为以大封面为标志的样式

        public StyleForm18() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.RANK_LIST;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("img: ").append(img);
            sb.append("title: ").append(title);
            sb.append(", subTitle: ").append(subTitle);
            sb.append(", introduce: ").append(introduce);
            sb.append(", rightInfo: ").append(rightInfo);
            sb.append(", rightHref: ").append(rightHref);
            sb.append(", href: ").append(href);
            sb.append(", hasSort: ").append(hasSort);
            sb.append(", showType: ").append(showType);
            sb.append("\n");
            return sb.toString();
        }
    }

    /**
     * SPACE item holding a single int. It overrides neither toString nor getMotionUrl, so its text
     * and equality come from the inherited toString, and it reports a null target.
     */
    public static final class StyleForm20 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public int type;

        public StyleForm20() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.SPACE;
        }
    }

    /**
     * COMMUNITY entry. getMotionUrl returns an empty string. resID is a long and resType an int
     * here, unlike the String IDs used in other items.
     */
    public static final class StyleForm21 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public int showType;// 展示方式
        public String img;// 左图
        public String title;// 标题
        public String subTitle;// 副标题
        public String icon;// 文本前小图标
        public int sort;// 是否有排名图标
        public String statInfo;// 浏览量
        public int isVip;// 是否VIP
        public long resID;
        public int resType;

        public StyleForm21() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.COMMUNITY;
        }

        @Override
        public final String getMotionUrl() {
            return "";
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("showType: ").append(showType);
            sb.append(",img: ").append(img);
            sb.append(",title: ").append(title);
            sb.append(", icon: ").append(icon);
            sb.append(", statInfo: ").append(statInfo);
            sb.append(", resID: ").append(resID);
            sb.append(", resType: ").append(resType);
            // The string ends without a newline, so when this item sits in FormEntity.dataItemList
            // the following separator continues on the same line. subTitle, sort and isVip are not
            // printed and do not affect equality.
            return sb.toString();
        }
    }

    /**
     * WEEK_RECOMMAND book tile with old and new prices held as strings. showType is the only own
     * field left out of toString; getMotionUrl returns href.
     */
    public static final class StyleForm22 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public int showType;// 展示方式
        public String img;// 封面
        public String title;// 标题
        public String oldPrice;// 原价
        public String newPrice;// 现价
        public String resId;
        public String href;
        public String subscriptIcon;
        public String cornerIcon; // 图标 (上角文字)
        public String cornerText; // 角标文字

        public StyleForm22() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.WEEK_RECOMMAND;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("title: ").append(title);
            sb.append(",img: ").append(img);
            sb.append(",href: ").append(href);
            sb.append(", resId: ").append(resId);
            sb.append(", oldPrice: ").append(oldPrice);
            sb.append(", newPrice: ").append(newPrice);
            sb.append(", subscriptIcon: ").append(subscriptIcon);
            sb.append(", cornerIcon: ").append(cornerIcon);
            sb.append(", cornerText: ").append(cornerText);
            return sb.toString();
        }
    }

    /**
     * SPECIAL_TOPIC banner of one image and one target, both printed, with href returned by
     * getMotionUrl.
     */
    public static final class StyleForm23 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String img;// 封面
        public String href;// 主控件href

        public StyleForm23() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.SPECIAL_TOPIC;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("img: ").append(img);
            sb.append(", href: ").append(href);

            return sb.toString();
        }
    }

    /**
     * NEW_CLASS entry. getMotionUrl returns href; subTitleHref is printed but reachable only as a
     * field.
     */
    public static final class StyleForm24 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String subscriptIcon;// 上角文字
        public String leftIcon;// 左图标
        public String title;// 标题
        public String href;// 主控件href
        public String rightIcon;// 右图标
        public String subTitle;// 副标题
        public String subTitleHref;// 副标题HREF
        public int align; // 文字的排列方式，居中，靠左，居右

        public StyleForm24() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.NEW_CLASS;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("subscriptIcon: ").append(subscriptIcon);
            sb.append(", leftIcon: ").append(leftIcon);
            sb.append(", title: ").append(title);
            sb.append(", href: ").append(href);

            sb.append(", rightIcon: ").append(rightIcon);
            sb.append(", subTitle: ").append(subTitle);
            sb.append(", subTitleHref: ").append(subTitleHref);
            sb.append(", align: ").append(align);

            return sb.toString();
        }
    }

    /**
     * SPECIAL_CLASS item: a left icon plus a list of rightChildren. It overrides neither
     * getMotionUrl nor toString, so it reports a null target despite having href, and its text
     * comes from the inherited toString.
     */
    public static final class StyleForm25 extends StyleForm {
        private static final long serialVersionUID = 1L;

        /**
         * One child tile; it carries its own href and statNDAction, separate from the parent's.
         */
        public static final class RightChild implements Serializable {
            public String title;
            public String img;
            public String href;
            public String statNDAction;
        }

        public String leftIcon;// 左图标
        public String href;// 主控件href
        /**
         * Hides the inherited StyleForm.statNDAction. Code holding a StyleForm25 reference reads
         * and writes this field, while code holding a plain StyleForm reference reads the
         * inherited one, so the two values can differ.
         */
        public String statNDAction;
        public List<RightChild> rightChildren;

        public StyleForm25() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.SPECIAL_CLASS;
        }
    }

    /**
     * AREA_ENTER entry; getMotionUrl returns href. titleColor is a string whose format is not
     * checked here, and toString is inherited.
     */
    public static final class StyleForm26 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String subscriptIcon;// 角标文字
        public String title;// 标题
        public String titleColor;
        public String href;// 主控件href
        public String rightIcon;// 右图标
        public String subTitle;// 副标题
        public String subTitleHref;// 副标题HREF
        public int align; // 文字的排列方式，居中，靠左，居右

        public StyleForm26() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.AREA_ENTER;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }
    }

    /**
     * UP_PIC_DOWN_TEXT tile. Its toString includes the inherited statNDAction, so a different
     * statistics action makes two otherwise identical tiles unequal.
     */
    public static final class StyleForm27 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String img;
        public String title;
        public String href;
        public String tip; // 下方第二行文字

        public StyleForm27() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.UP_PIC_DOWN_TEXT;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("img: ").append(img);
            sb.append(", title: ").append(title);
            sb.append(", href: ").append(href);
            sb.append(", tip").append(tip);
            sb.append(", statNDAction: ").append(statNDAction);
            return sb.toString();
        }
    }

    /**
     * BOOKSHELF_AD item. isPackageShow is an int flag that sits alongside packageUrl; all own
     * fields plus statNDAction are printed.
     */
    public static final class StyleForm28 extends StyleForm {
        public String img;
        public String title;
        public String href;
        public String subtitle;
        public int showtype;
        public int isPackageShow;
        public String packageUrl;

        public StyleForm28() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.BOOKSHELF_AD;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("img: ").append(img);
            sb.append(", title: ").append(title);
            sb.append(", href: ").append(href);
            sb.append(", subtitle: ").append(subtitle);
            sb.append(", showtype: ").append(showtype);
            sb.append(", isPackageShow: ").append(isPackageShow);
            sb.append(", packageUrl: ").append(packageUrl);
            sb.append(", statNDAction: ").append(statNDAction);
            return sb.toString();
        }
    }

    /**
     * NEW_SPECIAL item with a book list. toString prints only img, title, href, subtitle, showtype
     * and statNDAction, so bookItems, introduce, authorImg, the corner texts and the more link do
     * not affect equality.
     */
    public static final class StyleForm29 extends StyleForm {

        /**
         * One book in bookItems; sort is an int that is 0 when unset.
         */
        public static class BookList extends Args {
            private static final long serialVersionUID = 1L;
            public String img;
            public String title;
            public int sort;
            public String href;

            @Override
            public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("img: ").append(img);
                sb.append(", title: ").append(title);
                sb.append(", sort: ").append(sort);
                sb.append(", href: ").append(href);
                sb.append("\n");
                return sb.toString();
            }
        }

        public String img;
        public String title;
        public String href;
        public String subtitle;
        public int showtype;
        public String leftLower;
        public String upperRight;
        public String introduce;
        public String authorImg;
        public String moreHref;
        public String moreText;
        public ArrayList<BookList> bookItems;

        public StyleForm29() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.NEW_SPECIAL;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("img: ").append(img);
            sb.append(", title: ").append(title);
            sb.append(", href: ").append(href);
            sb.append(", subtitle: ").append(subtitle);
            sb.append(", showtype: ").append(showtype);
            sb.append(", statNDAction: ").append(statNDAction);
            return sb.toString();
        }
    }

    /**
     * MISSION item with a title and two sides. It does not override getMotionUrl, so it reports
     * null even though titleHref, leftHref and rightHref exist, and those hrefs are not printed
     * either.
     */
    public static final class StyleForm30 extends StyleForm {
        public String title;
        public String subtitle;
        public String left;
        public String leftsubtitle;
        public String leftHref;
        public String right;
        public String rightsubtitle;
        public String rightHref;
        public String titleHref;

        public StyleForm30() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.MISSION;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("title: ").append(title);
            sb.append(", subTitle: ").append(subtitle);
            sb.append(", Left: ").append(left);
            sb.append(", leftSubTitle: ").append(leftsubtitle);
            sb.append(", right: ").append(right);
            sb.append(", rightSubTitle: ").append(rightsubtitle);
            return sb.toString();
        }
    }

    /**
     * MISSION_STEPS item. Each MissionStep carries an explicit index next to its position in
     * steps. The class adds neither toString nor getMotionUrl, so it reports a null target.
     */
    public static final class StyleForm31 extends StyleForm {
        private static final long serialVersionUID = 1L;

        public static final class MissionStep implements Serializable {
            public String id;
            public int index;
            public String title;
            public int actionType;
            public String actionName;
            public String actionUrl;

            /**
             * Named int codes from 0 to 5, declared beside actionType. ACTION_TYPE_NONE is 0,
             * which is also the value of an actionType that was never assigned.
             */
            public static final int ACTION_TYPE_NONE            = 0;
            public static final int ACTION_TYPE_DO_MISSION      = 1;
            public static final int ACTION_TYPE_UPLOAD_IMG      = 2;
            public static final int ACTION_TYPE_COMPLETE        = 3;
            public static final int ACTION_TYPE_VERIFY          = 4;
            public static final int ACTION_TYPE_GET_AWARD       = 5;
        }

        public List<MissionStep> steps;

        public StyleForm31() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.MISSION_STEPS;
        }
    }

    /**
     * ACCURATE_SEARCH result; getMotionUrl returns href, and resId is the only own field not
     * printed.
     */
    public static final class StyleForm32 extends StyleForm {
        public String img;
        public String title;
        public String href;
        public String titleMessage;
        public String author;
        public String cname;
        public String bookOtherInfo;
        public String introduce;
        public String resId;
        public StyleForm32() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.ACCURATE_SEARCH;
        }

        @Override
        public final String getMotionUrl() {
            return href;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("img: ").append(img);
            sb.append(", title: ").append(title);
            sb.append(", href: ").append(href);
            sb.append(", titleMessage: ").append(titleMessage);
            sb.append(", author: ").append(author);
            sb.append(", cname: ").append(cname);
            sb.append(", bookOtherInfo: ").append(bookOtherInfo);
            sb.append(", introduce: ").append(introduce);
            return sb.toString();
        }
    }

    /**
     * SIGN_MAIN header. It does not override getMotionUrl, so signhref is not reported as the
     * target. isVip and specialtip are not printed and do not affect equality.
     */
    public static final class StyleForm33 extends StyleForm {
        public String headlogo;
        public String title;
        public String subTitle;
        public String countdown;
        public String signicon;
        public String signhref;
        public int         isVip;

        public String specialtip;

        public StyleForm33() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.SIGN_MAIN;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("headlogo: ").append(headlogo);
            sb.append(", title: ").append(title);
            sb.append(", subTitle: ").append(subTitle);
            sb.append(", countdown: ").append(countdown);
            sb.append(", signicon: ").append(signicon);
            sb.append(", signhref: ").append(signhref);
            return sb.toString();
        }
    }

    /**
     * MISSION_ITEM row. It has no getMotionUrl override, so href is reachable only as a field;
     * hasRightArrow is an int flag. subTitle, isVip and imgType are not printed.
     */
    public static final class StyleForm34 extends StyleForm {
        public String img;
        public String title;
        public String subTitle;
        public String rightTitle;
        public String rightSubTitle;
        public int    isVip;
        public int    showType;   // 1为新手福利样式
        public int    imgType;    // 1为圆形图标  2为带颜色的框的图标
        public String href;
        public int hasRightArrow;  //主控件是否有跳转的右控件

        public StyleForm34() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.MISSION_ITEM;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("img: ").append(img);
            sb.append(", title: ").append(title);
            sb.append(", showType: ").append(showType);
            sb.append(", rightTitle: ").append(rightTitle);
            sb.append(", rightSubTitle: ").append(rightSubTitle);
            sb.append(", hasRightArrow: ").append(hasRightArrow);
            sb.append(", href: ").append(href);
            return sb.toString();
        }
    }

    /**
     * EXCHANGE_ITEM row; every own field is printed, and getMotionUrl returns href. From here on
     * most classes are not final, so they can be subclassed and their methods overridden.
     */
    public static class StyleForm35 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String title;
        public String img;
        public String subTitle;
        public String rightTitle;
        public String rightSubTitle;
        public String href;
        public StyleForm35() {}

        @Override
        public FormStyle getFormStyle() {
            return NdDataConst.FormStyle.EXCHANGE_ITEM;
        }

        @Override
        public String getMotionUrl() {
            return href;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("img: ").append(img);
            sb.append(", title: ").append(title);
            sb.append(", subTitle: ").append(subTitle);
            sb.append(", rightTitle: ").append(rightTitle);
            sb.append(", rightSubTitle: ").append(rightSubTitle);
            sb.append(", href: ").append(href);
            return sb.toString();
        }
    }

    /**
     * MISSION_REWARDS strip of four title-and-image slots; it has no toString of its own.
     */
    public static class StyleForm36 extends StyleForm {
        private static final long serialVersionUID = 1L;

        public String leftTitle;
        public String leftImg;
        public String centerTitle;
        public String  centerImg;
        public String center2Title;
        public String center2Img;
        public String  rightTitle;
        public String rightImg;

        public StyleForm36() {}

        @Override
        public FormStyle getFormStyle() {
            return NdDataConst.FormStyle.MISSION_REWARDS;
        }

        /**
         * Delegates to the base method and so returns null.
         */
        @Override
        public String getMotionUrl() {
            return super.getMotionUrl();
        }
    }

    /**
     * COUNT_DOWN item. toString prints "countdown: null" when the field is unset, so all unset
     * items of this kind compare equal.
     */
    public static class StyleForm37 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String countdown;

        public StyleForm37() {}

        @Override
        public FormStyle getFormStyle() {
            return NdDataConst.FormStyle.COUNT_DOWN;
        }

        @Override
        public String toString() {
            return "countdown: " + countdown;
        }
    }

    /**
     * TITLEBAR_NAV entry; getMotionUrl returns href, and toString is inherited.
     */
    public static class StyleForm38 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String href;
        public String title;
        public String img;

        public StyleForm38() {}

        @Override
        public NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.TITLEBAR_NAV;
        }

        @Override
        public String getMotionUrl() {
            return href;
        }
    }

    /**
     * LOAD_SERVER_PAGE item; isFixed is an int flag, and href is the page reported as the target.
     */
    public static class StyleForm39 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String href;
        public int isFixed;
        
        public StyleForm39() {}

        @Override
        public NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.LOAD_SERVER_PAGE;
        }

        @Override
        public String getMotionUrl() {
            return href;
        }
    }
    /**
     * VIP_PACKAGE card; getMotionUrl returns href.
     */
    public static class StyleForm40 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String title;
        public String leftCornerText;
        public String middleText;
        public String middleStrikeText;
        public String cornerIcon;
        public String bottomText;
        public String btnText;
        public String href;

        public StyleForm40() {
        }

        @Override
        public NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.VIP_PACKAGE;
        }

        @Override
        public String getMotionUrl() {
            return href;
        }

        /**
         * Uses the reflective printer, which lists only the fields declared in StyleForm40 itself.
         * The inherited id and statNDAction are not included, and the field order follows
         * reflection rather than the order in this source.
         */
        @Override
        public String toString() {
            return FormEntity.beanToString(this);
        }
    }

    /**
     * BOOK_END_SHOW item. It does not override getMotionUrl, so neither shareUrl nor rightBtnUrl
     * is reported as a target; toString is inherited.
     */
    public static class StyleForm41 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String title;
        public String subTitle;
        public String shareUrl;
        public String rightBtnUrl;
        public String rightBtnText;

        public StyleForm41() {
        }

        @Override
        public FormStyle getFormStyle() {
            return FormStyle.BOOK_END_SHOW;
        }
    }

    /**
     * READ_PROGRESS entry. getMotionUrl returns bookPath, so the target is a book path rather than
     * a web address. title and historyData are not printed, so they do not affect equality.
     */
    public static final class StyleForm100 extends StyleForm {
        private static final long serialVersionUID = 1L;
        public String coverImgPath; // 封面路径
        public String bookPath; // 书籍路径
        public String bookName;
        public String title;
        public int percent; // 阅读进度
        public String readTime;
        public String bookId;
        public String updateTime;
        public FavoriteBook historyData;

        public StyleForm100() {
        }

        @Override
        public final NdDataConst.FormStyle getFormStyle() {
            return NdDataConst.FormStyle.READ_PROGRESS;
        }

        @Override
        public final String getMotionUrl() {
            return bookPath;
        }

        @Override
        public final String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("coverImgPath: ").append(coverImgPath);
            sb.append(", bookPath: ").append(bookPath);
            sb.append(", bookName: ").append(bookName);
            sb.append(", percent: ").append(percent);
            sb.append(", readTime: ").append(readTime);
            sb.append(", bookId: ").append(bookId);
            sb.append(", updateTime: ").append(updateTime);
            sb.append("\n");
            return sb.toString();
        }
    }

    /** 页码 */
    public int index = 1;
    /** 当前页 */
    public int pageIdx = 1;

    /** 分页大小 */
    public int pageSize = 0;

    /** 样式 */
    public FormStyle style;
    /** 头部内容 */
    public String caption;
    /** 副头部内容 */
    public String subCaption;

    /** 标记是属于哪个FormLayout */
    public int groupIndex;

    /** tab名称 */
    public String tabButtonCaption;

    /** tab的点击action */
    public String tabButtonAction;

    /** 列表按钮的action */
    public String listButtonAction;

    /** 记录总数 */
    public int recordCount;

    /** 图标列数 */
    public int rowCol;

    /** 靠齐类型 */
    public AlignType alignType = AlignType.CENTER;

    /** 用来控制整屏刷新时间间隔 */
    public int formNextUpdateTimeSpan;

    /** 用来控制整屏刷新接口 */
    public String formNextUpdateInterfaceUrl;

    /** form的名称 */
    public String formName;
    /** new tab的文字 */
    public String newTabButtonCaption;
    /** new tab的ACTION */
    public String newTabButtonAction;

    /**
     * Copied by cloneFieldsTo but not printed by toString, so it plays no part in equals;
     * groupStyle below is treated the same way.
     */
    public String middleCaption; // 【二选一组件】标题的中间部分
    /** form的右边的文字 */
    public String rightText;
    /** form的行数 */
    public int row;
    /** form的列数 */
    public int col;

    public int groupStyle; // 组件分组样式

    /** 该页面组件集合 */
    public ArrayList<StyleForm> dataItemList;

    /**
     * Copies the header fields of this entity onto fe, overwriting fe's values. index is not among
     * them, so fe keeps its own index. dataItemList is copied only when usingFormFragment is true,
     * and then as the same list object, so adding or removing items through either entity shows up
     * in both. When it is false, fe keeps whatever list it already had.
     */
    public void cloneFieldsTo(final FormEntity fe,
            final boolean usingFormFragment) {
        // A null target is ignored rather than rejected.
        if (null == fe) {
            return;
        }
        fe.pageIdx = pageIdx;
        fe.pageSize = pageSize;
        fe.style = style;
        fe.caption = caption;
        fe.subCaption = subCaption;
        fe.groupIndex = groupIndex;
        fe.tabButtonCaption = tabButtonCaption;
        fe.tabButtonAction = tabButtonAction;
        fe.listButtonAction = listButtonAction;
        fe.recordCount = recordCount;
        fe.rowCol = rowCol;
        fe.alignType = alignType;
        fe.formNextUpdateTimeSpan = formNextUpdateTimeSpan; // 整屏刷新时间间隔
        fe.formNextUpdateInterfaceUrl = formNextUpdateInterfaceUrl; // 整屏刷新接口
        fe.formName = formName;
        fe.newTabButtonCaption = newTabButtonCaption;
        fe.newTabButtonAction = newTabButtonAction;
        fe.rightText = rightText;
        fe.row = row;
        fe.col = col;
        fe.middleCaption = middleCaption;
        fe.groupStyle = groupStyle;
        if (usingFormFragment) {
            fe.dataItemList = dataItemList;
        }
    }

    /**
     * 获取指定索引的Form,目前一个Form针对一个组件
     *
     * @param index 需要获取的Form索引
     * @return 如果存在该索引的Form则返回;否则返回null;
     * @see StyleForm
     */
    public StyleForm getStyleForm(final int index) {
        // Guards against a null list and an out-of-range index instead of throwing. With three
        // items, indexes 0 to 2 return an item, while -1 or 3 return null. A stored null item is
        // also returned as null, so a null result cannot tell the two cases apart.
        if ((null != this.dataItemList) && !this.dataItemList.isEmpty()
                && (index >= 0)
                && (index < this.dataItemList.size())) {
            return this.dataItemList.get(index);
        }
        return null;
    }

    /**
     * Two entities are equal when their toString output matches, which covers the printed header
     * fields and every item's string, in order. Values left out of toString, such as index,
     * pageIdx, pageSize, middleCaption and groupStyle, do not matter; two pages that differ only
     * in pageIdx, 1 versus 2, compare equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (null == o) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (o instanceof FormEntity) {
            final FormEntity check = (FormEntity)o;
            return this.toString().equals(check.toString());
        }
        return false;
    }

    @Override
    public String toString() {
        final StringBuilder strContent = new StringBuilder();
        // An unset style prints -1 in place of the constant's value.
        strContent.append("style: ")
                .append(null != this.style ? this.style.value : -1);
        strContent.append(", caption: ").append(this.caption);
        strContent.append(", subCaption: ").append(this.subCaption);
        strContent.append(", groupIndex: ").append(this.groupIndex);
        strContent.append(", tabButtonCaption: ")
                .append(this.tabButtonCaption);
        strContent.append(", tabButtonAction: ").append(this.tabButtonAction);
        strContent.append(", listButtonAction: ")
                .append(this.listButtonAction);
        strContent.append(", recordCount: ").append(this.recordCount);
        strContent.append(", rowCol: ").append(this.rowCol);
        // Prints the ordinal position of alignType, not its name. alignType starts as CENTER; if a
        // caller sets it to null, this line throws NullPointerException.
        strContent.append(", alignType: ").append(this.alignType.ordinal());
        strContent.append(", formNextUpdateTimeSpan: ")
                .append(this.formNextUpdateTimeSpan);
        strContent.append(", formNextUpdateInterfaceUrl: ")
                .append(this.formNextUpdateInterfaceUrl);

        strContent.append(", formName: ").append(this.formName);
        strContent.append(", newTabButtonCaption: ")
                .append(this.newTabButtonCaption);
        strContent.append(", newTabButtonAction: ")
                .append(this.newTabButtonAction);
        strContent.append(", rightText: ").append(this.rightText);
        strContent.append(", row: ").append(this.row);
        strContent.append(", col: ").append(this.col);

        strContent.append("\n");
        // Items are listed after the header, each prefixed by four spaces, with a "    --------\n"
        // line between neighbours and none after the last. A null item is skipped, but its
        // separator is kept unless it is last. Nested lines inside an item's string keep only the
        // prefixes that item's own toString writes.
        if (null != this.dataItemList) {
            final int size = this.dataItemList.size();
            for (int i = 0; i < size; i++) {
                StyleForm sf = this.dataItemList.get(i);
                if (null != sf) {
                    strContent.append("    ").append(sf.toString());
                }
                if (i < size - 1) {
                    strContent.append("    --------\n");
                }
            }
        }
        return strContent.toString();
    }

    /** 以"字段名: 值"的形式列出对象自身声明的字段 */
    public static String beanToString(final Object bean) {
        // Builds "name: value" entries for each field declared directly in bean's runtime class;
        // superclass fields are excluded. Entries are appended back to back with no separator, so
        // fields title "a" and href "b" give "title: ahref: b". The order is whatever
        // getDeclaredFields returns, which the JDK does not specify. A null bean yields an empty
        // string.
        final StringBuilder strContent = new StringBuilder();
        if (null != bean) {
            final Class<? extends Object> beanClass = bean.getClass();
            // getDeclaredFields also returns static fields such as serialVersionUID, so they are
            // attempted like the rest.
            final Field[] beanFields = beanClass.getDeclaredFields();
            for (final Field f : beanFields) {
                // The name and ": " are appended before f.get runs, so a field whose read throws
                // leaves "name: " with no value. The stack trace is printed, and the loop
                // continues with the next field.
                try {
                    strContent.append(f.getName()).append(": ")
                            .append(String.valueOf(f.get(bean)));
                } catch (final IllegalAccessException e) {
                    e.printStackTrace();
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return strContent.toString();
    }
}
