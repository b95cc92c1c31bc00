/*
 * Stand-in for the inspection gateway, the app's back-end server, which can't be had here: a small HTTP server on
 * this machine that answers the calls of the app's start (trace id, version info, product matching by rules,
 * app property names, distribution questions) and its authorization QR code. Each answer is computed from the
 * request and the data files in stubs/gateway/data (products, properties, questions, channel parameters).
 * For authorization it is a licence server that always refuses: the version info always carries an authorization
 * QR code and the QR check never says authorized.
 * The app reaches it only through its own server setting (AppConfig's SERVER_URL_SERVICE_FACTORY).
 */
package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import localhttp.LocalHttp;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class InspectionGateway {

    private static final String PREFIX = "/opt-app-service/";

    private final HttpServer server;
    private final File dataDir;
    private final Gson gson = new Gson();
    /** authorization tokens handed out, each with the QR content it was issued for */
    private final Map<String, String> tokens = new HashMap<>();

    private InspectionGateway(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts the gateway on 127.0.0.1:port (0 picks a free port) with the data files of dataDir. */
    public static InspectionGateway start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        InspectionGateway gateway = new InspectionGateway(server, dataDir);
        server.createContext("/", gateway::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return gateway;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = LocalHttp.parseQuery(exchange.getRequestURI().getRawQuery());
        JsonElement body = readBody(exchange.getRequestBody());
        JsonObject answer;
        try {
            answer = path.startsWith(PREFIX) ? route(path.substring(PREFIX.length()), query, body)
                    : path.startsWith(ERASER_PREFIX) ? eraserRoute(path.substring(ERASER_PREFIX.length()), exchange.getRequestMethod(), query, body)
                    : null;
        } catch (RuntimeException e) {
            answer = response(500, null, "bad request: " + e.getMessage());
        }
        byte[] bytes = (answer == null ? "{\"code\":404,\"resultMessage\":\"not found\"}" : gson.toJson(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String path, Map<String, String> query, JsonElement body) throws IOException {
        switch (path) {
            case "app/trace/get-trace-id": {
                JsonObject data = new JsonObject();
                data.addProperty("traceId", UUID.randomUUID().toString().replace("-", ""));
                return response(200, data, "success");
            }
            case "inspection-version-info":
                return versionInfo();
            case "app-authorization/qr-code/refresh": {
                String oldToken = string(body.getAsJsonObject(), "oldToken");
                synchronized (tokens) {
                    tokens.remove(oldToken);
                }
                return response(200, issueQrCode(), "success");
            }
            case "app-authorization/qr-code/check": {
                boolean known;
                synchronized (tokens) {
                    known = tokens.containsKey(query.get("token"));
                }
                JsonObject data = new JsonObject();
                data.addProperty("authorized", false);
                return response(known ? 200 : 401, data, known ? "not authorized" : "unknown token");
            }
            case "inspection-model-mapping/match-by-rules":
                return matchByRules(body.getAsJsonObject());
            case "app-property-name":
                return appPropertyNames(body.getAsJsonObject());
            case "bypass-question/match":
                return bypassQuestionMatch(body.getAsJsonObject());
            case "inspection/phenomenon-to-property/match/v2":
                return phenomenonPropertyMatch(body.getAsJsonObject());
            case "inspection/data-migration/save":
            case "inspection/data-migration/list":
                return dataMigrationRoute(path, body);
            case "inspection/product-in-ai/check":
            case "inspection-biz/product-check":
                return homeSupportRoute(path, query, body);
            case "create-report":
                return reportRoute(body);
            default: {
                JsonObject reports = reportsRoute(path, query, body);
                return reports != null ? reports : uploadRoute(path, body);
            }
        }
    }

    // ---- uploads: the OSS upload credentials (STS token) and the upload log records ----

    /** log records the app saved through frontend-log/save, oldest first */
    private final java.util.List<JsonObject> savedLogs = new java.util.ArrayList<>();
    /** how many times the app asked for upload credentials */
    private final java.util.concurrent.atomic.AtomicInteger uploadInfoCalls = new java.util.concurrent.atomic.AtomicInteger();

    public java.util.List<JsonObject> getSavedLogs() {
        synchronized (savedLogs) {
            return new java.util.ArrayList<>(savedLogs);
        }
    }

    public int getUploadInfoCalls() {
        return uploadInfoCalls.get();
    }

    private JsonObject uploadRoute(String path, JsonElement body) throws IOException {
        switch (path) {
            case "inspection/upload-info":
                return uploadInfo();
            case "frontend-log/save": {
                // the log record: {"content": "<JSON of the device and the log's link>", "type": ...}
                if (!body.isJsonObject() || string(body.getAsJsonObject(), "content") == null) {
                    return response(400, null, "no content");
                }
                synchronized (savedLogs) {
                    savedLogs.add(body.getAsJsonObject());
                }
                return response(200, null, "success");
            }
            case "inspection/callback-upload":
                return pictureUploaded(body);
            default:
                return null;
        }
    }

    // ---- IMEI check, IMEI from screenshot text, employee lookup and report creation (the report screens) ----

    private JsonObject reportsRoute(String path, Map<String, String> query, JsonElement body) throws IOException {
        switch (path) {
            case "check-imei": {
                String imei = query.get("imei");
                boolean valid = reportsIsImei(imei);
                return response(200, new com.google.gson.JsonPrimitive(valid), valid ? "success" : "IMEI格式不正确");
            }
            case "text/analysis/imei": {
                String text = body.isJsonObject() ? string(body.getAsJsonObject(), "rawContent") : null;
                String imei = reportsFindImei(text);
                JsonObject data = new JsonObject();
                if (imei != null) {
                    data.addProperty("imei", imei);
                }
                return response(200, data, imei != null ? "success" : "未识别到IMEI");
            }
            case "observer/simple":
                return reportsEmployee(query.get("employeeNo"));
            default:
                return null;
        }
    }

    /** 15 digits whose last is the Luhn check digit of the first 14. */
    private static boolean reportsIsImei(String value) {
        if (value == null || !value.matches("\\d{15}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 14; i++) {
            int d = value.charAt(i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return (10 - sum % 10) % 10 == value.charAt(14) - '0';
    }

    /** The first valid IMEI in the recognized text (digits may be split by spaces). */
    private static String reportsFindImei(String text) {
        if (text == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d[\\d ]{13,}\\d").matcher(text);
        while (m.find()) {
            String digits = m.group().replace(" ", "");
            for (int i = 0; i + 15 <= digits.length(); i++) {
                if (reportsIsImei(digits.substring(i, i + 15))) {
                    return digits.substring(i, i + 15);
                }
            }
        }
        return null;
    }

    /**
     * The employee (observer) whose number the app sent AES-encrypted with the key both sides share
     * (employees.json); an unknown number has no data.
     */
    private JsonObject reportsEmployee(String encrypted) throws IOException {
        JsonObject file = load("employees.json").getAsJsonObject();
        String employeeNo;
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                    file.get("key").getAsString().getBytes(StandardCharsets.UTF_8), "AES"));
            employeeNo = new String(cipher.doFinal(java.util.Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return response(400, null, "bad employeeNo");
        }
        for (JsonElement e : file.getAsJsonArray("employees")) {
            if (employeeNo.equals(string(e.getAsJsonObject(), "employeeNo"))) {
                JsonObject data = new JsonObject();
                data.addProperty("id", string(e.getAsJsonObject(), "id"));
                return response(200, data, "success");
            }
        }
        return response(200, null, "no such employee");
    }


    /** picture uploads the object store announced through callback-upload: their form fields */
    private final java.util.List<Map<String, String>> pictureCallbacks = new java.util.ArrayList<>();

    public java.util.List<Map<String, String>> getPictureCallbacks() {
        synchronized (pictureCallbacks) {
            return new java.util.ArrayList<>(pictureCallbacks);
        }
    }

    /**
     * The object store's callback after a picture upload (form fields fileNameWithoutBucket, appCode and
     * productId): recorded, and answered with the picture's address in the bucket of upload-info.json.
     */
    private JsonObject pictureUploaded(JsonElement body) throws IOException {
        Map<String, String> form = body.isJsonPrimitive() ? LocalHttp.parseQuery(body.getAsString()) : new HashMap<>();
        String fileName = form.get("fileNameWithoutBucket");
        if (fileName == null || form.get("appCode") == null) {
            return response(400, null, "no fileNameWithoutBucket or appCode");
        }
        synchronized (pictureCallbacks) {
            pictureCallbacks.add(form);
        }
        JsonObject credentials = load("upload-info.json").getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("url", "http://" + credentials.get("bucketName").getAsString() + "."
                + credentials.get("domain").getAsString() + "/" + fileName);
        return response(200, data, "success");
    }

    /**
     * The STS credentials of upload-info.json (bucket, folder, key id, secret, security token), valid for an hour
     * from now; without that file the gateway has no credentials to hand out and answers an error.
     */
    private JsonObject uploadInfo() throws IOException {
        uploadInfoCalls.incrementAndGet();
        if (!new File(dataDir, "upload-info.json").isFile()) {
            return response(500, null, "no upload credentials");
        }
        JsonObject data = load("upload-info.json").getAsJsonObject();
        data.addProperty("expiration", System.currentTimeMillis() / 1000 + 3600);
        return response(200, data, "success");
    }

    // ---- pre-inspection: phenomena chosen on the screen -> matched property values (data/phenomena.json) ----

    /**
     * For each property of the template, the first value (most severe first) one of whose phenomena was
     * chosen, else the value with no phenomena (the flawless one); the phenomena the chosen ones hide.
     */
    private JsonObject phenomenonPropertyMatch(JsonObject request) throws IOException {
        int templateId = request.get("templateId").getAsInt();
        java.util.Set<Integer> chosen = new java.util.LinkedHashSet<>();
        if (request.has("phenomenonIds") && request.get("phenomenonIds").isJsonArray()) {
            for (JsonElement id : request.getAsJsonArray("phenomenonIds")) chosen.add(id.getAsInt());
        }
        JsonObject template = null;
        for (JsonElement t : load("phenomena.json").getAsJsonObject().getAsJsonArray("templates")) {
            if (t.getAsJsonObject().get("templateId").getAsInt() == templateId) template = t.getAsJsonObject();
        }
        if (template == null) return response(404, null, "unknown phenomenon template " + templateId);
        if (chosen.isEmpty()) return response(400, null, "no phenomenon chosen");
        java.util.Set<Integer> known = new java.util.HashSet<>();
        JsonArray matched = new JsonArray();
        for (JsonElement p : template.getAsJsonArray("properties")) {
            JsonObject property = p.getAsJsonObject();
            JsonObject hit = null;
            JsonArray hitIds = new JsonArray();
            for (JsonElement v : property.getAsJsonArray("values")) {
                JsonObject value = v.getAsJsonObject();
                JsonArray ids = value.getAsJsonArray("phenomenonIds");
                JsonArray common = new JsonArray();
                for (JsonElement id : ids) {
                    known.add(id.getAsInt());
                    if (chosen.contains(id.getAsInt())) common.add(id.getAsInt());
                }
                if (hit == null && (common.size() > 0 || ids.size() == 0)) {
                    hit = value;
                    hitIds = common;
                }
            }
            if (hit == null) continue;
            JsonObject m = new JsonObject();
            m.add("matchedPhenomenonIds", hitIds);
            m.add("propertyId", property.get("propertyId"));
            m.add("propertyName", property.get("propertyName"));
            m.add("propertyValueId", hit.get("propertyValueId"));
            m.add("propertyValueName", hit.get("propertyValueName"));
            matched.add(m);
        }
        JsonArray hidden = new JsonArray();
        for (JsonElement h : template.getAsJsonArray("hides")) {
            JsonObject hide = h.getAsJsonObject();
            known.add(hide.get("phenomenonId").getAsInt());
            for (JsonElement id : hide.getAsJsonArray("hiddenPhenomenonIds")) known.add(id.getAsInt());
            if (chosen.contains(hide.get("phenomenonId").getAsInt())) {
                for (JsonElement id : hide.getAsJsonArray("hiddenPhenomenonIds")) {
                    if (!hidden.contains(id)) hidden.add(id);
                }
            }
        }
        for (Integer id : chosen) {
            if (!known.contains(id)) return response(400, null, "phenomenon " + id + " is not in template " + templateId);
        }
        JsonObject data = new JsonObject();
        data.add("hiddenPhenomenonIds", hidden);
        data.add("matchedPropertyValues", matched);
        data.addProperty("templateId", templateId);
        return response(200, data, "success");
    }

    // ---- data-migration traffic statistics (TrafficFetchService): samples kept in memory ----

    private final JsonArray dataMigrations = new JsonArray();

    private JsonObject dataMigrationRoute(String path, JsonElement body) {
        synchronized (dataMigrations) {
            if (path.endsWith("/list")) {
                return response(200, dataMigrations.deepCopy(), "success");
            }
            JsonObject sample = body.getAsJsonObject();
            if (!sample.has("startTime") || !sample.has("endTime")
                    || sample.get("endTime").getAsLong() < sample.get("startTime").getAsLong()) {
                return response(400, null, "startTime/endTime missing or out of order");
            }
            dataMigrations.add(sample);
            JsonObject data = new JsonObject();
            data.addProperty("count", dataMigrations.size());
            return response(200, data, "success");
        }
    }

    // ---- home screen: which of its businesses a product supports (home_support.json) ----

    /**
     * product-in-ai/check?productId=: whether the 007 inspection box inspects the product ("productInAi" of
     * home_support.json: product id -> the test item ids the box supports), with those test item ids.
     * inspection-biz/product-check {businessTypes, productId}: for each asked business type (1 pre-inspection,
     * 2 mirror, 3 007, 4 run-in) whether the product has it ("businesses": product id -> business types).
     * A product the file does not list supports nothing.
     */
    private JsonObject homeSupportRoute(String path, Map<String, String> query, JsonElement body) throws IOException {
        JsonObject support = load("home_support.json").getAsJsonObject();
        if (path.equals("inspection/product-in-ai/check")) {
            String productId = query.get("productId");
            if (productId == null) {
                return response(400, null, "productId missing");
            }
            JsonElement items = support.getAsJsonObject("productInAi").get(productId);
            JsonObject data = new JsonObject();
            data.addProperty("checkable", items != null);
            data.add("supportedItems", items != null ? items : new JsonArray());
            return response(200, data, "success");
        }
        if (!body.isJsonObject() || !body.getAsJsonObject().has("productId")
                || !body.getAsJsonObject().has("businessTypes")) {
            return response(400, null, "productId or businessTypes missing");
        }
        String productId = body.getAsJsonObject().get("productId").getAsString();
        JsonElement listed = support.getAsJsonObject("businesses").get(productId);
        JsonArray types = listed != null ? listed.getAsJsonArray() : new JsonArray();
        JsonArray data = new JsonArray();
        for (JsonElement type : body.getAsJsonObject().getAsJsonArray("businessTypes")) {
            JsonObject biz = new JsonObject();
            biz.add("businessType", type);
            biz.addProperty("productId", Integer.parseInt(productId));
            biz.addProperty("valid", types.contains(type));
            data.add(biz);
        }
        return response(200, data, "success");
    }

    private JsonObject versionInfo() throws IOException {
        JsonObject data = load("channel.json").getAsJsonObject();
        data.add("authorization_qr_code", issueQrCode());
        return response(200, data, "success");
    }

    private JsonObject issueQrCode() {
        String token = UUID.randomUUID().toString();
        String content = getBaseUrl() + "app-authorization?token=" + token;
        synchronized (tokens) {
            tokens.put(token, content);
        }
        JsonObject qr = new JsonObject();
        qr.addProperty("data", content);
        qr.addProperty("token", token);
        return qr;
    }

    /** Matches the device's brand and model against the product table. */
    private JsonObject matchByRules(JsonObject device) throws IOException {
        String brand = firstString(device, "brand", "DeviceInfo_Brand");
        String model = firstString(device, "model", "DeviceInfo_Model");
        String category = firstString(device, "categoryId", "category");
        JsonArray matches = new JsonArray();
        for (JsonElement e : load("products.json").getAsJsonArray()) {
            JsonObject product = e.getAsJsonObject();
            if (!product.get("brand").getAsString().equalsIgnoreCase(brand)
                    || (category != null && !category.isEmpty()
                    && !category.equals(product.get("categoryId").getAsString()))) {
                continue;
            }
            for (JsonElement m : product.getAsJsonArray("models")) {
                if (m.getAsString().equalsIgnoreCase(model)) {
                    matches.add(productSummary(product));
                    break;
                }
            }
        }
        if (matches.size() == 1) {
            return response(200, matches.get(0), "success");
        }
        if (matches.size() == 0) {
            return response(9999, null, "product not included: " + brand + " " + model);
        }
        JsonObject data = new JsonObject();
        data.add("chooseProductList", matches);
        data.addProperty("errorMessage", matches.size() + " products match " + brand + " " + model);
        return response(100001, data, "several products match");
    }

    private static JsonObject productSummary(JsonObject product) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"productId", "productName", "inspectionScene", "categoryId"}) {
            p.add(key, product.get(key));
        }
        return p;
    }

    /**
     * The app properties of a product's category; a property that names a question with skipWhen is left out
     * when the request answers that question that way.
     */
    private JsonObject appPropertyNames(JsonObject request) throws IOException {
        Integer categoryId = request.has("categoryId") && !request.get("categoryId").isJsonNull()
                ? request.get("categoryId").getAsInt() : null;
        if (categoryId == null && request.has("productId") && !request.get("productId").isJsonNull()) {
            int productId = request.get("productId").getAsInt();
            for (JsonElement e : load("products.json").getAsJsonArray()) {
                if (e.getAsJsonObject().get("productId").getAsInt() == productId) {
                    categoryId = e.getAsJsonObject().get("categoryId").getAsInt();
                }
            }
        }
        if (categoryId == null) {
            return response(400, null, "no product or category");
        }
        Map<Integer, String> answers = new HashMap<>();
        JsonElement questions = request.get("questions");
        if (questions != null && questions.isJsonArray()) {
            for (JsonElement q : questions.getAsJsonArray()) {
                answers.put(q.getAsJsonObject().get("id").getAsInt(), string(q.getAsJsonObject(), "answer"));
            }
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : load("properties.json").getAsJsonArray()) {
            JsonObject property = e.getAsJsonObject().deepCopy();
            boolean inCategory = false;
            for (JsonElement c : property.getAsJsonArray("categories")) {
                inCategory |= c.getAsInt() == categoryId;
            }
            JsonObject skip = property.getAsJsonObject("skipWhen");
            if (!inCategory || (skip != null
                    && skip.get("answer").getAsString().equals(answers.get(skip.get("questionId").getAsInt())))) {
                continue;
            }
            property.remove("categories");
            property.remove("skipWhen");
            result.add(property);
        }
        return response(200, result, "success");
    }

    /** Tells the app to stop asking once an answer ends the questions or every question is answered. */
    private JsonObject bypassQuestionMatch(JsonObject request) throws IOException {
        JsonArray details = request.has("details") ? request.getAsJsonArray("details") : new JsonArray();
        JsonArray questions = load("questions.json").getAsJsonArray();
        boolean quit = details.size() >= questions.size();
        for (JsonElement d : details) {
            int id = d.getAsJsonObject().get("questionId").getAsInt();
            String option = string(d.getAsJsonObject(), "option");
            for (JsonElement q : questions) {
                JsonObject question = q.getAsJsonObject();
                if (question.get("questionId").getAsInt() == id && option.equals(string(question, "quitOn"))) {
                    quit = true;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("quitQuestion", quit);
        return response(200, data, "success");
    }

    // ---- the eraser server (app.core.EraserApiService): operator check, factory-reset temp flags, erase reports.
    // Its answers are {"code":0,"msg":..,"data":..}; code 0 is success.

    private static final String ERASER_PREFIX = "/eraser/";
    /** temp flags left before a factory reset, by business (operator) number */
    private final Map<String, JsonObject> eraserFlags = new HashMap<>();
    /** submitted erase reports, by serial number */
    private final Map<String, JsonObject> eraserReports = new HashMap<>();

    private JsonObject eraserRoute(String path, String method, Map<String, String> query, JsonElement body) throws IOException {
        switch (path) {
            case "operator/check": {
                // operators the eraser server knows: data file eraser_operators.json
                String operatorNo = query.get("operatorNo");
                boolean known = false;
                for (JsonElement e : load("eraser_operators.json").getAsJsonArray()) {
                    known |= e.getAsString().equals(operatorNo);
                }
                return eraserResponse(known ? 0 : 1, new com.google.gson.JsonPrimitive(known), known ? "success" : "unknown operator");
            }
            case "temp-flag": {
                if ("GET".equals(method)) {
                    JsonObject flag;
                    synchronized (eraserFlags) {
                        flag = eraserFlags.get(query.get("businessNo"));
                    }
                    return flag == null ? eraserResponse(1, null, "no flag") : eraserResponse(0, flag, "success");
                }
                JsonObject request = body.getAsJsonObject();
                String businessNo = string(request, "businessNo");
                String extensionInfo = string(request, "extensionInfo");
                if (businessNo == null || businessNo.isEmpty() || extensionInfo == null || extensionInfo.isEmpty()) {
                    return eraserResponse(2, null, "businessNo and extensionInfo must not be empty");
                }
                JsonObject flag = new JsonObject();
                flag.addProperty("appCount", request.get("appCount").getAsInt());
                flag.addProperty("extensionInfo", extensionInfo);
                synchronized (eraserFlags) {
                    eraserFlags.put(businessNo, flag);
                }
                return eraserResponse(0, flag, "success");
            }
            case "report": {
                if ("GET".equals(method)) {
                    JsonObject report;
                    synchronized (eraserReports) {
                        report = eraserReports.get(query.get("serialNo"));
                    }
                    return report == null ? eraserResponse(1, null, "no report") : eraserResponse(0, report, "success");
                }
                JsonObject report = body.getAsJsonObject().deepCopy();
                String serialNo;
                synchronized (eraserReports) {
                    serialNo = "ER" + (100000 + eraserReports.size() + 1);
                    report.addProperty("serialNo", serialNo);
                    eraserReports.put(serialNo, report);
                }
                return eraserResponse(0, new com.google.gson.JsonPrimitive(serialNo), "success");
            }
            default:
                return null;
        }
    }

    private static JsonObject eraserResponse(int code, JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private JsonElement load(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()),
                StandardCharsets.UTF_8));
    }

    // ---- reports: create-report takes the inspection model and hands out a report number (report.json) ----

    /** the inspection models the app sent through create-report, oldest first */
    private final java.util.List<JsonObject> createdReports = new java.util.ArrayList<>();

    public java.util.List<JsonObject> getCreatedReports() {
        synchronized (createdReports) {
            return new java.util.ArrayList<>(createdReports);
        }
    }

    /**
     * create-report {appTestReport, codes, imei, productId, ...}: a report needs the test report
     * and the item results ("required" of report.json); its number is the prefix, the product id and the count of
     * reports so far. Each item result must name its code and value.
     */
    private JsonObject reportRoute(JsonElement body) throws IOException {
        JsonObject rules = load("report.json").getAsJsonObject();
        if (!body.isJsonObject()) {
            return response(400, null, "no inspection model");
        }
        JsonObject model = body.getAsJsonObject();
        for (JsonElement field : rules.getAsJsonArray("required")) {
            JsonElement value = model.get(field.getAsString());
            if (value == null || value.isJsonNull()) {
                return response(rules.get("missingCode").getAsInt(), null, "missing " + field.getAsString());
            }
        }
        for (JsonElement item : model.getAsJsonArray("codes")) {
            JsonObject result = item.getAsJsonObject();
            if (string(result, "appPricePropertyCode") == null || string(result, "appPricePropertyValue") == null) {
                return response(rules.get("missingCode").getAsInt(), null, "item result without code or value");
            }
        }
        int number;
        synchronized (createdReports) {
            createdReports.add(model);
            number = createdReports.size();
        }
        JsonElement productId = model.get("productId");
        JsonObject data = new JsonObject();
        data.addProperty("reportNo", rules.get("prefix").getAsString()
                + (productId == null || productId.isJsonNull() ? "0" : productId.getAsString())
                + String.format("%04d", number));
        return response(200, data, "success");
    }

    private static JsonObject response(int code, JsonElement data, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        r.addProperty("resultMessage", message);
        return r;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String firstString(JsonObject o, String... keys) {
        for (String key : keys) {
            String value = string(o, key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static JsonElement readBody(InputStream in) throws IOException {
        String text = new String(LocalHttp.readAll(in), java.nio.charset.StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text);
        } catch (com.google.gson.JsonParseException e) {
            // a form body (the OSS upload callback posts one): kept as text
            return new com.google.gson.JsonPrimitive(text);
        }
    }

    /** Runs the gateway alone: InspectionGateway [port] [dataDir] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/gateway/data");
        System.out.println("inspection gateway stand-in at " + start(port, dataDir).getBaseUrl());
    }
}
