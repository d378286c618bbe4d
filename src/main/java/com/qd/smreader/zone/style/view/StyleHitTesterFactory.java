/*
 * Creates hit testers by type code. Only type 1 maps to the book store tester, which is created by
 * reflection. Any other code, or a failed instantiation, returns null; failures are logged.
 */
package com.qd.smreader.zone.style.view;

import com.qd.smreaderlib.util.Logger;

/**
 * 命中测试工厂类型
 */
public final class StyleHitTesterFactory {
    public static HitTester createHitTester(final int type) {
        Class<? extends HitTester> hitTesterClass = null;
        switch (type) {
            case 1:
                hitTesterClass = BookStoreHitTester.class;
        }
        try {
            if (hitTesterClass != null) {
                return hitTesterClass.newInstance();
            }
        } catch (final Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
