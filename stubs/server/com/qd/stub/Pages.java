// Part of the store stub server (stands in for the app's back end): computes each reply from the catalogue.
package com.qd.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The replies of the store stub. Binary replies follow the app's NetReader layout (see NdWriter);
 * the update and push checks answer XML; the style pages are made of the forms the app's
 * SuperStyleFormData parses, field by field in its order.
 */
final class Pages {

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Result code of an action the server does not know (BaseNdData.RESULT_ACTION_ERROR). */
    static final int RESULT_ACTION_ERROR = 10002;
    /** Result code of a request with missing or wrong parameters. */
    static final int RESULT_PARAMETER_ERROR = 10001;

    /** Form styles (NdDataConst.FormStyle values). */
    static final int WIN_AD = 1;
    static final int TOP_TXT = 3;
    static final int WIN_MIX = 4;
    static final int WIN_MESSAGE = 5;
    static final int OPT_WIDGET_BUTTON = 7;
    static final int DETAIL_WEB = 8;
    static final int COMMUNITY = 21;
    static final int MISSION = 30;
    static final int MISSION_STEPS = 31;
    static final int BOOK_END_SHOW = 41;
    /** MockType of a channel tab of the channel page. */
    static final int PYH_BAR = 13;
    /** MockType of the buttons at the bottom of a book page. */
    static final int DETAIL_BOTTOM_BTN = 11;
    /** MockType of a row of buttons in a book page (read, add to shelf, the user actions). */
    static final int DETAIL_RPRCO = 7;
    /** MockType of the sign-in calendar form. */
    static final int CALENDAR = 6;
    /** MockType of the vote row of a book page (flowers, eggs, the chapters). */
    static final int DETAIL_FLOWER_EGG = 9;

    /** Seconds the app may keep a store page before it asks again. */
    private static final int PAGE_SPAN = 300;

    private final Catalog catalog;
    private final String base;
    private final String chatAddress;
    private final Properties update;

    Pages(Catalog catalog, String base, String chatAddress, Properties update) {
        this.catalog = catalog;
        this.base = base;
        this.chatAddress = chatAddress;
        this.update = update;
    }

    /** A request; body is the posted bytes (a mission's photos), null for a GET. */
    Reply answer(String path, Map<String, String> params, byte[] body) throws IOException {
        if (path.equalsIgnoreCase("/service/api.ashx") && "2022".equals(params.get("act"))) {
            Accounts.User user = Accounts.sessionUser(params.get("sessionid"));
            // without a session, api answers the missions' session error
            if (user != null) {
                return nd(missionUpload(user, body));
            }
        }
        return answer(path, params);
    }

    Reply answer(String path, Map<String, String> params) throws IOException {
        String lower = path.toLowerCase();
        if (lower.equals("/service/api.ashx")) {
            return nd(api(params));
        }
        if (lower.equals("/service/update.aspx")) {
            return xml(updateCheck(params.get("version")));
        }
        if (lower.equals("/service/adpack.aspx")) {
            return xml(adPackCheck(params.get("version"), params.get("sign")));
        }
        if (lower.equals("/service/guessyoulike.aspx")) {
            return xml(guessYouLike(params));
        }
        if (lower.equals("/service/pushapp.aspx")) {
            return xml("<root><resultState><code>1</code></resultState></root>");
        }
        String[] parts = path.substring(1).split("/");
        if (parts.length == 3 && parts[0].equals("chapter")) {
            return chapterPackage(parts[1], parts[2]);
        }
        if (parts.length == 2 && parts[0].equals("book")) {
            return bookFile(parts[1]);
        }
        if (parts.length == 2 && parts[0].equals("cover")) {
            return new Reply(200, "image/png", cover(parts[1]));
        }
        if (parts.length == 2 && parts[0].equals("adpack")) {
            return adPack(parts[1]);
        }
        if (parts.length == 2 && parts[0].equals("apk")) {
            return updatePackage(parts[1]);
        }
        if (lower.endsWith(".html") || lower.endsWith(".htm")) {
            return html(path);
        }
        return new Reply(404, "text/plain", ("no page " + path).getBytes(StandardCharsets.UTF_8));
    }

    // ---- Nd requests -----------------------------------------------------------------------

    private byte[] api(Map<String, String> params) {
        String act = params.get("act");
        if (act == null) {
            return NdWriter.error(RESULT_PARAMETER_ERROR, "act is missing");
        }
        // the missions and their coins are the logged-in user's
        Accounts.User user = Accounts.sessionUser(params.get("sessionid"));
        if (act.matches("202[0-5]") && user == null) {
            return NdWriter.error(Accounts.RESULT_SESSION_ERROR, "Your login has expired, please log in again");
        }
        if (act.equals("1001")) {
            return zoneConfig();
        } else if (act.equals("1002")) {
            return ads();
        } else if (act.equals("1019")) {
            return slideRecommend();
        } else if (act.equals("3003")) {
            return communityPage();
        } else if (act.equals("2020")) {
            return missionPage(user);
        } else if (act.equals("2023")) {
            return missionReward(user);
        } else if (act.equals("2024")) {
            return exchangeInfo(user);
        } else if (act.equals("2025")) {
            return withdraw(params.get("num"), params.get("extinfo"), user);
        } else if (act.equals("3004")) {
            return channels();
        } else if (act.equals("3005")) {
            return channelPage(params.get("category"));
        } else if (act.matches("300[0-2]")) {
            return storePage(STORE_PAGES[act.charAt(3) - '0']);
        } else if (act.equals("1022")) {
            return lastComment(params.get("bookid"));
        } else if (act.equals("1034")) {
            return pushMessage(params.get("lastid"));
        } else if (act.equals("8001")) {
            return bookPage(params.get("bookid"), params.get("sessionid"));
        } else if (act.equals("8004")) {
            return signCalendarPage();
        } else if (act.equals("2026")) {
            return invitePage(params.get("sessionid"));
        } else if (act.equals("8002")) {
            return chapterCatalogue(params);
        } else if (act.equals("5002")) {
            return searchResult(params);
        } else if (act.equals("5004")) {
            return searchFilter(params.get("keyword"));
        } else if (act.equals("5003")) {
            return searchHome();
        }
        return NdWriter.error(RESULT_ACTION_ERROR, "unknown act " + act);
    }

    private String api(String act) {
        return base + "Service/Api.ashx?act=" + act;
    }

    private String detailUrl(Catalog.Book book) {
        // the id before an '&': the chat room share takes the room between the last "id=" and the next '&'
        return base + "Service/Api.ashx?bookid=" + book.id + "&act=8001";
    }

    private String detailAction(Catalog.Book book) {
        return "ndaction:readbyte(" + detailUrl(book) + ")";
    }

    private String coverUrl(Catalog.Book book) {
        return base + "cover/" + book.id + ".png";
    }

    /** A successful reply whose body is a SuperByteNdData: reload span, then the fields. */
    private interface Body {
        void write(NdWriter w);
    }

    private static byte[] success(int span, Body body) {
        NdWriter w = new NdWriter();
        w.writeInt(1);
        w.recordBegin();
        w.writeInt(span);
        body.write(w);
        w.recordEnd();
        w.writeInt(0); // no form information:
        w.writeInt(0); // no system boxes
        return w.toReply(NdWriter.RESULT_SUCCESS, "");
    }

    private byte[] zoneConfig() {
        return success(3600, new Body() {
            public void write(NdWriter w) {
                w.writeInt(0); // ClientFrameType.CLIENT
                w.writeInt(1); // one frame: the store
                w.recordBegin();
                // short titles: a tab label is 46dp wide
                String[] tabs = {"Home", "Genre", "Top"};
                w.writeInt(tabs.length);
                for (int i = 0; i < tabs.length; i++) {
                    w.recordBegin();
                    w.writeString(tabs[i]);
                    w.writeString(api(String.valueOf(3000 + i)));
                    w.recordEnd();
                }
                w.recordEnd();
                String[][] urls = {{"searchurl", api("5002")}, {"searchhomeurl", api("5003")},
                        {"pandamulitywmlurl", api("8003")}, // the batch download offers (ReaderActions)
                        {"pandapyhurl", "ndaction:readbyte(" + api("3004") + ")"}, // the channel page, a style page
                        // the reader's new-comment check and comment page, and its tools page; the book id is added
                        {"ReadCommentUrl", api("1022")}, {"CommentPageUrl", api("8001")}, {"ReadToolUrl", api("8001")},
                        {"pandaandroidpushurl", api("1031")}}; // the shelf's chapter-update check (Shelf)
                w.writeInt(urls.length);
                for (String[] url : urls) {
                    w.recordBegin();
                    w.writeStrings(url[0], url[1]);
                    w.recordEnd();
                }
                w.writeString(api("2001")); // UserInfoUrl
                w.writeString(api("1036")); // callUpUrl
                w.writeString(api("1037")); // clientErrorUrl
                w.writeString(api("1019")); // MYRecommendUrl
                w.writeString("ndaction:readbyte(" + api("2020") + ")"); // MoneyBarUrl: the missions
                w.writeString("ndaction:readbyte(" + api("8004") + ")"); // SignHomeUrl: the calendar
                w.writeString("ndaction:signnew(" + api("8005") + ")"); // SignNdactionUrl (ReaderActions)
                w.writeString("ndaction:chat(community)"); // chatSHUrl: the book chat, the community's book clubs
                w.writeString(chatAddress); // chatSocketUrl
                w.writeString("ndaction:readbyte(" + api("3003") + ")"); // communutyUrl: a style page
                w.writeString("ndaction:readbyte(" + api("2026") + ")"); // inviteFriendSMS: the invite page
                w.writeString(""); // systemChatInfo
                w.writeString(base + "wap/recharge"); // cmReadRechargeUrl: the third-party store's recharge page (Billing)
                w.writeString(""); // cmReadLoginRedectUrl
                w.writeString(""); // cmReadPayCallbackUrl
                w.writeBool(false); // isAutoPandaMulityWML
                w.writeInt(3); // updateNoticeCount
                w.writeInt(24 * 3600); // nextUpdateTime
                w.writeInt(500); // userMessageContentMaxLength
            }
        });
    }

    /** The splash ad: the newest book of the catalogue, shown for three seconds. */
    private byte[] ads() {
        final Catalog.Book newest = catalog.books.get(catalog.books.size() - 1);
        return success(3600, new Body() {
            public void write(NdWriter w) {
                w.writeInt(0); // no root ads
                w.writeInt(1);
                w.recordBegin();
                w.writeStrings(newest.title, "1", coverUrl(newest));
                w.writeInt64(3000);
                w.writeStrings(detailAction(newest), "");
                w.writeInt64(0);
                w.writeInt64(0);
                w.recordEnd();
            }
        });
    }

    /**
     * The push message after the one with id lastid (act 1034): the next book of the catalogue by id,
     * its title and introduction, polled again in four hours; none after the last book.
     */
    private byte[] pushMessage(String lastId) {
        for (final Catalog.Book book : catalog.books) {
            if (Long.parseLong(book.id) > Long.parseLong(lastId)) {
                return success(0, new Body() {
                    public void write(NdWriter w) {
                        w.writeInt(Integer.parseInt(book.id));
                        w.writeStrings(book.title, book.intro, "");
                        w.writeInt(4);
                    }
                });
            }
        }
        return NdWriter.error(RESULT_PARAMETER_ERROR, "no message after " + lastId);
    }

    /** The side menu list: one entry a book. */
    private byte[] slideRecommend() {
        return success(3600, new Body() {
            public void write(NdWriter w) {
                w.writeInt(catalog.books.size());
                for (Catalog.Book book : catalog.books) {
                    w.recordBegin();
                    w.writeInt64(Long.parseLong(book.id));
                    w.writeStrings(coverUrl(book), book.title, book.intro, detailAction(book));
                    w.writeInt(1);
                    w.writeString(book.category);
                    w.recordEnd();
                }
            }
        });
    }

    // ---- style pages ------------------------------------------------------------------------

    /** One form of a style page: its style, caption and items. */
    private abstract static class Form {
        final int style;
        final String caption;
        final String formName;
        final int count;
        /** The button at the right of the caption ("Filter>") and its command. */
        String tabButtonCaption = "";
        String tabButtonAction = "";
        /** AlignType of the caption: 1 centred; a caption with a button stands left (0). */
        int align = 1;

        Form(int style, String caption, String formName, int count) {
            this.style = style;
            this.caption = caption;
            this.formName = formName;
            this.count = count;
        }

        abstract void writeItem(NdWriter w, int index);

        /** The layout SuperStyleFormData.parseFormEntity reads. */
        final void write(NdWriter w, int groupIndex) {
            w.recordBegin();
            w.writeInt(style);
            w.writeStrings(caption, "");
            w.writeInt(groupIndex);
            w.writeStrings(tabButtonCaption, tabButtonAction, "");
            w.writeInt64(count);
            w.writeInt(0); // rowCol
            w.writeInt(align);
            w.writeInt(count);
            for (int i = 0; i < count; i++) {
                w.recordBegin();
                writeItem(w, i);
                w.recordEnd();
            }
            w.writeInt(0); // no further records
            w.writeInt(0); // formNextUpdateTimeSpan
            w.writeString(""); // formNextUpdateInterfaceUrl
            w.writeString(formName);
            w.writeStrings("", "", "");
            w.writeInt(0); // row
            w.writeInt(0); // col
            w.writeString("");
            w.writeInt(0); // groupStyle
            w.recordEnd();
        }
    }

    private static byte[] stylePage(final String title, final List<Form> forms) {
        return stylePage(title, forms, PAGE_SPAN);
    }

    /** A style page the app may keep for span seconds (0: never, it shows what readers just did). */
    private static byte[] stylePage(final String title, final List<Form> forms, int span) {
        return success(span, new Body() {
            public void write(NdWriter w) {
                w.writeString(title);
                w.writeString("");
                w.writeInt(forms.size());
                for (int i = 0; i < forms.size(); i++) {
                    forms.get(i).write(w, i);
                }
            }
        });
    }

    /** A banner of books (StyleForm1). */
    private Form banner(final List<Catalog.Book> books) {
        return new Form(WIN_AD, "", "banner", books.size()) {
            void writeItem(NdWriter w, int i) {
                Catalog.Book book = books.get(i);
                w.writeStrings(book.title, coverUrl(book), detailAction(book));
                w.writeInt(5000); // timer
                w.writeInt(0); // canNotChange
                w.writeStrings(book.id, "");
                w.writeInt(0); // notTile
            }
        };
    }

    /** A list of books with cover and introduction (StyleForm4); ranked lists show their place. */
    private Form bookList(String caption, String formName, final List<Catalog.Book> books, final boolean ranked) {
        return new Form(WIN_MIX, caption, formName, books.size()) {
            void writeItem(NdWriter w, int i) {
                Catalog.Book book = books.get(i);
                w.writeStrings(coverUrl(book), book.title, "", book.author, book.intro,
                        book.category + " · " + book.chapters.size() + " chapters", "5", "", "", "", "",
                        detailAction(book), book.id, "", "", "");
                w.writeInt(0); // imgType: book cover
                w.writeInt(0); // showType
                w.writeInt(0); // isRecommend
                w.writeInt(0); // RightModel.NONE
                w.writeStrings("0", "0", "0", "");
                w.writeInt(ranked ? i + 1 : 0); // sort
                w.writeInt(0); // isCoverRecommend
                w.writeStrings("", book.finished ? "Finished" : "Ongoing");
                w.writeInt(0);
                w.writeString(book.price == 0 ? "Free" : book.price + " coins/chapter");
                w.writeInt(0);
                w.writeStrings("", "", "", "");
            }
        };
    }

    /** A text block (StyleForm5). */
    private static Form message(String caption, final String title, final String text) {
        return new Form(WIN_MESSAGE, caption, "message", 1) {
            void writeItem(NdWriter w, int i) {
                w.writeStrings(title, "", text, "");
                w.writeInt(6); // maxRows
                w.writeStrings("", "");
            }
        };
    }

    /** Rows of links (StyleForm3): each row is a text and its action. */
    private static Form links(String caption, final List<String[]> rows) {
        return new Form(TOP_TXT, caption, "links", rows.size()) {
            void writeItem(NdWriter w, int i) {
                String[] row = rows.get(i);
                w.writeStrings("", row[0], row[1], "", "", "");
                w.writeInt(0); // hasSort
                w.writeString(String.valueOf(i));
                w.writeInt(0); // align left
                w.writeStrings("", "");
            }
        };
    }

    /** The store pages by act: 3000 the featured books, 3001 the categories, 3002 the ranking. */
    private static final String[] STORE_PAGES = {"featured", "category", "ranking"};

    /** The time of the newest comment of a book (act 1022); nobody has commented here, so none. */
    private byte[] lastComment(String bookId) {
        if (catalog.find(bookId) == null) {
            return NdWriter.error(RESULT_PARAMETER_ERROR, "no book " + bookId);
        }
        return success(PAGE_SPAN, new Body() {
            public void write(NdWriter w) {
                w.writeString("");
            }
        });
    }

    /** The community (act 3003): a discussion of each book, opened on the book's page, by the longest first. */
    private byte[] communityPage() {
        final List<Catalog.Book> books = new ArrayList<Catalog.Book>(catalog.books);
        Collections.sort(books, new Comparator<Catalog.Book>() {
            public int compare(Catalog.Book a, Catalog.Book b) {
                return b.wordCount() - a.wordCount();
            }
        });
        List<Form> forms = new ArrayList<Form>();
        forms.add(new Form(COMMUNITY, "Book clubs", "clubs", books.size()) {
            void writeItem(NdWriter w, int i) {
                Catalog.Book book = books.get(i);
                w.writeString(book.id);
                w.writeInt(0); // showType: a resource row
                w.writeStrings(coverUrl(book), book.title + " readers", "", book.wordCount() + " words to talk about");
                w.writeInt64(Long.parseLong(book.id)); // resID
                w.writeInt(1); // resType: a book
                w.writeStrings("", book.author + " · " + book.category);
                w.writeInt(0); // sort
                w.writeInt(0); // isVip
            }
        });
        return stylePage("Community", forms);
    }

    /**
     * The channels (act 3004): a tab of all books, then one a category; the first two are shown at
     * first (CheckFlag.CHECK), the others are added from the channel list.
     */
    private byte[] channels() {
        final List<String> names = new ArrayList<String>();
        final List<String> pages = new ArrayList<String>();
        final List<String> covers = new ArrayList<String>();
        names.add("All");
        pages.add(api("3005"));
        covers.add(coverUrl(catalog.books.get(0)));
        for (String category : catalog.categories()) {
            names.add(category);
            pages.add(api("3005") + "&category=" + encode(category));
            for (Catalog.Book book : catalog.books) {
                if (book.category.equals(category)) {
                    covers.add(coverUrl(book));
                    break;
                }
            }
        }
        List<Form> forms = new ArrayList<Form>();
        forms.add(new Form(OPT_WIDGET_BUTTON, "", "channels", names.size()) {
            void writeItem(NdWriter w, int i) {
                w.writeInt(PYH_BAR);
                w.writeStrings(names.get(i), covers.get(i), "ndaction:readbyte(" + pages.get(i) + ")", String.valueOf(i),
                        "channel" + i);
                w.writeInt(i < 2 ? 1 : 0); // checkFlag
                w.writeInt(0); // showType
                w.writeStrings("", "", "");
                w.writeInt(0); // buttonType
                w.writeStrings("", "");
            }
        });
        return stylePage("Channels", forms);
    }

    /** A channel (act 3005): the books of a category, or all of them. */
    private byte[] channelPage(String category) {
        List<Catalog.Book> books = new ArrayList<Catalog.Book>();
        for (Catalog.Book book : catalog.books) {
            if (category == null || category.equals(book.category)) {
                books.add(book);
            }
        }
        if (books.isEmpty()) {
            return NdWriter.error(RESULT_PARAMETER_ERROR, "no channel " + category);
        }
        List<Form> forms = new ArrayList<Form>();
        forms.add(bookList(category == null ? "All books" : category, "channel", books, false));
        return stylePage(category == null ? "All" : category, forms);
    }

    // ---- missions and the coins they earn ---------------------------------------------------------

    /** Coins a mission gives, and the least that may be withdrawn. */
    private static final int MISSION_COINS = 5;
    private static final int MIN_WITHDRAWAL = 5;
    /**
     * The missions (act 2020): the reader's coins, then the steps of today's mission: photograph the
     * bookshelf (the photo picker), send the photos (act 2022), collect the coins (act 2023). A step
     * done (the photos received, the coins given) is sent as such (action type 3), and the page goes
     * on from the last one done, whose button leads on.
     */
    private synchronized byte[] missionPage(Accounts.User user) {
        final int balance = user.coins;
        final int photos = user.photos;
        List<Form> forms = new ArrayList<Form>();
        forms.add(new Form(MISSION, "", "mission_top", 1) {
            void writeItem(NdWriter w, int i) {
                w.writeStrings("mission", "Earn coins", "Balance: " + balance + " coins", "", "Photos sent",
                        String.valueOf(photos), "", "Coins", String.valueOf(balance), "", "");
            }
        });
        // title, address, action type (2 pick photos, 4 send them, 5 ask), button
        final String[][] steps = {{"Photograph your bookshelf", api("2022"), "2", "Pick photos"},
                {"Send the photos", api("2022"), "4", "Send"},
                {"Collect " + MISSION_COINS + " coins", api("2023"), "5", "Collect"}};
        final boolean[] done = {photos > 0, photos > 0, user.rewarded};
        forms.add(new Form(MISSION_STEPS, "Today", "mission_steps", 1) {
            void writeItem(NdWriter w, int i) {
                w.writeString("steps");
                w.writeInt(steps.length);
                for (int s = 0; s < steps.length; s++) {
                    w.recordBegin();
                    w.writeString("step" + s);
                    w.writeInt(s);
                    w.writeStrings(steps[s][0], steps[s][1]);
                    w.writeInt(done[s] ? 3 : Integer.parseInt(steps[s][2]));
                    w.writeString(!done[s] ? steps[s][3] : s < steps.length - 1 ? "Next" : "");
                    w.recordEnd();
                }
            }
        });
        return stylePage("Missions", forms, 0);
    }

    /** The result of a mission step or an exchange: its message and whether it was done. */
    private static byte[] result(String message, boolean done) {
        NdWriter w = new NdWriter();
        w.writeInt(1);
        w.recordBegin();
        w.writeStrings("", "");
        w.writeInt(0);
        w.writeString(message);
        w.writeInt(done ? 1 : 0);
        w.recordEnd();
        return w.toReply(NdWriter.RESULT_SUCCESS, "");
    }

    /** The photos of the mission (act 2022, posted as a zip of pictures). */
    private synchronized byte[] missionUpload(Accounts.User user, byte[] body) throws IOException {
        int count = 0;
        if (body != null) {
            java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(body));
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (!entry.isDirectory() && javax.imageio.ImageIO.read(zip) != null) {
                    count++;
                }
            }
        }
        user.photos += count;
        return count == 0 ? result("No picture came with the upload.", false)
                : result(count + " photo(s) received.", true);
    }

    /** The coins of the mission (act 2023), once, after its photos came. */
    private synchronized byte[] missionReward(Accounts.User user) {
        if (user.photos == 0) {
            return result("Send a photo of your bookshelf first.", false);
        }
        if (user.rewarded) {
            return result("Today's coins are already yours.", false);
        }
        user.rewarded = true;
        user.coins += MISSION_COINS;
        return result("Mission done: " + MISSION_COINS + " coins. Balance " + user.coins + ".", true);
    }

    /** What the reader may exchange (act 2024, ExchangeData): the balance, withdrawn in coins. */
    private synchronized byte[] exchangeInfo(Accounts.User user) {
        final int balance = user.coins;
        return success(0, new Body() {
            public void write(NdWriter w) {
                w.writeString("");
                w.writeInt(1); // Status
                w.writeInt(0); // no coin exchange
                w.writeInt(1);
                w.recordBegin();
                w.writeString("");
                w.writeInt(MIN_WITHDRAWAL);
                w.writeString(String.valueOf(balance));
                w.writeString("At least " + MIN_WITHDRAWAL + " coins; paid within 3 days.");
                w.writeString(api("2025"));
                w.recordEnd();
                w.writeInt(0); // no recharge
            }
        });
    }

    /** A withdrawal (act 2025) of num coins to the account extinfo. */
    private synchronized byte[] withdraw(String num, String account, Accounts.User user) {
        int amount;
        try {
            amount = Integer.parseInt(num.trim());
        } catch (RuntimeException e) {
            return result("How many coins?", false);
        }
        if (account == null || account.trim().isEmpty()) {
            return result("Which account?", false);
        }
        if (amount < MIN_WITHDRAWAL || amount > user.coins) {
            return result("You can withdraw " + MIN_WITHDRAWAL + " to " + user.coins + " coins.", false);
        }
        user.coins -= amount;
        return result("Withdrawal of " + amount + " coins to " + account.trim() + " requested.", true);
    }

    private byte[] storePage(String page) {
        List<Form> forms = new ArrayList<Form>();
        String title;
        if ("category".equals(page)) {
            title = "Categories";
            for (String category : catalog.categories()) {
                List<Catalog.Book> books = new ArrayList<Catalog.Book>();
                for (Catalog.Book book : catalog.books) {
                    if (book.category.equals(category)) {
                        books.add(book);
                    }
                }
                forms.add(bookList(category, "category_" + category, books, false));
            }
        } else if ("ranking".equals(page)) {
            title = "Ranking";
            List<Catalog.Book> books = new ArrayList<Catalog.Book>(catalog.books);
            Collections.sort(books, new Comparator<Catalog.Book>() {
                public int compare(Catalog.Book a, Catalog.Book b) {
                    return b.wordCount() - a.wordCount();
                }
            });
            forms.add(bookList("Longest", "ranking", books, true)); // a centred caption is a short label
        } else if (page == null || "featured".equals(page)) {
            title = "Featured";
            forms.add(banner(catalog.books));
            // a plain address: the app opens it in its browser
            forms.add(links("More", Collections.singletonList(new String[] {"The web store", base + "shop/home.html"})));
            forms.add(bookList("All books", "all", catalog.books, false));
        } else {
            return NdWriter.error(RESULT_PARAMETER_ERROR, "no page " + page);
        }
        return stylePage(title, forms);
    }

    /** The page of a book: header, the buttons to read and to add it to the shelf, and its chapters. */
    private byte[] bookPage(String bookId, final String session) {
        final Catalog.Book book = catalog.find(bookId);
        if (book == null) {
            return NdWriter.error(RESULT_PARAMETER_ERROR, "no book " + bookId);
        }
        List<Form> forms = new ArrayList<Form>();
        forms.add(new Form(DETAIL_WEB, "", "detail", 1) {
            void writeItem(NdWriter w, int i) {
                w.writeStrings(book.id, "1", "1", coverUrl(book), book.title, "", "5");
                w.writeInt(0); // hasCollect
                w.writeStrings(String.valueOf(ReaderActions.count(book.id, ReaderActions.FLOWER)),
                        String.valueOf(ReaderActions.count(book.id, ReaderActions.EGG)), "", detailUrl(book),
                        book.author + " | " + book.category + " | " + book.wordCount() + " words");
                w.writeBool(ReaderActions.sentToday(session, "flower", book.id)); // hasFlower: sent today
                w.writeBool(ReaderActions.sentToday(session, "egg", book.id)); // hasEgg
                w.writeStrings(book.id, book.author, book.intro);
                w.writeInt(4); // maxRows
                w.writeInt(0); // hasPraise
                w.writeStrings("0", "", book.price == 0 ? "Free" : book.price + " coins a chapter, the first is free", "",
                        "");
                w.writeInt(0); // no activities
            }
        });
        String catalogue = api("8002") + "&bookid=" + book.id + "&name=" + encode(book.title);
        String userDo = api("7001") + "&id=" + book.id + "&restype=1&acttype=";
        // the "tell a friend" block; its share command also puts the share button in the title bar
        final String commentAction = "ndaction:readuserdo(" + userDo + "5,5)";
        forms.add(new Form(BOOK_END_SHOW, "", "share", 1) {
            void writeItem(NdWriter w, int i) {
                w.writeStrings("All " + book.chapters.size() + " chapters read? Tell a friend.", "", shareAction(book),
                        "Write a comment", commentAction);
            }
        });
        forms.add(buttons(DETAIL_RPRCO, "buttons", book, new String[][] {{"Read now", readOnline(book)},
                {"Add to shelf", "ndaction:addshelfbook(" + base + "book/" + book.id + ".txt," + book.title + ".txt)"},
                {"Comment", commentAction}}));
        forms.add(buttons(DETAIL_FLOWER_EGG, "votes", book, new String[][] {
                {"Flowers", "ndaction:readuserdo(" + userDo + "2,2)"}, {"Eggs", "ndaction:readuserdo(" + userDo + "3,3)"},
                {"Chapters", "ndaction:readuserdo(" + catalogue + ",14)"},
                {"Download", "ndaction:readuserdo(" + catalogue + ",15)"}}));
        List<String[]> comments = new ArrayList<String[]>();
        for (String[] comment : ReaderActions.comments(book.id)) {
            comments.add(new String[] {"A reader: " + comment[1], "ndaction:readuserdo(" + userDo + "6,6)"});
        }
        if (!comments.isEmpty()) {
            forms.add(links("Comments (tap one to reply)", comments));
        }
        List<String[]> support = new ArrayList<String[]>();
        support.add(new String[] {"Subscribe to new chapters", "ndaction:readuserdo(" + userDo + "1,1)"});
        support.add(new String[] {"Like this book", "ndaction:readuserdo(" + userDo + "13,13)"});
        support.add(new String[] {"Vote with a monthly ticket", "ndaction:readuserdo(" + userDo + "8,8)"});
        support.add(new String[] {"Ask for an update", "ndaction:readuserdo(" + userDo + "9,9)"});
        support.add(new String[] {"Reward the author", "ndaction:readuserdo(" + userDo + "11,11)"});
        forms.add(links("Support the book", support));
        List<String[]> chapters = new ArrayList<String[]>();
        for (Catalog.Chapter chapter : book.chapters) {
            chapters.add(new String[] {(chapter.index + 1) + ". " + chapter.title + (chapter.price > 0 ? " (" + chapter.price + " coins)" : ""),
                    readOnline(book)});
        }
        forms.add(links("Contents", chapters));
        return stylePage(book.title, forms, 0);
    }

    /** The books of a search, narrowed by the filters chosen (category=..., price=free|paid). */
    private List<Catalog.Book> search(String keyword, String category, String price) {
        List<Catalog.Book> found = new ArrayList<Catalog.Book>();
        for (Catalog.Book book : catalog.search(keyword)) {
            if ((category == null || category.equals(book.category))
                    && (price == null || price.equals(book.price == 0 ? "free" : "paid"))) {
                found.add(book);
            }
        }
        return found;
    }

    private byte[] searchResult(Map<String, String> params) {
        String keyword = params.get("keyword");
        List<Catalog.Book> found = search(keyword, params.get("category"), params.get("price"));
        List<Form> forms = new ArrayList<Form>();
        if (found.isEmpty()) {
            forms.add(message("", "No books found", "Nothing in the store matches \"" + keyword + "\"."));
        } else {
            Form list = bookList(found.size() + " books for \"" + keyword + "\"", "result", found, false);
            list.tabButtonCaption = "Filter>";
            list.tabButtonAction = "ndaction:readuserdo(" + api("5004") + "&KeyWord=" + encode(keyword) + ",19)";
            list.align = 0;
            forms.add(list);
        }
        // not kept: the app keeps a page by its act, and each search asks for another
        return stylePage("Search", forms, 0);
    }

    /**
     * The filters of a search (act 5004, NdSearchFilterData): the categories and the prices of the
     * books found, each with its count and the parameter the search takes for it.
     */
    private byte[] searchFilter(final String keyword) {
        final List<Catalog.Book> found = search(keyword, null, null);
        final List<String> categories = new ArrayList<String>();
        for (Catalog.Book book : found) {
            if (!categories.contains(book.category)) {
                categories.add(book.category);
            }
        }
        return success(0, new Body() {
            public void write(NdWriter w) {
                w.writeInt(2);
                w.recordBegin();
                w.writeString("Category");
                w.writeInt(0); // DisplayModel.LIST
                w.writeInt(0); // SelectModel.RADIO
                w.writeInt(categories.size());
                for (String category : categories) {
                    w.recordBegin();
                    w.writeStrings(category, String.valueOf(search(keyword, category, null).size()),
                            "category=" + encode(category));
                    w.recordEnd();
                }
                w.writeString("1"); // ShowFormName
                w.recordEnd();
                w.recordBegin();
                w.writeString("Price");
                w.writeInt(0);
                w.writeInt(0);
                w.writeInt(2);
                for (String price : new String[] {"free", "paid"}) {
                    w.recordBegin();
                    w.writeStrings(price.equals("free") ? "Free" : "Paid",
                            String.valueOf(search(keyword, null, price).size()), "price=" + price);
                    w.recordEnd();
                }
                w.writeString("1");
                w.recordEnd();
                w.writeString(found.size() + " books for \"" + keyword + "\"");
            }
        });
    }

    /** The search home: the categories and authors as ready searches. */
    private byte[] searchHome() {
        List<String[]> rows = new ArrayList<String[]>();
        for (String category : catalog.categories()) {
            rows.add(new String[] {category, "ndaction:searchbook(" + encode(category) + ")"});
        }
        for (Catalog.Book book : catalog.books) {
            rows.add(new String[] {book.author, "ndaction:searchbook(" + encode(book.author) + ")"});
        }
        List<Form> forms = new ArrayList<Form>();
        forms.add(links("Popular", rows)); // a centred caption is a short label
        return stylePage("Search", forms);
    }

    /** A row of buttons of a book page (OPT_WIDGET_BUTTON of the mock type): each a caption and its command. */
    private static Form buttons(final int mockType, String formName, final Catalog.Book book, final String[][] buttons) {
        return new Form(OPT_WIDGET_BUTTON, "", formName, buttons.length) {
            void writeItem(NdWriter w, int i) {
                w.writeInt(mockType);
                w.writeStrings(buttons[i][0], "", buttons[i][1], String.valueOf(i), book.id);
                w.writeInt(0); // checkFlag
                w.writeInt(0); // showType
                w.writeStrings("", "", "");
                w.writeInt(1); // buttonType: white caption
                w.writeStrings("", "");
            }
        };
    }

    /** The sign-in calendar page (act 8004): one calendar form, whose days ReaderActions gives (act 8006). */
    private byte[] signCalendarPage() {
        List<Form> forms = new ArrayList<Form>();
        forms.add(new Form(OPT_WIDGET_BUTTON, "", "calendar", 1) {
            void writeItem(NdWriter w, int i) {
                w.writeInt(CALENDAR);
                w.writeStrings("Sign-in calendar", "", "ndaction:readbyte(" + api("8006") + ")", "0", "");
                w.writeInt(0); // checkFlag
                w.writeInt(0); // showType
                w.writeStrings("", "", "");
                w.writeInt(0); // buttonType
                w.writeStrings("", "");
            }
        });
        return stylePage("Sign-in", forms, 0);
    }

    /** Invite friends (act 2026): the reader's invite code to share (their user id, which a friend gives when binding a phone). */
    private byte[] invitePage(String sessionId) {
        Accounts.User user = Accounts.sessionUser(sessionId);
        String text = "Read with me" + (user == null ? "" : " (my invite code: " + user.id + ")");
        String link = base + "invite.html" + (user == null ? "" : "?code=" + user.id);
        List<Form> forms = new ArrayList<Form>();
        forms.add(message("", "Invite friends", user == null ? "Log in to get your invite code."
                : "Your invite code is " + user.id + ". A friend enters it when binding a phone."));
        List<String[]> rows = new ArrayList<String[]>();
        rows.add(new String[] {"Tell a friend",
                "ndaction:share(" + shareParam("Invite friends") + "," + shareParam(text) + "," + link + ")"});
        forms.add(links("", rows));
        return stylePage("Invite friends", forms, 0);
    }

    /** The command that shares a book: its title, introduction and page (commas inside a value escaped). */
    private String shareAction(Catalog.Book book) {
        return "ndaction:share(" + shareParam(book.title) + "," + shareParam(book.intro) + "," + detailUrl(book) + ")";
    }

    static String shareParam(String text) {
        return text.replace("&", "&amp;").replace(",", "&#44;");
    }

    /** The command that reads a book online: its id and the address of its catalogue (act 8002). */
    private String readOnline(Catalog.Book book) {
        return "ndaction:readonline(" + book.id + "," + api("8002") + "&bookid=" + book.id + "&name=" + encode(book.title) + ")";
    }

    private static int number(Map<String, String> params, String name, int otherwise) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /**
     * The chapter list of a book in the layout ChapterCatalog.parseCatalogFile reads: page pi of ps
     * rows, or, for an update (startindex), the chapters from that index on. The head names the
     * pay hint (with {0} for the price), the address free chapter files are below and the order
     * address a chapter key is added to; a chapter's file name stays short (the name encryption
     * leaves up to 9 characters as they are) and its name starts with a 4-character number.
     */
    private byte[] chapterCatalogue(Map<String, String> params) {
        Catalog.Book book = catalog.find(params.get("bookid"));
        if (book == null) {
            return NdWriter.error(RESULT_PARAMETER_ERROR, "no book " + params.get("bookid"));
        }
        int total = book.chapters.size();
        int pageSize = Math.max(1, number(params, "ps", total));
        int page = Math.max(1, number(params, "pi", 1));
        int from = params.containsKey("startindex") ? number(params, "startindex", 0) : (page - 1) * pageSize;
        int to = params.containsKey("startindex") ? total : Math.min(total, from + pageSize);
        NdWriter w = new NdWriter();
        w.writeInt(1);
        w.recordBegin();
        w.writeInt(1);
        w.recordBegin();
        w.writeStrings(book.title + ": this chapter costs {0} coins.", "download/" + book.id,
                encode(base + "chapter/" + book.id + "/"), encode(base + "pay/order?key="), "1");
        w.writeInt(Math.max(0, to - from));
        for (int i = Math.max(0, from); i < to; i++) {
            Catalog.Chapter chapter = book.chapters.get(i);
            w.recordBegin();
            w.writeStrings(String.valueOf(chapter.index + 1), String.format("%03d ", chapter.index + 1) + chapter.title,
                    chapter.price > 0 ? "1" : "0", chapter.index + ".zip", String.valueOf(chapter.price),
                    book.id + "_" + chapter.index, String.valueOf(chapter.price), String.valueOf(chapter.price));
            w.recordEnd();
        }
        w.writeInt(1); // paging
        w.recordBegin();
        w.writeInt(total);
        w.writeInt(1); // version
        w.writeInt(pageSize);
        w.writeInt(page);
        w.recordEnd();
        w.writeStrings("0", book.price > 0 ? "1" : "0");
        w.writeInt(0); // ranking
        w.writeString(book.category);
        w.writeInt(0); // gift
        w.writeStrings("", coverUrl(book), book.intro, "", "0");
        w.writeInt(1); // the extra: the reader's caption bar, whose button shares the book's page
        w.recordBegin();
        w.writeInt(0);
        w.writeStrings("Enjoying " + book.title + "?", book.intro, coverUrl(book), detailUrl(book), "Share");
        w.writeInt(1); // showClose
        w.writeInt(1); // enabled
        w.recordEnd();
        w.writeInt(1); // catalogue version
        w.writeInt(book.finished ? 1 : 0);
        w.recordEnd();
        w.recordEnd();
        return w.toReply(NdWriter.RESULT_SUCCESS, "");
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files --------------------------------------------------------------------------------

    /** A chapter as a zip holding "<index>.txt"; a paid chapter stays locked (nothing is ever paid here). */
    private Reply chapterPackage(String bookId, String name) throws IOException {
        Catalog.Book book = catalog.find(bookId);
        String index = name.endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
        Catalog.Chapter chapter = null;
        try {
            chapter = book == null ? null : book.chapter(Integer.parseInt(index));
        } catch (NumberFormatException e) {
            chapter = null;
        }
        if (chapter == null) {
            return new Reply(404, "text/plain", ("no chapter " + bookId + "/" + name).getBytes(StandardCharsets.UTF_8));
        }
        if (chapter.price > 0) {
            return xml("<root><resultState><code>4</code><errorList><error>This chapter costs " + chapter.price
                    + " coins.</error></errorList></resultState></root>");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(chapter.index + ".txt"));
        zip.write((chapter.title + "\n\n" + chapter.text + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return new Reply(200, "application/zip", bytes.toByteArray());
    }

    /** The text of a book for the shelf: its free chapters. */
    private Reply bookFile(String name) {
        String id = name.endsWith(".txt") ? name.substring(0, name.length() - 4) : name;
        Catalog.Book book = catalog.find(id);
        if (book == null) {
            return new Reply(404, "text/plain", ("no book " + id).getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder text = new StringBuilder(book.title).append("\n").append(book.author).append("\n\n");
        for (Catalog.Chapter chapter : book.chapters) {
            if (chapter.price == 0) {
                text.append(chapter.title).append("\n\n").append(chapter.text).append("\n\n");
            }
        }
        return new Reply(200, "text/plain; charset=utf-8", text.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A plain cover: one colour, taken from the book id. */
    private static byte[] cover(String name) throws IOException {
        int hash = name.hashCode();
        Color color = Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.8f);
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- recommendations -----------------------------------------------------------------------

    /**
     * "Guess you like" (XML): the other books of the catalogue, those of the categories of the
     * books named by the keywords (titles or ids, comma separated) first, page pi of ps.
     */
    private String guessYouLike(Map<String, String> params) {
        List<String> keys = new ArrayList<String>();
        for (String key : (params.get("keywords") + "," + params.get("bookid")).split(",")) {
            if (!key.trim().isEmpty() && !key.equals("null")) {
                keys.add(key.trim());
            }
        }
        final List<String> liked = new ArrayList<String>();
        List<Catalog.Book> others = new ArrayList<Catalog.Book>();
        for (Catalog.Book book : catalog.books) {
            if (keys.contains(book.id) || keys.contains(book.title)) {
                liked.add(book.category);
            } else {
                others.add(book);
            }
        }
        Collections.sort(others, new Comparator<Catalog.Book>() {
            public int compare(Catalog.Book a, Catalog.Book b) {
                return (liked.contains(a.category) ? 0 : 1) - (liked.contains(b.category) ? 0 : 1);
            }
        });
        int size = Math.max(1, number(params, "ps", 12));
        int from = (Math.max(1, number(params, "pi", 1)) - 1) * size;
        StringBuilder xml = new StringBuilder("<root><code>0</code>");
        for (int i = from; i < Math.min(others.size(), from + size); i++) {
            Catalog.Book book = others.get(i);
            xml.append("<item><bookid>").append(book.id).append("</bookid><bookname>").append(escape(book.title))
                    .append("</bookname><restypecaption>").append(escape(book.category))
                    .append("</restypecaption><imgurl>").append(escape(coverUrl(book)))
                    .append("</imgurl><ReadOnlineHref>").append(escape(readOnline(book)))
                    .append("</ReadOnlineHref><author>").append(escape(book.author))
                    .append("</author><introduction>").append(escape(book.intro)).append("</introduction></item>");
        }
        xml.append("<isfull>").append(from + size >= others.size() ? 1 : 0).append("</isfull>");
        xml.append("<tips>").append(escape(others.size() + " more books in the store")).append("</tips>");
        xml.append("<share>").append(escape("Reading in the store at " + base)).append("</share></root>");
        return xml.toString();
    }

    // ---- reader ad pack ------------------------------------------------------------------------

    /** The key and initial value a client signs its ad-pack request with (the app's AdKeys). */
    private static final String AD_KEY = "smreader.magazine.ad";
    private static final String AD_IV = "20130801";

    private String adPackVersion() {
        return update.getProperty("adpack.version", "").trim();
    }

    /**
     * The ad-pack check (XML): a signed request (sign = MD5 of version, key and iv) of a client
     * holding an older pack gets the newest version and the address of its zip; others code 1.
     */
    private String adPackCheck(String version, String sign) {
        if (version == null || sign == null || !sign.equalsIgnoreCase(md5(version + AD_KEY + AD_IV))) {
            return "<root><resultState><code>2</code><message>bad sign</message></resultState></root>";
        }
        String latest = adPackVersion();
        if (compareVersions(latest, version) <= 0) {
            return "<root><resultState><code>1</code></resultState></root>";
        }
        return "<root><resultState><code>0</code></resultState><data><version>" + escape(latest)
                + "</version><files>" + escape(base + "adpack/" + latest + ".zip") + "</files></data></root>";
    }

    /** The newest ad pack: one picture a book of the catalogue. */
    private Reply adPack(String name) throws IOException {
        if (!name.equals(adPackVersion() + ".zip")) {
            return new Reply(404, "text/plain", ("no ad pack " + name).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Catalog.Book book : catalog.books) {
            zip.putNextEntry(new ZipEntry(book.id + ".png"));
            zip.write(cover(book.id + ".png"));
            zip.closeEntry();
        }
        zip.close();
        return new Reply(200, "application/zip", bytes.toByteArray());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- update --------------------------------------------------------------------------------

    private String latestVersion() {
        return update.getProperty("version", "").trim();
    }

    /** The update check: the newest version when the client's is older, else no file. */
    private String updateCheck(String clientVersion) {
        String latest = latestVersion();
        boolean newer = compareVersions(latest, clientVersion) > 0;
        StringBuilder xml = new StringBuilder("<root><status><code>0</code></status><data><returndata>");
        xml.append("<filelist><file>");
        if (newer) {
            xml.append(escape(base + "apk/smreader-" + latest + ".apk"));
        }
        xml.append("</file></filelist>");
        xml.append("<content>").append(newer ? escape(update.getProperty("content", "")) : "").append("</content>");
        xml.append("<version>").append(escape(latest)).append("</version>");
        xml.append("</returndata></data></root>");
        return xml.toString();
    }

    /** The package of the newest version: a zip with its version note. */
    private Reply updatePackage(String name) throws IOException {
        if (!name.equals("smreader-" + latestVersion() + ".apk")) {
            return new Reply(404, "text/plain", ("no package " + name).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("version.txt"));
        zip.write((latestVersion() + "\n" + update.getProperty("content", "") + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    /** Compares dotted versions number by number ("9.9.0" > "1.2"); a missing version is the oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String text) {
        String digits = text.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---- plain pages ---------------------------------------------------------------------------

    private Reply html(String path) {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Store</title></head><body>");
        page.append("<h3>").append(escape(path.substring(path.lastIndexOf('/') + 1))).append("</h3>");
        // the web store's pages link its sections (the ones of the app's web store tabs)
        for (String section : path.startsWith("/shop/") ? new String[] {"home", "novel", "book", "magazine", "cartoon"} : new String[0]) {
            page.append("<a href=\"").append(section).append(".html\">").append(section).append("</a> ");
        }
        page.append("<ul>");
        for (Catalog.Book book : catalog.books) {
            page.append("<li><a href=\"").append(escape(detailAction(book))).append("\">").append(escape(book.title))
                    .append("</a> - ").append(escape(book.author)).append("</li>");
        }
        page.append("</ul></body></html>");
        return new Reply(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply xml(String text) {
        return new Reply(200, "text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + text).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply nd(byte[] body) {
        return new Reply(200, "application/octet-stream", body);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
