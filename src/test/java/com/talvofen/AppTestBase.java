/*
 * Base for the integration tests: it starts the application with MockMvc and a JdbcTemplate.
 * Before Spring reads its settings, it points the datasource at a named in-memory H2 database and
 * starts the pay gateway stub on a port the system picks. Subclasses post JSON with a loginUser
 * header that holds the signed-in user, USER by default.
 */
package com.talvofen;

import com.talvofen.stubs.PayGatewayStub;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The started program on an in-memory database of its own, shared by every test class, and the
 * pay gateway stand-in on a free port against that database.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class AppTestBase {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory data while no connection is open, and
     * NON_KEYWORDS=VALUE allows the column named value that system_global_config uses.
     */
    public static final String DB_URL = "jdbc:h2:mem:talvofen;MODE=MySQL;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";

    public static final String USER = "{\"appId\":\"app1\",\"organNo\":\"100001\",\"username\":\"op\",\"realname\":\"Op\",\"roleType\":\"1\",\"agentno\":\"A1\"}";

    static {
        // Set in a static block, so both properties exist before the Spring context is built for
        // the first subclass.
        System.setProperty("spring.datasource.url", DB_URL);
        try {
            int port = PayGatewayStub.start(0, DB_URL).getAddress().getPort();
            System.setProperty("pay.gateapi.spi", "http://127.0.0.1:" + port + "/gateway");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    /** A signed-in merchant: the test user with the given organNo. */
    protected static String mch(String organNo) {
        // Swaps the organNo 100001 inside USER for the given one; every other field stays that of
        // the test user.
        return USER.replace("100001", organNo);
    }

    protected ResultActions postJson(String url, String body) throws Exception {
        return postJson(url, body, USER);
    }

    protected ResultActions postJson(String url, String body, String loginUser) throws Exception {
        return mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(body).header("loginUser", loginUser));
    }
}
