/*
 * Base for the controller tests: it boots the full Spring application with MockMvc and one
 * MockWebServer that answers the WeChat API calls. A static block creates the server and sets its
 * dispatcher, so both exist before the property source asks for the host and port. Tests put reply
 * bodies into WX_REPLIES by path and send JSON with post or postFields.
 */
package velrovel;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.transaction.annotation.Transactional;

// Each test runs against MariaDB, on the database velrovel_test, in a transaction that is rolled back afterwards.
// wx.api points at a local server that answers each WeChat path with the body a test put in WX_REPLIES.
@SpringBootTest(properties = "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/velrovel_test?createDatabaseIfNotExist=true")
@AutoConfigureMockMvc
@Transactional
public abstract class WebTestBase {
    /**
     * Static so that every test class shares it, and concurrent because the dispatcher reads it on
     * the server's own threads.
     */
    protected static final Map<String, String> WX_REPLIES = new ConcurrentHashMap<>();
    private static final MockWebServer WX = new MockWebServer();

    static {
        WX.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Looks up only the encoded path, ignoring query parameters, and answers an empty
                // JSON object for any path that no test has set.
                return new MockResponse().setBody(WX_REPLIES.getOrDefault(request.getRequestUrl().encodedPath(), "{}"));
            }
        });
    }

    @DynamicPropertySource
    static void wxApi(DynamicPropertyRegistry registry) {
        // The supplier is read when the context is built; at that point getHostName and getPort
        // start the server if it is not yet running.
        registry.add("wx.api", () -> "http://" + WX.getHostName() + ":" + WX.getPort());
    }

    @Autowired
    protected MockMvc mvc;

    protected ResultActions post(String url, String json) throws Exception {
        return mvc.perform(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    // Posts a JSON object made of name, value pairs.
    protected ResultActions postFields(String url, Object... pairs) throws Exception {
        Map<Object, Object> body = new LinkedHashMap<>();
        // pairs alternate name and value, and an odd count throws on the last name; LinkedHashMap
        // keeps the field order, and Jackson writes numbers and nested maps as JSON values.
        for (int i = 0; i < pairs.length; i += 2) {
            body.put(pairs[i], pairs[i + 1]);
        }
        return post(url, new ObjectMapper().writeValueAsString(body));
    }
}
