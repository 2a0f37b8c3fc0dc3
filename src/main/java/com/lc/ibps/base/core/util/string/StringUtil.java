package com.lc.ibps.base.core.util.string;

import cn.hutool.core.util.StrUtil;

/**
 * <pre>
 * 描述：字符串工具
 * </pre>
 */
public class StringUtil {

    public static boolean isBlank(String str) {
        return StrUtil.isBlank(str);
    }

    public static boolean isNotBlank(String str) {
        return StrUtil.isNotBlank(str);
    }
}
