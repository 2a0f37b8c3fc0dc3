package com.lc.ibps.cloud.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.AntPathMatcher;

/**
 * <pre>
 * 描述：认证配置
 * </pre>
 */
@Configuration
@ConfigurationProperties(prefix = "com.lc.authorization")
public class AuthorizationConfig {

    private final AntPathMatcher pathMatcher = new AntPathMatcher();

    /**
     * 是否开启认证
     */
    private boolean enable;

    /**
     * 是否开启令牌过滤
     */
    private boolean accessTokenFilterEnable;

    /**
     * 不需要认证的uri（Ant风格）
     */
    private List<String> ignoreUrls = new ArrayList<String>();

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isAccessTokenFilterEnable() {
        return accessTokenFilterEnable;
    }

    public void setAccessTokenFilterEnable(boolean accessTokenFilterEnable) {
        this.accessTokenFilterEnable = accessTokenFilterEnable;
    }

    public void setIgnoreUrls(List<String> ignoreUrls) {
        this.ignoreUrls = ignoreUrls;
    }

    /**
     * 判断uri是否不需要认证
     * @param uri 请求uri
     * @return 是否忽略
     */
    public boolean isIgnoreUrl(String uri) {
        for (String ignoreUrl : ignoreUrls) {
            if (pathMatcher.match(ignoreUrl, uri)) {
                return true;
            }
        }
        return false;
    }
}
