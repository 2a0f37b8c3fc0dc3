package com.lc.ibps.base.core.util.string;

import cn.hutool.core.util.ReUtil;

/**
 * <pre>
 * 描述：字符串校验
 * </pre>
 */
public class StringValidator {

    /**
     * 整个值是否匹配正则
     * @param pattern 正则
     * @param value 值
     * @return 是否匹配
     */
    public static boolean valid(String pattern, String value) {
        return ReUtil.isMatch(pattern, value);
    }
}
