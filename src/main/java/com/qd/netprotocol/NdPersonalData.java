/*
 * Holds a user's profile and account summary decoded from a binary response. parseSpecificData
 * pulls fields off a NetReader in a fixed wire order. parseMetadataEntry turns the comma-separated
 * metadata string into the entries of extendEntryList. Some wire slots are read only to skip past
 * them, and nested record lists are walked with recordBegin and recordEnd so that later fields
 * stay aligned. The copy constructor duplicates the fields of another instance, and toString dumps
 * part of the fields one per line.
 */
package com.qd.netprotocol;

import android.text.TextUtils;

import com.qd.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

@SuperTable(version=1)
public class NdPersonalData extends SuperByteNdData implements Serializable {
    
	private static final long serialVersionUID = 1L;
	
	/** 帐号名称 */
	public String account;
	/** 昵称 */
	public String nickName;
	/** 头像URL */
	public String userHeadImgUrl;
	/** 等级 */
	public int userLevel;
	public String userLevelUrl;
	/** VIP等级 */
	public int userVipLevel;
	public String userVipLevelUrl;
	/** 未读消息数 */
	public int noReadCount;
	/** 用户总灵石 */
	public float userTotalCoin;
	/** 用户永久灵石余额 */
	public float userPandaCoin;
	/** 用户永久非下线赠灵石余额 */
	public float userPandaGiftCoin;
	/** 签到状态，是否可以签到 */
	public boolean signIn;
	/** 元数据 */
	private String metadata;
	/** 排序 */
	public String orderBy;
	/** 会员提示语 */
	public String vipHint;
	/** 会员提示URL */
	public String vipHintUrl;
	/** 用户标示 */
	public String userId;
	/** 用户未读评论数*/
	public int noReadCommentCount;
	/** 我的打赏链接地址 */
	public String giftHintUrl;
	/**
	 * Set from the integer read after giftHintUrl, mapped through NdDataConst.USexy.toUSexy.
	 */
	public NdDataConst.USexy usexy;
	/** 幻想值字符串 */
	public String Money;
	/** 任务消息*/
	public SlideRecommandData.RecommandEntry MissionInfo;
	/** 当前最高幻想值人物名称*/
	public String MissionTopName;
	/** 当前最高幻想值*/
	public String MissionTopMoney;
	/** 灵石明细链接*/
	public String userCoinDetailUrl;
	/**是否vip  0普通用户1vip用户 */
	public int isVip;
	
	
	/** 扩展功能入口列表 */
	public ArrayList<Entry> extendEntryList;
	
	/**
	 * One extension entry built from a metadata segment. templet, code, alias, title, iconResURL
	 * and data come from the segment's first five fields. noCount and parent are not set by the
	 * parsing in this class.
	 */
	public static class Entry implements Serializable {
	    private static final long serialVersionUID = 1L;
	    
	    /** 入口//模板 */
	    public static enum Templet {
	        /*默认模板*/
	        auto ("auto", ""),
	        /*左标题，右滑到详情页模板*/
	        temp1 ("1", ""),
	        /* 左图片，右标题，右侧扇形布局模板，右侧全部内容可点击*/
	        temp2 ("2", "Templ2");
	        
	        /**
	         * Each constant pairs the wire tag that getTemplet matches with a code. An empty code
	         * makes parseMetadataEntry take the entry code from the segment's second field
	         * instead.
	         */
	        private Templet(String tag, String code) {
	            this.tag = tag;
	            this.code = code;
	        }
	        
	        public String tag;
	        public String code;
	    }
	    
	    /** 入口编码 */
	    public String code;
	    /** 别名 */
	    public String alias;
	    /** 入口模板 */
	    public Templet templet;
	    /** 入口名称 */
	    public String title;
	    /** 入口图标资源 */
	    public int iconResId;
        /** 入口图标资源URL  */
        public String iconResURL;
        
        /** 入口数据 */
        public String data;
        
        /** 通知个数，大于0显示红点，非数字显示红点，显示具体值，0 不显示 */
        public int noCount;
        
        /** 来源父对象 */
        public NdPersonalData parent;
        
        /**
         * Maps a wire tag to a template: "1" gives temp1, "2" gives temp2, and anything else gives
         * auto, including null or "auto". Calling equals on the constant's tag keeps a null
         * argument from throwing.
         */
        public static Templet getTemplet(String tag) {
        	if (Entry.Templet.temp1.tag.equals(tag)) {
        		return Entry.Templet.temp1;
        	} else if (Entry.Templet.temp2.tag.equals(tag)) {
        		return Entry.Templet.temp2;
        	} else {
        		return Entry.Templet.auto;
        	}
        }
	}
	

	public NdPersonalData(byte[] value) {
		super(value);
	}
	
	/**
	 * 复制构造函数
	 */
	public NdPersonalData(NdPersonalData pd) {
		// A null pd leaves every field at its default. The copy is shallow: strings, usexy and
		// MissionInfo are shared with pd. extendEntryList is not copied, so it stays null in the
		// new object.
		if (pd != null) {
			account = pd.account;
			nickName = pd.nickName;
			userHeadImgUrl = pd.userHeadImgUrl;
			userLevel = pd.userLevel;
			userLevelUrl = pd.userLevelUrl;
			userVipLevel = pd.userVipLevel;
			userVipLevelUrl = pd.userVipLevelUrl;
			noReadCount = pd.noReadCount;
			userTotalCoin = pd.userTotalCoin;
			userPandaCoin = pd.userPandaCoin;
			userPandaGiftCoin = pd.userPandaGiftCoin;
			signIn = pd.signIn;
			metadata = pd.metadata;
			orderBy = pd.orderBy;
			vipHint = pd.vipHint;
			vipHintUrl = pd.vipHintUrl;
			userId = pd.userId;
			noReadCommentCount = pd.noReadCommentCount;
			giftHintUrl = pd.giftHintUrl;
			usexy = pd.usexy;
			Money = pd.Money;
			MissionInfo = pd.MissionInfo;
			MissionTopName = pd.MissionTopName;
			MissionTopMoney = pd.MissionTopMoney;
			userCoinDetailUrl = pd.userCoinDetailUrl;
			isVip = pd.isVip;
		}
	}

	/**
	 * Reads values in the exact order they are laid out in the stream, so moving, adding or
	 * dropping a read shifts every later value. Most of the early numeric and boolean values
	 * arrive as strings and are converted through the BaseNdData helpers.
	 */
	@Override
	void parseSpecificData(NetReader nr) {
        account = nr.readString();
        nickName = nr.readString();
        userHeadImgUrl = nr.readString();
        userLevel = BaseNdData.parseInt(nr.readString());
        userVipLevel = BaseNdData.parseInt(nr.readString());
        noReadCount = BaseNdData.parseInt(nr.readString());
        userTotalCoin = BaseNdData.parseFloat(nr.readString());
        userPandaCoin = BaseNdData.parseFloat(nr.readString());
        userPandaGiftCoin = BaseNdData.parseFloat(nr.readString());
        signIn = BaseNdData.parseBoolean(nr.readString());
        metadata = nr.readString();
        // Runs right after metadata is assigned because it parses that field. It reads nothing
        // from nr.
        parseMetadataEntry();
        orderBy = nr.readString();
        // The value in this slot is discarded, but the read must stay so that vipHint and every
        // later field line up with the stream.
        nr.readString(); // 备弃
        vipHint = nr.readString();
        vipHintUrl = nr.readString();
        userId = nr.readString();
        userLevelUrl = nr.readString();
        userVipLevelUrl = nr.readString();
        noReadCommentCount = BaseNdData.parseInt(nr.readString());
        giftHintUrl = nr.readString();//我的打赏链接
        
        // Unlike the earlier values, the gender and the list counts below are read as integers
        // rather than strings.
        int sexy = nr.readInt();//个人信息性别
        usexy = NdDataConst.USexy.toUSexy(sexy);
        // Count of mulityWMLInfo records. Each one is read field by field and thrown away, so the
        // reader moves past it to the Money string.
        int paramResult = nr.readInt();// mulityWMLInfo信息
		for (int index = 0; index < paramResult; index++) {
			nr.recordBegin();
			nr.readInt64();//id
			nr.readString();//标题
			nr.readString();//图片
			nr.readString();//内容
			nr.readString();//连接
			nr.readInt();//1文字2图片(暂无图片)
			nr.recordEnd();
		}
		// Read before the mission records because each mission entry copies it into rightText.
		Money = nr.readString();//幻想值
		paramResult = nr.readInt();// MissionInfo信息
		// Every record creates a new RecommandEntry, so only the last one survives in MissionInfo.
		// With a count of zero or less, MissionInfo keeps its current value, which is null on a
		// fresh instance.
		for (int index = 0; index < paramResult; index++) {
			nr.recordBegin();
			MissionInfo = new SlideRecommandData.RecommandEntry();
			MissionInfo.id = nr.readInt64();//id（跳转用）
			MissionInfo.imgSrc = nr.readString();//图片
			MissionInfo.title = nr.readString();//标题
			MissionInfo.content = nr.readString();//任务
			MissionInfo.href = nr.readString();//连接
			MissionInfo.type = nr.readInt();// 1任务消息2不显示
			MissionInfo.rightText = Money;
			nr.recordEnd();
		}
		MissionTopName = nr.readString();//排名最高名字
		MissionTopMoney = nr.readString();//排名最高幻想值
		userCoinDetailUrl = nr.readString();//灵石明细链接
		isVip = nr.readInt();//是否是vip
	}
	
	/**
	 * 解析元数据实体
	 */
	private void parseMetadataEntry() {
		// Null or empty metadata returns at once and leaves extendEntryList as it was.
		if (TextUtils.isEmpty(metadata)) {
			return;
		}

		String[] tmp = split(metadata, ",");
		if (tmp != null && tmp.length > 0) {
			// The list is only created when absent and then appended to. It is sized to the
			// segment count, but skipped segments can leave it shorter or empty.
			if (extendEntryList == null) {
				extendEntryList = new ArrayList<Entry>(tmp.length);
			}
			
			for (String str : tmp) {
				if (TextUtils.isEmpty(str)) {
					continue;
				}
				
				// Each segment is split again with the one-argument split. Only segments that
				// yield at least five fields become entries, and any fields past the fifth are
				// ignored.
				String[] fields = split(str);
				if (fields != null && fields.length >= 5) { // 适配5个参数的入口
					Entry entry = new Entry();
					
					entry.templet = Entry.getTemplet(fields[0]);
					// Example: a segment whose first field is "2" gets templet temp2 and code
					// "Templ2". A segment starting with "1" gets temp1, and any other first field
					// gets auto; both of these use the second field as code. alias is the second
					// field in every case.
					entry.code = TextUtils.isEmpty(entry.templet.code) ? fields[1] : entry.templet.code;
					entry.alias = fields[1];
					entry.title = fields[2];
					// -1 marks that no local icon resource id is set; the icon reference carried
					// here is iconResURL.
					entry.iconResId = -1;
					entry.iconResURL = fields[3];
					entry.data = fields[4];
					
					extendEntryList.add(entry);
				}
			}
		}
	}
	
	/**
	 * Prints userId through giftHintUrl with a label each, one per line. Money, the Mission
	 * fields, userCoinDetailUrl, isVip and extendEntryList are not included.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("userId: ");
		builder.append(userId);
		builder.append("\n");
		builder.append("account: ");
		builder.append(account);
		builder.append("\n");
		builder.append("nickName: ");
		builder.append(nickName);
		builder.append("\n");
		builder.append("userHeadImgUrl: ");
		builder.append(userHeadImgUrl);
		builder.append("\n");
		builder.append("userLevel: ");
		builder.append(userLevel);
		builder.append("\n");
		builder.append("userLevelUrl: ");
		builder.append(userLevelUrl);
		builder.append("\n");
		builder.append("userVipLevel: ");
		builder.append(userVipLevel);
		builder.append("\n");
		builder.append("userVipLevelUrl: ");
		builder.append(userVipLevelUrl);
		builder.append("\n");
		builder.append("noReadCount: ");
		builder.append(noReadCount);
		builder.append("\n");
		builder.append("userTotalCoin: ");
		builder.append(userTotalCoin);
		builder.append("\n");
		builder.append("userPandaCoin: ");
		builder.append(userPandaCoin);
		builder.append("\n");
		builder.append("userPandaGiftCoin: ");
		builder.append(userPandaGiftCoin);
		builder.append("\n");
		builder.append("signIn: ");
		builder.append(signIn);
		builder.append("\n");
		builder.append("metadata: ");
		builder.append(metadata);
		builder.append("\n");
		builder.append("orderBy: ");
		builder.append(orderBy);
		builder.append("\n");
		builder.append("vipHint: ");
		builder.append(vipHint);
		builder.append("\n");
		builder.append("vipHintUrl: ");
		builder.append(vipHintUrl);
		builder.append("\n");
		builder.append("noReadCommentCount: ");
		builder.append(noReadCommentCount);
		builder.append("\n");
		builder.append("giftHintUrl: ");
		builder.append(giftHintUrl);
		builder.append("\n");
		
		return builder.toString();
	}
}
