/*
 * Stand-in for the app's backend (the "fom" business service and the "mcloud" file store), which
 * can't be had. A small working server on the JDK's HttpServer: its data come from seed.json
 * beside it and live in memory for one run; every answer is computed from the request and that
 * data. Paths are matched without their host, and a doubled slash counts as one.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {
    private final HttpServer http;
    /** The seeded data, changed by the requests that store something. */
    final JsonObject data;
    /** JSESSIONID → the signed-in user. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    public BackendServer() throws IOException {
        try (InputStream seed = BackendServer.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Scheme, host and port to point the app's server setting at. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        try {
            byte[] body = read(exchange.getRequestBody());
            JsonObject user = sessions.get(cookie(exchange));
            if (user == null && !path.equals("/fom/login.jjs")) {
                // The app's not-logged-in error.
                send(exchange, 600, reply("600", "未登录或登录已过期"));
                return;
            }
            JsonObject request = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject answer;
            synchronized (data) {
                answer = answer(path, request, user, exchange);
            }
            if (answer == null) {
                send(exchange, 404, reply("0404", "没有这个接口：" + path));
            } else {
                send(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, reply("9999", e.toString()));
        }
    }

    private JsonObject answer(String path, JsonObject request, JsonObject user, HttpExchange exchange) {
        switch (path) {
            case "/fom/login.jjs":
                return login(request, exchange);
            case "/fom/logout.jjs":
                sessions.remove(cookie(exchange));
                return reply("0000", "已退出");
            case "/fom/prd/prd_hot.jjs":
                return hotProducts(user);
            case "/fom/prd/prd_all.jjs":
                return products(request, null);
            case "/fom/prd/favprd.jjs":
                return products(request, user.get("phone"));
            case "/fom/apply/apply_list.jjs":
                return applications(text(request, "q"), user);
            case "/fom/general/msg_list.jjs":
                return page(request, data.getAsJsonArray("messages"), null);
            case "/fom/workflow/queryTaskList.jjs":
                return waitingNodes();
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject request, HttpExchange exchange) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("phone").getAsString().equals(text(request, "phone"))
                    && user.get("password").getAsString().equals(text(request, "password"))) {
                String sessionId = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sessionId, user);
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/");
                JsonObject info = new JsonObject();
                for (String key : new String[]{"username", "phone", "ssmd"}) {
                    info.add(key, user.get(key));
                }
                JsonObject answer = reply("0000", "登录成功");
                answer.add("data", info);
                return answer;
            }
        }
        return reply("0001", "手机号或密码错误");
    }

    /** The hot products; the pre-trial entry is offered to users allowed to pre-trial. */
    private JsonObject hotProducts(JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("hot").getAsBoolean()) {
                rows.add(e);
            }
        }
        JsonObject answer = reply("0000", "查询成功");
        answer.add("rows", rows);
        answer.addProperty("flag", user.get("pretrial").getAsBoolean() ? "pretrial_true" : "pretrial_false");
        return answer;
    }

    /**
     * A page of the products that pass every filter sent (a filter passes a product sharing one of
     * its codes; an empty one passes all), only those favoured by the given phone when one is given.
     */
    private JsonObject products(JsonObject request, JsonElement favouredBy) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            boolean passes = favouredBy == null || product.getAsJsonArray("favouredBy").contains(favouredBy);
            for (String filter : new String[]{"dkqx", "applyType", "acllx", "busiType"}) {
                JsonArray wanted = request.has(filter) ? request.getAsJsonArray(filter) : new JsonArray();
                boolean shared = wanted.size() == 0;
                for (JsonElement code : wanted) {
                    shared |= product.getAsJsonArray(filter).contains(code);
                }
                passes &= shared;
            }
            if (passes) {
                found.add(product);
            }
        }
        return page(request, found, "0001");
    }

    /** rowSize rows from startRow; a page past the end is answered with pastEnd when one is given. */
    private static JsonObject page(JsonObject request, JsonArray all, String pastEnd) {
        int start = request.get("startRow").getAsInt();
        if (pastEnd != null && start > 0 && start >= all.size()) {
            return reply(pastEnd, "没有更多数据");
        }
        JsonArray rows = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + request.get("rowSize").getAsInt()); i++) {
            rows.add(all.get(i));
        }
        JsonObject answer = reply("0000", "查询成功");
        answer.add("rows", rows);
        return answer;
    }

    /** The user's applications whose number, customer name or product name holds the keyword. */
    private JsonObject applications(String keyword, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("applications")) {
            JsonObject application = e.getAsJsonObject();
            if (application.get("owner").equals(user.get("phone"))
                    && (text(application, "applyNo").contains(keyword)
                    || text(application.getAsJsonObject("cust"), "name").contains(keyword)
                    || text(application, "prdname").contains(keyword))) {
                rows.add(application);
            }
        }
        JsonObject answer = reply("0000", "查询成功");
        answer.add("rows", rows);
        return answer;
    }

    /** The nodes with tasks nobody has taken, each with its count. */
    private JsonObject waitingNodes() {
        Map<String, JsonObject> nodes = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (!task.get("taken").getAsBoolean()) {
                JsonObject node = nodes.computeIfAbsent(text(task, "nodeId"), id -> new JsonObject());
                node.add("nodeId", task.get("nodeId"));
                node.add("templateId", task.get("templateId"));
                node.addProperty("irwsl", String.valueOf(node.has("irwsl") ? node.get("irwsl").getAsInt() + 1 : 1));
            }
        }
        JsonObject answer = nodes.isEmpty() ? reply("0001", "查询结果为空") : reply("0000", "查询成功");
        JsonArray rows = new JsonArray();
        nodes.values().forEach(rows::add);
        answer.add("rows", rows);
        return answer;
    }

    static JsonObject reply(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("respCode", code);
        answer.addProperty("respMsg", message);
        return answer;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String cookie(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    List<HttpCookie> cookies = HttpCookie.parse(part.trim());
                    if (!cookies.isEmpty() && cookies.get(0).getName().equals("JSESSIONID")) {
                        return cookies.get(0).getValue();
                    }
                }
            }
        }
        return "";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
