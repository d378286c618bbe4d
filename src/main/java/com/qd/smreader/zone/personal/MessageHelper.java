package com.qd.smreader.zone.personal;

import com.qd.netprotocol.NdMessageData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Private messages known on the device but not yet in the server's list: the ones sent (or
 * still being sent), the answers to them, and the ones deleted.
 */
public final class MessageHelper {
    private final ArrayList<NdMessageData.Entry> sendEntrys = new ArrayList<NdMessageData.Entry>();
    private final ArrayList<NdMessageData.Entry> responeEntrys = new ArrayList<NdMessageData.Entry>();
    private final ArrayList<NdMessageData.Entry> deleteEntrys = new ArrayList<NdMessageData.Entry>();

    /** The messages sent from sendId to recId. */
    public synchronized ArrayList<NdMessageData.Entry> getSendMessageEntrys(String sendId, String recId) {
        return between(sendEntrys, sendId, recId);
    }

    /** The answers of recId to sendId. */
    public synchronized ArrayList<NdMessageData.Entry> getResponeMessageEntrys(String sendId, String recId) {
        return between(responeEntrys, recId, sendId);
    }

    public synchronized ArrayList<NdMessageData.Entry> getDeleteMessageEntrys() {
        return new ArrayList<NdMessageData.Entry>(deleteEntrys);
    }

    /** Forgets the deletions made before the given time (ms). */
    public synchronized void cleanDeleteMessage(long before) {
        Iterator<NdMessageData.Entry> iterator = deleteEntrys.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().sendTime < before) {
                iterator.remove();
            }
        }
    }

    public synchronized void releaseDeleteMessageEntrys() {
        deleteEntrys.clear();
    }

    public synchronized void releaseSendMessageEntrys() {
        sendEntrys.clear();
        responeEntrys.clear();
    }

    private static ArrayList<NdMessageData.Entry> between(ArrayList<NdMessageData.Entry> entries, String from, String to) {
        ArrayList<NdMessageData.Entry> result = new ArrayList<NdMessageData.Entry>();
        for (NdMessageData.Entry entry : entries) {
            if (entry != null && from != null && from.equals(entry.sendId) && to != null && to.equals(entry.recId)) {
                result.add(entry);
            }
        }
        return result;
    }
}
