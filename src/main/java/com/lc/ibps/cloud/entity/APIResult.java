package com.lc.ibps.cloud.entity;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * <pre>
 * 描述：接口返回结果
 * </pre>
 */
public class APIResult<T> {

    /**
     * 状态码
     */
    private int state;

    /**
     * 原因
     */
    private String cause;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return JacksonUtil.toJsonString(this);
    }
}
