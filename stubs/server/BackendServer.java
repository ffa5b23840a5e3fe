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
