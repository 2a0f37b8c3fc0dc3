package com.lc.ibps.cloud;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.cloud.utils.SecrectUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.StubService;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "zuul.routes.by-id.path=/by-id/**", "zuul.routes.by-id.serviceId=platform-provider",
        "zuul.routes.by-regex.path=/by-regex/**", "zuul.routes.by-regex.serviceId=platform-provider",
        "zuul.routes.own.path=/own-provider/**", "zuul.routes.own.serviceId=own-provider",
        "com.lc.swagger.ignore-routes=by-id,by-re.*"})
class GatewayApplicationTests {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    @DynamicPropertySource
    static void services(DynamicPropertyRegistry registry) throws Exception {
        HttpServer service = StubService.start(0);
        registry.add("platform-provider.ribbon.listOfServers", () -> "localhost:" + service.getAddress().getPort());
        try (ServerSocket closed = new ServerSocket(0)) {
            registry.add("business-provider.ribbon.listOfServers", () -> "localhost:" + closed.getLocalPort());
        }
    }

    private ResponseEntity<String> get(String uri, String header, String value) {
        HttpHeaders headers = new HttpHeaders();
        if (header != null) {
            headers.set(header, value);
        }
        return rest.exchange(uri, HttpMethod.GET, new HttpEntity<Void>(headers), String.class);
    }

    private JsonNode json(ResponseEntity<String> response) throws Exception {
        return MAPPER.readTree(response.getBody());
    }

    @Test
    void proxiesWithGatewayHeaders() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-Authorization-access-token", "token");
        headers.set("X-Forwarded-For", "10.1.2.3, 10.9.9.9");
        JsonNode answer = json(rest.exchange("/platform/users?id=1", HttpMethod.GET, new HttpEntity<Void>(headers), String.class));
        assertThat(answer.get("path").asText()).isEqualTo("/users?id=1");
        JsonNode received = answer.get("headers");
        assertThat(received.get("x-authorization-gateway").asText()).isEqualTo(SecrectUtil.getGatewaySecretValue());
        assertThat(received.get("x-authorization-client").asText()).isEqualTo("10.1.2.3");
        assertThat(received.get("x-authorization-method").asText()).isEqualTo("get");
        assertThat(received.get("x-authorization-api-prefix").asText()).isEqualTo("/platform");
    }

    @Test
    void refusesRequestWithoutToken() throws Exception {
        for (ResponseEntity<String> response : new ResponseEntity[] {get("/platform/users", null, null),
                get("/platform/users", "X-Authorization-anonymous", "wrong")}) {
            assertThat(response.getStatusCodeValue()).isEqualTo(401);
            assertThat(response.getHeaders().getFirst("Content-Type")).isEqualTo("application/json;charset=UTF-8");
            assertThat(json(response).get("state").asInt()).isEqualTo(StateEnum.ILLEGAL_TOKEN.getCode());
            assertThat(json(response).get("cause").asText()).isEqualTo("access token is not correct!");
        }
    }

    @Test
    void passesTokenFormsIgnoredUrlAndAnonymousSecret() throws Exception {
        for (ResponseEntity<String> response : new ResponseEntity[] {
                get("/platform/a", "X-Authorization-access_token", "token"),
                get("/platform/a", "X-Authorization-access-token", "token"),
                get("/platform/a?access_token=token", null, null),
                get("/platform/v2/api-docs", null, null),
                get("/platform/a", "X-Authorization-anonymous", SecrectUtil.getAnonymousSecretValue())}) {
            assertThat(response.getStatusCodeValue()).isEqualTo(200);
            assertThat(json(response).get("method").asText()).isEqualTo("GET");
        }
    }

    @Test
    void fallsBackWhenServiceIsDown() throws Exception {
        ResponseEntity<String> response = get("/business/a", "X-Authorization-access-token", "token");
        assertThat(response.getStatusCodeValue()).isEqualTo(200);
        assertThat(response.getHeaders().getContentType().toString()).isEqualTo("application/json;charset=UTF-8");
        assertThat(json(response).get("state").asInt()).isEqualTo(StateEnum.UNAVAILABLE_SERVICE.getCode());
        assertThat(json(response).get("cause").asText()).startsWith("服务【business-provider】不可用，");
    }

    @Test
    void listsSwaggerResourcesOfRoutes() throws Exception {
        JsonNode resources = json(get("/swagger-resources", null, null));
        assertThat(resources.findValuesAsText("name")).containsExactly("platform", "business");
        assertThat(resources.get(0).get("location").asText()).isEqualTo("/platform/v2/api-docs");
        assertThat(resources.get(0).get("swaggerVersion").asText()).isEqualTo("2.0");
    }
}
