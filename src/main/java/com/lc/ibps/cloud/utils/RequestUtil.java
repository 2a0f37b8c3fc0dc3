package com.lc.ibps.cloud.utils;

import com.lc.ibps.base.core.util.string.StringUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * <pre>
 * 描述：请求工具
 * </pre>
 */
public class RequestUtil {

    /**
     * 获取客户端IP，经代理时取X-Forwarded-For的第一个
     * @param request 请求
     * @return 客户端IP
     */
    public static String getIpAddr(HttpServletRequest request) {
        String forwardedFor = request.getHeader("X-Forwarded-For");
        if (StringUtil.isNotBlank(forwardedFor)) {
            return forwardedFor.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
