/*
 * Maps action names to ParamParser instances that fill ActionParams from an action's value string.
 * dispatch looks up the name in a map built lazily on first use and falls back to
 * DefaultParamParser for unknown names. Each parser instance is created once in a static field and
 * shared, and one parser can serve several names. parseParams is the shared query-string splitter
 * that parsers call to copy key=value pairs into the params.
 */
package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

public class NdActionRegistry {
	/**
	 * Declared volatile for the double-checked initialisation in getParsers, so a reader sees only
	 * the fully filled map.
	 */
	private static volatile Map<String, ParamParser> parsers;

	private static final ParamParser readOnlineParser = new ReadOnlineParser();
	private static final ParamParser downloadParser = new DownloadParser();
	private static final ParamParser shareParser = new ShareParser();
	private static final ParamParser getHistoryParser = new GetHistoryParser();
	private static final ParamParser installSoftParser = new InstallSoftParser();
	private static final ParamParser payPandaCoinParser = new PayPandaCoinParser();
	private static final ParamParser rechargePandaCoinParser = new RechargePandaCoinParser();
	private static final ParamParser requestSmsCodeParser = new RequestSmsCodeParser();
	private static final ParamParser paySmsSendParser = new PaySmsSendParser();
	private static final ParamParser shareWeixinParser = new ShareWeixinParser();
	private static final ParamParser defaultParser = new DefaultParamParser();

	private static final ParamParser searchBookParser = new SearchBookParser();
	private static final ParamParser readUserDoParser = new ReadUserDoParser();
	private static final ParamParser readByteParser = new ReadByteParser();
	private static final ParamParser readAjaxParser = new ReadAjaxParser();
	private static final ParamParser readCommentParser = new ReadCommentParser();
	private static final ParamParser readFeedbackParser = new ReadFeedbackParser();
	private static final ParamParser readUserMessageParser = new ReadUserMessageParser();

	private static final ParamParser callSmsSendParser = new CallSmsSendParser();
	private static final ParamParser callAlixPayParser = new CallAlixPayParser();
	private static final ParamParser addShelfBookParser = new AddShelfBookParser();
	private static final ParamParser chatParser = new ChatParser();
	private static final ParamParser activityShareParser = new ActivityShareParser();

	private static final ParamParser openTabParser = new OpenTabParser();

	private static final ParamParser statActionParser = new StatActionParser();
	private static final ParamParser statClickActionParser = new StatClickActionParser();

	private static final ParamParser rechargeParser = new RechargeParser();
	private static final ParamParser payBoxParser = new PayBoxParser();
	private static final ParamParser runAppParser = new RunAppParser();

	/**
	 * The lookup is case-sensitive. For example, "readbook" uses ReadOnlineParser, while a name
	 * with no entry uses DefaultParamParser.
	 */
	public static void dispatch(ActionParams urlParam, String action, String value) {
		ParamParser parser = getParsers().get(action);
		if (null == parser) {
			parser = defaultParser;
		}
		parser.parse(urlParam, value);
	}

	private static Map<String, ParamParser> getParsers() {
		if (null == parsers) {
			synchronized (NdActionRegistry.class) {
				if (null == parsers) {
					// Filled as a local map and assigned to the field last, so other threads never
					// see a partly built map.
					Map<String, ParamParser> parsers = new HashMap<String, ParamParser>();
					parsers.put("share", shareParser);
					parsers.put("download", downloadParser);
					parsers.put("gethistory", getHistoryParser);
					parsers.put("installsoft", installSoftParser);
					parsers.put("paypandacoin", payPandaCoinParser);
					parsers.put("rechargepandacoin", rechargePandaCoinParser);
					parsers.put("requestsmscode", requestSmsCodeParser);
					parsers.put("paysmssend", paySmsSendParser);
					parsers.put("shareweixin", shareWeixinParser);
					parsers.put("readbyte", readByteParser);

					parsers.put("readcomment", readCommentParser);

					parsers.put("readusermessage", readUserMessageParser);

					parsers.put("readajax", readAjaxParser);

					// Six read and listen names share one parser, so they accept the same
					// bid,ouid,guid value format.
					parsers.put("readonline", readOnlineParser);
					parsers.put("readbook", readOnlineParser);
					parsers.put("listenonline", readOnlineParser);
					parsers.put("listenbook", readOnlineParser);
					parsers.put("readcomic", readOnlineParser);
					parsers.put("readmag", readOnlineParser);

					parsers.put("readuserdo", readUserDoParser);

					parsers.put("searchbook", searchBookParser);
					parsers.put("readfeedback", readFeedbackParser);
					parsers.put("callsmssend", callSmsSendParser);
					parsers.put("callalixpay", callAlixPayParser);
					parsers.put("addshelfbook", addShelfBookParser);
					parsers.put("chat", chatParser);
					parsers.put("activityshare", activityShareParser);

					parsers.put("opentab", openTabParser);

					parsers.put("stataction", statActionParser);
					parsers.put("statclickaction", statClickActionParser);
					parsers.put("recharge", rechargeParser);
					parsers.put("paybox", payBoxParser);
					parsers.put("runapp", runAppParser);
					NdActionRegistry.parsers = parsers;
				}
			}
		}

		return parsers;
	}

	/**
	 * 解析URL参数
	 */
	public static HashMap<String, String> parseParams(ActionParams urlParam, String url) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(url) && null != urlParam) {
			int i = url.indexOf("?");
			if (i > 0 && i < url.length() - 1) {
				String tmp = url.substring(i + 1);
				String[] p = tmp.split("&");
				if (null != p && p.length > 0) {
					// A repeated key keeps its last value in both the map and urlParam.
					for (String kv : p) {
						if (!TextUtils.isEmpty(kv)) {
							// A split limit of 2 keeps any '=' inside the value; for example,
							// "a=b=c" gives key a with value "b=c".
							String[] pair = kv.split("=", 2);
							if (null != pair && pair.length >= 2 && !TextUtils.isEmpty(pair[0]) && !TextUtils.isEmpty(pair[1])) {
								params.put(pair[0], DisplayUtil.decodeName(pair[1]));
								// act is stored raw under pull_tag, and formtype is stored raw
								// under its own name. Every other key gets the decoded value. The
								// returned map always holds the decoded value under the original
								// key.
								if ("act".equalsIgnoreCase(pair[0])) {
									urlParam.putParam("pull_tag", pair[1]);
								} else if ("formtype".equalsIgnoreCase(pair[0])) {
									urlParam.putParam("formtype", pair[1]);
								} else {
									urlParam.putParam(pair[0], DisplayUtil.decodeName(pair[1]));
								}

							}
						}
					}
				}
			}
		}

		return params;
	}
}
