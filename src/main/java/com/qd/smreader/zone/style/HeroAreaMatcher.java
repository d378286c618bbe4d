/*
 * Decides whether a cached FormView fits a requested form style and hero-area type.
 */
package com.qd.smreader.zone.style;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.zone.style.view.FormView;

/**
 * 判断FormView是否匹配指定的样式与英雄区类型
 */
public interface HeroAreaMatcher {
    public boolean matches(FormView page, Enum<?> formStyle, NdDataConst.HeroAreaType type);
}
