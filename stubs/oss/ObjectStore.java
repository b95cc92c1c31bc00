/*
 * Stand-in for Aliyun OSS, the object store the app uploads logs and pictures to, which can't be had here: a small
 * HTTP server on this machine that takes the OSS SDK's PutObject (path style, as the SDK sends it to an IP endpoint),
 * keeps the object, and runs the upload callback the way OSS does: the x-oss-callback header (base64 JSON with
 * callbackUrl, callbackBody, callbackBodyType) makes it post the body, with ${bucket}/${object}/${size}/${etag}
 * filled in, to the callback URL and answer the upload with that server's reply (203 CallbackFailed when the
 * callback fails; one without a callbackUrl asks for none). Uploads must carry the STS credentials the gateway
 * hands out (the access key id and security token of the same upload-info.json), as OSS refuses anonymous writes.
 * The app reaches it only through the object-store setting (OssUploader.saveEndpointUrl).
 */
package oss;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import localhttp.LocalHttp;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ObjectStore {

    private HttpServer server;
    private final String accessKeyId;
    private final String securityToken;
    /** "bucket/key" -> content */
    private final Map<String, byte[]> objects = new LinkedHashMap<>();

    private ObjectStore(JsonObject credentials) {
        this.accessKeyId = credentials.get("accessKeyId").getAsString();
        this.securityToken = credentials.get("securityToken").getAsString();
    }

    /** Starts the store on 127.0.0.1:port (0 picks a free port), accepting the credentials of credentialsFile. */
    public static ObjectStore start(int port, File credentialsFile) throws IOException {
        JsonObject credentials = JsonParser.parseString(new String(Files.readAllBytes(credentialsFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        ObjectStore store = new ObjectStore(credentials);
        store.server = LocalHttp.listen(port, store::handle);
        return store;
    }

    /** The endpoint URL to give the app, e.g. http://127.0.0.1:40123 */
    public String getEndpointUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored object, or null. */
    public byte[] getObject(String bucket, String key) {
        synchronized (objects) {
            return objects.get(bucket + "/" + key);
        }
    }

    public java.util.Set<String> getObjectNames() {
        synchronized (objects) {
            return new java.util.LinkedHashSet<>(objects.keySet());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            int slash = path.indexOf('/', 1);
            if (slash < 0) {
                LocalHttp.reply(exchange, 400, "application/xml", error("InvalidObjectName", "no bucket and key in " + path));
                return;
            }
            String bucket = path.substring(1, slash);
            String key = path.substring(slash + 1);
            byte[] body = LocalHttp.readAll(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            if ("GET".equals(method)) {
                byte[] content = getObject(bucket, key);
                if (content == null) {
                    LocalHttp.reply(exchange, 404, "application/xml", error("NoSuchKey", key));
                } else {
                    exchange.sendResponseHeaders(200, content.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(content);
                    }
                }
                return;
            }
            if (!"PUT".equals(method)) {
                LocalHttp.reply(exchange, 405, "application/xml", error("MethodNotAllowed", method));
                return;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
            if (authorization == null || !authorization.startsWith("OSS " + accessKeyId + ":")
                    || !securityToken.equals(token)) {
                LocalHttp.reply(exchange, 403, "application/xml", error("AccessDenied", "unknown credentials"));
                return;
            }
            String etag = hex(MessageDigest.getInstance("MD5").digest(body)).toUpperCase();
            synchronized (objects) {
                objects.put(bucket + "/" + key, body);
            }
            exchange.getResponseHeaders().set("ETag", "\"" + etag + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
            String callback = exchange.getRequestHeaders().getFirst("x-oss-callback");
            JsonObject param = callback == null ? null : JsonParser.parseString(new String(Base64.getDecoder().decode(callback),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            // a callback without a callbackUrl (e.g. "{}") asks for none
            if (param == null || !param.has("callbackUrl")) {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            String callbackBody = param.get("callbackBody").getAsString()
                    .replace("${bucket}", bucket).replace("${object}", key)
                    .replace("${size}", String.valueOf(body.length)).replace("${etag}", etag);
            String type = param.has("callbackBodyType") ? param.get("callbackBodyType").getAsString()
                    : "application/x-www-form-urlencoded";
            byte[] answer;
            try {
                answer = post(param.get("callbackUrl").getAsString(), type, callbackBody);
            } catch (IOException e) {
                LocalHttp.reply(exchange, 203, "application/xml", error("CallbackFailed", "callback failed: " + e.getMessage()));
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } catch (Exception e) {
            LocalHttp.reply(exchange, 500, "application/xml", error("InternalError", String.valueOf(e)));
        }
    }

    private static byte[] post(String url, String type, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("callback server answered " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            return LocalHttp.readAll(in);
        }
    }

    private static String error(String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID().toString().replace("-", "") + "</RequestId></Error>";
    }



    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }
}
