/*
 * Helpers for ordering channels: one reads a cached map from channel name to position, one fills a
 * PhysicalItem from a string separated by carriage returns, and one turns a channel name into a
 * sort index for PhysicalItem ordering.
 */
package com.qd.smreader.zone.data;

import android.text.TextUtils;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

import java.util.Map;

/**
 * 栏目排序.
 *
 */
public final class ChannelSortUtil {

    public ChannelSortUtil() {
    
    }
    
    @SuppressWarnings("unchecked")
    public static Map<String, Integer> getChannelSort() {
        // Returns null when nothing is cached or the cached object is not a Map; the cast checks
        // only the Map type, not its keys or values.
        Object object = DisplayUtil.readCachedObject("PYH_CHANNEL_SORT");
        if (object != null && object instanceof Map) {
            try {
                return (Map<String, Integer>) object;
            } catch (Exception e) {
                Logger.debug(e);
            }
        }

        return null;
    }

    public static void fillChannelFields(PhysicalItem item, String extraField) {
        if (item != null && !TextUtils.isEmpty(extraField)) {
            // Fields are taken by position: "A\rB\rC" sets title A, href B and channel C, while
            // "A" sets only the title, and parts that are missing leave the existing values
            // unchanged.
            String[] split = extraField.split("\r");
            if (split != null && split.length > 0) {
                item.setTitle(split[0]);
            }
            if (split != null && split.length > 1) {
                item.setHref(split[1]);
            }
            if (split != null && split.length > 2) {
                item.setChannel(split[2]);
            }
        }
    }

    /**
     * 获取栏目中文所对应的顺序.
     * 
     * @param sortTable 映射表
     * @param channelName 栏目中文名
     * @param isEnd 找到或找不到的情况下是否是末位
     * @return 顺序
     */
    public static int getSortIndex(Map<String, Integer> sortTable, 
            String channelName, boolean isEnd) {
        // Example: a name found with value 3 gives 3. An unknown name gives 9998 when isEnd is
        // true and 9999 otherwise, the same as PhysicalItem's default, so isEnd items sort just
        // ahead of items with no order.
        int ret = 9999;
        if (null != sortTable && null != sortTable.get(channelName)) {
            ret = sortTable.get(channelName).intValue();
        } else {
            if (isEnd) {
                ret = 9998;
            }
        }
        
        return ret;
    }
    
}
