package com.qd.smreader.zone.ndaction;

/**
 * paysmssend(phone,content): the number and the text of the pay message, read as callsmssend.
 */
final class PaySmsSendParser extends CallSmsSendParser {
}
