/*
 * Stand-in for the first version's product / inspection servers (BaseConfig.getServerUrl(1) and (4)), which can't
 * be had here: a small HTTP server on this machine that answers the v1 requests (com.qualador.aihuishoulibrary
 * .request.*) from the request and the data file stubs/v1server/data/products.json (categories, products with their
 * devices, price properties, SKUs, value percentages and the test apps that answer a property, trades).
 * Prices are computed: a product's base price plus the price of each chosen value. It also keeps the USB ids the
 * USB device manager binds to a brand and model (app/device-id-bind), and maps a test report onto the product's
 * properties (inspection/appinspection/save).
 * It is also the update server of UpdateAppStateMachine (apps/store_system/...): the version files of
 * data/updates, with url_base filled in as this server's own address, and the packages they name.
 * The app reaches it only through its stored settings (BaseConfig.setServerUrl; app_update_base_url for updates).
 */
package v1server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class V1Server {

    private final HttpServer server;
    private final JsonObject data;
    private final File dataDir;
    private final Gson gson = new Gson();
    /** USB ids bound to each brand and model (app/device-id-bind), by "brand/model" */
    private final Map<String, JsonArray> usbIds = new HashMap<>();
    /** paths of the requests received, in order */
    private final List<String> calls = new ArrayList<>();

    private V1Server(HttpServer server, JsonObject data, File dataDir) {
        this.server = server;
        this.data = data;
        this.dataDir = dataDir;
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the data file of dataDir. */
    public static V1Server start(int port, File dataDir) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "products.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        V1Server v1 = new V1Server(server, data, dataDir);
        server.createContext("/", v1::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return v1;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> query = LocalHttp.parseQuery(exchange.getRequestURI().getRawQuery());
        JsonElement body = readBody(exchange.getRequestBody());
        synchronized (this) {
            calls.add(path);
        }
        if (path.startsWith(UPDATE_PREFIX)) {
            serveUpdateFile(exchange, path.substring(UPDATE_PREFIX.length()));
            return;
        }
        JsonObject answer;
        try {
            answer = route(path, query, body);
        } catch (RuntimeException e) {
            answer = response(500, null, "bad request: " + e);
        }
        byte[] bytes = (answer == null ? "{\"code\":404,\"resultMessage\":\"not found\"}" : gson.toJson(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final String UPDATE_PREFIX = "apps/store_system/";

    /**
     * A version file (its url_base set to this server's update folder) or a package file of data/updates; 404 for
     * any other name.
     */
    private void serveUpdateFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(new File(dataDir, "updates"), name);
        byte[] bytes;
        String type;
        if (name.contains("/") || name.contains("..") || !file.isFile()) {
            bytes = new byte[0];
            type = "text/plain";
        } else if (name.endsWith(".json")) {
            JsonObject version = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            version.addProperty("url_base", getBaseUrl() + "apps/store_system");
            bytes = gson.toJson(version).getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            bytes = Files.readAllBytes(file.toPath());
            type = "application/octet-stream";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String path, Map<String, String> query, JsonElement body) {
        JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (path) {
            case "inspection/amm/convert":
                return convert(query.get("brand"), query.get("model"));
            case "priceproperty/product/v2":
            case "priceproperty/product":
                return properties(product(query.get("id")));
            case "inspection/trade-properties":
                return properties(productOfTrade(string(request, "id_trade")));
            case "sku/product":
                return skus(product(query.get("productId")));
            case "priceproperty/percentage/product":
                return percentages(product(query.get("id")));
            case "inspection/pricename2appname/product":
                return appKeys(product(query.get("productId")));
            case "category/all":
                return response(200, data.get("categories"), null);
            case "inquiry":
                return inquiry(request);
            case "app-inspection/query-warranty":
                return warranty(request);
            case "app/device-id-bind":
                return bindUsbIds(request);
            case "inspection/appinspection/save":
                return mappedProperties(request);
            default:
                return mainScreenRoute(path, query);
        }
    }

    private JsonObject product(String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement p : data.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject productOfTrade(String tradeId) {
        for (JsonElement t : data.getAsJsonArray("trades")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(tradeId)) {
                return product(t.getAsJsonObject().get("productId").getAsString());
            }
        }
        return null;
    }

    /** The product whose device list holds this brand and model (case and spaces ignored); data null if none. */
    private JsonObject convert(String brand, String model) {
        for (JsonElement p : data.getAsJsonArray("products")) {
            for (JsonElement d : p.getAsJsonObject().getAsJsonArray("devices")) {
                JsonObject device = d.getAsJsonObject();
                if (same(string(device, "brand"), brand) && same(string(device, "model"), model)) {
                    JsonObject result = new JsonObject();
                    result.add("idProduct", p.getAsJsonObject().get("id"));
                    result.add("productName", p.getAsJsonObject().get("name"));
                    return response(200, result, null);
                }
            }
        }
        return response(200, null, null);
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && a.replace("+", " ").trim().equalsIgnoreCase(b.replace("+", " ").trim());
    }

    private JsonObject properties(JsonObject product) {
        if (product == null) {
            return response(404, null, "product not found");
        }
        return response(200, product.get("properties"), null);
    }

    private JsonObject skus(JsonObject product) {
        if (product == null) {
            return response(404, null, "product not found");
        }
        return response(200, product.get("skus"), null);
    }

    private JsonObject appKeys(JsonObject product) {
        if (product == null) {
            return response(404, null, "product not found");
        }
        return response(200, product.get("appKeys"), null);
    }

    private JsonObject percentages(JsonObject product) {
        if (product == null) {
            return response(404, null, "product not found");
        }
        JsonObject result = new JsonObject();
        result.add("productName", product.get("name"));
        result.add("manufactor", product.get("manufactor"));
        result.add("ppnThreshold", product.get("ppnThreshold"));
        result.add("ppvPercentage", product.get("ppvPercentage"));
        return response(200, result, null);
    }

    /**
     * Price of a product with the chosen values: base price plus each chosen value's price. The chosen values
     * come as "ppvIds" / "priceUnits" / "inquiryUnits" (a list or a comma / semicolon separated string).
     */
    private JsonObject inquiry(JsonObject request) {
        JsonObject product = product(string(request, "productId") != null ? string(request, "productId") : string(request, "id_product"));
        if (product == null) {
            return response(404, null, "product not found");
        }
        List<String> chosen = new ArrayList<>();
        for (String key : new String[]{"ppvIds", "priceUnits", "inquiryUnits", "pricePropertyValueIds"}) {
            JsonElement e = request.get(key);
            if (e == null || e.isJsonNull()) {
                continue;
            }
            if (e.isJsonArray()) {
                for (JsonElement v : e.getAsJsonArray()) {
                    chosen.add(v.getAsString());
                }
            } else {
                for (String v : e.getAsString().split("[,;]")) {
                    if (!v.trim().isEmpty()) {
                        chosen.add(v.trim());
                    }
                }
            }
        }
        int price = product.get("basePrice").getAsInt();
        Map<String, Integer> priceOfValue = new HashMap<>();
        for (JsonElement p : product.getAsJsonArray("properties")) {
            for (JsonElement v : p.getAsJsonObject().getAsJsonArray("pricePropertyValues")) {
                JsonObject value = v.getAsJsonObject();
                priceOfValue.put(value.get("id").getAsString(), value.has("price") ? value.get("price").getAsInt() : 0);
            }
        }
        for (String id : chosen) {
            Integer add = priceOfValue.get(id);
            if (add != null) {
                price += add;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("productId", product.get("id").getAsInt());
        result.addProperty("productName", product.get("name").getAsString());
        result.addProperty("price", Math.max(price, 0));
        // the v1 main screen's InquiryProductRequest reads the price as "topPrice" with the inquiry's "key"
        result.addProperty("topPrice", Math.max(price, 0));
        result.addProperty("key", product.get("id").getAsString() + "-" + String.join("-", chosen));
        return response(200, result, null);
    }

    /**
     * The properties a test report answers (inspection/appinspection/save): each of the product's appKeys whose
     * tests are in the report gets the property's first value when all of them passed (1), else its last value.
     */
    private JsonObject mappedProperties(JsonObject report) {
        JsonObject product = product(string(report, "ProductId"));
        if (product == null) {
            return response(404, null, "product not found");
        }
        List<String> mapped = new ArrayList<>();
        for (JsonElement e : product.getAsJsonArray("appKeys")) {
            Boolean passed = null;
            for (JsonElement code : e.getAsJsonObject().getAsJsonArray("appNameCodes")) {
                String key = code.getAsString().split("\\.")[0];
                if (report.has(key)) {
                    passed = (passed == null || passed) && report.get(key).getAsInt() == 1;
                }
            }
            if (passed == null) {
                continue;
            }
            for (JsonElement p : product.getAsJsonArray("properties")) {
                if (p.getAsJsonObject().get("id").equals(e.getAsJsonObject().get("priceNameId"))) {
                    JsonArray values = p.getAsJsonObject().getAsJsonArray("pricePropertyValues");
                    mapped.add(values.get(passed ? 0 : values.size() - 1).getAsJsonObject().get("id").getAsString());
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("mappedProperty", String.join(",", mapped));
        return response(200, result, null);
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

    private static JsonElement readBody(InputStream in) throws IOException {
        String text = new String(LocalHttp.readAll(in), java.nio.charset.StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text);
        } catch (com.google.gson.JsonParseException e) {
            return new JsonObject();
        }
    }

    /** Runs the server alone: V1Server [port] [dataDir] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/v1server/data");
        System.out.println("v1 server stand-in at " + start(port, dataDir).getBaseUrl());
    }

    /** Routes of the v1 main screen (MainNewActivity): the app name codes that answer a product's properties. */
    private JsonObject mainScreenRoute(String path, Map<String, String> query) {
        if (!"inspection/apm/appnamecode/product".equals(path)) {
            return null;
        }
        JsonObject product = product(query.get("productId"));
        if (product == null) {
            return response(404, null, "product not found");
        }
        JsonArray codes = new JsonArray();
        JsonElement appKeys = product.get("appKeys");
        if (appKeys != null && appKeys.isJsonArray()) {
            for (JsonElement entry : appKeys.getAsJsonArray()) {
                JsonElement names = entry.getAsJsonObject().get("appNameCodes");
                if (names != null && names.isJsonArray()) {
                    for (JsonElement name : names.getAsJsonArray()) {
                        if (!codes.contains(name)) {
                            codes.add(name);
                        }
                    }
                }
            }
        }
        return response(200, codes, null);
    }

    /**
     * An Apple warranty query: the device of the data's warranties with the posted serial number or IMEI, its
     * colour and model number, and its one-year warranty from the purchase date (the end date, or 已过期 once it has
     * passed); status 1 for a device not in the data.
     */
    private JsonObject warranty(JsonObject request) {
        JsonObject answer = new JsonObject();
        for (JsonElement w : data.getAsJsonArray("warranties")) {
            JsonObject device = w.getAsJsonObject();
            if (same(string(device, "serialNumber"), string(request, "serial_number"))
                    || same(string(device, "imei"), string(request, "IMEI"))) {
                java.time.LocalDate end = java.time.LocalDate.parse(string(device, "purchaseDate")).plusYears(1);
                JsonObject result = new JsonObject();
                result.addProperty("color", string(device, "color"));
                result.addProperty("A_number", string(device, "modelNumber"));
                result.addProperty("warranty", end.isBefore(java.time.LocalDate.now()) ? "已过期" : end.toString());
                answer.addProperty("status", 0);
                answer.add("data", result);
                return answer;
            }
        }
        answer.addProperty("status", 1);
        answer.addProperty("reason", "no warranty record for this device");
        return answer;
    }

    /**
     * Binds the posted USB ids (device_vid/device_pid, and early_device_vid/early_device_pid when sent) to the
     * device's brand and model, adding to the ids bound before; status 1 without a brand or model.
     */
    private synchronized JsonObject bindUsbIds(JsonObject request) {
        JsonObject answer = new JsonObject();
        String brand = string(request, "brand");
        String model = string(request, "model");
        if (brand == null || model == null) {
            answer.addProperty("status", 1);
            answer.addProperty("reason", "brand and model are required");
            return answer;
        }
        JsonArray bound = usbIds.computeIfAbsent(brand + "/" + model, k -> new JsonArray());
        for (String prefix : new String[] {"early_", ""}) {
            if (request.has(prefix + "device_vid")) {
                JsonPrimitive ids = new JsonPrimitive(String.format("%04X:%04X", request.get(prefix + "device_vid").getAsInt(),
                        request.get(prefix + "device_pid").getAsInt()));
                if (!bound.contains(ids)) {
                    bound.add(ids);
                }
            }
        }
        answer.addProperty("status", 0);
        answer.add("data", bound.deepCopy());
        return answer;
    }
}
