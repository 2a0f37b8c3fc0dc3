package com.lc.ibps.cloud.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * <pre>
 * 描述：应用配置
 * </pre>
 */
@Configuration
@ConfigurationProperties(prefix = "com.lc.application")
public class ApplicationConfig {

    /**
     * 是否经由ribbon代理
     */
    private boolean ribbonProxy;

    public boolean isRibbonProxy() {
        return ribbonProxy;
    }

    public void setRibbonProxy(boolean ribbonProxy) {
        this.ribbonProxy = ribbonProxy;
    }
}
