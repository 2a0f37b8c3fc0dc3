/*
 * Pre-routing filter that decides whether a request may be forwarded, based on an access token. It
 * runs only when an earlier filter left isSuccess true in the Zuul RequestContext, and it writes
 * isSuccess again so later filters see its verdict. Checks go in order: authentication or token
 * filtering switched off, an ignored URI, the anonymous header or property, then a token from the
 * headers or the access_token parameter. The first check that passes forwards the request with
 * status 200. With no token at all, forwarding stops and a 401 with an ILLEGAL_TOKEN JSON body is
 * sent.
 */
package com.lc.ibps.cloud.gateway.filter;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.config.AuthorizationConfig;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.utils.SecrectUtil;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.netflix.zuul.filters.support.FilterConstants;
import org.springframework.core.env.Environment;

/**
 * <pre>
 * 描述：访问令牌过滤器
 * </pre>
 */
public class AccessTokenFilter extends ZuulFilter {
    private final static Logger logger = LoggerFactory.getLogger(AccessTokenFilter.class);

    @Autowired
    private AuthorizationConfig authorizationConfig;

    @Autowired
    private Environment env;

    @Override
    public Object run() {
        RequestContext ctx = RequestContext.getCurrentContext();
        HttpServletRequest request = ctx.getRequest();
        if (logger.isDebugEnabled()) {
            logger.debug("Running AccessTokenFilter.");
        }

        String uri = request.getRequestURI();
        if (logger.isDebugEnabled()) {
            logger.debug("AccessTokenFilter uri is {}.", uri);
        }

        // Headers are copied into a map only so they can be logged as JSON. For a header sent
        // several times, getHeader keeps only the first value.
        Enumeration<String> headers = request.getHeaderNames();
        Map<String, String> headerMap = new HashMap<String, String>();
        while (headers.hasMoreElements()) {
            String headerName = headers.nextElement();
            headerMap.put(headerName, request.getHeader(headerName));
        }

        if (logger.isDebugEnabled()) {
            logger.debug("AccessTokenFilter headers is {}.", JacksonUtil.toJsonString(headerMap));
            logger.debug("AccessTokenFilter paramters is {}.", JacksonUtil.toJsonString(request.getParameterMap()));
        }

        // 如果没有开启认证或令牌过滤，则直接跳过
        if (!this.authorizationConfig.isEnable() || !this.authorizationConfig.isAccessTokenFilterEnable()) {
            // 放行
            ctx.setSendZuulResponse(true);
            ctx.setResponseStatusCode(HttpServletResponse.SC_OK);
            ctx.set("isSuccess", true);
            return null;
        }

        // 如果匹配的uri不需要认证，则放行
        if (this.authorizationConfig.isIgnoreUrl(uri)) {
            ctx.setSendZuulResponse(true);
            ctx.setResponseStatusCode(HttpServletResponse.SC_OK);
            ctx.set("isSuccess", true);
            return null;
        }

        String anonymousHeader = request.getHeader("X-Authorization-anonymous");
        // The property defaults to false when absent. When it is true, every request reaching this
        // point passes, whatever the header says.
        boolean anonymous = env.getProperty("com.lc.gateway.anonymous.enabled", Boolean.class, false);
        // The header must be non-blank and equal the value from
        // SecrectUtil.getAnonymousSecretValue(). A missing header never passes this branch on its
        // own.
        if ((StringUtil.isNotBlank(anonymousHeader) && SecrectUtil.getAnonymousSecretValue().equals(anonymousHeader))
                || anonymous) {
            ctx.setSendZuulResponse(true);
            ctx.setResponseStatusCode(HttpServletResponse.SC_OK);
            ctx.set("isSuccess", true);
            return null;
        }

        // 获取客户端请求头标识，短划线和下划线都需要处理
        String accessTokenHeader = request.getHeader("X-Authorization-access_token");
        String accessTokenHeaderNormal = request.getHeader("X-Authorization-access-token");
        // The underscore form wins; the dash form is used only when the underscore header is null
        // or blank.
        accessTokenHeader = StringUtil.isBlank(accessTokenHeader) ? accessTokenHeaderNormal : accessTokenHeader;

        // 获取路径后面参数中的令牌
        String accessTokenParameter = request.getParameter("access_token");
        // The header beats the parameter. With header "abc" and parameter "xyz" the token is
        // "abc"; with both blank it is null. Only the token's presence is checked here, not its
        // value.
        String accessToken = StringUtil.isBlank(accessTokenHeader) ? (StringUtil.isBlank(accessTokenParameter) ? null : accessTokenParameter) : accessTokenHeader;
        if (null != accessToken) {
            // 放行
            ctx.setSendZuulResponse(true);
            ctx.setResponseStatusCode(HttpServletResponse.SC_OK);
            ctx.set("isSuccess", true);
        } else {
            // 不放行
            ctx.setSendZuulResponse(false);
            // With sendZuulResponse false, the request is not routed to the backend, so the 401
            // and the body set below are what the client receives.
            ctx.setResponseStatusCode(HttpServletResponse.SC_UNAUTHORIZED);
            APIResult<Object> result = new APIResult<Object>();
            result.setState(StateEnum.ILLEGAL_TOKEN.getCode());
            result.setCause("access token is not correct!");
            ctx.getResponse().setContentType("application/json;charset=UTF-8");
            ctx.setResponseBody(result.toString());
            ctx.set("isSuccess", false);
        }
        return null;
    }

    @Override
    public boolean shouldFilter() {
        RequestContext ctx = RequestContext.getCurrentContext();
        // 仅在前置过滤器中isSuccess已经存在且为true才在此生效
        return (ctx.containsKey("isSuccess") && null != ctx.get("isSuccess") && (boolean) ctx.get("isSuccess"));
    }

    @Override
    public int filterOrder() {
        // Pre filters run in ascending order, so this runs after GatewayFilter (Integer.MIN_VALUE)
        // and sees the isSuccess value it sets.
        return Integer.MIN_VALUE + 30;
    }

    @Override
    public String filterType() {
        return FilterConstants.PRE_TYPE;
    }
}
