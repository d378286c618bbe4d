package com.qd.netprotocol;

import android.text.TextUtils;
import android.util.Log;

import com.qd.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds one page of chat messages read from a response. The list and page info stay null unless
 * the matching records are present.
 */
public class NdMessageData extends BaseNdData {
	public static class Entry implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public static final String TAG_AUTOID_SENDED = "__msg_sended";
		public static final String TAG_AUTOID_WAITTING_SEND = "__msg_waitting_send";

	    public String autoId;
	    public String sendId;
	    public String sendNickName;
	    public String sendHeadImg;
	    
	    public String recId;
	    public String recNickName;
	    public String recHeadImg;
	    public String content;
	    public int status;
	    /**
	     * Stays -1 when the sent time is empty or cannot be parsed.
	     */
	    public long sendTime = -1;
	    public int noReadCount;
	    public String shortSendTime;
	    public boolean isShowSendTime;
	    public boolean isSysMessage;
	    
	    public int flag;
	    
	    public boolean reSendEnable = true;

		/**
		 * Of autoId, recId and sendId, the fields that equals compares.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((autoId == null) ? 0 : autoId.hashCode());
			result = prime * result + ((recId == null) ? 0 : recId.hashCode());
			result = prime * result + ((sendId == null) ? 0 : sendId.hashCode());
			return result;
		}

		/**
		 * Two entries are equal when autoId, recId and sendId all match. Content and times are
		 * ignored.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			Entry other = (Entry) obj;
			if (autoId == null) {
				if (other.autoId != null) {
					return false;
				}
			} else if (!autoId.equals(other.autoId)) {
				return false;
			}
			if (recId == null) {
				if (other.recId != null) {
					return false;
				}
			} else if (!recId.equals(other.recId)) {
				return false;
			}
			if (sendId == null) {
				if (other.sendId != null) {
					return false;
				}
			} else if (!sendId.equals(other.sendId)) {
				return false;
			}
			return true;
		}
		
		/**
		 * Matches on sender, receiver and content, ignoring autoId and times.
		 */
		public boolean equalSendMessage(Entry o) {
			if (this == o) {
				return true;
			}
			if (this == null || o == null) {
				return false;
			}
			
			if (this.sendId == null) {
				if (o.sendId != null) {
					return false;
				}
			} else if (!sendId.equals(o.sendId)) {
				return false;
			}
			if (this.recId == null) {
				if (o.recId != null) {
					return false;
				}
			} else if (!recId.equals(o.recId)) {
				return false;
			}
			if (this.content == null) {
				if (o.content != null) {
					return false;
				}
			} else if (!this.content.equals(o.content)) {
				return false;
			}
			return true;
		}
	    
	    /**
	     * reSendEnable is not copied, so the copy keeps its default of true.
	     */
	    @Override
	    public Entry clone() {
	    	Entry entry = new Entry();
	    	entry.autoId = autoId;
	    	entry.sendId = sendId;
	    	entry.sendNickName = sendNickName;
	    	entry.sendHeadImg = sendHeadImg;
	    	
	    	entry.recId = recId;
	    	entry.recNickName = recNickName;
	    	entry.recHeadImg = recHeadImg;
	    	entry.content = content;
	    	entry.status = status;
	    	entry.sendTime = sendTime;
	    	entry.noReadCount = noReadCount;
	    	entry.shortSendTime = shortSendTime;
	    	entry.isShowSendTime = isShowSendTime;
	    	entry.isSysMessage = isSysMessage;
	    	entry.flag = flag;
	    	
	    	return entry;
	    }
	    
	    @Override
	    public String toString() {
	        StringBuilder str = new StringBuilder();
	        str.append("autoID: ").append(autoId)
	           .append(", sendID: ").append(sendId)
	           .append(", sendNickName: ").append(sendNickName)
	           .append(", sendHeadImg: ").append(sendHeadImg)
	           .append(", recID: ").append(recId)
	           .append(", recNickName: ").append(recNickName)
	           .append(", recHeadImg: ").append(recHeadImg)
	           .append(", content: ").append(content)
	           .append(", status: ").append(status)
	           .append(", SendTime: ").append(sendTime)
	           .append(", noReadCount: ").append(noReadCount)
	           .append(", shortSendTime: ").append(shortSendTime)
	           .append(", isSysMessage: ").append(isSysMessage);
	        return str.toString();
	    }
	}
	
	private static final long serialVersionUID = 1L;
	private static final String TAG = "NdMessageData";
	
	public static final int STATE_UNREAD = 1;
	public static final int STATE_READED = 0;
	
	public Pagination pageInfo;
	public ArrayList<Entry> entryList;
	
	private SimpleDateFormat dataFormat;

    public NdMessageData(byte[] data) {
        super(data);
    }

    /**
     * BaseNdData has read the head and entered the body record. Each nonzero int flags that a
     * nested record follows. Fields must be read in wire order or every later read shifts.
     */
    @Override
    void parseData(NetReader br) {
        dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	                if (br.readInt() != 0) {
	                	br.recordBegin();
	                	if (br.readInt() != 0) {
	                		br.recordBegin();
	                		pageInfo = new Pagination();
	                		pageInfo.recordNum = br.readInt();
	                		pageInfo.pageSize = br.readInt();
	                		pageInfo.pageIndex = br.readInt();
	                		pageInfo.pageNum = br.readInt();
	                		br.recordEnd();
	                	}
	                	// entryList is created even when the count is zero, so a present but empty
	                	// block gives an empty list rather than null.
	                	int len = br.readInt();
	                	entryList = new ArrayList<Entry>();
		                if (len != 0) {
		                	for(int i = 0; i < len; i++) {
		                		br.recordBegin();
		                		
		                		Entry entry = new Entry();
		                		entry.autoId = br.readString();
		                		entry.sendId = br.readString();
		                		entry.sendNickName = br.readString();
		                		entry.sendHeadImg = br.readString();
		                		entry.recId = br.readString();
		                		entry.recNickName = br.readString();
		                		entry.recHeadImg = br.readString();
		                		entry.content = br.readString();
		                		entry.status = parseInt(br.readString());
		                		
		                		// 解析之前需要将“/”替换为“-”，否则无法解析时间
		                		String sendTimeStr = br.readString();
		                		// A value such as "yyyy/MM/dd HH:mm:ss" becomes "yyyy-MM-dd
		                		// HH:mm:ss" before parsing.
		                		if (!TextUtils.isEmpty(sendTimeStr)) {
			                		try {
			                			sendTimeStr = sendTimeStr.replace('/', '-');
			                			Date date = dataFormat.parse(sendTimeStr);
			                			if (date != null)
			                				entry.sendTime = date.getTime();
			                		} catch (Exception ex) {
			                			Log.e(TAG, "[setEntryData]: " + ex.getMessage() + ", " + sendTimeStr, ex);
			                		}
		                		}
		                		
		                		entry.noReadCount = parseInt(br.readString());
		                		entry.shortSendTime = br.readString();
		                		// The flag arrives as an int and is passed to parseBoolean as
		                		// text.
		                		entry.isSysMessage = parseBoolean(br.readInt() + "");
		                		
		                		entryList.add(entry);
		                		br.recordEnd();
		                	}
		                }
	                    br.recordEnd();
	                }
    }

    @Override
    public String toString() {
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append(pageInfo == null ? "" : pageInfo.toString()).append("\n");
        if(entryList != null && !entryList.isEmpty()) {
            // Null entries are skipped.
            for(Entry entry : entryList)
                if(entry != null)
                    strBuffer.append(entry.toString()).append("\n");
        }
        return strBuffer.toString();
    }
}
