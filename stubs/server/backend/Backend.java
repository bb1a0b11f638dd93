// Part of the replacement of the app's back-end servers for tests: the in-process HTTP server.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 that stands in for every back-end host the app names. The app reaches it through
 * the JVM proxy setting ({@code http.proxyHost}/{@code http.proxyPort}), so requests carry absolute URLs; the host
 * is ignored and the path is routed by {@link Routes}. Every reply is computed from the {@link Store}.
 */
public final class Backend {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Routes routes = new Routes();
    private final List<String> requestUris = Collections.synchronizedList(new ArrayList<>());

    private Backend(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        // Each area adds its own routes here.
        AccountApi.register(routes);
        ToolsApi.register(routes);
        AccountrestApi.register(routes);
        MapApi.register(routes);
        NineApi.register(routes);
        ContactsApi.register(routes);
        FamilyApi.register(routes);
        JmyyApi.register(routes);
        YyghApi.register(routes);
        HealthApi.register(routes);
        HubsApi.register(routes);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server with a freshly seeded store; port 0 picks a free port. */
    public static Backend start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            Backend backend = new Backend(server, new Store());
            // Started from a daemon thread, the server's dispatcher thread is a daemon too (threads inherit it),
            // so a server that nobody stops does not keep the JVM alive.
            Thread starter = new Thread(server::start, "backend-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return backend;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting backend", e);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** The URI (with its query) of every request so far. */
    public List<String> requestUris() {
        return requestUris;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = Req.read(exchange);
            requestUris.add(String.valueOf(exchange.getRequestURI()));
            Routes.Handler handler = routes.find(req.path);
            if (handler == null) {
                reply = Reply.notFound(req.path);
            } else {
                // One lock for the whole store: each request sees and leaves consistent data.
                synchronized (store) {
                    reply = handler.handle(store, req);
                }
            }
            if (Boolean.getBoolean("backend.log")) {
                System.err.println("backend: " + req.method + " " + exchange.getRequestURI() + " -> " + reply.status);
            }
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
            exchange.sendResponseHeaders(reply.status, head ? -1 : reply.body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }
}
