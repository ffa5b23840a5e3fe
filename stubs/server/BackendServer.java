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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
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
        // The raw form: getPath() would read a doubled slash at the start as a host.
        String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
        try {
            byte[] body = read(exchange.getRequestBody());
            if (path.startsWith("/mcloud/")) {
                // The file store knows tokens, not sessions: image loads of file.jjs carry no cookie.
                cloud(exchange, path, body);
                return;
            }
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
            case "/fom/cloud/getToken.jjs":
                return token(request);
            case "/fom/loanfile/loanfile_get.jjs":
                return loanFile(request, user);
            case "/fom/loanfile/loanfile_save.jjs":
                return saveLoanFile(request, user);
            case "/fom/pretrail/dydw_get.jjs":
                return mortgageUnits();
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

    // The cloud file store (/mcloud/, by token) and the loan file.

    /** token → {struct, view}; uploaded fragments and joined files by their ids. */
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> fragments = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** A new token for one struct (an application, an evaluation…) and one attachment template. */
    private JsonObject token(JsonObject request) {
        if (text(request, "struct").isEmpty() || !data.getAsJsonObject("attachmentTemplates").has(text(request, "view"))) {
            return reply("0001", "没有这个附件模板");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject bound = new JsonObject();
        bound.addProperty("struct", text(request, "struct"));
        bound.addProperty("view", text(request, "view"));
        tokens.put(token, bound);
        JsonObject answer = reply("0000", "获取成功");
        answer.addProperty("token", token);
        return answer;
    }

    private void cloud(HttpExchange exchange, String path, byte[] body) throws IOException {
        Map<String, byte[]> parts = path.equals("/mcloud/fragStream.jjs") ? multipart(exchange, body) : null;
        JsonObject request = parts != null || body.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String query = exchange.getRequestURI().getQuery();
        String token = parts != null ? new String(parts.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8)
                : request.has("token") ? text(request, "token") : param(query, "token");
        JsonObject bound = tokens.get(token);
        if (path.equals("/mcloud/file.jjs") && bound != null && storedFile(param(query, "id")) != null) {
            byte[] bytes = storedFile(param(query, "id"));
            exchange.getResponseHeaders().set("Content-Type", param(query, "id").endsWith(".png") ? "image/png" : "image/jpeg");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        JsonObject answer;
        synchronized (data) {
            answer = bound == null ? reply("0401", "token无效")
                    : path.equals("/mcloud/struct.jjs") ? struct(bound)
                    : path.equals("/mcloud/fragStream.jjs") ? storeFragment(parts.get("file"))
                    : path.equals("/mcloud/fragMerge.jjs") ? merge(request)
                    : path.equals("/mcloud/updateStruct.jjs") ? updateStruct(request, bound)
                    : null;
        }
        send(exchange, answer == null ? 404 : bound == null ? 403 : 200, answer == null ? reply("0404", "没有这个文件：" + path) : answer);
    }

    /** The template of the token's view, each item with the files stored for the token's struct. */
    private JsonObject struct(JsonObject bound) {
        JsonArray categories = data.getAsJsonObject("attachmentTemplates").getAsJsonArray(text(bound, "view")).deepCopy();
        JsonObject stored = structFiles(text(bound, "struct"));
        for (JsonElement category : categories) {
            for (JsonElement item : category.getAsJsonObject().getAsJsonArray("items")) {
                String id = text(item.getAsJsonObject(), "itemID");
                item.getAsJsonObject().add("files", stored.has(id) ? stored.get(id).deepCopy() : new JsonArray());
            }
        }
        JsonObject answer = reply("0000", "查询成功");
        answer.add("categories", categories);
        return answer;
    }

    private JsonObject structFiles(String struct) {
        JsonObject all = data.getAsJsonObject("structFiles");
        if (!all.has(struct)) {
            all.add(struct, new JsonObject());
        }
        return all.getAsJsonObject(struct);
    }

    private JsonObject storeFragment(byte[] bytes) {
        if (bytes == null) {
            return reply("0002", "没有上传文件");
        }
        String hash = sha256(bytes);
        fragments.put(hash, bytes);
        JsonObject answer = reply("0000", "上传成功");
        answer.addProperty("hash", hash);
        return answer;
    }

    /** "less" with the fragments still missing; else the joined file, checked and stored under its name. */
    private JsonObject merge(JsonObject request) {
        String name = text(request, "sha256");
        JsonObject less = new JsonObject();
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (JsonElement e : request.getAsJsonArray("fragments")) {
            byte[] fragment = fragments.get(e.getAsString());
            if (fragment == null) {
                less.addProperty(e.getAsString(), "true");
            } else {
                joined.write(fragment, 0, fragment.length);
            }
        }
        JsonObject answer;
        if (less.size() > 0) {
            answer = reply("0000", "缺少分片");
            answer.addProperty("status", "less");
            answer.add("less", less);
        } else if (!name.split("\\.")[0].equals(sha256(joined.toByteArray()))) {
            answer = reply("0003", "文件校验失败");
            answer.addProperty("status", "mismatch");
        } else {
            files.put(name, joined.toByteArray());
            answer = reply("0000", "合并成功");
            answer.addProperty("status", "ok");
        }
        answer.addProperty("sha256", name);
        return answer;
    }

    /** Records each item's files for the token's struct; every file must be stored, its audit kept. */
    private JsonObject updateStruct(JsonObject request, JsonObject bound) {
        JsonObject stored = structFiles(text(bound, "struct"));
        JsonObject updated = new JsonObject();
        for (JsonElement e : request.getAsJsonArray("items")) {
            String id = text(e.getAsJsonObject(), "id");
            JsonArray list = e.getAsJsonObject().getAsJsonArray("files");
            for (JsonElement f : list) {
                JsonObject file = f.getAsJsonObject();
                if (storedFile(text(file, "hash")) == null) {
                    return reply("0004", "文件不存在：" + text(file, "name"));
                }
                file.remove("auditStatus");
                for (JsonElement old : stored.has(id) ? stored.getAsJsonArray(id) : new JsonArray()) {
                    if (text(old.getAsJsonObject(), "hash").equals(text(file, "hash")) && old.getAsJsonObject().has("auditStatus")) {
                        file.add("auditStatus", old.getAsJsonObject().get("auditStatus"));
                    }
                }
            }
            updated.add(id, list);
        }
        for (String id : updated.keySet()) {
            stored.add(id, updated.get(id));
        }
        return reply("0000", "保存成功");
    }

    private byte[] storedFile(String id) {
        JsonObject seeded = data.getAsJsonObject("cloudFiles");
        return files.containsKey(id) ? files.get(id)
                : seeded.has(id) ? Base64.getDecoder().decode(seeded.get(id).getAsString()) : null;
    }

    /** The named parts of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(HttpExchange exchange, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0])
                .getBytes(StandardCharsets.ISO_8859_1);
        // A leading CRLF makes the first boundary look like the others.
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        for (int at = indexOf(all, boundary, 0), next; at >= 0; at = next) {
            next = indexOf(all, boundary, at + boundary.length);
            int headersEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at + boundary.length);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(all, at, headersEnd - at, StandardCharsets.UTF_8);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(all, headersEnd + 4, next));
            }
        }
        return parts;
    }

    private static int indexOf(byte[] bytes, byte[] sought, int from) {
        outer:
        for (int i = from; i <= bytes.length - sought.length; i++) {
            for (int j = 0; j < sought.length; j++) {
                if (bytes[i + j] != sought[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String param(String query, String key) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's own application, or null. */
    private JsonObject application(String applyNo, JsonObject user) {
        for (JsonElement e : data.getAsJsonArray("applications")) {
            JsonObject application = e.getAsJsonObject();
            if (text(application, "applyNo").equals(applyNo) && text(application, "owner").equals(text(user, "phone"))) {
                return application;
            }
        }
        return null;
    }

    private JsonObject loanFile(JsonObject request, JsonObject user) {
        if (application(text(request, "asqbh"), user) == null) {
            return reply("0001", "没有这个申请");
        }
        JsonObject loanFiles = data.getAsJsonObject("loanFiles");
        JsonObject answer = reply("0000", "查询成功");
        answer.add("data", loanFiles.has(text(request, "asqbh")) ? loanFiles.get(text(request, "asqbh")) : new JsonObject());
        return answer;
    }

    /** Stores the form (op 0 save, 1 submit) with the unit's name from the unit list. */
    private JsonObject saveLoanFile(JsonObject request, JsonObject user) {
        String asqbh = text(request, "asqbh");
        if (application(asqbh, user) == null) {
            return reply("0001", "没有这个申请");
        }
        String unitName = null;
        for (JsonElement e : data.getAsJsonArray("dydw")) {
            if (text(e.getAsJsonObject(), "FPI_CODE").equals(text(request, "dydw"))) {
                unitName = text(e.getAsJsonObject(), "FPI_NAME");
            }
        }
        if (unitName == null) {
            return reply("0002", "没有这个抵押单位");
        }
        JsonObject loanFiles = data.getAsJsonObject("loanFiles");
        JsonObject file = loanFiles.has(asqbh) ? loanFiles.getAsJsonObject(asqbh) : new JsonObject();
        for (String key : new String[]{"op", "acph", "acpsssf", "acpsscs", "aszsf_name", "aszcs_name", "asfybyys", "ddyrq", "dsprq", "dydw"}) {
            file.remove(key);
            if (request.has(key)) {
                file.add(key, request.get(key));
            }
        }
        file.addProperty("dydw_name", unitName);
        loanFiles.add(asqbh, file);
        return reply("0000", "1".equals(text(request, "op")) ? "提交成功" : "保存成功");
    }

    private JsonObject mortgageUnits() {
        JsonObject answer = reply("0000", "查询成功");
        answer.add("data", data.getAsJsonArray("dydw"));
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
