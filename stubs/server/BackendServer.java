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

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendServer {
    private final HttpServer http;
    /** The seeded data, changed by the requests that store something. */
    public final JsonObject data;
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
        // Read from the request line as sent: a URI takes "//fom/..." for a host "fom".
        String path = exchange.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/");
        try {
            if (path.equals(URI.create(text(data.getAsJsonObject("version"), "apk")).getPath())) {
                sendApk(exchange);
                return;
            }
            byte[] body = read(exchange.getRequestBody());
            if (path.startsWith("/mcloud/")) {
                // The file store knows tokens, not sessions: image loads of file.jjs carry no cookie.
                cloud(exchange, path, body);
                return;
            }
            if (path.equals("/fom/pretrail/qrcode.jjs")) {
                // The picture is fetched by the image loader, which sends no cookie.
                sendQrCode(exchange);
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
            case "/fom/ocr/custOcrVerify.jjs":
                return custOcrVerify(request, user);
            case "/fom/apply/apply_cust_Validation.jjs":
                return custValidation(request, user);
            case "/fom/pretrail/pretrail_save.jjs":
                return pretrialSave(request, user);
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

    /**
     * The ID check ("ocr": name and number against the application bussID, the card photo kept
     * and scored against the customer's registered photo) or the face check ("face": the face
     * scored against the card photo kept for certNo and against the registered photo).
     */
    private JsonObject custOcrVerify(JsonObject request, JsonObject user) {
        boolean ocr = "ocr".equals(text(request, "type"));
        JsonObject application = ocr ? application(text(request, "bussID"), user) : null;
        if (!ocr) {
            for (JsonElement e : data.getAsJsonArray("applications")) {
                JsonObject a = e.getAsJsonObject();
                if (text(a, "owner").equals(text(user, "phone"))
                        && text(a.getAsJsonObject("cust"), "certNo").equals(text(request, "certNo")) && a.has("idPhoto")) {
                    application = a;
                }
            }
        }
        if (application == null) {
            return reply("0001", ocr ? "申请不存在：" + text(request, "bussID") : "该证件号还没有通过身份证核验");
        }
        JsonObject cust = application.getAsJsonObject("cust");
        if (ocr && !(text(cust, "name").equals(text(request, "certName")) && text(cust, "certNo").equals(text(request, "certNo")))) {
            return reply("0002", "姓名或证件号码与申请不符");
        }
        String image = text(request, ocr ? "certImageFront" : "custImage");
        int[] photo = grey8(image);
        if (photo == null) {
            return reply("0003", "照片无法识别");
        }
        int[] registered = new int[64];
        for (int i = 0; i < 64; i++) {
            // The registered photo is read as 64 hex digits, each one times 17 so that 0 to f
            // spread onto 0 to 255 (f gives 255), and every score compares 8 x 8 grey grids, not
            // recognised faces or text.
            registered[i] = Character.digit(text(cust, "photo").charAt(i), 16) * 17;
        }
        JsonObject result = new JsonObject();
        result.addProperty("certNo", text(cust, "certNo"));
        result.addProperty("certName", text(cust, "name"));
        if (ocr) {
            application.addProperty("idPhoto", image);
            result.addProperty("score", similarity(photo, registered));
        } else {
            result.addProperty("scoreIdCard", similarity(photo, grey8(text(application, "idPhoto"))));
            result.addProperty("scoreNC", similarity(photo, registered));
        }
        JsonObject answer = reply("0000", "核验完成");
        answer.add("ocrResult", result);
        return answer;
    }

    /** A base64 picture shrunk to 8 x 8 grey levels (0-255), row by row; null when it is none. */
    private static int[] grey8(String base64) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        if (image == null) {
            return null;
        }
        long[] sum = new long[64];
        int[] count = new int[64];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int cell = y * 8 / image.getHeight() * 8 + x * 8 / image.getWidth();
                sum[cell] += ((rgb >> 16 & 255) * 299 + (rgb >> 8 & 255) * 587 + (rgb & 255) * 114) / 1000;
                count[cell]++;
            }
        }
        int[] grey = new int[64];
        for (int i = 0; i < 64; i++) {
            grey[i] = count[i] == 0 ? 0 : (int) (sum[i] / count[i]);
        }
        return grey;
    }

    /** 100 less the mean absolute difference of two grey grids as a share of 255, e.g. "87.45". */
    private static String similarity(int[] a, int[] b) {
        double difference = 0;
        for (int i = 0; i < a.length; i++) {
            difference += Math.abs(a[i] - b[i]);
        }
        return String.format(Locale.ROOT, "%.2f", 100 - difference * 100 / 255 / a.length);
    }

    /** Keeps the customer's validation record on the application aSqbh. */
    private JsonObject custValidation(JsonObject request, JsonObject user) {
        JsonObject application = application(text(request, "aSqbh"), user);
        JsonObject cust = application == null ? null : application.getAsJsonObject("cust");
        if (cust == null || !text(cust, "certNo").equals(text(request, "aCertNo")) || !text(cust, "name").equals(text(request, "aName"))) {
            return reply("0001", "没有这个客户的申请：" + text(request, "aSqbh"));
        }
        JsonObject record = new JsonObject();
        record.addProperty("mobilePhone", text(request, "aMobilePhone"));
        record.addProperty("record", text(request, "aValidationRecord"));
        application.add("validation", record);
        return reply("0000", "核验记录已保存");
    }

    /** Stores the pre-trial of a known product; the QR code's address names it. */
    private JsonObject pretrialSave(JsonObject request, JsonObject user) {
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("products")) {
            known |= text(e.getAsJsonObject(), "prdcode").equals(text(request, "prdcode"));
        }
        if (!known) {
            return reply("0001", "没有这个产品：" + text(request, "prdcode"));
        }
        if (!data.has("pretrials")) {
            data.add("pretrials", new JsonArray());
        }
        JsonObject pretrial = request.deepCopy();
        pretrial.addProperty("id", String.format(Locale.ROOT, "YS%04d", data.getAsJsonArray("pretrials").size() + 1));
        pretrial.addProperty("owner", text(user, "phone"));
        data.getAsJsonArray("pretrials").add(pretrial);
        JsonObject qr = new JsonObject();
        qr.addProperty("qrcode", base() + "/fom/pretrail/qrcode.jjs?id=" + text(pretrial, "id"));
        JsonObject answer = reply("0000", "预审已提交");
        answer.add("data", qr);
        return answer;
    }

    /**
     * The QR picture of the pre-trial named by the query's id: the id's bits as dark and light
     * squares, eight a row (the stand-in draws no real QR symbol).
     */
    private void sendQrCode(HttpExchange exchange) throws IOException {
        String id = String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^id=", "");
        boolean known = false;
        synchronized (data) {
            for (JsonElement e : data.has("pretrials") ? data.getAsJsonArray("pretrials") : new JsonArray()) {
                known |= text(e.getAsJsonObject(), "id").equals(id);
            }
        }
        if (!known) {
            send(exchange, 404, reply("0404", "没有这个预审：" + id));
            return;
        }
        byte[] bytes = id.getBytes(StandardCharsets.UTF_8);
        BufferedImage image = new BufferedImage(80, bytes.length * 10, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < 80; x++) {
                image.setRGB(x, y, (bytes[y / 10] >> (7 - x / 10) & 1) == 1 ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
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
        for (JsonObject car : cars) {
            JsonObject row = car.deepCopy();
            row.remove("owner");
            rows.add(row);
        }
        return page(request, rows, null);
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
        JsonArray tasks = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (!task.get("taken").getAsBoolean() && text(task, "templateId").equals(text(request, "templateId"))
                    && text(task, "nodeId").equals(text(request, "nodeId"))) {
                tasks.add(task);
            }
        }
        int size = Integer.parseInt(text(request, "pageSize"));
        return page(tasks, (Integer.parseInt(text(request, "pageIndex")) - 1) * size, size, null);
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
            // The zip holds only a classes.dex of random bytes seeded by the version code, so one
            // version always yields the same bytes, but it has no manifest and nothing that
            // installs or runs.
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
        return page(all, request.get("startRow").getAsInt(), request.get("rowSize").getAsInt(), pastEnd);
    }

    private static JsonObject page(JsonArray all, int start, int size, String pastEnd) {
        if (pastEnd != null && start > 0 && start >= all.size()) {
            return reply(pastEnd, "没有更多数据");
        }
        JsonArray rows = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) {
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
