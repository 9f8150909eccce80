// Part of the backend stand-in (see README).
package com.velbevan.shhb.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (app-server.example and partner-platform.example, both mapped to
 * a loopback address by stubs/hosts): one small HTTP server on ports 9096-9100 serving the paths the app
 * calls, each working on the in-memory Store. Replies use the envelope
 * {"status":"OK"|"ERROR","message":...,"data":...}.
 */
public class BackendServer {

    public static final int[] PORTS = {9096, 9097, 9098, 9099, 9100};
    public static final String PARTNER_HOST = "partner-platform.example";

    /** A failed call: its message goes to the app. */
    public static class ApiError extends RuntimeException {
        public ApiError(String message) {
            super(message);
        }
    }

    public interface Handler {
        /** Returns the reply's data: a JsonElement, a String message, or null. */
        Object handle(Request request) throws IOException;
    }

    /** One call: path variables, query and form parameters, the raw body. */
    public static class Request {
        public final String method, path, host;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<String> vars = new ArrayList<>();
        public final byte[] body;
        public final String contentType;

        Request(String method, String path, String host, String query, String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.contentType = contentType == null ? "" : contentType;
            this.body = body;
            parseForm(query);
            if (this.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new ApiError(e.getMessage());
                }
            }
        }

        public String var(int i) {
            return vars.get(i);
        }

        /** The JSON body (an empty object when there is none). */
        public JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    private static class Route {
        final String method, host;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.pattern = Pattern.compile(path.replaceAll("\\{[^/]*\\}", "([^/]*)"));
            this.handler = handler;
        }
    }

    public final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    public BackendServer(Store store) {
        this.store = store;
        StartApi.register(this);
        HouseholdApi.register(this);
        InspectionApi.register(this);
        RecoveryApi.register(this);
        ActiveApi.register(this);
        DeviceApi.register(this);
        AgencyApi.register(this);
        PropagandaApi.register(this);
    }

    public void get(String path, Handler handler) {
        routes.add(new Route("GET", null, path, handler));
    }

    public void post(String path, Handler handler) {
        routes.add(new Route("POST", null, path, handler));
    }

    /** A path served only under the partner platform's host name. */
    public void partner(String method, String path, Handler handler) {
        routes.add(new Route(method, PARTNER_HOST, path, handler));
    }

    public BackendServer start() throws IOException {
        InetAddress address;
        try {
            address = InetAddress.getByName("app-server.example");
        } catch (UnknownHostException e) {
            address = InetAddress.getLoopbackAddress();
        }
        for (int port : PORTS) {
            HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
            server.createContext("/", this::serve);
            server.start();
            servers.add(server);
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
        servers.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), host,
                exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
                readAll(exchange.getRequestBody()));
        Route route = find(request);
        if (route == null) {
            reply(exchange, 404, "text/plain", ("no such path " + request.path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            Object data;
            synchronized (store) {
                data = route.handler.handle(request);
            }
            if (data instanceof Page) {
                reply(exchange, 200, "text/html;charset=utf-8", ((Page) data).html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (data instanceof byte[]) {
                reply(exchange, 200, "image/jpeg", (byte[]) data);
                return;
            }
            if (data instanceof Raw) {
                exchange.getResponseHeaders().putAll(((Raw) data).headers);
                reply(exchange, ((Raw) data).code, ((Raw) data).type, ((Raw) data).bytes);
                return;
            }
            envelope.addProperty("status", "OK");
            envelope.addProperty("message", data instanceof String ? (String) data : "成功");
            envelope.add("data", data instanceof JsonElement ? (JsonElement) data : JsonNull.INSTANCE);
        } catch (ApiError e) {
            envelope.addProperty("status", "ERROR");
            envelope.addProperty("message", e.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
        }
        reply(exchange, 200, "application/json;charset=utf-8", new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private Route find(Request request) {
        for (boolean hostOnly : new boolean[]{true, false}) {
            for (Route route : routes) {
                if (!route.method.equals(request.method) || (hostOnly ? !request.host.equals(route.host) : route.host != null)) continue;
                Matcher m = route.pattern.matcher(request.path);
                if (m.matches()) {
                    for (int i = 1; i <= m.groupCount(); i++) request.vars.add(m.group(i));
                    return route;
                }
            }
        }
        return null;
    }

    /** An HTML page to send as it is. */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** A reply in another service's own form: its status code, content type, headers and body. */
    public static class Raw {
        final int code;
        final String type;
        final byte[] bytes;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        public Raw(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }

        public Raw header(String name, String value) {
            headers.put(name, java.util.Collections.singletonList(value));
            return this;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone: java ... com.velbevan.shhb.stub.BackendServer [seed.json] */
    public static void main(String[] args) throws IOException {
        new BackendServer(Store.load(args.length > 0 ? args[0] : null)).start();
        System.out.println("backend stand-in listening on 127.0.0.1 ports 9096-9100");
    }
}
