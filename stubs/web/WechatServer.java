// Stand-in for the WeChat device-binding QR service (qrservice.example /api/wxurl), which a run
// cannot call: a small local server whose answer is built from the device address it is asked for.
package web;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Answers GET /api/wxurl?mac=&amp;manufcode= on 127.0.0.1 (a free port) with
 * {"status":"0","message":"ok","data":"{\"mac\":..,\"wechatUrl\":..}"}: data is a JSON string, as the
 * service sends it, and the URL is {@link #wechatUrl} of the address and maker code. A request without
 * a mac gets status "1" and no data. Every request's path and query is kept.
 */
public class WechatServer extends LocalServer {
    public WechatServer() throws IOException {
        serve("/api/wxurl", WechatServer::answer);
    }

    /** The binding URL the service gives a device. */
    public static String wechatUrl(String mac, String manufCode) {
        return "https://wechat.example/bind/" + manufCode + "/" + mac.replace(":", "").toLowerCase();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String mac = params.get("mac");
        String body;
        if (mac == null || mac.isEmpty() || "null".equals(mac)) {
            body = "{\"status\":\"1\",\"message\":\"no mac\"}";
        } else {
            String data = "{\"mac\":\"" + mac + "\",\"wechatUrl\":\"" + wechatUrl(mac, params.get("manufcode")) + "\"}";
            body = "{\"status\":\"0\",\"message\":\"ok\",\"data\":\"" + data.replace("\"", "\\\"") + "\"}";
        }
        answer(exchange, 200, body);
    }
}
