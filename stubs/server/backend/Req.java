// Part of the replacement of the app's back-end servers for tests: one parsed request.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Method, path, parameters (query string and url-encoded form body, UTF-8) and the raw body. */
final class Req {

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final String contentType;
    final byte[] body;

    private Req(String method, String path, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        this.contentType = contentType;
        this.body = body;
    }

    static Req read(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String path = ex.getRequestURI().getPath();
        Req req = new Req(ex.getRequestMethod(), path == null ? "/" : path, type == null ? "" : type, body);
        req.parse(ex.getRequestURI().getRawQuery());
        if (req.contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            req.parse(new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%': keep the text as sent
        }
    }

    /** The parameter's value, "" when absent; the name matches exactly, else ignoring case (the app sends "Token" and "token"). */
    String get(String name) {
        String v = params.get(name);
        if (v == null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return "";
        }
        return v;
    }

    /** Like {@link #get} but trimmed, and "" for the text "null" (the app encodes null values as "null"). */
    String text(String name) {
        String v = get(name).trim();
        return "null".equals(v) ? "" : v;
    }

    int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
