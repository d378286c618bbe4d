/*
 * Turns a binary response into a list of form sections, each with header fields, a list of items
 * whose layout depends on the section's style, a run of skipped records, and trailer fields.
 * parseFormEntity walks the sections and, for each item, picks one parseStyleFormN method from the
 * section's style; that method reads that layout's fields in a fixed order. Sections, items and
 * nested child entries are each framed by recordBegin/recordEnd on the shared NetReader. The
 * reader's position is the only state the methods share, so the order of every read must match the
 * wire layout exactly. Results are stored in the public formList field.
 */
package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base that holds the raw bytes through SuperByteNdData and adds form parsing on top of
 * them. Construction does not parse anything; formList stays null until parseFormEntity runs with
 * a reader and sees a positive section count.
 */
public abstract class SuperStyleFormData extends SuperByteNdData {
    /**
     * Fixed serialization version; changing it makes previously serialized instances of subclasses
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1;
    /**
     * One FormEntity per section, in wire order. It is null until a parse reads a positive section
     * count, and each such parse replaces the whole list.
     */
    public ArrayList<FormEntity> formList;

    /**
     * Reads a section count and then that many section records. Each record holds: header fields,
     * an item count and items, a count of extra records that are opened and closed without reading
     * their contents, and trailer fields. Every read in this method and in the per-style parsers
     * advances the same reader, so adding, removing or reordering one read shifts every later
     * field.
     */
    protected void parseFormEntity(NetReader reader) {
        // A null reader leaves formList as it was and reads nothing.
        if (reader != null) {
            int formCount = reader.readInt();
            int i;
            // A zero or negative count skips the section loop and leaves formList as it was, so a
            // response with no sections does not clear the result of an earlier parse.
            if (formCount > 0) {
                // A new list is created on every parse with sections, so old sections never mix
                // with new ones.
                this.formList = new ArrayList();
                i = 0;
                while (i < formCount) {
                    int dataCount;
                    int length;
                    // Opens the section record; the matching recordEnd comes after the trailer
                    // fields, once every field of the section has been read.
                    reader.recordBegin();
                    FormEntity entity = new FormEntity();
                    // The entity goes into the list before its fields are read, so if a read
                    // throws partway through, formList keeps a partly filled entity at the end.
                    this.formList.add(entity);
                    // The style code read here selects the item parser for every item of this
                    // section, so all items in one section share one layout.
                    entity.style = NdDataConst.FormStyle.toFormStyle(reader.readInt());
                    entity.caption = reader.readString();
                    entity.subCaption = reader.readString();
                    entity.groupIndex = reader.readInt();
                    entity.tabButtonCaption = reader.readString();
                    entity.tabButtonAction = reader.readString();
                    entity.listButtonAction = reader.readString();
                    // The 64-bit count is narrowed to int by keeping its low 32 bits; for example
                    // 4294967301 (2^32 + 5) becomes 5.
                    entity.recordCount = (int) reader.readInt64();
                    entity.rowCol = reader.readInt();
                    // The numeric alignment code is mapped to its enum through
                    // NdDataConst.AlignType.toAlignType.
                    entity.alignType = NdDataConst.AlignType.toAlignType(reader.readInt());
                    // Item count. A value of zero still creates an empty dataItemList, so an empty
                    // section has a list of size 0.
                    dataCount = reader.readInt();
                    if (dataCount >= 0) {
                        entity.dataItemList = new ArrayList();
                        int j = 0;
                        while (j < dataCount) {
                            // Each item sits in its own record. The recordEnd after the switch
                            // closes it whether the chosen parser read all, some or none of its
                            // fields.
                            reader.recordBegin();
                            // Stays null when the style has no case below.
                            FormEntity.StyleForm itemData = null;
                            // Each style maps to exactly one parser. The numeric suffixes do not
                            // follow the order of the cases; for example WIN_MIX uses
                            // parseStyleForm4 and TOP_IMG uses parseStyleForm2. SPACE uses
                            // parseStyleForm20, and no parser with the number 19 is called.
                            switch (entity.style) {
                                case WIN_AD:
                                    itemData = parseStyleForm1(reader);
                                    break;
                                case WIN_MIX:
                                    itemData = parseStyleForm4(reader);
                                    break;
                                case TOP_TXT:
                                    itemData = parseStyleForm3(reader);
                                    break;
                                case TOP_IMG:
                                    itemData = parseStyleForm2(reader);
                                    break;
                                case WIN_MESSAGE:
                                    itemData = parseStyleForm5(reader);
                                    break;
                                case WIDGET_PAGE:
                                    itemData = parseStyleForm6(reader);
                                    break;
                                case OPT_WIDGET_BUTTON:
                                    itemData = parseStyleForm7(reader);
                                    break;
                                case DETAIL_WEB:
                                    itemData = parseStyleForm8(reader);
                                    break;
                                case COMMENT:
                                    itemData = parseStyleForm9(reader);
                                    break;
                                case DETAIL_HERO:
                                    itemData = parseStyleForm10(reader);
                                    break;
                                case DETAIL_HASTEN:
                                    itemData = parseStyleForm11(reader);
                                    break;
                                case SIGN_IN:
                                    itemData = parseStyleForm12(reader);
                                    break;
                                case LINEAR_SCROLLING:
                                    itemData = parseStyleForm13(reader);
                                    break;
                                case WIN_EDIT:
                                    itemData = parseStyleForm14(reader);
                                    break;
                                case INIT_PUSH:
                                    itemData = parseStyleForm15(reader);
                                    break;
                                case COMMENT_APPROVE:
                                    itemData = parseStyleForm16(reader);
                                    break;
                                case PYH_CONTENT:
                                    itemData = parseStyleForm17(reader);
                                    break;
                                case RANK_LIST:
                                    itemData = parseStyleForm18(reader);
                                    break;
                                case SPACE:
                                    itemData = parseStyleForm20(reader);
                                    break;
                                case COMMUNITY:
                                    itemData = parseStyleForm21(reader);
                                    break;
                                case WEEK_RECOMMAND:
                                    itemData = parseStyleForm22(reader);
                                    break;
                                case SPECIAL_TOPIC:
                                    itemData = parseStyleForm23(reader);
                                    break;
                                case NEW_CLASS:
                                    itemData = parseStyleForm24(reader);
                                    break;
                                case SPECIAL_CLASS:
                                    itemData = parseStyleForm25(reader);
                                    break;
                                case AREA_ENTER:
                                    itemData = parseStyleForm26(reader);
                                    break;
                                case UP_PIC_DOWN_TEXT:
                                    itemData = parseStyleForm27(reader);
                                    break;
                                case BOOKSHELF_AD:
                                    itemData = parseStyleForm28(reader);
                                    break;
                                case NEW_SPECIAL:
                                    itemData = parseStyleForm29(reader);
                                    break;
                                case MISSION:
                                    itemData = parseStyleForm30(reader);
                                    break;
                                case MISSION_STEPS:
                                    itemData = parseStyleForm31(reader);
                                    break;
                                case ACCURATE_SEARCH:
                                    itemData = parseStyleForm32(reader);
                                    break;
                                case SIGN_MAIN:
                                    itemData = parseStyleForm33(reader);
                                    break;
                                case MISSION_ITEM:
                                    itemData = parseStyleForm34(reader);
                                    break;
                                case EXCHANGE_ITEM:
                                    itemData = parseStyleForm35(reader);
                                    break;
                                case MISSION_REWARDS:
                                    itemData = parseStyleForm36(reader);
                                    break;
                                case COUNT_DOWN:
                                    itemData = parseStyleForm37(reader);
                                    break;
                                case TITLEBAR_NAV:
                                    itemData = parseStyleForm38(reader);
                                    break;
                                case LOAD_SERVER_PAGE:
                                    itemData = parseStyleForm39(reader);
                                    break;
                                case VIP_PACKAGE:
                                    itemData = parseStyleForm40(reader);
                                    break;
                                case BOOK_END_SHOW:
                                    itemData = parseStyleForm41(reader);
                                    break;
                                // For an unknown style no field of the item record is read. The
                                // item still counts toward the loop, and recordEnd still closes
                                // its record.
                                default:
                                    break;
                            }
                            // Null items from unknown styles are added as well, so the list index
                            // of each item matches its position on the wire and the list size
                            // equals dataCount.
                            entity.dataItemList.add(itemData);
                            reader.recordEnd();
                            j++;
                        }
                    }
                    // skip the records that follow the data items
                    length = reader.readInt();
                    // dataCount is reused as the loop counter here because the item count is no
                    // longer needed. Each pass opens and closes one record without reading any
                    // field from it.
                    for (dataCount = 0; dataCount < length; dataCount++) {
                        reader.recordBegin();
                        reader.recordEnd();
                    }
                    // The trailer fields follow the skipped records in this fixed order: the
                    // update interval and URL, the form name, the new tab button pair, the right
                    // text, row, col, the middle caption and the group style.
                    entity.formNextUpdateTimeSpan = reader.readInt();
                    entity.formNextUpdateInterfaceUrl = reader.readString();
                    entity.formName = reader.readString();
                    entity.newTabButtonCaption = reader.readString();
                    entity.newTabButtonAction = reader.readString();
                    entity.rightText = reader.readString();
                    entity.row = reader.readInt();
                    entity.col = reader.readInt();
                    entity.middleCaption = reader.readString();
                    entity.groupStyle = reader.readInt();
                    // pageSize is the number of entries stored for the section, null placeholders
                    // included; for example, 5 items where one has an unknown style still give 5.
                    entity.pageSize = entity.dataItemList.size();
                    // Closes the section record opened at the top of the loop, before the next
                    // section's recordBegin.
                    reader.recordEnd();
                    i++;
                }
                return;
            }
        }
    }

    /**
     * Only hands the raw bytes to SuperByteNdData. No form is parsed here; a later call to
     * parseFormEntity with a reader fills formList.
     */
    public SuperStyleFormData(byte[] data) {
        super(data);
    }

    /**
     * Reads a WIN_AD item: title, image, link, an integer timer, two flags and ids. Like every
     * parser here it returns null for a null reader; otherwise it returns a new object whose
     * fields follow the wire order.
     */
    private FormEntity.StyleForm1 parseStyleForm1(NetReader iNetReader) {
        FormEntity.StyleForm1 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm1();
            form.title = iNetReader.readString();
            form.img = iNetReader.readString();
            form.href = iNetReader.readString();
            form.timer = iNetReader.readInt();
            // The integer flag is turned into its decimal text (1 becomes "1") before
            // BaseNdData.parseBoolean sees it. The StringBuilder round trip yields the same text
            // as String.valueOf alone.
            form.canNotChange = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            form.id = iNetReader.readString();
            form.statNDAction = iNetReader.readString();
            // A second integer flag, converted the same way as canNotChange, and the last field of
            // this layout.
            form.notTile = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
        }
        return form;
    }

    /**
     * Reads a TOP_IMG item: six strings in order (title, image, link, id, resource id and the stat
     * action), with no numeric fields.
     */
    private FormEntity.StyleForm2 parseStyleForm2(NetReader iNetReader) {
        FormEntity.StyleForm2 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm2();
            form.title = iNetReader.readString();
            form.img = iNetReader.readString();
            form.href = iNetReader.readString();
            form.id = iNetReader.readString();
            form.resID = iNetReader.readString();
            form.statNDAction = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a TOP_TXT item: left and right icon, text and link triples, followed by the sort flag,
     * id, alignment, introduction and stat action.
     */
    private FormEntity.StyleForm3 parseStyleForm3(NetReader iNetReader) {
        FormEntity.StyleForm3 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm3();
            form.leftIcon = iNetReader.readString();
            form.left = iNetReader.readString();
            form.leftHref = iNetReader.readString();
            form.rightIcon = iNetReader.readString();
            form.right = iNetReader.readString();
            form.rightHref = iNetReader.readString();
            // Kept as a raw int in this layout, while the TOP_IMG-like layouts 13 and 18 turn
            // their hasSort into a boolean.
            form.hasSort = iNetReader.readInt();
            form.id = iNetReader.readString();
            // Alignment stays a raw int here, unlike the section header, which maps its alignment
            // through NdDataConst.
            form.align = iNetReader.readInt();
            form.introduce = iNetReader.readString();
            form.statNDAction = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a WIN_MIX item, the longest flat layout in this class: 35 fields in order, mixing
     * strings, ints, two converted flags and one enum. A change to any read shifts everything
     * after it, up to the price fields at the end.
     */
    private FormEntity.StyleForm4 parseStyleForm4(NetReader iNetReader) {
        FormEntity.StyleForm4 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm4();
            form.img = iNetReader.readString();
            form.title = iNetReader.readString();
            form.subTitleIcon = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.introduce = iNetReader.readString();
            form.updateInfo = iNetReader.readString();
            form.star = iNetReader.readString();
            form.statInfo = iNetReader.readString();
            form.rightIcon = iNetReader.readString();
            form.rightInfo = iNetReader.readString();
            form.rightAction = iNetReader.readString();
            form.href = iNetReader.readString();
            form.id = iNetReader.readString();
            form.rightImg = iNetReader.readString();
            form.rightImgText = iNetReader.readString();
            form.backGroundHref = iNetReader.readString();
            // imgType and showType are both kept as raw ints in this layout.
            form.imgType = iNetReader.readInt();
            form.showType = iNetReader.readInt();
            // The int flag is converted through its decimal text, as in the other layouts.
            form.isRecommend = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            // The right-side mode code is mapped to an enum through
            // NdDataConst.RightModel.toRightModel.
            form.rightModel = NdDataConst.RightModel.toRightModel(iNetReader.readInt());
            form.msgCount = iNetReader.readString();
            form.upCount = iNetReader.readString();
            form.rewardCoin = iNetReader.readString();
            form.chapterID = iNetReader.readString();
            form.sort = iNetReader.readInt();
            // A second converted flag; the strings after it carry the stat action, the bottom
            // texts, the corner icon and text, and the old and new prices.
            form.isCoverRecommend = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            form.statNDAction = iNetReader.readString();
            form.bottomLeftText = iNetReader.readString();
            // The two bottom display options are raw ints, each read right after the text it
            // belongs to.
            form.bottomLeftTextShowIcon = iNetReader.readInt();
            form.bottomRightText = iNetReader.readString();
            form.bottomRightTextShowBorder = iNetReader.readInt();
            form.cornerIcon = iNetReader.readString();
            form.cornerText = iNetReader.readString();
            form.oldPrice = iNetReader.readString();
            form.newPrice = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a WIN_MESSAGE item: four strings, an int maxRows, the id and the stat action.
     */
    private FormEntity.StyleForm5 parseStyleForm5(NetReader iNetReader) {
        FormEntity.StyleForm5 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm5();
            form.title = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.introduce = iNetReader.readString();
            form.innerHtml = iNetReader.readString();
            form.maxRows = iNetReader.readInt();
            form.id = iNetReader.readString();
            form.statNDAction = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a WIDGET_PAGE item: up, center and down button texts, with the center action read
     * right after the center text. The id comes before the up and down links.
     */
    private FormEntity.StyleForm6 parseStyleForm6(NetReader iNetReader) {
        FormEntity.StyleForm6 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm6();
            form.upButton = iNetReader.readString();
            form.centerButton = iNetReader.readString();
            form.centerButtonAction = iNetReader.readString();
            form.downButton = iNetReader.readString();
            form.id = iNetReader.readString();
            form.upHref = iNetReader.readString();
            form.downHref = iNetReader.readString();
            form.statNDAction = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads an OPT_WIDGET_BUTTON item. It starts with a mock type code and has a check flag code
     * in the middle; both are mapped to enums through NdDataConst.
     */
    private FormEntity.StyleForm7 parseStyleForm7(NetReader iNetReader) {
        FormEntity.StyleForm7 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm7();
            form.mockType = NdDataConst.MockType.toMockType(iNetReader.readInt());
            form.caption = iNetReader.readString();
            form.img = iNetReader.readString();
            form.href = iNetReader.readString();
            form.id = iNetReader.readString();
            form.resID = iNetReader.readString();
            form.checkFlag = NdDataConst.CheckFlag.toCheckFlag(iNetReader.readInt());
            // showType and buttonType are raw ints separated by three background and text strings.
            form.showType = iNetReader.readInt();
            form.backGroundNormal = iNetReader.readString();
            form.backGroundSelect = iNetReader.readString();
            form.textNormal = iNetReader.readString();
            form.buttonType = iNetReader.readInt();
            form.statNDAction = iNetReader.readString();
            form.suffixText = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a DETAIL_WEB item: fixed fields first, then a counted list of activity entries, each
     * in its own record. The list is the last part of the item record.
     */
    private FormEntity.StyleForm8 parseStyleForm8(NetReader iNetReader) {
        FormEntity.StyleForm8 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm8();
            form.resId = iNetReader.readString();
            form.resType = iNetReader.readString();
            form.oldPandaResType = iNetReader.readString();
            form.img = iNetReader.readString();
            form.title = iNetReader.readString();
            form.priceIcon = iNetReader.readString();
            form.star = iNetReader.readString();
            // The collect flag arrives as an int and is converted to a boolean through its decimal
            // text.
            form.hasCollect = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            // The flower and egg counts arrive as strings and are converted with
            // BaseNdData.parseInt, unlike maxRows, which is read as an int.
            form.flowerNum = BaseNdData.parseInt(iNetReader.readString());
            form.eggNum = BaseNdData.parseInt(iNetReader.readString());
            form.collectAction = iNetReader.readString();
            form.shareBookUrl = iNetReader.readString();
            form.bookOtherInfo = iNetReader.readString();
            // The flower and egg flags come as two consecutive ints, after the collect action, the
            // share URL and the other book information strings.
            form.hasFlower = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            form.hasEgg = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            form.id = iNetReader.readString();
            form.titleMessage = iNetReader.readString();
            form.introduce = iNetReader.readString();
            form.maxRows = iNetReader.readInt();
            // The praise flag is converted the same way and is followed by the praise count string
            // and the praise action.
            form.hasPraise = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            form.praiseNum = iNetReader.readString();
            form.praiseAction = iNetReader.readString();
            form.priceInfo = iNetReader.readString();
            form.advImgUrl = iNetReader.readString();
            form.countDown = iNetReader.readString();
            // Number of activity entries that follow the last fixed field, countDown.
            int activityCount = iNetReader.readInt();
            // The list is created only for a positive count; for zero or a negative count
            // activityList is left as the new object set it, and the loop below does not run.
            if (activityCount > 0) {
                form.activityList = new ArrayList();
            }
            for (int i = 0; i < activityCount; i++) {
                FormEntity.StyleForm8.ActivityInfo activityInfo = new FormEntity.StyleForm8.ActivityInfo();
                // Each activity entry is its own record: type, left text, strike flag, right text
                // and right text color, all read between this recordBegin and the recordEnd below.
                iNetReader.recordBegin();
                activityInfo.activityType = iNetReader.readInt();
                activityInfo.leftText = iNetReader.readString();
                activityInfo.isStrike = iNetReader.readInt();
                activityInfo.rightText = iNetReader.readString();
                activityInfo.rightTextColor = iNetReader.readString();
                iNetReader.recordEnd();
                form.activityList.add(activityInfo);
            }
        }
        return form;
    }

    /**
     * Reads the fields shared by a COMMENT item and each of its replies, from the image up to the
     * upvote flag. parseStyleForm9 calls it for the parent and for every child, then reads extra
     * fields for each.
     */
    private FormEntity.StyleForm9 parseSubStyleForm9(NetReader iNetReader) {
        FormEntity.StyleForm9 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm9();
            form.img = iNetReader.readString();
            form.bookHref = iNetReader.readString();
            form.userName = iNetReader.readString();
            form.userNameHref = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.commentTitle = iNetReader.readString();
            form.content = iNetReader.readString();
            form.statInfo = iNetReader.readString();
            // The score is read as an int, while the three counts after it arrive as strings and
            // go through BaseNdData.parseInt.
            form.score = iNetReader.readInt();
            form.upCount = BaseNdData.parseInt(iNetReader.readString());
            form.msgCount = BaseNdData.parseInt(iNetReader.readString());
            form.rewardCoin = BaseNdData.parseInt(iNetReader.readString());
            // Four int flags in this layout (club, up, comment detail and upvote) are each
            // converted through their decimal text; the links and maxRows sit between the second
            // and third.
            form.isClub = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            form.isUp = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            form.href = iNetReader.readString();
            form.replyHref = iNetReader.readString();
            form.maxRows = iNetReader.readInt();
            form.isCommentDetail = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            form.hasUpVote = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
        }
        return form;
    }

    /**
     * Reads a COMMENT item in three steps: the shared fields, a counted list of replies in their
     * own records, then the parent's own id and user fields. The parent's tail comes after the
     * replies on the wire, so it cannot be read before the reply loop.
     */
    private FormEntity.StyleForm9 parseStyleForm9(NetReader iNetReader) {
        if (iNetReader == null) {
            return null;
        }
        // With a non-null reader this always returns a new object, so form below is non-null.
        FormEntity.StyleForm9 form = parseSubStyleForm9(iNetReader);
        // Reply count, read right after the shared fields.
        int commentCount = iNetReader.readInt();
        // Any non-zero count creates childList; a negative count leaves an empty list because the
        // loop condition fails at once, and zero leaves childList unset.
        if (commentCount != 0) {
            form.childList = new ArrayList();
            for (int i = 0; i < commentCount; i++) {
                // Each reply is a record holding the shared fields followed by its own comment id,
                // id, image type, right info, user fields, reply action, upvote link and VIP flag.
                iNetReader.recordBegin();
                FormEntity.StyleForm9 subForm = parseSubStyleForm9(iNetReader);
                if (subForm != null) {
                    subForm.commentId = iNetReader.readString();
                    subForm.id = iNetReader.readString();
                    // The image type code is mapped to an enum through
                    // NdDataConst.ImgType.toImgType, the same as for the parent below.
                    subForm.imgType = NdDataConst.ImgType.toImgType(iNetReader.readInt());
                    subForm.rightInfo = iNetReader.readString();
                    subForm.userId = iNetReader.readString();
                    subForm.userId = iNetReader.readString();
                    subForm.replyAction = iNetReader.readString();
                    subForm.commentUpHref = iNetReader.readString();
                    subForm.isVip = iNetReader.readInt();
                    form.childList.add(subForm);
                }
                iNetReader.recordEnd();
            }
        }
        // The parent's own fields, read after all reply records have been closed: comment id, id,
        // image type, right info, user id, reply action, upvote link and VIP flag.
        form.commentId = iNetReader.readString();
        form.id = iNetReader.readString();
        form.imgType = NdDataConst.ImgType.toImgType(iNetReader.readInt());
        form.rightInfo = iNetReader.readString();
        form.userId = iNetReader.readString();
        form.replyAction = iNetReader.readString();
        form.commentUpHref = iNetReader.readString();
        form.isVip = iNetReader.readInt();
        return form;
    }

    /**
     * Reads a DETAIL_HERO item: image strings, an int star count, account and info strings, a hero
     * area code mapped through NdDataConst, then the id and the user link.
     */
    private FormEntity.StyleForm10 parseStyleForm10(NetReader iNetReader) {
        FormEntity.StyleForm10 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm10();
            form.img = iNetReader.readString();
            form.heroStarImg = iNetReader.readString();
            form.heroLevelImg = iNetReader.readString();
            form.heroStar = iNetReader.readInt();
            form.userAccount = iNetReader.readString();
            form.statInfo = iNetReader.readString();
            form.rightInfo = iNetReader.readString();
            form.heroAreaType = NdDataConst.HeroAreaType.toHeroAreaType(iNetReader.readInt());
            form.id = iNetReader.readString();
            form.userNameHref = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a DETAIL_HASTEN item, made of a counted list of entries followed by a single id
     * string.
     */
    private FormEntity.StyleForm11 parseStyleForm11(NetReader iNetReader) {
        FormEntity.StyleForm11 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm11();
            // Any non-zero count creates childList; a negative count gives an empty list because
            // the loop never runs.
            int crowdCount = iNetReader.readInt();
            if (crowdCount != 0) {
                form.childList = new ArrayList();
                for (int i = 0; i < crowdCount; i++) {
                    iNetReader.recordBegin();
                    FormEntity.StyleForm11.HastenInfo hastenInfo = new FormEntity.StyleForm11.HastenInfo();
                    // Each entry holds two strings and a ticket count that arrives as a string and
                    // is converted with BaseNdData.parseInt.
                    hastenInfo.length = iNetReader.readString();
                    hastenInfo.message = iNetReader.readString();
                    hastenInfo.ticket = BaseNdData.parseInt(iNetReader.readString());
                    form.childList.add(hastenInfo);
                    iNetReader.recordEnd();
                }
            }
            // The id follows the list, so it is read only after every entry record has been
            // closed.
            form.id = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a SIGN_IN item: id and reward texts, a counted list of sign entries, and a final gift
     * detail link.
     */
    private FormEntity.StyleForm12 parseStyleForm12(NetReader iNetReader) {
        FormEntity.StyleForm12 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm12();
            form.id = iNetReader.readString();
            form.userRewardMessageInfo = iNetReader.readString();
            form.userRewardButtonCaption = iNetReader.readString();
            form.userRewardActionUrl = iNetReader.readString();
            // A non-zero count creates signItems; a negative count leaves it empty.
            int signCount = iNetReader.readInt();
            if (signCount != 0) {
                form.signItems = new ArrayList();
                for (int i = 0; i < signCount; i++) {
                    iNetReader.recordBegin();
                    FormEntity.StyleForm12.SignItem signItem = new FormEntity.StyleForm12.SignItem();
                    signItem.caption = iNetReader.readString();
                    // Each sign entry's reward image code is mapped through
                    // NdDataConst.RewardImgType, between its caption and its coin count string.
                    signItem.rewardImgType = NdDataConst.RewardImgType.toRewardImgType(iNetReader.readInt());
                    signItem.getCoinCount = iNetReader.readString();
                    form.signItems.add(signItem);
                    iNetReader.recordEnd();
                }
            }
            // The gift link follows the sign entry records and is the last field of this layout.
            form.giftDetailHref = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a LINEAR_SCROLLING item: an id, left and right icon, text and link triples, a sort
     * flag, two animation timers, an animation type and the stat action.
     */
    private FormEntity.StyleForm13 parseStyleForm13(NetReader iNetReader) {
        FormEntity.StyleForm13 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm13();
            form.id = iNetReader.readString();
            form.leftIcon = iNetReader.readString();
            form.left = iNetReader.readString();
            form.leftHref = iNetReader.readString();
            form.rightIcon = iNetReader.readString();
            form.right = iNetReader.readString();
            form.rightHref = iNetReader.readString();
            // Unlike TOP_TXT, this layout turns its sort flag into a boolean through its decimal
            // text.
            form.hasSort = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            form.animateTimer = iNetReader.readInt();
            // The two timers are raw ints read back to back; the animation type code after them is
            // mapped through NdDataConst.AnimateType.
            form.animateOneScreenTimer = iNetReader.readInt();
            form.animateType = NdDataConst.AnimateType.toAnimateType(iNetReader.readInt());
            form.statNDAction = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a WIN_EDIT item: four strings, then two int length bounds, with the maximum read
     * before the minimum.
     */
    private FormEntity.StyleForm14 parseStyleForm14(NetReader iNetReader) {
        FormEntity.StyleForm14 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm14();
            form.id = iNetReader.readString();
            form.title = iNetReader.readString();
            form.content = iNetReader.readString();
            form.href = iNetReader.readString();
            form.maxLength = iNetReader.readInt();
            form.minLength = iNetReader.readInt();
        }
        return form;
    }

    /**
     * Reads an INIT_PUSH item: eight descriptive strings, the introduction, two int counts (tags
     * and default selection), then the recommendation URL.
     */
    private FormEntity.StyleForm15 parseStyleForm15(NetReader iNetReader) {
        FormEntity.StyleForm15 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm15();
            form.id = iNetReader.readString();
            form.title = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.img = iNetReader.readString();
            form.href = iNetReader.readString();
            form.author = iNetReader.readString();
            form.resID = iNetReader.readString();
            form.resType = iNetReader.readString();
            form.introduction = iNetReader.readString();
            form.tagCount = iNetReader.readInt();
            form.defaultSelCount = iNetReader.readInt();
            form.adminRecommendUrl = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a COMMENT_APPROVE item: id, link, an int record count, and a counted list of approving
     * users.
     */
    private FormEntity.StyleForm16 parseStyleForm16(NetReader iNetReader) {
        FormEntity.StyleForm16 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm16();
            form.id = iNetReader.readString();
            form.href = iNetReader.readString();
            // This record count is a 32-bit int read directly, while the section header reads its
            // count as 64 bits.
            form.recordCount = iNetReader.readInt();
            // A non-zero count creates userItems; a negative count leaves it empty.
            int crowdCount = iNetReader.readInt();
            if (crowdCount != 0) {
                form.userItems = new ArrayList();
                for (int i = 0; i < crowdCount; i++) {
                    iNetReader.recordBegin();
                    FormEntity.StyleForm16.ApproveUser approveUser = new FormEntity.StyleForm16.ApproveUser();
                    approveUser.title = iNetReader.readString();
                    approveUser.href = iNetReader.readString();
                    // Each user entry ends with an int privacy flag converted through its decimal
                    // text.
                    approveUser.isPrivate = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
                    form.userItems.add(approveUser);
                    iNetReader.recordEnd();
                }
            }
        }
        return form;
    }

    /**
     * Reads a PYH_CONTENT item: eleven text and link strings, three counts kept as strings, an
     * upvote flag converted to boolean, and the chapter id.
     */
    private FormEntity.StyleForm17 parseStyleForm17(NetReader iNetReader) {
        FormEntity.StyleForm17 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm17();
            form.id = iNetReader.readString();
            form.title = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.extendTitle = iNetReader.readString();
            form.content = iNetReader.readString();
            form.introduction = iNetReader.readString();
            form.menuTitle = iNetReader.readString();
            form.href = iNetReader.readString();
            form.img = iNetReader.readString();
            form.upCount = iNetReader.readString();
            form.msgCount = iNetReader.readString();
            form.rewardCoin = iNetReader.readString();
            form.hasUpVote = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            form.chapterID = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a RANK_LIST item: eight strings, a sort flag converted to boolean, and an int
     * showType.
     */
    private FormEntity.StyleForm18 parseStyleForm18(NetReader iNetReader) {
        FormEntity.StyleForm18 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm18();
            form.id = iNetReader.readString();
            form.img = iNetReader.readString();
            form.title = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.introduce = iNetReader.readString();
            form.rightInfo = iNetReader.readString();
            form.rightHref = iNetReader.readString();
            form.href = iNetReader.readString();
            form.hasSort = BaseNdData.parseBoolean(new StringBuilder(String.valueOf(iNetReader.readInt())).toString());
            form.showType = iNetReader.readInt();
        }
        return form;
    }

    /**
     * Reads a SPACE item, which holds only an id and an int type.
     */
    private FormEntity.StyleForm20 parseStyleForm20(NetReader iNetReader) {
        FormEntity.StyleForm20 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm20();
            form.id = iNetReader.readString();
            form.type = iNetReader.readInt();
        }
        return form;
    }

    /**
     * Reads a COMMUNITY item: id, int showType, descriptive strings, then a 64-bit resource id and
     * an int resource type, followed by the stat action, the subtitle, an int sort and an int VIP
     * flag.
     */
    private FormEntity.StyleForm21 parseStyleForm21(NetReader iNetReader) {
        FormEntity.StyleForm21 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm21();
            form.id = iNetReader.readString();
            form.showType = iNetReader.readInt();
            form.img = iNetReader.readString();
            form.title = iNetReader.readString();
            form.icon = iNetReader.readString();
            form.statInfo = iNetReader.readString();
            // The resource id is kept at full 64-bit width here, while the section header narrows
            // its 64-bit count to int.
            form.resID = iNetReader.readInt64();
            form.resType = iNetReader.readInt();
            form.statNDAction = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.sort = iNetReader.readInt();
            form.isVip = iNetReader.readInt();
        }
        return form;
    }

    /**
     * Reads a WEEK_RECOMMAND item: eleven strings covering the title, image, link, ids, old and
     * new price, icons and corner text, then an int showType.
     */
    private FormEntity.StyleForm22 parseStyleForm22(NetReader iNetReader) {
        FormEntity.StyleForm22 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm22();
            form.title = iNetReader.readString();
            form.img = iNetReader.readString();
            form.href = iNetReader.readString();
            form.id = iNetReader.readString();
            form.resId = iNetReader.readString();
            form.oldPrice = iNetReader.readString();
            form.newPrice = iNetReader.readString();
            form.subscriptIcon = iNetReader.readString();
            form.statNDAction = iNetReader.readString();
            form.cornerIcon = iNetReader.readString();
            form.cornerText = iNetReader.readString();
            form.showType = iNetReader.readInt();
        }
        return form;
    }

    /**
     * Reads a SPECIAL_TOPIC item: image, link and stat action strings only.
     */
    private FormEntity.StyleForm23 parseStyleForm23(NetReader iNetReader) {
        FormEntity.StyleForm23 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm23();
            form.img = iNetReader.readString();
            form.href = iNetReader.readString();
            form.statNDAction = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a NEW_CLASS item: icons, title, links and subtitle as strings, then the id, an int
     * alignment and the stat action.
     */
    private FormEntity.StyleForm24 parseStyleForm24(NetReader iNetReader) {
        FormEntity.StyleForm24 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm24();
            form.subscriptIcon = iNetReader.readString();
            form.leftIcon = iNetReader.readString();
            form.title = iNetReader.readString();
            form.href = iNetReader.readString();
            form.rightIcon = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.subTitleHref = iNetReader.readString();
            form.id = iNetReader.readString();
            form.align = iNetReader.readInt();
            form.statNDAction = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a SPECIAL_CLASS item: a left icon and link, a counted list of right-side children in
     * their own records, then the stat action.
     */
    private FormEntity.StyleForm25 parseStyleForm25(NetReader iNetReader) {
        FormEntity.StyleForm25 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm25();
            form.leftIcon = iNetReader.readString();
            form.href = iNetReader.readString();
            int childCount = iNetReader.readInt();
            // The count is passed as the initial capacity, so a negative count makes the ArrayList
            // constructor throw IllegalArgumentException. Zero gives an empty list.
            List<FormEntity.StyleForm25.RightChild> children = new ArrayList(childCount);
            for (int i = 0; i < childCount; i++) {
                FormEntity.StyleForm25.RightChild child = new FormEntity.StyleForm25.RightChild();
                // Each child record holds image, title, link and stat action strings.
                iNetReader.recordBegin();
                child.img = iNetReader.readString();
                child.title = iNetReader.readString();
                child.href = iNetReader.readString();
                child.statNDAction = iNetReader.readString();
                children.add(child);
                iNetReader.recordEnd();
            }
            // The stat action follows the child records. rightChildren is set to the built list,
            // so it is never null once the reader is non-null, even when there are no children.
            form.statNDAction = iNetReader.readString();
            form.rightChildren = children;
        }
        return form;
    }

    /**
     * Reads an AREA_ENTER item: like NEW_CLASS without the left icon, plus a trailing title color.
     * This parser and the ones after it are public, while the earlier ones are private.
     */
    public FormEntity.StyleForm26 parseStyleForm26(NetReader iNetReader) {
        FormEntity.StyleForm26 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm26();
            form.subscriptIcon = iNetReader.readString();
            form.title = iNetReader.readString();
            form.href = iNetReader.readString();
            form.rightIcon = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.subTitleHref = iNetReader.readString();
            form.id = iNetReader.readString();
            form.align = iNetReader.readInt();
            form.statNDAction = iNetReader.readString();
            form.titleColor = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads an UP_PIC_DOWN_TEXT item: image, title, link, stat action and tip strings.
     */
    public FormEntity.StyleForm27 parseStyleForm27(NetReader iNetReader) {
        FormEntity.StyleForm27 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm27();
            form.img = iNetReader.readString();
            form.title = iNetReader.readString();
            form.href = iNetReader.readString();
            form.statNDAction = iNetReader.readString();
            form.tip = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a BOOKSHELF_AD item: five strings, two int display fields, then the package URL and
     * the stat action.
     */
    public FormEntity.StyleForm28 parseStyleForm28(NetReader iNetReader) {
        FormEntity.StyleForm28 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm28();
            form.id = iNetReader.readString();
            form.img = iNetReader.readString();
            form.title = iNetReader.readString();
            form.subtitle = iNetReader.readString();
            form.href = iNetReader.readString();
            form.showtype = iNetReader.readInt();
            form.isPackageShow = iNetReader.readInt();
            form.packageUrl = iNetReader.readString();
            form.statNDAction = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a NEW_SPECIAL item: descriptive strings with an int showType, a counted list of book
     * entries, then the author image and the stat action.
     */
    public FormEntity.StyleForm29 parseStyleForm29(NetReader iNetReader) {
        FormEntity.StyleForm29 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm29();
            form.id = iNetReader.readString();
            form.img = iNetReader.readString();
            form.title = iNetReader.readString();
            form.subtitle = iNetReader.readString();
            form.href = iNetReader.readString();
            form.introduce = iNetReader.readString();
            form.showtype = iNetReader.readInt();
            form.upperRight = iNetReader.readString();
            form.leftLower = iNetReader.readString();
            form.moreText = iNetReader.readString();
            form.moreHref = iNetReader.readString();
            // Any non-zero count creates bookItems; a negative count gives an empty list because
            // the loop never runs.
            int crowdCount = iNetReader.readInt();
            if (crowdCount != 0) {
                form.bookItems = new ArrayList();
                for (int i = 0; i < crowdCount; i++) {
                    iNetReader.recordBegin();
                    FormEntity.StyleForm29.BookList bookList = new FormEntity.StyleForm29.BookList();
                    bookList.img = iNetReader.readString();
                    bookList.title = iNetReader.readString();
                    // The int sort sits between title and href inside each book record, so the
                    // reads must keep that order.
                    bookList.sort = iNetReader.readInt();
                    bookList.href = iNetReader.readString();
                    form.bookItems.add(bookList);
                    iNetReader.recordEnd();
                }
            }
            // These two strings come after the book records and are read only once the last book
            // record is closed.
            form.authorImg = iNetReader.readString();
            form.statNDAction = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a MISSION item: eleven strings in order, covering the id, the title group, the left
     * and right text groups with their links, and the stat action.
     */
    public FormEntity.StyleForm30 parseStyleForm30(NetReader iNetReader) {
        FormEntity.StyleForm30 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm30();
            form.id = iNetReader.readString();
            form.title = iNetReader.readString();
            form.subtitle = iNetReader.readString();
            form.titleHref = iNetReader.readString();
            form.left = iNetReader.readString();
            form.leftsubtitle = iNetReader.readString();
            form.leftHref = iNetReader.readString();
            form.right = iNetReader.readString();
            form.rightsubtitle = iNetReader.readString();
            form.rightHref = iNetReader.readString();
            form.statNDAction = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a MISSION_STEPS item: an id followed by a counted list of steps, with nothing read
     * after the list.
     */
    public FormEntity.StyleForm31 parseStyleForm31(NetReader iNetReader) {
        FormEntity.StyleForm31 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm31();
            form.id = iNetReader.readString();
            int crowdCount = iNetReader.readInt();
            // Any non-zero count creates steps; a negative count leaves an empty list.
            if (crowdCount != 0) {
                form.steps = new ArrayList();
                for (int i = 0; i < crowdCount; i++) {
                    iNetReader.recordBegin();
                    FormEntity.StyleForm31.MissionStep missionStep = new FormEntity.StyleForm31.MissionStep();
                    missionStep.id = iNetReader.readString();
                    // Each step mixes strings and ints: id, int index, title, action URL, int
                    // action type and action name.
                    missionStep.index = iNetReader.readInt();
                    missionStep.title = iNetReader.readString();
                    missionStep.actionUrl = iNetReader.readString();
                    missionStep.actionType = iNetReader.readInt();
                    missionStep.actionName = iNetReader.readString();
                    form.steps.add(missionStep);
                    iNetReader.recordEnd();
                }
            }
        }
        return form;
    }

    /**
     * Reads an ACCURATE_SEARCH item: nine strings, from the resource id to the link, with no
     * numeric fields.
     */
    public FormEntity.StyleForm32 parseStyleForm32(NetReader iNetReader) {
        FormEntity.StyleForm32 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm32();
            form.resId = iNetReader.readString();
            form.img = iNetReader.readString();
            form.title = iNetReader.readString();
            form.titleMessage = iNetReader.readString();
            form.author = iNetReader.readString();
            form.cname = iNetReader.readString();
            form.bookOtherInfo = iNetReader.readString();
            form.introduce = iNetReader.readString();
            form.href = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a SIGN_MAIN item: seven strings, then an int VIP flag.
     */
    public FormEntity.StyleForm33 parseStyleForm33(NetReader iNetReader) {
        FormEntity.StyleForm33 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm33();
            form.headlogo = iNetReader.readString();
            form.title = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.countdown = iNetReader.readString();
            form.signicon = iNetReader.readString();
            form.signhref = iNetReader.readString();
            form.specialtip = iNetReader.readString();
            form.isVip = iNetReader.readInt();
        }
        return form;
    }

    /**
     * Reads a MISSION_ITEM item. Its ints (showType, hasRightArrow, imgType and isVip) are kept
     * raw, and the two right-side strings sit between showType and the arrow flag.
     */
    public FormEntity.StyleForm34 parseStyleForm34(NetReader iNetReader) {
        FormEntity.StyleForm34 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm34();
            form.id = iNetReader.readString();
            form.img = iNetReader.readString();
            form.title = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.showType = iNetReader.readInt();
            form.rightTitle = iNetReader.readString();
            form.rightSubTitle = iNetReader.readString();
            form.hasRightArrow = iNetReader.readInt();
            form.href = iNetReader.readString();
            form.imgType = iNetReader.readInt();
            form.isVip = iNetReader.readInt();
        }
        return form;
    }

    /**
     * Reads an EXCHANGE_ITEM item: seven strings in order, ending with the link.
     */
    public FormEntity.StyleForm35 parseStyleForm35(NetReader iNetReader) {
        FormEntity.StyleForm35 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm35();
            form.id = iNetReader.readString();
            form.img = iNetReader.readString();
            form.title = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.rightTitle = iNetReader.readString();
            form.rightSubTitle = iNetReader.readString();
            form.href = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a MISSION_REWARDS item: an id, then image and title pairs for the left, center, second
     * center and right positions.
     */
    public FormEntity.StyleForm36 parseStyleForm36(NetReader iNetReader) {
        FormEntity.StyleForm36 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm36();
            form.id = iNetReader.readString();
            form.leftImg = iNetReader.readString();
            form.leftTitle = iNetReader.readString();
            form.centerImg = iNetReader.readString();
            form.centerTitle = iNetReader.readString();
            form.center2Img = iNetReader.readString();
            form.center2Title = iNetReader.readString();
            form.rightImg = iNetReader.readString();
            form.rightTitle = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a COUNT_DOWN item, which holds a single countdown string.
     */
    public FormEntity.StyleForm37 parseStyleForm37(NetReader iNetReader) {
        FormEntity.StyleForm37 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm37();
            form.countdown = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a TITLEBAR_NAV item: image, title and link strings.
     */
    public FormEntity.StyleForm38 parseStyleForm38(NetReader iNetReader) {
        FormEntity.StyleForm38 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm38();
            form.img = iNetReader.readString();
            form.title = iNetReader.readString();
            form.href = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a LOAD_SERVER_PAGE item: an int fixed flag followed by a link string.
     */
    public FormEntity.StyleForm39 parseStyleForm39(NetReader iNetReader) {
        FormEntity.StyleForm39 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm39();
            form.isFixed = iNetReader.readInt();
            form.href = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a VIP_PACKAGE item: eight strings, from the title to the button text.
     */
    public FormEntity.StyleForm40 parseStyleForm40(NetReader iNetReader) {
        FormEntity.StyleForm40 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm40();
            form.title = iNetReader.readString();
            form.middleStrikeText = iNetReader.readString();
            form.middleText = iNetReader.readString();
            form.bottomText = iNetReader.readString();
            form.cornerIcon = iNetReader.readString();
            form.leftCornerText = iNetReader.readString();
            form.href = iNetReader.readString();
            form.btnText = iNetReader.readString();
        }
        return form;
    }

    /**
     * Reads a BOOK_END_SHOW item: title, subtitle, share URL, and the right button's text and URL.
     */
    public FormEntity.StyleForm41 parseStyleForm41(NetReader iNetReader) {
        FormEntity.StyleForm41 form = null;
        if (iNetReader != null) {
            form = new FormEntity.StyleForm41();
            form.title = iNetReader.readString();
            form.subTitle = iNetReader.readString();
            form.shareUrl = iNetReader.readString();
            form.rightBtnText = iNetReader.readString();
            form.rightBtnUrl = iNetReader.readString();
        }
        return form;
    }
}
