package com.qd.smreader.zone.ndaction;

/**
 * rechargepandacoin(pid,message): the recharge route and the prompt shown before it, read as
 * paypandacoin.
 */
final class RechargePandaCoinParser extends PayPandaCoinParser {
}
