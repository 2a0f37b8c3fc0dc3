package com.lc.ibps.cloud.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * <pre>
 * 描述：Swagger文档配置项
 * </pre>
 */
@Configuration
@ConfigurationProperties(prefix = "com.lc.swagger")
public class DocumentSwaggerConfig {

    /**
     * 文档路径
     */
    private String docs;

    /**
     * 文档版本
     */
    private String version;

    /**
     * 忽略的路由ID或正则
     */
    private List<String> ignoreRoutes = new ArrayList<String>();

    public String getDocs() {
        return docs;
    }

    public void setDocs(String docs) {
        this.docs = docs;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<String> getIgnoreRoutes() {
        return ignoreRoutes;
    }

    public void setIgnoreRoutes(List<String> ignoreRoutes) {
        this.ignoreRoutes = ignoreRoutes;
    }
}
