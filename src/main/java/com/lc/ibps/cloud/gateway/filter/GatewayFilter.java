/*
 * First pre-routing filter for every request. It records the client IP, starts a stopwatch for the
 * URI, and marks the request as allowed by setting isSuccess true, which AccessTokenFilter
 * requires before it runs. It also adds headers to the forwarded request: a gateway secret, the
 * client IP, the lower-cased HTTP method and an API prefix derived from Spring's best-matching
 * route pattern.
 */
package com.lc.ibps.cloud.gateway.filter;

import cn.hutool.core.lang.UUID;

import com.lc.ibps.base.core.monitor.StopWatchUtil;
import com.lc.ibps.cloud.config.ApplicationConfig;
import com.lc.ibps.cloud.request.RequestLocal;
import com.lc.ibps.cloud.request.RequestLocalModel;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.cloud.utils.SecrectUtil;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;

import java.util.Optional;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.netflix.zuul.filters.support.FilterConstants;
import org.springframework.core.Ordered;
import org.springframework.web.servlet.HandlerMapping;

/**
 * <pre>
 * 描述：请求类型过滤器设置
 * </pre>
 */
public class GatewayFilter extends ZuulFilter {
    private final static Logger logger = LoggerFactory.getLogger(GatewayFilter.class);

    @Autowired
    private ApplicationConfig applicationConfig;

    @Override
    public Object run() {
        // 设置请求线程变量
        RequestContext ctx = RequestContext.getCurrentContext();
        String ip = RequestUtil.getIpAddr(ctx.getRequest());
        String uri = ctx.getRequest().getRequestURI();
        if (logger.isDebugEnabled()) {
            logger.debug("running gateway filter.");
            logger.debug("request ip {}.", ip);
            logger.debug("request uri {}.", uri);
        }

        // The stopwatch id is a random UUID in its hyphen-free form, so concurrent requests for
        // the same URI get separate timers.
        StopWatchUtil.initAndStart(UUID.fastUUID().toString(true), Level.DEBUG, "zuul.filter." + uri, uri);

        // The IP is stored in RequestLocal only when ribbonProxy is enabled; otherwise this filter
        // sets no current request model.
        if (applicationConfig.isRibbonProxy()) {
            RequestLocalModel current = new RequestLocalModel();
            current.setIp(ip);
            RequestLocal.setCurrent(current);
        }

        // 直接放行，自定义请求头中的uri为请求路径中的部分路径
        ctx.setSendZuulResponse(true);
        ctx.setResponseStatusCode(HttpServletResponse.SC_OK);
        ctx.set("isSuccess", true);
        ctx.addZuulRequestHeader("X-Authorization-gateway", SecrectUtil.getGatewaySecretValue());
        ctx.addZuulRequestHeader("X-Authorization-client", ip);
        ctx.addZuulRequestHeader("X-Authorization-method", ctx.getRequest().getMethod().toLowerCase());
        String attributeName = HandlerMapping.BEST_MATCHING_PATTERN_ATTRIBUTE;
        // A missing attribute becomes an empty string, so the replacements below produce an empty
        // prefix header instead of failing.
        String routeValue = Optional.ofNullable(ctx.getRequest().getAttribute(attributeName)).orElse("").toString();
        if (logger.isDebugEnabled()) {
            logger.debug("{}={}", attributeName, routeValue);
        }
        // String.replace is literal, not a regex, so this removes the three characters /\?
        // wherever they appear.
        routeValue = routeValue.replace("/\\?", "");
        if (logger.isDebugEnabled()) {
            logger.debug("{}={}", attributeName, routeValue);
        }
        routeValue = routeValue.replace("/**", "");
        if (logger.isDebugEnabled()) {
            logger.debug("{}={}", attributeName, routeValue);
        }
        routeValue = routeValue.replace("/*", "");
        if (logger.isDebugEnabled()) {
            logger.debug("{}={}", attributeName, routeValue);
        }
        ctx.addZuulRequestHeader("X-Authorization-api-prefix", routeValue);
        return null;
    }

    @Override
    public boolean shouldFilter() {
        return true;
    }

    @Override
    public int filterOrder() {
        // Ordered.HIGHEST_PRECEDENCE equals Integer.MIN_VALUE, so this filter runs before pre
        // filters with larger orders.
        return Ordered.HIGHEST_PRECEDENCE;
    }

    @Override
    public String filterType() {
        return FilterConstants.PRE_TYPE;
    }
}
