package com.lc.ibps.cloud.gateway.filter;

import static org.assertj.core.api.Assertions.assertThat;

import com.lc.ibps.cloud.config.AuthorizationConfig;
import com.netflix.zuul.context.RequestContext;

import org.junit.jupiter.api.Test;
import org.springframework.mock.env.MockEnvironment;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.util.ReflectionTestUtils;

class AccessTokenFilterTests {

    private boolean passes(boolean enable, boolean tokenFilterEnable, String anonymous) {
        AuthorizationConfig config = new AuthorizationConfig();
        config.setEnable(enable);
        config.setAccessTokenFilterEnable(tokenFilterEnable);
        MockEnvironment env = new MockEnvironment();
        if (anonymous != null) {
            env.setProperty("com.lc.gateway.anonymous.enabled", anonymous);
        }
        AccessTokenFilter filter = new AccessTokenFilter();
        ReflectionTestUtils.setField(filter, "authorizationConfig", config);
        ReflectionTestUtils.setField(filter, "env", env);
        RequestContext.testSetCurrentContext(new RequestContext());
        RequestContext ctx = RequestContext.getCurrentContext();
        ctx.setRequest(new MockHttpServletRequest("GET", "/platform/a"));
        ctx.setResponse(new MockHttpServletResponse());
        filter.run();
        return ctx.sendZuulResponse();
    }

    @Test
    void passesWhenCheckIsSwitchedOff() {
        assertThat(passes(true, true, "false")).isFalse();
        assertThat(passes(false, true, "false")).isTrue();
        assertThat(passes(true, false, "false")).isTrue();
        assertThat(passes(true, true, "true")).isTrue();
        assertThat(passes(true, true, null)).isFalse();
    }
}
