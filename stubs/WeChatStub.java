// A stand-in for the three WeChat API calls the service makes (not WeChat itself), for trying the
// sign-in jobs on a machine that can't reach WeChat. Run: java stubs/WeChatStub.java PORT
// It reads WX_APPID and WX_SECRET as the service does and answers from its input:
//   GET  /cgi-bin/token                   a fresh access_token, which it remembers
//   GET  /sns/jscode2session              an openid derived from js_code and a fresh session_key
//   POST /wxa/business/getuserphonenumber an 11-digit phone number derived from the body's code

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeChatStub {
    private static final String APP_ID = System.getenv("WX_APPID");
    private static final String SECRET = System.getenv("WX_SECRET");
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static final Pattern CODE = Pattern.compile("\"code\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/cgi-bin/token", exchange -> {
            String error = checkApp(query(exchange));
            if (error != null) {
                reply(exchange, error);
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            // Tokens are kept until the process exits, unlike WeChat, where an access_token stops
            // working once expires_in runs out.
            TOKENS.add(token);
            reply(exchange, "{\"access_token\":\"" + token + "\",\"expires_in\":7200}");
        });
        server.createContext("/sns/jscode2session", exchange -> {
            Map<String, String> query = query(exchange);
            String error = checkApp(query);
            String code = query.getOrDefault("js_code", "");
            if (error != null) {
                reply(exchange, error);
            } else if (code.isEmpty()) {
                reply(exchange, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
            } else {
                // Any non-empty code is accepted repeatedly and each code gives its own openid,
                // unlike WeChat, where a code works once and the openid is fixed per user.
                String openid = "o" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                reply(exchange, "{\"openid\":\"" + openid + "\",\"session_key\":\"" + UUID.randomUUID() + "\"}");
            }
        });
        server.createContext("/wxa/business/getuserphonenumber", exchange -> {
            Matcher matcher = CODE.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String code = matcher.find() ? matcher.group(1) : "";
            if (!TOKENS.contains(query(exchange).get("access_token"))) {
                reply(exchange, "{\"errcode\":40001,\"errmsg\":\"invalid credential, access_token is invalid or not latest\"}");
            } else if (code.isEmpty()) {
                reply(exchange, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
            } else {
                String phone = String.format("13%09d", Math.floorMod(code.hashCode(), 1_000_000_000));
                reply(exchange, "{\"errcode\":0,\"errmsg\":\"ok\",\"phone_info\":{\"phoneNumber\":\"" + phone
                        + "\",\"purePhoneNumber\":\"" + phone + "\",\"countryCode\":\"86\"}}");
            }
        });
        server.start();
        System.out.println("WeChat stand-in listening on 127.0.0.1:" + args[0]);
    }

    private static String checkApp(Map<String, String> query) {
        if (!Objects.equals(APP_ID, query.get("appid"))) {
            return "{\"errcode\":40013,\"errmsg\":\"invalid appid\"}";
        }
        if (!Objects.equals(SECRET, query.get("secret"))) {
            return "{\"errcode\":40125,\"errmsg\":\"invalid appsecret\"}";
        }
        return null;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
