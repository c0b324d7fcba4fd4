// Stand-in for the Strava web service (https://www.strava.com): a local HTTP server on 127.0.0.1
// that answers the two calls the app makes, the OAuth token exchange and the activity upload, from
// what each request carries. Point the app at it with System.setProperty("app.stravaBase", baseUrl()).
package web;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /oauth/token (query or form fields client_id, client_secret, code or refresh_token) answers
 * {token_type, access_token, refresh_token, expires_at, athlete} with tokens made from the code.
 * POST /api/v3/uploads (multipart: file, data_type, activity_type, name, ...) with an
 * "Authorization: Bearer ..." header answers {id, external_id, error, status, activity_id};
 * without the header it answers 401. Each upload's fields are kept for whoever started the server.
 */
public class StravaServer extends LocalServer {
    /** One received upload: its form fields, the Authorization header and the file's text. */
    public static class Upload {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public String authorization;
        public String fileName;
        public String file;
    }

    private final List<Upload> uploads = new ArrayList<>();

    public StravaServer() throws IOException {
        serve("/oauth/token", this::token);
        serve("/api/v3/uploads", this::upload);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String grant = params.containsKey("refresh_token") ? params.get("refresh_token") : params.get("code");
        if (!"POST".equals(exchange.getRequestMethod()) || params.get("client_id") == null || grant == null || grant.isEmpty()) {
            answer(exchange, 400, "{\"message\":\"Bad Request\",\"errors\":[{\"field\":\"code\",\"code\":\"invalid\"}]}");
            return;
        }
        long expiresAt = System.currentTimeMillis() / 1000 + 6 * 3600;
        answer(exchange, 200, "{\"token_type\":\"Bearer\",\"access_token\":\"at-" + grant + "\",\"refresh_token\":\"rt-" + grant
                + "\",\"expires_at\":" + expiresAt + ",\"athlete\":{\"id\":" + Math.abs(grant.hashCode()) + "}}");
    }

    private void upload(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() <= 7) {
            answer(exchange, 401, "{\"message\":\"Authorization Error\"}");
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            answer(exchange, 400, "{\"message\":\"Bad Request\"}");
            return;
        }
        Upload upload = new Upload();
        upload.authorization = authorization;
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = between(headers, "name=\"", "\"");
            String fileName = between(headers, "filename=\"", "\"");
            if (fileName != null) {
                upload.fileName = fileName;
                upload.file = value;
            } else if (name != null) {
                upload.fields.put(name, value);
            }
        }
        if (upload.file == null || upload.file.isEmpty() || upload.fields.get("data_type") == null) {
            answer(exchange, 400, "{\"message\":\"Bad Request\",\"errors\":[{\"field\":\"file\",\"code\":\"empty\"}]}");
            return;
        }
        int id;
        synchronized (this) {
            uploads.add(upload);
            id = uploads.size();
        }
        String externalId = upload.fields.containsKey("external_id") ? upload.fields.get("external_id") : upload.fileName;
        answer(exchange, 201, "{\"id\":" + id + ",\"external_id\":\"" + externalId.replace("\"", "")
                + "\",\"error\":null,\"status\":\"Your activity is still being processed.\",\"activity_id\":null}");
    }

    private static String between(String text, String start, String end) {
        int i = text.indexOf(start);
        if (i < 0) {
            return null;
        }
        int j = text.indexOf(end, i + start.length());
        return j < 0 ? null : text.substring(i + start.length(), j);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
