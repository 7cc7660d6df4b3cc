/*
 * Stand-in for the dispatch server and the release server that the app talks to, which can't be
 * had here: a small HTTP server on loopback, serving what LWApi and ApiHttpClient ask for from a
 * JSON file (accounts with their out-cases and push settings, and the release info; see
 * example.json). Tokens and reported locations are kept in memory.
 */
package dispatch;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DispatchServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Only reported as expires_in: no entry is ever removed from tokens, so each token stays valid
     * until the server stops, whereas under OAuth 2.0 expires_in is the token's lifetime.
     */
    private static final int TOKEN_SECONDS = 12 * 60 * 60;

    private final HttpServer server;
    private volatile ObjectNode data;
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, List<Map<String, String>>> locations = new ConcurrentHashMap<String, List<Map<String, String>>>();

    public DispatchServer(File dataFile, int port) throws IOException {
        data = (ObjectNode) MAPPER.readTree(dataFile);
        // Listens on loopback only; passing port 0 lets the system pick a free port, which getPort
        // then reports.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Replaces the value at a JSON pointer of the data, e.g. "/accounts/0/outCases/0/status". */
    public synchronized void set(String pointer, String json) throws IOException {
        int slash = pointer.lastIndexOf('/');
        JsonNode parent = data.at(pointer.substring(0, slash));
        JsonNode value = MAPPER.readTree(json);
        String name = pointer.substring(slash + 1);
        if (parent instanceof ArrayNode) {
            ((ArrayNode) parent).set(Integer.parseInt(name), value);
        } else {
            ((ObjectNode) parent).set(name, value);
        }
    }

    /** The locations that the account has reported, oldest first. */
    public List<Map<String, String>> getLocations(String username) {
        List<Map<String, String>> list = locations.get(username);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            if (method.equals("GET") && path.equals("/pad/version.json")) {
                send(exchange, 200, data.path("release"));
            } else if (method.equals("POST") && path.equals("/api/account/oauth/token")) {
                token(exchange, parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (path.startsWith("/api/station/")) {
                station(exchange, method, path.substring("/api/station/".length()), query);
            } else {
                error(exchange, 404, "没有该接口: " + path);
            }
        } catch (RuntimeException e) {
            error(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        JsonNode account = findAccount(form.get("username"));
        if (!"password".equals(form.get("grant_type")) || account == null
                || !account.path("password").asText().equals(form.get("password"))) {
            error(exchange, 400, "用户名或密码错误");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.path("username").asText());
        ObjectNode body = MAPPER.createObjectNode();
        body.put("access_token", token);
        body.put("token_type", "bearer");
        body.put("expires_in", TOKEN_SECONDS);
        body.put("scope", form.containsKey("scope") ? form.get("scope") : "ui");
        send(exchange, 200, body);
    }

    private void station(HttpExchange exchange, String method, String path, Map<String, String> query) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String username = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        JsonNode account = findAccount(username);
        if (account == null) {
            error(exchange, 401, "登录已失效，请重新登录");
            return;
        }
        if (method.equals("GET") && path.equals("out-cases")) {
            List<JsonNode> cases = new ArrayList<JsonNode>();
            for (JsonNode outCase : account.path("outCases")) {
                String status = query.get("status");
                if (status == null || status.equals(outCase.path("status").asText())) {
                    cases.add(outCase);
                }
            }
            final int sign = "desc".equalsIgnoreCase(query.get("order")) ? -1 : 1;
            cases.sort((a, b) -> sign * Long.compare(a.path("id").asLong(), b.path("id").asLong()));
            ObjectNode body = MAPPER.createObjectNode();
            body.putArray("data").addAll(cases);
            send(exchange, 200, body);
        } else if (method.equals("GET") && path.startsWith("out-cases/")) {
            for (JsonNode outCase : account.path("outCases")) {
                if (outCase.path("id").asText().equals(path.substring("out-cases/".length()))) {
                    send(exchange, 200, outCase);
                    return;
                }
            }
            error(exchange, 404, "没有该出车单");
        } else if (method.equals("POST") && path.equals("equipment-locations")) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, String> location = new LinkedHashMap<String, String>();
            for (String key : new String[]{"latitude", "longitude", "remainDistance", "remainTime", "outCaseId"}) {
                if (form.containsKey(key)) {
                    location.put(key, form.get(key));
                }
            }
            locations.computeIfAbsent(username, k -> new ArrayList<Map<String, String>>()).add(location);
            send(exchange, 201, MAPPER.valueToTree(location));
        } else if (method.equals("GET") && path.equals("equipments/camera-push-info")) {
            send(exchange, 200, account.path("cameraPushInfo"));
        } else {
            error(exchange, 404, "没有该接口: " + path);
        }
    }

    private synchronized JsonNode findAccount(String username) {
        for (JsonNode account : data.path("accounts")) {
            if (account.path("username").asText().equals(username)) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        ObjectNode body = MAPPER.createObjectNode();
        body.put("error", status == 400 ? "invalid_grant" : "error");
        body.put("message", message);
        send(exchange, status, body);
    }

    private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = MAPPER.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
