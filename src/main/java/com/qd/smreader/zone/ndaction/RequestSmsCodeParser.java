package com.qd.smreader.zone.ndaction;

/**
 * requestsmscode(phone,content): the number and the text of the code request, read as callsmssend.
 */
final class RequestSmsCodeParser extends CallSmsSendParser {
}
