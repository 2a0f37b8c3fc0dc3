/*
 * Builds the list of Swagger documentation sources from the gateway's Zuul routes, one entry per
 * route. Marked @Primary, it takes precedence over other SwaggerResourcesProvider beans when one
 * is injected. Each call to get reads the current routes from the RouteLocator and skips wildcard
 * routes and configured ignored ones. Each remaining route is pointed at its docs path and given
 * the configured version.
 */
package com.lc.ibps.cloud.swagger;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.cloud.config.DocumentSwaggerConfig;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.netflix.zuul.filters.Route;
import org.springframework.cloud.netflix.zuul.filters.RouteLocator;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

import springfox.documentation.swagger.web.SwaggerResource;
import springfox.documentation.swagger.web.SwaggerResourcesProvider;

/**
 * <pre>
 * 描述：Swagger文档配置
 * </pre>
 */
@Configuration
@Component
@Primary
public class DocumentationConfig implements SwaggerResourcesProvider {

    private static Logger logger = LoggerFactory.getLogger(DocumentationConfig.class);

    @Autowired
    private DocumentSwaggerConfig swaggerConfig;

    /**
     * 默认zuul路由定位
     */
    private final RouteLocator routeLocator;

    /**
     * 默认Swagger资源
     * @param routeLocator zuul路由定位
     */
    public DocumentationConfig(RouteLocator routeLocator) {
        this.routeLocator = routeLocator;
    }

    /**
     * 返回动态的Swagger资源
     * @return Swagger资源列表
     */
    @Override
    public List<SwaggerResource> get() {
        // When there are no routes, an empty list is returned, not null.
        List<SwaggerResource> resources = new ArrayList<SwaggerResource>();
        List<Route> routes = this.routeLocator.getRoutes();
        if (BeanUtils.isEmpty(routes)) {
            return resources;
        }

        // 添加文档资源
        for (Route route : routes) {
            // 处理通配的情况
            if (route.getPrefix().endsWith(route.getLocation()) || isIgnore(route.getId())) {
                continue;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("route id {}, route full path {}, route full path replace {}, version {}.", route.getId(), route.getFullPath(), route.getFullPath().replace("**", swaggerConfig.getDocs()), swaggerConfig.getVersion());
            }
            resources.add(swaggerResource(route.getId(), route.getFullPath().replace("**", swaggerConfig.getDocs()), swaggerConfig.getVersion()));
        }
        return resources;
    }

    /**
     * 文档资源配置
     * @param name 文档名称
     * @param location 文档资源地址
     * @param version 文档版本
     * @return Swagger资源
     */
    private SwaggerResource swaggerResource(String name, String location, String version) {
        SwaggerResource swaggerResource = new SwaggerResource();
        swaggerResource.setName(name);
        swaggerResource.setLocation(location);
        swaggerResource.setSwaggerVersion(version);
        return swaggerResource;
    }

    /**
     * 判断路由是否忽略文档
     * @param routeId 路由ID
     * @return 是否忽略
     */
    private boolean isIgnore(String routeId) {
        // With no ignore list configured, no route is ignored.
        if (BeanUtils.isEmpty(swaggerConfig.getIgnoreRoutes())) {
            return false;
        }

        // 路由ID匹配
        if (swaggerConfig.getIgnoreRoutes().contains(routeId)) {
            return true;
        }

        // 正则匹配
        for (String ignoreRoute : this.swaggerConfig.getIgnoreRoutes()) {
            if (StringValidator.valid(ignoreRoute, routeId)) {
                return true;
            }
        }
        return false;
    }
}
