/*
 * Stand-in for the Feishu (Lark) custom-bot webhook, open.feishu.cn/open-apis/bot/v2/hook/<token>, which can't be
 * had here: a small HTTP server on this machine that accepts a bot message (a JSON body with msg_type and
 * content), keeps it with the hook token it was posted to, and answers as Feishu does ({"code":0,"msg":"success"});
 * a body that is not such a message gets Feishu's error answer.
 * The app reaches it only through the webhook setting (FeiShuHook.saveOrigin).
 */
package feishu;

import com.google.gson.JsonElement;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class FeishuWebhook {

    private static final String HOOK_PATH = "/open-apis/bot/v2/hook/";

    /** A message as posted: the hook token and the JSON body. */
    public static class Message {
        public final String token;
        public final JsonObject body;

        Message(String token, JsonObject body) {
            this.token = token;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Message> messages = new ArrayList<>();

    private FeishuWebhook(HttpServer server) {
        this.server = server;
    }

    public static FeishuWebhook start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FeishuWebhook hook = new FeishuWebhook(server);
        server.createContext("/", hook::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return hook;
    }

    /** The origin to give the app in place of https://open.feishu.cn */
    public String getOrigin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Message> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = readAll(exchange.getRequestBody());
        if (!"POST".equals(exchange.getRequestMethod()) || !path.startsWith(HOOK_PATH)
                || path.length() == HOOK_PATH.length()) {
            reply(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
            return;
        }
        JsonObject body = null;
        try {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject() && e.getAsJsonObject().has("msg_type") && e.getAsJsonObject().has("content")) {
                body = e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not JSON: answered below
        }
        if (body == null) {
            reply(exchange, 400, "{\"code\":9499,\"msg\":\"Bad Request\",\"data\":{}}");
            return;
        }
        synchronized (messages) {
            messages.add(new Message(path.substring(HOOK_PATH.length()), body));
        }
        reply(exchange, 200, "{\"StatusCode\":0,\"StatusMessage\":\"success\",\"code\":0,\"data\":{},\"msg\":\"success\"}");
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
