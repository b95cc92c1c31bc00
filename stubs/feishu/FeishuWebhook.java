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
import localhttp.LocalHttp;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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

    private HttpServer server;
    private final List<Message> messages = new ArrayList<>();

    private FeishuWebhook() {
    }

    public static FeishuWebhook start(int port) throws IOException {
        FeishuWebhook hook = new FeishuWebhook();
        hook.server = LocalHttp.listen(port, hook::handle);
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
        byte[] raw = LocalHttp.readAll(exchange.getRequestBody());
        if (!"POST".equals(exchange.getRequestMethod()) || !path.startsWith(HOOK_PATH)
                || path.length() == HOOK_PATH.length()) {
            LocalHttp.reply(exchange, 404, "application/json; charset=utf-8", "{\"code\":404,\"msg\":\"not found\"}");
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
            LocalHttp.reply(exchange, 400, "application/json; charset=utf-8", "{\"code\":9499,\"msg\":\"Bad Request\",\"data\":{}}");
            return;
        }
        synchronized (messages) {
            messages.add(new Message(path.substring(HOOK_PATH.length()), body));
        }
        LocalHttp.reply(exchange, 200, "application/json; charset=utf-8", "{\"StatusCode\":0,\"StatusMessage\":\"success\",\"code\":0,\"data\":{},\"msg\":\"success\"}");
    }


}
