package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server, which can't be had: a small HTTP server on this machine that
 * answers the RPC-style calls the app makes ("index.php?ac=module.class.method" with form or query
 * parameters) from state it keeps in memory ({@link Store}). The app is pointed at it by the
 * setting {@link #HOST_SETTING}, not by a code change.
 *
 * The calls live in one class per area (backend.calls.*Calls, each with a static
 * register(Backend)); the ones present are registered at start. A call returns the "result" of the
 * app's envelope {"errorcode":"ok","result":...}, or throws {@link ApiError} for
 * {"errorcode":code,"errortext":text}. Other servers of an area (MQTT, ZeroMQ, WebSocket) start in
 * its register method and stop through {@link #onStop}.
 */
public final class Backend {
    /** System property: where the app sends the calls that it addresses to its server's hosts. */
    public static final String HOST_SETTING = "claw.backend";
    /** System property: "true" prints each call the backend receives (action, parameter names, start of the answer). */
    public static final String TRACE_SETTING = "claw.backend.trace";
    private static final String[] AREAS = {
            "User", "Config", "Feed", "Profile", "Play", "Upload", "Room", "Ktv", "Im", "Share", "Push", "Album", "Misc", "Sticker", "Log"};

    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** One request: its action ("module.class.method"), its parameters, and who sent it. */
    public static final class Call {
        public final String action;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        public final Backend backend;

        Call(String action, Map<String, String> params, Map<String, byte[]> files, Backend backend) {
            this.action = action;
            this.params = params;
            this.files = files;
            this.backend = backend;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The signed-in user, from the token the app sends; null when none. */
        public String userId() {
            return backend.store.userIdForToken(params.get("token"));
        }

        /** The signed-in user, or the error the app treats as an expired login. */
        public String requireUser() throws ApiError {
            String id = userId();
            if (id == null) {
                throw new ApiError("ACCESS_TOKEN_INVALID", "请重新登录");
            }
            return id;
        }
    }

    public static final class ApiError extends Exception {
        public final String code;

        public ApiError(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    public final Store store = new Store();
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Handler> paths = new ConcurrentHashMap<>();
    private final List<Runnable> stopHooks = new ArrayList<>();
    private HttpServer server;

    /** Starts the server on the port (0: any free one) and registers every area's calls. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.setExecutor(Executors.newCachedThreadPool());
        backend.server.start();
        for (String area : AREAS) {
            try {
                Class.forName("backend.calls." + area + "Calls").getMethod("register", Backend.class).invoke(null, backend);
            } catch (ClassNotFoundException absent) {
                // that area has no calls yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("registering " + area, e);
            }
        }
        return backend;
    }

    /** Starts it and sets the setting that points the app at it. */
    public static Backend startForApp() throws IOException {
        Backend backend = start(0);
        System.setProperty(HOST_SETTING, backend.url());
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void register(String action, Handler handler) {
        handlers.put(action, handler);
    }

    /** A plain path (files, pages, uploads): the handler's result is sent as is (byte[] or String). */
    public void registerPath(String pathPrefix, Handler handler) {
        paths.put(pathPrefix, handler);
    }

    public void onStop(Runnable hook) {
        stopHooks.add(hook);
    }

    public void stop() {
        for (Runnable hook : stopHooks) {
            hook.run();
        }
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, params, files);
            } else if (body.length > 0 && (type == null || type.contains("form-urlencoded"))) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            } else if (body.length > 0) {
                files.put("body", body);
            }
            String path = exchange.getRequestURI().getPath();
            String action = params.get("ac");
            if (Boolean.getBoolean(TRACE_SETTING)) {
                System.out.println("[backend] " + (action != null ? action : path) + " " + params.keySet());
            }
            if (action == null) {
                for (Map.Entry<String, Handler> entry : paths.entrySet()) {
                    if (path.startsWith(entry.getKey())) {
                        Object out = entry.getValue().handle(new Call(path, params, files, this));
                        if (out instanceof Map || out instanceof JsonObject) {
                            // a JSON answer of a plain path (an upload host's reply)
                            send(exchange, 200, gson.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
                            return;
                        }
                        byte[] bytes = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(StandardCharsets.UTF_8);
                        send(exchange, out instanceof byte[] ? 200 : 200, bytes, out instanceof byte[] ? "application/octet-stream" : "text/html; charset=utf-8");
                        return;
                    }
                }
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            JsonObject envelope = new JsonObject();
            Handler handler = handlers.get(action);
            if (handler == null) {
                envelope.addProperty("errorcode", "UNKNOWN_ACTION");
                envelope.addProperty("errortext", "未知接口 " + action);
            } else {
                try {
                    Object result = handler.handle(new Call(action, params, files, this));
                    if (result instanceof byte[]) {
                        // a call that downloads a file (e.g. the user-data database) answers with the file itself
                        send(exchange, 200, (byte[]) result, "application/octet-stream");
                        return;
                    }
                    envelope.addProperty("errorcode", "ok");
                    envelope.add("result", gson.toJsonTree(result));
                } catch (ApiError error) {
                    envelope.addProperty("errorcode", error.code);
                    envelope.addProperty("errortext", error.getMessage());
                }
            }
            if (Boolean.getBoolean(TRACE_SETTING)) {
                String answer = gson.toJson(envelope);
                System.out.println("[backend]   " + action + " -> " + answer.substring(0, Math.min(answer.length(), 120)));
            }
            send(exchange, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
