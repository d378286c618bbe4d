package com.qd.smreader.util.party;

import com.qd.netprotocol.NdDataHelper;

/**
 * Whether the user still has to pick a party (the reading channel).
 */
public final class PartyCheck {

    private PartyCheck() {
    }

    /** True until a party is chosen. */
    public static boolean shouldChangeParty() {
        return NdDataHelper.getChangeParty() <= 0;
    }
}
