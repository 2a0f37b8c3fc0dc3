package com.lc.ibps.cloud.utils;

/**
 * <pre>
 * 描述：网关与后端服务共享的密钥
 * </pre>
 */
public class SecrectUtil {

    private static final String GATEWAY_SECRET = "ibps-gateway-secret";

    private static final String ANONYMOUS_SECRET = "ibps-anonymous-secret";

    public static String getGatewaySecretValue() {
        return GATEWAY_SECRET;
    }

    public static String getAnonymousSecretValue() {
        return ANONYMOUS_SECRET;
    }
}
