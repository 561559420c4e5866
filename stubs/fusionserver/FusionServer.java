/*
 * Stand-in for the fusion server (the SDK maker's game server, which is not rebuilt): a small HTTP
 * server on 127.0.0.1 that answers the SDK's API in the formats its callbacks parse. Answers are
 * computed from each request: the zone it was started with, a uKey and token derived from the
 * channel's login token, the server time as order id, the CP order echoed, and an upgrade only when
 * it was given a newer APK file to offer, served from itself with byte ranges. Every request must
 * carry the sign made with the app key it was started with.
 */
package fusionserver;

import com.galsavan.android.base.crypto.CipherDES;
import com.galsavan.android.fusion.core.crypto.CipherKeys;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FusionServer {
    private final int port;
    private final String appKey;
    private final String zoneId;
    private final String zoneDesc;
    private final Set<String> issuedUKeys = ConcurrentHashMap.newKeySet();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> lastFields = new ConcurrentHashMap<>();
    private HttpServer server;
    private File apk;
    private long apkVersionCode;
    private String apkVersion;
    private String apkDescription;
    private boolean apkForced;

    public FusionServer(int port, String appKey, String zoneId, String zoneDesc) {
        this.port = port;
        this.appKey = appKey;
        this.zoneId = zoneId;
        this.zoneDesc = zoneDesc;
    }

    /**
     * Offers this APK to clients whose installed version code is lower.
     */
    public void offerUpgrade(File apk, long versionCode, String version, String description, boolean forced) {
        this.apk = apk;
        this.apkVersionCode = versionCode;
        this.apkVersion = version;
        this.apkDescription = description;
        this.apkForced = forced;
    }

    /**
     * The API paths asked so far, in order; a download also names the range it asked for.
     */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /**
     * The fields of the last request to the path, or null.
     */
    public Map<String, String> lastFields(String path) {
        return lastFields.get(path);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String md5(byte[] data, int offset, int length) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(data, offset, length);
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String md5(String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        return md5(data, 0, data.length);
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private boolean signed(Map<String, String> fields) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(fields).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return md5(text + "key=" + appKey).equals(fields.get("sign"));
    }

    private static JSONObject answer(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("download/")) {
            String range = exchange.getRequestHeaders().getFirst("Range");
            received.add(range == null ? path : path + " " + range);
            download(exchange);
            return;
        }
        received.add(path);
        Map<String, String> fields = form(exchange.getRequestBody());
        lastFields.put(path, fields);
        JSONObject result = signed(fields) ? api(path, fields) : answer(0, "sign error");
        if (path.equals("pay/ordertime") && result.has("time")) {
            send(exchange, 200, CipherDES.encrypt(result.toString(), CipherKeys.DES_KEY, CipherKeys.DES_IV).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, result.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(String path, Map<String, String> fields) throws Exception {
        long now = System.currentTimeMillis();
        switch (path) {
            case "client/configure":
                return answer(1, "ok").put("data", new JSONObject().put("zoneid", zoneId).put("zonedesc", zoneDesc));
            case "user/gettoken": {
                String login = new JSONObject(fields.get("extension")).optString("oauth_token", "");
                if (!login.matches("[0-9a-f]{32}")) {
                    return answer(0, "login token invalid");
                }
                String ukey = md5("ukey:" + login).substring(0, 16);
                issuedUKeys.add(ukey);
                return answer(1, "ok").put("data", new JSONObject().put("ukey", ukey).put("sdkuserid", ukey)
                        .put("sdkusername", ukey).put("sdknickname", ukey).put("token", md5(ukey + ":" + now))
                        .put("time", "" + now).put("extension", fields.get("extension")));
            }
            case "pay/ordertime":
                return new JSONObject().put("time", now);
            case "pay/placeorder": {
                if (!issuedUKeys.contains(fields.get("ukey"))) {
                    return answer(0, "ukey invalid");
                }
                long price = Long.parseLong(fields.get("price"));
                if (price <= 0) {
                    return answer(0, "price invalid");
                }
                String orderId = fields.get("appid") + fields.get("channel") + fields.get("orderid");
                String signPara = "orderid=" + orderId + "&price=" + price + "&productid=" + fields.get("productid");
                JSONObject data = new JSONObject().put("orderid", orderId).put("cporderid", fields.get("cporderid"))
                        .put("ukey", fields.get("ukey")).put("tm", "" + now).put("signpara", signPara)
                        .put("sign", md5(signPara + "&key=" + appKey)).put("ext", fields.get("extension"));
                if (!fields.get("notifyurl").isEmpty()) {
                    data.put("pay_notify_url", fields.get("notifyurl"));
                }
                return answer(1, "ok").put("data", data);
            }
            case "client/upgrade": {
                if (apk == null || apkVersionCode <= Long.parseLong(fields.get("app_version_code"))) {
                    return answer(0, "no upgrade");
                }
                byte[] data = Files.readAllBytes(apk.toPath());
                int head = Math.min(4096, data.length);
                return answer(1, "ok").put("data", new JSONObject().put("upgradetype", apkForced ? 1 : 0)
                        .put("downurl", baseUrl() + "download/" + apk.getName()).put("size", data.length)
                        .put("hash", md5(data, 0, data.length)).put("versioncode", apkVersionCode)
                        .put("version", apkVersion).put("header4khash", md5(data, 0, head))
                        .put("footer4khash", md5(data, data.length - head, head)).put("description", apkDescription));
            }
            case "stat/activate":
            case "stat/role":
                return answer(1, "ok");
            default:
                return answer(0, "unknown api " + path);
        }
    }

    /**
     * Serves the offered APK; "Range: bytes=N-" answers 206 from byte N.
     */
    private void download(HttpExchange exchange) throws Exception {
        if (apk == null || !exchange.getRequestURI().getPath().endsWith("/" + apk.getName())) {
            send(exchange, 404, new byte[0]);
            return;
        }
        long length = apk.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        byte[] body = new byte[(int) (length - from)];
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            file.seek(from);
            file.readFully(body);
        }
        send(exchange, range != null ? 206 : 200, body);
    }
}
