package com.lc.ibps.base.core.util;

import java.util.Collection;

/**
 * <pre>
 * 描述：对象工具
 * </pre>
 */
public class BeanUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
