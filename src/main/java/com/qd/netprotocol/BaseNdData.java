/*
 * Decodes a binary server response into a result code, an optional error message,
 * subclass-specific fields and an optional list of system pop-up boxes. The byte-array constructor
 * wraps the data in a NetReader and checks the header. It then reads a flag, lets the subclass's
 * parseData(NetReader) read its own record, and finally reads the form-info block that follows. No
 * read takes an offset, so each one takes the next field, and the base and subclass reads must
 * follow the server's field order exactly. Static helpers turn strings into numbers and booleans
 * with fallbacks, split text on "#" and strip matching quotes; Pagination carries paging counts.
 */
package com.qd.netprotocol;

import android.text.TextUtils;
import android.util.Log;

import com.qd.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * 所有NDTYPE定义 参数的基类
 *
 */
public abstract class BaseNdData implements Serializable{

	protected static final long serialVersionUID = 1L;
	private static final String TAG = "BaseNdData";

	/** 参数错误*/
	public static final int RESULT_PARAMER_ERROR = 10001;
	/** 操作失败*/
	public static final int RESULT_ACTION_ERROR = 10002;
	/** sql连接失败*/
	public static final int RESULT_SQL_CONNNECTON_ERROR = 10009;
	/** SessionId错误*/
	public static final int RESULT_SESSION_ERROR = 10010;
	/** 登录错误*/
	public static final int RESULT_DOLOGIN_ERROR = 10003;
	/** 操作成功*/
	public static final int RESULT_SUCCSSED = 10000;
	/** 服务器数据响应异常  -99*/
	public static final int RESULT_SEVER_RESPONSE_ERROR=-99;

	/**
	 * ND类型定义
	 */
	
	/** Int类型 */
	protected final byte ND_TYPE_INT = 0;
	/** Long类型 */
	protected final byte ND_TYPE_LONG = 1;
	/** double类型 */
	protected final byte ND_TYPE_DOUBLE = 2;
	/** Float类型 */
	protected final byte ND_TYPE_FLOAT = 3;
	/** String类型 */
	protected final byte ND_TYPE_STRING = 4;

	/**解析出来的后的通用error code*/
	public int resultState;
	/**解析出来后的通用错误提示*/
	public String errMsg;
	/** 表单信息（系统弹框等）*/
	public FormInfoModel formInfoModel;
	
	/**
	 * 文字间的分隔符
	 */
	public static final String SEPARATOR = "#" ;
	
	
	public BaseNdData() {}

	/**
	 * Parsing runs inside this superclass constructor, so a subclass's overriding
	 * parseData(NetReader) runs before that subclass's own field initializers. A parsed field
	 * given an initializer would be reset after parsing, so such fields need to be declared
	 * without one.
	 */
	public BaseNdData(byte[] data) {
		parseData(data);
	}

	/**
	 * 解析二进制数据
	 */
	private void parseData(byte[] data) {
		// A null array is ignored, leaving resultState at 0 and errMsg null.
		if (data != null) {
			
			NetReader r = new NetReader(data);
			if (r.headCheck()) {
				resultState = r.getResult();
				// A zero flag skips both the subclass record and the form-info block, so only
				// resultState is kept.
				if (r.readInt() != 0) {
					r.recordBegin();
					parseData(r);
					r.recordEnd();

					//parse form info			
					r.readInt();
					this.parseFormInfo(r);
				}
			} else {
				// When the header check fails, the reader's result and error message are copied
				// and no body is parsed.
				resultState = r.getResult();
				errMsg = r.getErrorMsg();
			}
		}
	}
	
	/**
	 * 解析明文字段
	 * @param r
	 */
	private void parseFormInfo(NetReader r) {
		 // A positive flag opens the form-info record, which holds an unused segment followed by
		 // the system boxes; zero or a negative value skips it.
		 if ( r.readInt()>0) {
			r.recordBegin();
			parseNoUseCode(r);
			
			parseSystemBox(r);
			
			r.recordEnd();
		} 
	}
	
	/**
	 * 跳过未使用的数据段
	 * @param r
	 */
	private void parseNoUseCode(NetReader r){
		// Reads a flag and, if it is nonzero, opens and closes a record without reading any field
		// from it.
		if (r.readInt() != 0) {
			r.recordBegin();

			r.recordEnd();
		}
	}
	
	private void parseSystemBox(NetReader r) {
		// A count of zero or less leaves formInfoModel untouched. A positive count creates the
		// model if it is absent and replaces any earlier systemBoxs list.
		int count = r.readInt();
		if(count > 0 ) {
			if (formInfoModel == null) {
				formInfoModel = new FormInfoModel();
			}
			formInfoModel.systemBoxs = new ArrayList<SystemBoxModel>();
			for (int i = 0; i < count; i++) {
				r.recordBegin();
				// Each box's fields come in a fixed order: nine values, a button list, an icon
				// list, then IsShowRead, Duration, a 64-bit ID and IsShowClose. Moving any read
				// shifts every field after it.
				SystemBoxModel box = new SystemBoxModel();
				box.BtnText = r.readString();
				box.BtnHref = r.readString();
				box.BackGroundHref = r.readString();
				box.Content = r.readString();
				box.ShowType = r.readInt();
				box.BottomText = r.readString();
				box.BottomHref = r.readString();
				box.Title = r.readString();
				box.ImgSrc = r.readString();
				// Each nested button and icon sits in its own record. With a count of zero, the
				// list stays null rather than empty.
				int btnCount = r.readInt();
				if (btnCount > 0) {
					box.BtnList = new ArrayList<>();
					for (int j = 0; j < btnCount; j++) {
						r.recordBegin();
						SystemBoxModel.SystemBoxBtnModel sysBtn = new SystemBoxModel.SystemBoxBtnModel(Objects.requireNonNull(box));
						sysBtn.Text = r.readString();
						sysBtn.Href = r.readString();
						sysBtn.ColorType = r.readInt();
						sysBtn.StatNDAction = r.readString();
						r.recordEnd();
						box.BtnList.add(sysBtn);
					}
				}
				int iconCount = r.readInt();
				if(iconCount >0) {
					box.IconList = new ArrayList<>();
					for(int j = 0 ; j < iconCount ; j++) {
						r.recordBegin();
					    SystemBoxModel.IconModel iconModel = new SystemBoxModel.IconModel(Objects.requireNonNull(box));
					    iconModel.Text = r.readString();
					    iconModel.Icon = r.readString();
					    r.recordEnd();
					    box.IconList.add(iconModel);
					}
				}
				box.IsShowRead = r.readInt();
				box.Duration = r.readInt();
				box.ID = r.readInt64();
				
				box.IsShowClose = r.readInt();
				
				formInfoModel.systemBoxs.add(box);
				r.recordEnd();
			}
		}
		
	}
	
	private void parseSystemBoxBtn(NetReader netReader){
		int count = netReader.readInt();
		for (int i = 0; i < count; i++) {
			netReader.recordBegin();
			
			
			netReader.recordEnd();
		}
	}

	abstract void parseData(NetReader r);

	protected static int parseInt(String str) {
		return parseInt(str, 0);
	}

	/**
	 * Returns defaultValue and logs the input when it is null or not a decimal int. For example,
	 * "12" gives 12, while "12a" gives the default, which is 0 in the one-argument form.
	 */
	protected static int parseInt(String str, int defaultValue) {
		int result = defaultValue;
		try {
			result = Integer.parseInt(str);
		} catch (Exception e) {
			Log.e(TAG, "$$  ERROR: [parseInt]: " + str);
		}
		return result;
	}

	protected static float parseFloat(String str) {
		return parseFloat(str, 0f);
	}

	/**
	 * Uses the same fallback rule as parseInt: "1.5" gives 1.5f, while null or "abc" is logged and
	 * yields defaultValue.
	 */
	protected static float parseFloat(String str, float defaultValue) {
		float result = defaultValue;
		try {
			result = Float.parseFloat(str);
		} catch (Exception e) {
			Log.e(TAG, "$$  [parseFloat]" + str);
		}
		return result;
	}

	protected static long parseLong(String str) {
		return parseLong(str, 0L);
	}

	/**
	 * On failure, logs the exception message rather than the input, then returns defaultValue.
	 */
	protected static long parseLong(String str, long defaultValue) {
		long result = defaultValue;
		try {
			result = Long.parseLong(str);
		} catch (Exception e) {
			Log.e(TAG, "[parseLong]" + e.getMessage());
		}
		return result;
	}

	protected static boolean parseBoolean(String str) {
		boolean result = false;
		try {
			// "1" gives true. Otherwise the text is lower-cased and compared with "true", so
			// "TRUE" also gives true and "0" gives false. Null input throws inside the try, is
			// logged, and yields false.
			result = "1".equals(str) ? true : (("true").equals(str.toLowerCase(Locale.getDefault())));
		} catch (Exception e) {
			Log.e(TAG, "$$  [parseBoolean]: " + str);
		}
		return result;
	}
	
	/**
	 * 字符串拆分
	 * @param str
	 * @return
	 */
	protected static String[] split(String str) {
		return split(str, SEPARATOR);
	}

	/**
	 * 字符串拆分
	 * @param str
	 * @param separator 分隔符
	 * @return
	 */
	protected static String[] split(String str, String separator) {
		// Null or empty input returns null, not an empty array. The separator is a regular
		// expression, and trailing empty pieces are dropped, so "a#b#" splits into ["a", "b"].
		String[] result = null;
		if (!TextUtils.isEmpty(str)) {
			result = str.split(separator);
		}
		return result;
	}
	
	
	private static final String[] INTERPUNCTIONS = { "\'","\""};
	/**
	 * 移除字符串两端特定符号
	 * @param str 目标字符串
	 * @param interpunction 特定符号
	 * @return
	 */
	protected static String withoutForeAftInterpunction(String str, String interpunction) {
		// An empty interpunction strips single quotes and then double quotes, in that order. The
		// result is trimmed unless it is null or empty.
		if (TextUtils.isEmpty(interpunction)) {
			for (String elem : INTERPUNCTIONS) {
				str = withoutForeAftSingleSign(str, elem);
			}
		} else {
			str = withoutForeAftSingleSign(str, interpunction);
		}
		return !TextUtils.isEmpty(str) ? str.trim() : str;
	}
	
	private static String withoutForeAftSingleSign(String str, String sign) {
		// Strips one matching sign from each end only when the inner text holds no sign past index
		// 0. For example, "'abc'" becomes "abc", while "'a'b'" is kept whole because the inner
		// "a'b" has the sign at index 1.
		if (!TextUtils.isEmpty(str) && str.length() > 1 && str.startsWith(sign) && str.endsWith(sign)) {
			String content = str.substring(1, str.length()-1);
			if (content.indexOf(sign) <= 0) {
				str = content;
			}
		}
		return str;
	}

    /**
     * 分页信息
     *
     */
    public static class Pagination implements Serializable {
    	private static final long serialVersionUID = 1L;

    	public int recordNum;
    	public int pageSize;
    	public int pageIndex;
    	public int pageNum;

    	/**
    	 * Copies all four counts from info; a null argument leaves this object unchanged.
    	 */
    	public void setPageInfo(BaseNdData.Pagination info) {
    		if (info != null) {
    			this.recordNum = info.recordNum;
    			this.pageSize = info.pageSize;
    			this.pageIndex = info.pageIndex;
    			this.pageNum = info.pageNum;
    		}
    	}

    	@Override
    	public String toString() {
    		StringBuilder buffer = new StringBuilder();
    		buffer.append("recordNum: ").append(recordNum).append(", ");
    		buffer.append("pageSize: ").append(pageSize).append(", ");
    		buffer.append("pageIndex: ").append(pageIndex).append(", ");
    		buffer.append("pageNum: ").append(pageNum);
    		return buffer.toString();
    	}
    }
}
