// Stand-in for the WeChat device-binding QR service (qrservice.example /api/wxurl), which a run
// cannot call: a small local server whose answer is built from the device address it is asked for.
package web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers GET /api/wxurl?mac=&amp;manufcode= on 127.0.0.1 (a free port) with
 * {"status":"0","message":"ok","data":"{\"mac\":..,\"wechatUrl\":..}"}: data is a JSON string, as the
 * service sends it, and the URL is {@link #wechatUrl} of the address and maker code. A request without
 * a mac gets status "1" and no data. Every request's path and query is kept.
 */
public class WechatServer {
    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public WechatServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/wxurl", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** The base URL to give the app, "http://127.0.0.1:port". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Path and query of every request, oldest first. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    /** The binding URL the service gives a device. */
    public static String wechatUrl(String mac, String manufCode) {
        return "https://wechat.example/bind/" + manufCode + "/" + mac.replace(":", "").toLowerCase();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestURI().getPath() + (query != null ? "?" + query : ""));
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String mac = params.get("mac");
        String body;
        if (mac == null || mac.isEmpty() || "null".equals(mac)) {
            body = "{\"status\":\"1\",\"message\":\"no mac\"}";
        } else {
            String data = "{\"mac\":\"" + mac + "\",\"wechatUrl\":\"" + wechatUrl(mac, params.get("manufcode")) + "\"}";
            body = "{\"status\":\"0\",\"message\":\"ok\",\"data\":\"" + data.replace("\"", "\\\"") + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
