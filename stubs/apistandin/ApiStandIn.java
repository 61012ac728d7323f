// Stand-in for the shop's API server (V1 REST, legacy service calls, static config files, images), on loopback only.
package apistandin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL layout (the app's settings point here):
 * <pre>
 *   /v1/...  /v1b/...                          V1 REST (v1baseURL, v1baseURL2), e.g. /v1/v2/homepage/widgets?...
 *   /legacy/... /legacy-ssl/... /legacy-secure/...  legacy calls: &lt;cc&gt;-&lt;lang&gt;/&lt;controller&gt;service=NAME&amp;params=...&amp;ident=...
 *   /static/mobile_brands/universal/...        configuration files (WelcomeConfig.json, upgrade/&lt;cc&gt;/version-a.json)
 *   /img/&lt;name&gt;.png                            a small generated image
 *   /pages/import-fees                         the import fee's page (title and message)
 *   /documents/&lt;id&gt;                           a customs document that a customer uploaded
 * </pre>
 */
public class ApiStandIn {

    public static final int DEFAULT_PORT = 18080;

    private final HttpServer server;
    final Catalog catalog;
    final Customers customers;
    private final V1Api v1;
    private final LegacyApi legacy;

    public ApiStandIn(int port) throws IOException {
        catalog = Catalog.load();
        customers = new Customers(catalog);
        catalog.customers = customers;
        v1 = new V1Api(catalog, customers);
        legacy = new LegacyApi(catalog, customers);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in on 127.0.0.1 at the given port (0 = any free port). */
    public static ApiStandIn start(int port) throws IOException {
        ApiStandIn standIn = new ApiStandIn(port);
        standIn.server.start();
        return standIn;
    }

    /** Sets (or, for null, removes) a system config value the system bulk config serves, given as JSON text. */
    public void setSystemConfig(String key, String json) {
        com.google.gson.JsonObject config = catalog.data.getAsJsonObject("system_config");
        if (json == null) {
            config.remove(key);
        } else {
            config.add(key, new com.google.gson.JsonParser().parse(json));
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiStandIn standIn = start(port);
        System.out.println("API stand-in listening on http://127.0.0.1:" + standIn.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            if (call.path.startsWith("/img/")) {
                send(exchange, 200, "image/png", Png.solid(call.path));
                return;
            }
            if (call.path.equals("/pages/import-fees")) {
                send(exchange, 200, "text/html; charset=utf-8", CartApi.of(catalog, customers).importFeePage().getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] document = call.path.startsWith("/documents/") ? OrdersApi.of(catalog, customers).cbtImage(call.path.substring("/documents/".length())) : null;
            if (document != null) {
                send(exchange, 200, document[0] == (byte) 0xFF ? "image/jpeg" : "image/png", document);
                return;
            }
            JsonElement answer = null;
            if (call.path.startsWith("/v1/") || call.path.startsWith("/v1b/")) {
                answer = v1.answer(call, call.path.substring(call.path.indexOf('/', 1) + 1));
            } else if (call.path.startsWith("/legacy")) {
                answer = legacy.answer(call);
            } else if (call.path.startsWith("/static/")) {
                answer = v1.staticFile(call, call.path.substring("/static/".length()));
            }
            if (answer != null && answer.isJsonObject() && answer.getAsJsonObject().has(REDIRECT)) {
                exchange.getResponseHeaders().set("Location", answer.getAsJsonObject().get(REDIRECT).getAsString());
                send(exchange, 302, "text/plain", new byte[0]);
            } else if (answer == null) {
                send(exchange, 404, "application/json", "{\"error\":1,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final String REDIRECT = "@redirect";

    /** An answer that sends the browser on to that URL (302). */
    static JsonElement redirect(String location) {
        com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
        answer.addProperty(REDIRECT, location);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its path (double slashes folded), its query and form parameters, and who sent it. */
    static class Call {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final String baseUrl;
        final String bearer;
        final String sessionId;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            // A legacy controller without "?" leaves "service=..." in the path.
            int service = rawPath.indexOf("service=");
            if (rawQuery == null && service >= 0) {
                rawQuery = rawPath.substring(service);
                rawPath = rawPath.substring(0, service);
            }
            path = URLDecoder.decode(rawPath, "UTF-8").replaceAll("/{2,}", "/");
            parseForm(rawQuery, params);
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            bearer = auth != null && auth.contains(" ") ? auth.substring(auth.indexOf(' ') + 1).trim() : null;
            sessionId = exchange.getRequestHeaders().getFirst("PHPSESSID");
        }

        String get(String... names) {
            for (String name : names) {
                String value = params.get(name);
                if (value != null && !value.isEmpty()) {
                    return value;
                }
            }
            return null;
        }

        int getInt(int fallback, String... names) {
            try {
                String value = get(names);
                return value == null ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String imageUrl(String name) {
            return baseUrl + "/img/" + name + ".png";
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
