// Stand-in for the watch firmware (OTA) web service (otaserver.example /otav2/api/v1/user and its file
// host), which a run cannot call: a small local server whose answers are computed from the request.
package web;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers on 127.0.0.1 (a free port):
 * GET /otav2/api/v1/user/getTime.php with {"time": now in unix seconds};
 * GET /otav2/api/v1/user/checkUpdate.php?curVersion&amp;protoID&amp;adapterID&amp;clientType&amp;time&amp;key&amp;md5 with
 * {"data":{"needUpdate":"true","firmwareId","version","filePath"}} when the md5 is
 * md5(curVersion + protoID + adapterID + clientType + time) and the release published for that adapter is newer
 * than curVersion (dotted numbers compared part by part), else {"data":{"needUpdate":"false"}};
 * GET /files/&lt;adapter&gt;/&lt;version&gt;.bin with {@link #fileBytes} of that adapter and version.
 * Every request's path and query is kept.
 */
public class FirmwareServer extends LocalServer {
    private final Map<String, String> releases = Collections.synchronizedMap(new HashMap<String, String>());

    public FirmwareServer() throws IOException {
        serve("/", this::answer);
    }

    /** Publishes a firmware version for the adapter (platform) code. */
    public void publish(String adapterId, String version) {
        releases.put(adapterId, version);
    }

    /** The content of a firmware file: its name repeated to 1 KiB. */
    public static byte[] fileBytes(String adapterId, String version) {
        return repeatedTo1KiB("firmware " + adapterId + " " + version + "\n");
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        int status = 200;
        byte[] body;
        if (path.endsWith("/user/getTime.php")) {
            body = ("{\"time\":" + System.currentTimeMillis() / 1000 + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/user/checkUpdate.php")) {
            body = check(params).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/") && path.endsWith(".bin") && path.split("/").length == 4) {
            String[] parts = path.split("/");
            body = fileBytes(parts[2], parts[3].substring(0, parts[3].length() - 4));
        } else {
            status = 404;
            body = "{\"status\":\"404\"}".getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, status, body);
    }

    private String check(Map<String, String> p) {
        String current = p.get("curVersion");
        String adapter = p.get("adapterID");
        String sign = md5(current + p.get("protoID") + adapter + p.get("clientType") + p.get("time"));
        String latest = adapter != null ? releases.get(adapter) : null;
        if (current == null || !sign.equals(p.get("md5")) || latest == null || compare(latest, current) <= 0) {
            return "{\"data\":{\"needUpdate\":\"false\"}}";
        }
        return "{\"data\":{\"needUpdate\":\"true\",\"firmwareId\":\"" + adapter + "-" + latest + "\",\"version\":\"" + latest
                + "\",\"filePath\":\"" + baseUrl() + "/files/" + adapter + "/" + latest + ".bin\"}}";
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
