package com.qd.netprotocol;

/**
 * Codes of the Nd protocol. Each enum carries the number the server sends and maps it back with
 * its toXxx method; a number the client does not know maps to the enum's default.
 */
public final class NdDataConst {

    private NdDataConst() {
    }

    /** Layout of a form; the number names the StyleForm class that holds its items. */
    public enum FormStyle {
        NONE(0),
        WIN_AD(1),
        TOP_IMG(2),
        TOP_TXT(3),
        WIN_MIX(4),
        WIN_MESSAGE(5),
        WIDGET_PAGE(6),
        OPT_WIDGET_BUTTON(7),
        DETAIL_WEB(8),
        COMMENT(9),
        DETAIL_HERO(10),
        DETAIL_HASTEN(11),
        SIGN_IN(12),
        LINEAR_SCROLLING(13),
        WIN_EDIT(14),
        INIT_PUSH(15),
        COMMENT_APPROVE(16),
        PYH_CONTENT(17),
        RANK_LIST(18),
        SPACE(20),
        COMMUNITY(21),
        WEEK_RECOMMAND(22),
        SPECIAL_TOPIC(23),
        NEW_CLASS(24),
        SPECIAL_CLASS(25),
        AREA_ENTER(26),
        UP_PIC_DOWN_TEXT(27),
        BOOKSHELF_AD(28),
        NEW_SPECIAL(29),
        MISSION(30),
        MISSION_STEPS(31),
        ACCURATE_SEARCH(32),
        SIGN_MAIN(33),
        MISSION_ITEM(34),
        EXCHANGE_ITEM(35),
        MISSION_REWARDS(36),
        COUNT_DOWN(37),
        TITLEBAR_NAV(38),
        LOAD_SERVER_PAGE(39),
        VIP_PACKAGE(40),
        BOOK_END_SHOW(41),
        READ_PROGRESS(100);

        public final int value;

        FormStyle(int value) {
            this.value = value;
        }

        public static FormStyle toFormStyle(int value) {
            for (FormStyle style : values()) {
                if (style.value == value) {
                    return style;
                }
            }
            return NONE;
        }
    }

    /** Mode of an OPT_WIDGET_BUTTON form. */
    public enum MockType {
        NONE(0),
        TAB_HOME(1),
        TAB_ASSORT(2),
        TAB_COOPERATE(3),
        KEY_WORD(4),
        CATALOG(5),
        CALENDAR(6),
        DETAIL_RPRCO(7),
        DETAIL_FLOAT_RPRCO(8),
        DETAIL_FLOWER_EGG(9),
        DETAIL_COMMENT_REWARD(10),
        DETAIL_BOTTOM_BTN(11),
        INVITE_BOTTOM_BTN(12),
        PYH_BAR(13),
        ZERO_SCREEN_SQUARE(14),
        ZERO_SCREEN_RECTANGLE(15);

        public final int value;

        MockType(int value) {
            this.value = value;
        }

        public static MockType toMockType(int value) {
            for (MockType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    public enum AlignType {
        LEFT(0),
        CENTER(1),
        RIGHT(2);

        public final int value;

        AlignType(int value) {
            this.value = value;
        }

        public static AlignType toAlignType(int value) {
            for (AlignType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return CENTER;
        }
    }

    /** Direction of a LINEAR_SCROLLING form. */
    public enum AnimateType {
        TO_TOP(0),
        TO_BOTTOM(1),
        TO_LEFT(2),
        TO_RIGHT(3);

        public final int value;

        AnimateType(int value) {
            this.value = value;
        }

        public static AnimateType toAnimateType(int value) {
            for (AnimateType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return TO_TOP;
        }
    }

    public enum CheckFlag {
        UNCHECK(0),
        CHECK(1);

        public final int value;

        CheckFlag(int value) {
            this.value = value;
        }

        public static CheckFlag toCheckFlag(int value) {
            return value == CHECK.value ? CHECK : UNCHECK;
        }
    }

    public enum HeroAreaType {
        HERO(0),
        HERO_MORE(1),
        HERO_MORE_INFO(2);

        public final int value;

        HeroAreaType(int value) {
            this.value = value;
        }

        public static HeroAreaType toHeroAreaType(int value) {
            for (HeroAreaType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return HERO;
        }
    }

    /** Cover kind of a COMMENT item. */
    public enum ImgType {
        BOOK_COVER(0),
        APP_LOGO(1),
        NEWS_COVER(2);

        public final int value;

        ImgType(int value) {
            this.value = value;
        }

        public static ImgType toImgType(int value) {
            for (ImgType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return BOOK_COVER;
        }
    }

    /** Reward picture of a sign-in day. */
    public enum RewardImgType {
        NONE(0),
        COIN(1),
        GIFT(2);

        public final int value;

        RewardImgType(int value) {
            this.value = value;
        }

        public static RewardImgType toRewardImgType(int value) {
            for (RewardImgType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    /** Control on the right of a WIN_MIX item. */
    public enum RightModel {
        NONE(0),
        PYH(1);

        public final int value;

        RightModel(int value) {
            this.value = value;
        }

        public static RightModel toRightModel(int value) {
            return value == PYH.value ? PYH : NONE;
        }
    }

    /** How a search filter lists its entries. */
    public enum DisplayModel {
        LIST(0),
        GRID(1);

        public final int value;

        DisplayModel(int value) {
            this.value = value;
        }

        public static DisplayModel toDisplayModel(int value) {
            return value == GRID.value ? GRID : LIST;
        }
    }

    /** Whether a search filter takes one entry or several. */
    public enum SelectModel {
        RADIO(0),
        MULTI(1);

        public final int value;

        SelectModel(int value) {
            this.value = value;
        }

        public static SelectModel toSelectModel(int value) {
            return value == MULTI.value ? MULTI : RADIO;
        }
    }

    /** Gender in the personal data: 0 unknown, 1 male, 2 female. */
    public enum USexy {
        UNKNOWN(0),
        MALE(1),
        FEMALE(2);

        public final int value;

        USexy(int value) {
            this.value = value;
        }

        public static USexy toUSexy(int value) {
            for (USexy sexy : values()) {
                if (sexy.value == value) {
                    return sexy;
                }
            }
            return UNKNOWN;
        }
    }

    /** Frame the zone config asks the client to use. */
    public enum ClientFrameType {
        CLIENT(0),
        WEB(1);

        public final int value;

        ClientFrameType(int value) {
            this.value = value;
        }

        public static ClientFrameType toClientFrameType(int value) {
            return value == WEB.value ? WEB : CLIENT;
        }
    }

    /** The readuserdo action kinds; value is the readuserdo_type number of the ndaction. */
    public enum FrameUserDoType {
        NONE(0),
        FAVORITE(1),
        FLOWER(2),
        EGG(3),
        COMMEND(4),
        COMMENT(5),
        REVERT_COMMENT(6),
        REVERT_REVERT(7),
        TICKET(8),
        HASTEN(9),
        FEEDBACK(10),
        REWARD(11),
        REWARD_COMMENT(12),
        PRAISE(13),
        CHAPTER(14),
        BATCH(15),
        DOWNLOAD_ALL_FREE(16),
        SEND_GIFT(17),
        AUTO_PAY(18),
        SEARCH_FILTER(19),
        SGIN_IN(20),
        PYH(21),
        PYH_COMMEND(22),
        PYH_COMMENT(23),
        PYH_REWARD(24),
        CHAT_ROOM(25);

        public final int value;

        FrameUserDoType(int value) {
            this.value = value;
        }

        /** Maps the type text of an ndaction; empty or unknown text gives NONE. */
        public static FrameUserDoType toFrameUserDoType(String value) {
            try {
                int code = Integer.parseInt(value.trim());
                for (FrameUserDoType type : values()) {
                    if (type.value == code) {
                        return type;
                    }
                }
            } catch (Exception e) {
                // not a number
            }
            return NONE;
        }
    }

    /** Bit flags naming the forms a search filter shows in; the server sends them as text. */
    public static final class ShowFormName {

        private ShowFormName() {
        }

        public static int toShowFormName(String value) {
            try {
                return Integer.parseInt(value.trim());
            } catch (Exception e) {
                return 0;
            }
        }

        public static boolean is(int flags, int flag) {
            return (flags & flag) != 0;
        }
    }

    /** Bit flags of the labels shown at the right of a form caption. */
    public static final class ShowRightLabel {

        private ShowRightLabel() {
        }

        public static boolean is(int flags, int flag) {
            return (flags & flag) != 0;
        }
    }
}
