/*
 * Decodes a list of search filter groups followed by a tooltip string. Each group has a title,
 * display and select modes, its keyword items and a show-form value. Groups and items are nested
 * records, each wrapped in recordBegin and recordEnd, and every field is read in stream order.
 */
package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 *搜索筛选数据
 */
@SuperTable(version=3)
public class NdSearchFilterData extends SuperByteNdData{

    private static final long serialVersionUID = 1332420995282622383L;
    public ArrayList<SearchFilter> searchFilters;
    public String toolTip;
    
    public NdSearchFilterData(byte[] value) {
        super(value);
    }

    @Override
    void parseSpecificData(NetReader br) {
        int size = br.readInt();
        // A negative count from the stream makes the ArrayList constructor throw
        // IllegalArgumentException; zero gives an empty list. The same holds for size1 below.
        searchFilters = new ArrayList<SearchFilter>(size);
        for (int i = 0; i < size; i++) {
            br.recordBegin();
            SearchFilter searchFilter = new SearchFilter();
            searchFilter.title = br.readString();
            searchFilter.displayModel = NdDataConst.DisplayModel.toDisplayModel(br.readInt());
            searchFilter.selectModel = NdDataConst.SelectModel.toSelectModel(br.readInt());
            // The inner item count sits between the select mode and the items. showFormName
            // follows the items inside the same group record.
            int size1 = br.readInt();
            searchFilter.searchFilterInfos = new ArrayList<SearchFilterInfo>(size1);
            for (int j = 0; j < size1; j++) {
                br.recordBegin();
                SearchFilterInfo searchFilterInfo = new SearchFilterInfo();
                searchFilterInfo.name = br.readString();
                searchFilterInfo.count = br.readString();
                searchFilterInfo.href = br.readString();
                searchFilter.searchFilterInfos.add(searchFilterInfo);
                br.recordEnd();
            }
            // The show form arrives as a string and is stored as the int that
            // NdDataConst.ShowFormName.toShowFormName returns for it.
            searchFilter.showFormName = NdDataConst.ShowFormName.toShowFormName(br.readString());
            searchFilters.add(searchFilter);
            br.recordEnd();
        } 
        // Read after the last group record closes, outside any record.
        toolTip = br.readString();
    }
    
    /** 搜索筛选*/
    public static class SearchFilter extends Args {
        private static final long serialVersionUID = 1L;
        /** 类型标题*/
        public String title;
        /** 展示模式*/
        public NdDataConst.DisplayModel displayModel;
        /** 选择模式*/
        public NdDataConst.SelectModel selectModel;
        /** 关键字对象集合*/
        public ArrayList<SearchFilterInfo> searchFilterInfos;
        /** 显示模式*/
        public int showFormName;
    }
    
    /** 搜索筛选数据*/
    public static class SearchFilterInfo extends Args {
        private static final long serialVersionUID = 1L;
        /** 标题名 */
        public String name;
        /** 标题数量 */
        public String count;
        /** 链接 */
        public String href;
        /** 是否选中 默认false*/
        public boolean isSelected = false;
        
        public SearchFilterInfo(){
            super();
        }
        
        public SearchFilterInfo(String name, String count, String href) {
            super();
            this.name = name;
            this.count = count;
            this.href = href;
        }

        /**
         * Leaves out isSelected, which is never read from the stream and stays false unless a
         * caller sets it.
         */
        @Override
        public String toString() {
            return "SearchFilterInfo [name=" + name + ", count=" + count + ", href=" + href + "]";
        }
    }
}
