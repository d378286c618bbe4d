// Operator-gateway stand-in (loopback only, in the stubs' process): the carriers' SMS gateway, which gets the text messages the device sends (the start's device part hands them over) with the number of the phone that sent them, and carries the texts that the servers send to phones (the start shows them as the device's).
package com.qd.stub;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each text that reached the gateway: who sent it, to which number, what it says. The store's
 * third-party login by text message asks it which phone sent its login text.
 */
public final class OperatorGateway {

    /** The texts received, oldest first: the sender's number, the number sent to, the text. */
    private static final List<String[]> TEXTS = new ArrayList<String[]>();

    /** The texts the servers sent to phones, oldest first: the number sent to, the text. */
    private static final List<String[]> SENT = new ArrayList<String[]>();

    private OperatorGateway() {
    }

    /** A text the phone with that number sent. */
    public static synchronized void receive(String from, String to, String text) {
        TEXTS.add(new String[] {String.valueOf(from), String.valueOf(to), String.valueOf(text)});
    }

    /** A text a server sends to the phone with that number. */
    static synchronized void send(String to, String text) {
        SENT.add(new String[] {to, text});
    }

    /** The texts the servers sent to phones so far, oldest first: the number, the text. */
    public static synchronized List<String[]> sent() {
        return new ArrayList<String[]>(SENT);
    }

    /** The number of the phone that sent that text to that number, or null when none did. */
    static synchronized String sender(String to, String text) {
        for (String[] sent : TEXTS) {
            if (sent[1].equals(to) && sent[2].equals(text)) {
                return sent[0];
            }
        }
        return null;
    }
}
