package com.lc.ibps.cloud.request;

/**
 * <pre>
 * 描述：当前线程的请求变量
 * </pre>
 */
public class RequestLocal {

    private static final ThreadLocal<RequestLocalModel> CURRENT = new ThreadLocal<RequestLocalModel>();

    public static void setCurrent(RequestLocalModel current) {
        CURRENT.set(current);
    }
}
