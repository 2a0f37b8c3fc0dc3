/*
 * Supplies the response Zuul returns when a routed service fails. getRoute tells Zuul which routes
 * it covers, and defaults to all of them. fallbackResponse logs the failure and builds a synthetic
 * reply with HTTP status 200 and a JSON content type. The failure is carried only in the body, as
 * an UNAVAILABLE_SERVICE state and a cause text, so callers must read the body state rather than
 * the status.
 */
package com.lc.ibps.cloud.gateway.fallback;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.netflix.zuul.filters.route.FallbackProvider;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;

/**
 * <pre>
 * 描述：服务提供不可用时集熔断处理
 * </pre>
 */
public class DefaultFallbackProvider implements FallbackProvider {

    private static Logger logger = LoggerFactory.getLogger(DefaultFallbackProvider.class);

    /**
     * 默认拦截规则
     */
    private static final String DEFAULT_ROUTE = "*";

    /**
     * 拦截规则
     */
    private String route;

    /**
     * 拦截规则设置
     * @param route 规则
     */
    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * 拦截规则获取
     * @return 拦截规则
     */
    @Override
    public String getRoute() {
        // A null or blank route is replaced by "*" and stored, so later calls return it directly;
        // "*" makes this provider apply to every route.
        if (StringUtil.isBlank(this.route)) {
            this.route = DEFAULT_ROUTE;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("route = {}.", this.route);
        }
        return this.route;
    }

    /**
     * 错误处理
     * @param route 路由
     * @param cause 异常错误
     * @return 客户端Http返回
     */
    @Override
    public ClientHttpResponse fallbackResponse(String route, final Throwable cause) {
        if (logger.isDebugEnabled()) {
            logger.debug("cause is {}null.", cause == null ? "" : "not ");
        }
        // The cause is the last argument, so SLF4J logs its stack trace along with the route.
        logger.error("服务【{}】不可用", route, cause);

        return new ClientHttpResponse() {
            public HttpStatus getStatusCode() throws IOException {
                // The status is fixed at 200 OK, and getRawStatusCode and getStatusText derive 200
                // and "OK" from it.
                return HttpStatus.OK;
            }

            public int getRawStatusCode() throws IOException {
                return this.getStatusCode().value();
            }

            public String getStatusText() throws IOException {
                return this.getStatusCode().getReasonPhrase();
            }

            // Nothing needs releasing, because the body is an in-memory byte stream.
            public void close() {

            }

            // A new stream is built on each call, so the body can be read more than once. For
            // route "user" and cause message "timeout" the cause text becomes 服务【user】不可用，timeout;
            // a null cause gives the word null.
            public InputStream getBody() throws IOException {
                APIResult<Object> result = new APIResult<Object>();
                result.setState(StateEnum.UNAVAILABLE_SERVICE.getCode());
                result.setCause("服务【" + route + "】不可用，" + (cause == null ? "null" : cause.getMessage()));
                return new ByteArrayInputStream(result.toString().getBytes("UTF-8"));
            }

            public HttpHeaders getHeaders() {
                HttpHeaders headers = new HttpHeaders();
                headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
                return headers;
            }
        };
    }
}
