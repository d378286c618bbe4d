/*
 * Creates a BookStoreLayoutHandler by reflection from a type code. It returns null for unknown
 * codes and when instantiation fails.
 */
package com.qd.smreader.zone;

import com.qd.smreaderlib.util.Logger;

public final class BookStoreHandlerFactory {
    public static BookStoreLayoutHandler create(int type) {
        Class<?> cls;
        // Only the low 8 bits are compared, so 0x101 selects case 1, the refresh handler.
        switch (type & 0xff) {
            case 0:
                cls = DefaultBookStoreHandler.class;
                break;
            case 1:
                cls = RefreshBookStoreHandler.class;
                break;
            default:
                cls = null;
                break;
        }
        if (cls != null) {
            try {
                return (BookStoreLayoutHandler)cls.newInstance();
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return null;
    }
}
