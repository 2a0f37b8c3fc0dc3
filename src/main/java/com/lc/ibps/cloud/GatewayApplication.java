package com.lc.ibps.cloud;

import com.lc.ibps.cloud.gateway.fallback.DefaultFallbackProvider;
import com.lc.ibps.cloud.gateway.filter.AccessTokenFilter;
import com.lc.ibps.cloud.gateway.filter.GatewayFilter;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.context.annotation.Bean;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * <pre>
 * 描述：网关启动类
 * </pre>
 */
@SpringBootApplication
@EnableZuulProxy
@EnableSwagger2
public class GatewayApplication {

    public static void main(String[] args) {
        SpringApplication.run(GatewayApplication.class, args);
    }

    @Bean
    public GatewayFilter gatewayFilter() {
        return new GatewayFilter();
    }

    @Bean
    public AccessTokenFilter accessTokenFilter() {
        return new AccessTokenFilter();
    }

    @Bean
    public DefaultFallbackProvider defaultFallbackProvider() {
        return new DefaultFallbackProvider();
    }
}
