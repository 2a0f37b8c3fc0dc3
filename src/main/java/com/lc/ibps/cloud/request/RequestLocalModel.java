package com.lc.ibps.cloud.request;

/**
 * <pre>
 * 描述：请求变量
 * </pre>
 */
public class RequestLocalModel {

    /**
     * 客户端IP
     */
    private String ip;

    public void setIp(String ip) {
        this.ip = ip;
    }
}
