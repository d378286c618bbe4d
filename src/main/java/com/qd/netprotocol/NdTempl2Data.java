/*
 * Decodes template-2 page data: optional pagination, a list of entries, and a button title and
 * URL. Each entry holds an image, six text fields and an action URL. Unlike the other parsers, it
 * overrides parseData itself and walks a wrapper record. The wrapper is a presence flag followed
 * by a record holding a pagination flag, the optional pagination record, the entry records and the
 * button strings. Entries compare and hash by their six text fields only. toString prints
 * pagination, then the button, then each entry on its own line.
 */
package com.qd.netprotocol;

import com.qd.netprotocol.netreader.NetReader;

import java.util.ArrayList;

public class NdTempl2Data extends BaseNdData {
    private static final long serialVersionUID = 1L;
    
    /**
     * Inner, not static, class: each Entry is tied to an NdTempl2Data instance, which is why
     * parseData can create one with new Entry().
     */
    public class Entry {
        /** 左边图片路径 */
        public String imageUrl;
        /** 字段1 */
        public String ctt_1;
        /** 字段2 */
        public String ctt_2;
        /** 字段3 */
        public String ctt_3;
        /** 字段4 */
        public String ctt_4;
        /** 字段5 */
        public String ctt_5;
        /** 字段6 */
        public String ctt_6;
        /** 右侧点击URL */
        public String actionUrl;
        
        /**
         * Combines only ctt_1 to ctt_6, with null counting as 0, matching the fields that equals
         * compares. Example: with all six null, the result is 1 multiplied by 31 six times, which
         * is 887503681.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((ctt_1 == null) ? 0 : ctt_1.hashCode());
            result = prime * result + ((ctt_2 == null) ? 0 : ctt_2.hashCode());
            result = prime * result + ((ctt_3 == null) ? 0 : ctt_3.hashCode());
            result = prime * result + ((ctt_4 == null) ? 0 : ctt_4.hashCode());
            result = prime * result + ((ctt_5 == null) ? 0 : ctt_5.hashCode());
            result = prime * result + ((ctt_6 == null) ? 0 : ctt_6.hashCode());
            return result;
        }

        /**
         * Two entries are equal when they have the same runtime class and all six text fields
         * match, with null matching only null. imageUrl and actionUrl are ignored, so entries that
         * differ only there are equal.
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
             if (ctt_1 == null) {
                if (other.ctt_1 != null) {
                    return false;
                }
            } else if (!ctt_1.equals(other.ctt_1)) {
                return false;
            }
             
             if (ctt_2 == null) {
                 if (other.ctt_2 != null) {
                     return false;
                 }
             } else if (!ctt_2.equals(other.ctt_2)) {
                 return false;
             }
             
             if (ctt_3 == null) {
                 if (other.ctt_3 != null) {
                     return false;
                 }
             } else if (!ctt_3.equals(other.ctt_3)) {
                 return false;
             }
             
             if (ctt_4 == null) {
                 if (other.ctt_4 != null) {
                     return false;
                 }
             } else if (!ctt_4.equals(other.ctt_4)) {
                 return false;
             }
             
             if (ctt_5 == null) {
                 if (other.ctt_5 != null) {
                     return false;
                 }
             } else if (!ctt_5.equals(other.ctt_5)) {
                 return false;
             }
             
             if (ctt_6 == null) {
                 if (other.ctt_6 != null) {
                     return false;
                 }
             } else if (!ctt_6.equals(other.ctt_6)) {
                 return false;
             }
             
            return true;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            
            builder.append(", imageUrl: ");
            builder.append(imageUrl);
            builder.append("ctt_1: ");
            builder.append(ctt_1);
            builder.append(", ctt_2: ");
            builder.append(ctt_2);
            builder.append(", ctt_3: ");
            builder.append(ctt_3);
            builder.append(", ctt_4: ");
            builder.append(ctt_4);
            builder.append(", ctt_5: ");
            builder.append(ctt_5);
            builder.append(", ctt_6: ");
            builder.append(ctt_6);
            builder.append(", actionUrl: ");
            builder.append(actionUrl);
            
            return builder.toString();
        }

        private NdTempl2Data getOuterType() {
            return NdTempl2Data.this;
        }
        
    }
    
    /** 分页对象，不分页时为null */
    public Pagination pageInfo;
    
    /** 按钮标题，不足则不显示按钮 */
    public String btnTitle;
    
    /** 按钮跳转，不足则不显示按钮 */
    public String btnUrl;
    
    /** 信息对象列表 */
    public ArrayList<Entry> entryList;

    public NdTempl2Data(byte[] value) {
        super(value);
    }

    @Override
    void parseData(NetReader nr) {
        // A null reader or a zero presence flag returns before anything is assigned, leaving
        // pageInfo, entryList and the button fields null.
        if (nr == null) {
            return;
        }
        
        int parseResult = nr.readInt(); // 外部对象
        if (parseResult == 0) {
            return;
        }
        
        nr.recordBegin();
        // Non-zero means a pagination record follows. Otherwise pageInfo stays null and the entry
        // count comes next.
        parseResult = nr.readInt(); // 自身对象
        if (parseResult != 0) { // 有分页对象
            nr.recordBegin();
            pageInfo = new Pagination();
            // The four integers are read in the order recordNum, pageSize, pageIndex, pageNum;
            // changing this order mismatches the stream.
            pageInfo.recordNum = nr.readInt();
            pageInfo.pageSize = nr.readInt();
            pageInfo.pageIndex = nr.readInt();
            pageInfo.pageNum = nr.readInt();
            nr.recordEnd();
        }
        
        // 内数据
        final int entryCount = nr.readInt();
        // Created once the wrapper is present, so it is non-null even when entryCount is zero or
        // negative.
        entryList = new ArrayList<Entry>();
        for (int index = 0; index < entryCount; index++) {
            nr.recordBegin();
            
            Entry entry = new Entry();
            entry.imageUrl = nr.readString();
            entry.ctt_1 = nr.readString();
            entry.ctt_2 = nr.readString();
            entry.ctt_3 = nr.readString();
            entry.ctt_4 = nr.readString();
            entry.ctt_5 = nr.readString();
            entry.ctt_6 = nr.readString();
            entry.actionUrl = nr.readString();
            
            entryList.add(entry);
            
            nr.recordEnd();
        }
        
        // 按钮信息
        btnTitle = nr.readString();
        btnUrl = nr.readString();
        
        // Closes the wrapper record opened after the presence flag, once the button strings are
        // read.
        nr.recordEnd();
    }

    @Override
    public String toString() {
        // Starts with the pagination text, or nothing when pageInfo is null, then the button
        // fields. Entries follow only when the list is non-null and non-empty, and null items are
        // skipped.
        StringBuilder builder = new StringBuilder(pageInfo == null ? "" : pageInfo.toString());
        builder.append("\n");
        builder.append(", btnTitle: ");
        builder.append(btnTitle);
        builder.append(", btnUrl: ");
        builder.append(btnUrl);
        builder.append("\n");
        
        if (entryList == null || entryList.isEmpty()) {
            return builder.toString();
        }
        
        for (Entry item : entryList) {
            if (item == null) {
                continue;
            }
            
            builder.append(item.toString());
            builder.append("\n");
        }
        
        return builder.toString();
    }
}
