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
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {
    private final HttpServer http;
    /** The seeded data, changed by the requests that store something. */
    final JsonObject data;
    /** JSESSIONID → the signed-in user. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** The APK of the offered version, served without a session at the path of its url. */
    private final byte[] apk;

    public BackendServer() throws IOException {
        try (InputStream seed = BackendServer.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        dateUsedCars();
        apk = makeApk(data.getAsJsonObject("version").get("versionCode").getAsInt());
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
            if (path.equals(URI.create(text(data.getAsJsonObject("version"), "apk")).getPath())) {
                sendApk(exchange);
                return;
            }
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
            case "/fom/usedcar/usedcar_list.jjs":
                return usedCars(request, user);
            case "/fom/usedcar/usedcar_eval_submit.jjs":
                return submitEvaluation(request, user);
            case "/fom/prd/address.jjs":
                return regions(request);
            case "/fom/workflow/queryTaskDetailList.jjs":
                return nodeTasks(request);
            case "/fom/workflow/takeTask.jjs":
                return takeTask(request, user);
            case "/fom/general/version.jjs":
                return version();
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

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Seeded used cars were evaluated ageDays before the server starts. */
    private void dateUsedCars() {
        for (JsonElement e : data.getAsJsonArray("usedcars")) {
            JsonObject car = e.getAsJsonObject();
            car.addProperty("createOrderDate", LocalDateTime.now().minusDays(car.remove("ageDays").getAsLong()).format(STAMP));
        }
    }

    /**
     * The user's used cars, newest first, of the status asked ("" = all) and evaluated within the
     * period asked ("1" a week, "2" a month, "3" three months, "4" half a year, "5" a year).
     */
    private JsonObject usedCars(JsonObject request, JsonObject user) {
        String status = text(request, "status");
        String period = text(request, "evaluateTime");
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime[] since = {null, now.minusWeeks(1), now.minusMonths(1), now.minusMonths(3), now.minusMonths(6), now.minusYears(1)};
        String from = period.isEmpty() ? "" : since[Integer.parseInt(period)].format(STAMP);
        List<JsonObject> cars = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("usedcars")) {
            JsonObject car = e.getAsJsonObject();
            if (text(car, "owner").equals(user.get("phone").getAsString())
                    && (status.isEmpty() || status.equals(text(car, "status")))
                    && text(car, "createOrderDate").compareTo(from) >= 0) {
                cars.add(car);
            }
        }
        cars.sort((a, b) -> text(b, "createOrderDate").compareTo(text(a, "createOrderDate")));
        JsonArray rows = new JsonArray();
        int start = request.get("startRow").getAsInt();
        for (JsonObject car : cars.subList(Math.min(start, cars.size()), Math.min(start + request.get("rowSize").getAsInt(), cars.size()))) {
            JsonObject row = car.deepCopy();
            row.remove("owner");
            rows.add(row);
        }
        JsonObject answer = reply("0000", "查询成功");
        answer.add("rows", rows);
        return answer;
    }

    /** Stores a new evaluation (status "0", created and waiting) or updates the user's own one. */
    private JsonObject submitEvaluation(JsonObject request, JsonObject user) {
        JsonArray cars = data.getAsJsonArray("usedcars");
        String evalID = text(request, "evalID");
        JsonObject car = null;
        for (JsonElement e : cars) {
            if (!evalID.isEmpty() && text(e.getAsJsonObject(), "evalID").equals(evalID)
                    && text(e.getAsJsonObject(), "owner").equals(user.get("phone").getAsString())) {
                car = e.getAsJsonObject();
            }
        }
        if (car == null && !evalID.isEmpty()) {
            return reply("0001", "评估单不存在：" + evalID);
        } else if (car == null) {
            car = new JsonObject();
            car.addProperty("evalID", String.format("EV%05d", cars.size() + 1));
            car.addProperty("status", "0");
            car.add("owner", user.get("phone"));
            cars.add(car);
        }
        for (Map.Entry<String, JsonElement> field : request.entrySet()) {
            if (!field.getKey().equals("evalID") && !field.getKey().equals("owner")) {
                car.add(field.getKey(), field.getValue());
            }
        }
        JsonObject answer = reply("0000", "保存成功");
        answer.add("evalID", car.get("evalID"));
        return answer;
    }

    /** The regions of the level asked under the parent id asked; "0002" when there are none. */
    private JsonObject regions(JsonObject request) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            if (text(region, "level").equals(text(request, "level")) && text(region, "parent").equals(text(request, "id"))) {
                JsonObject row = region.deepCopy();
                row.remove("parent");
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            return reply("0002", "没有下一级地区");
        }
        JsonObject answer = reply("0000", "查询成功");
        answer.add("rows", rows);
        return answer;
    }

    /** The untaken tasks of a template's node, a page (pageIndex from 1) of pageSize. */
    private JsonObject nodeTasks(JsonObject request) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (!task.get("taken").getAsBoolean() && text(task, "templateId").equals(text(request, "templateId"))
                    && text(task, "nodeId").equals(text(request, "nodeId"))) {
                tasks.add(task);
            }
        }
        int size = Integer.parseInt(text(request, "pageSize"));
        int start = (Integer.parseInt(text(request, "pageIndex")) - 1) * size;
        JsonArray rows = new JsonArray();
        for (JsonObject task : tasks.subList(Math.min(start, tasks.size()), Math.min(start + size, tasks.size()))) {
            rows.add(task);
        }
        JsonObject answer = reply("0000", "查询成功");
        answer.add("rows", rows);
        return answer;
    }

    /** The user takes an untaken task. */
    private JsonObject takeTask(JsonObject request, JsonObject user) {
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (text(task, "taskId").equals(text(request, "taskId"))) {
                if (task.get("taken").getAsBoolean()) {
                    return reply("0001", "任务已被办理");
                }
                task.addProperty("taken", true);
                task.add("takenBy", user.get("phone"));
                return reply("0000", "办理成功");
            }
        }
        return reply("0001", "没有这个任务");
    }

    /** The newest version and where its APK is. */
    private JsonObject version() {
        JsonObject stored = data.getAsJsonObject("version");
        JsonObject version = new JsonObject();
        for (String key : new String[]{"versionCode", "changeContent", "updateMust"}) {
            version.add(key, stored.get(key));
        }
        version.add("url", stored.get("apk"));
        JsonObject answer = reply("0000", "查询成功");
        answer.add("data", version);
        return answer;
    }

    /** An APK-shaped zip whose content follows the version code. */
    private static byte[] makeApk(int versionCode) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] code = new byte[200 * 1024];
            new Random(versionCode).nextBytes(code);
            zip.write(code);
        }
        return out.toByteArray();
    }

    private void sendApk(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, apk.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(apk);
        }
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
