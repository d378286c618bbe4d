package com.qd.smreader.chat;

/**
 * The unread counts behind the message reminders: chat messages (primary, from the socket) and
 * replies to the user's comments (secondary), and whether the server says more is unread.
 */
public final class UnreadCounter {
    private static final UnreadCounter instance = new UnreadCounter();

    private int primaryCount;
    private int secondaryCount;
    private boolean loading;

    private UnreadCounter() {
    }

    public static UnreadCounter getInstance() {
        return instance;
    }

    public void setPrimaryCount(int count) {
        primaryCount = count;
    }

    public void setSecondaryCount(int count) {
        secondaryCount = count;
    }

    /** All that is unread: the chat messages and the replies to the user's comments. */
    public int getTotalCount() {
        return primaryCount + secondaryCount;
    }

    /**
     * True while the server reports unread information that the counts do not hold yet.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
