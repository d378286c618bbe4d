package com.qd.smreader.util.party;

import com.qd.netprotocol.NdDataHelper;

/**
 * Switches the user to another party (the reading channel).
 */
public final class PartySwitcher {

    private PartySwitcher() {
    }

    /**
     * Keeps the choice; first is the first of the two parties. columns is the page size of the
     * screen (9 or 12 items); the party does not depend on it. The server hears of the choice
     * afterwards (NdDataHelper.pullPartyData).
     */
    public static void switchParty(int columns, boolean first) {
        NdDataHelper.setChangeParty(first ? 1 : 2);
    }
}
