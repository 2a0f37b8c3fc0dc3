package com.lc.ibps.api.base.constants;

/**
 * <pre>
 * 描述：返回状态
 * </pre>
 */
public enum StateEnum {

    /**
     * 令牌不合法
     */
    ILLEGAL_TOKEN(401),

    /**
     * 服务不可用
     */
    UNAVAILABLE_SERVICE(503);

    private final int code;

    StateEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
