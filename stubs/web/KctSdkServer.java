// Stand-in for the KCT (FunDo) SDK's web service (the host of the "kct_sdk_base_url" setting), which a
// run cannot call: a small local server that answers the SDK's AGPS requests from their query.
package web;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Answers on 127.0.0.1 (a free port):
 * GET /agps?appKey&amp;appSecret&amp;index with {"data":"&lt;base&gt;/agps/&lt;index&gt;.bin"};
 * GET /agps/&lt;index&gt;.bin with {@link #agpsBytes} of that GPS chip index.
 * Every request's path and query is kept.
 */
public class KctSdkServer extends LocalServer {

    public KctSdkServer() throws IOException {
        serve("/", this::answer);
    }

    /** The AGPS data for a GPS chip index: its name repeated to 1 KiB. */
    public static byte[] agpsBytes(String index) {
        return repeatedTo1KiB("agps " + index + "\n");
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if (path.equals("/agps") && params.containsKey("index")) {
            answer(exchange, 200, "{\"data\":\"" + baseUrl() + "/agps/" + params.get("index") + ".bin\"}");
        } else if (path.startsWith("/agps/") && path.endsWith(".bin")) {
            send(exchange, 200, agpsBytes(path.substring(6, path.length() - 4)));
        } else {
            answer(exchange, 404, "{\"status\":\"404\"}");
        }
    }
}
