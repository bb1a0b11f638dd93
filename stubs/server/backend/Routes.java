// Part of the replacement of the app's back-end servers for tests: maps request paths to handlers.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Route keys are lower-case paths without the host, e.g. {@code bsoftnew.svc/login} or
 * {@code zhmhservice/activate/activateperson}. A key {@code *.svc/<method>} matches that method under any
 * {@code *.svc} segment. Empty segments ({@code //}) are ignored, and so is anything before the {@code *.svc} segment.
 */
final class Routes {

    interface Handler {
        Reply handle(Store store, Req req) throws Exception;
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    void add(String key, Handler handler) {
        handlers.put(key.toLowerCase(Locale.ROOT), handler);
    }

    Handler find(String path) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                segments.add(s.toLowerCase(Locale.ROOT));
            }
        }
        Handler h = handlers.get(String.join("/", segments));
        if (h != null) {
            return h;
        }
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).endsWith(".svc")) {
                String rest = String.join("/", segments.subList(i + 1, segments.size()));
                h = handlers.get(segments.get(i) + "/" + rest);
                return h != null ? h : handlers.get("*.svc/" + rest);
            }
        }
        return prefixed(segments);
    }

    private final Map<String, Handler> prefixes = new HashMap<>();

    /**
     * A key for paths that go on with parameters: {@code zhmhservice/si/family/listfamilys} also matches
     * {@code zhmhservice/si/family/listfamilys/zhangsan/}; the longest such key wins, an exact key first.
     */
    void addPrefix(String key, Handler handler) {
        prefixes.put(key.toLowerCase(Locale.ROOT), handler);
    }

    private Handler prefixed(List<String> segments) {
        for (int n = segments.size() - 1; n > 0; n--) {
            Handler h = prefixes.get(String.join("/", segments.subList(0, n)));
            if (h != null) {
                return h;
            }
        }
        return null;
    }
}
