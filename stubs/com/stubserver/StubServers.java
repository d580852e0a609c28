/*
 * The "started" entry makes repeat start() calls return at once. start() also writes
 * newestVersion, so setNewestPlugin only sticks when called after it. The backend reads each body
 * as raw key=value pairs and answers code 0 unless the sign equals md5(md5(sorted non-empty
 * timestamp, Uchannelid, appID and per-path entries joined by &) + "--" + channelKey). Login gives
 * each new channelUserID the next id, 100000 for the first and 100001 for the second, plus the
 * openid that role reports and orders need. Orders also need positive money. The version check
 * offers a plugin only when one is set and its versionCode exceeds the posted defVer.
 */
package com.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-ins for the servers that the code calls by name, started once per JVM on this machine
 * (the JVM's hosts file, stubs/hosts, points the names here): the SDK's backend, a sign-in and
 * billing service that bills nothing (HTTPS, port 443), and the plugin host (HTTP, port 80).
 * Their state is a map of Strings kept in the system properties, so that every Robolectric
 * sandbox sees the same one.
 */
public final class StubServers {
    private static final String KEY = "stubservers.state";
    private static final String[] BASE_SIGNED = {"timestamp", "Uchannelid", "appID"};

    private StubServers() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized Map<String, String> state() {
        Object state = System.getProperties().get(KEY);
        if (state == null) {
            state = new ConcurrentHashMap<String, String>();
            System.getProperties().put(KEY, state);
        }
        return (Map<String, String>) state;
    }

    /** Starts all three once per JVM. */
    public static synchronized void start() throws Exception {
        Map<String, String> state = state();
        if (state.containsKey("started")) return;
        state.put("channelKey", readConfig("stubs/assets/kw9665_plugin_sdk.xml", "channelKey"));
        state.put("newestVersion", readConfig("src/main/assets/kw9665assets/sdk.ini", "defVer"));

        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "stubpass").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub-tls.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer backend = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        backend.setHttpsConfigurator(new HttpsConfigurator(ssl));
        backend.createContext("/", StubServers::backend);
        backend.start();

        HttpServer pluginHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        pluginHost.createContext("/", StubServers::pluginHost);
        pluginHost.start();
        state.put("started", "1");
    }

    /** A test's or an example's call: the update and notice that begin_info answers. */
    public static void setBeginInfo(int updateType, String updateUrl, int noticeType, String noticeUrl) {
        Map<String, String> s = state();
        s.put("update_type", String.valueOf(updateType));
        s.put("update_url", updateUrl);
        s.put("notice_type", String.valueOf(noticeType));
        s.put("notice_url", noticeUrl);
    }

    /** A test's call: select_payment answers with a web pay page (code 2) instead of an order. */
    public static void setWebPay(boolean on) {
        state().put("webPay", String.valueOf(on));
    }

    /** A test's or an example's call: a newer plugin file, with its versionCode and type (1 optional, 2 mandatory). */
    public static void setNewestPlugin(File apk, int versionCode, int type) {
        Map<String, String> s = state();
        s.put("pluginFile", apk.getAbsolutePath());
        s.put("newestVersion", String.valueOf(versionCode));
        s.put("pluginType", String.valueOf(type));
    }

    private static String readConfig(String path, String key) throws Exception {
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"" + key + "\"\\s+value=\"([^\"]*)\"|^" + key + "=(.*)$", Pattern.MULTILINE).matcher(text);
        if (!m.find()) throw new IllegalStateException(key + " not in " + path);
        return (m.group(1) != null ? m.group(1) : m.group(2)).trim();
    }

    private static void backend(HttpExchange ex) {
        try {
            Map<String, String> s = state();
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/webpay.html")) {
                send(ex, 200, "text/html", "<html><body>web pay " + ex.getRequestURI().getQuery() + "</body></html>");
                return;
            }
            // RequestParams2 sends its entries as they are, not URL-encoded.
            Map<String, String> p = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) p.put(pair.substring(0, i), pair.substring(i + 1));
            }
            String[] extra;
            if (path.endsWith("/mber/login.html")) extra = new String[]{"channelUserID"};
            else if (path.endsWith("/order/select_payment.html")) extra = new String[]{"money", "userID", "openid"};
            else extra = new String[0];
            if (!sign(p, extra, s.get("channelKey")).equals(p.get("sign"))) {
                json(ex, "{\"code\":0,\"msg\":\"签名错误\"}");
                return;
            }
            if (path.endsWith("/other/activation.html")) {
                s.put("device." + p.get("imei"), String.valueOf(p.get("device_info")));
                json(ex, "{\"code\":1,\"msg\":\"ok\"}");
            } else if (path.endsWith("/other/begin_info.html")) {
                json(ex, "{\"code\":1,\"data\":{\"update\":{\"update_type\":" + s.getOrDefault("update_type", "0")
                        + ",\"update_url\":\"" + s.getOrDefault("update_url", "") + "\"},\"notice\":{\"notice_type\":"
                        + s.getOrDefault("notice_type", "0") + ",\"notice_url\":\"" + s.getOrDefault("notice_url", "") + "\"}}}");
            } else if (path.endsWith("/mber/login.html")) {
                String channelUser = p.get("channelUserID");
                String userId = s.get("user." + channelUser);
                if (userId == null) {
                    userId = String.valueOf(100000 + s.keySet().stream().filter(k -> k.startsWith("user.")).count());
                    s.put("user." + channelUser, userId);
                    s.put("openid." + userId, md5("openid-" + channelUser));
                }
                json(ex, "{\"code\":1,\"data\":{\"name\":\"" + p.get("channelUserName") + "\",\"token\":\""
                        + UUID.randomUUID() + "\",\"userid\":\"" + userId + "\",\"openid\":\"" + s.get("openid." + userId) + "\"}}");
            } else if (path.endsWith("/mber/get_roleinfo.html")) {
                if (s.get("openid." + p.get("userID")) == null) {
                    json(ex, "{\"code\":0,\"msg\":\"用户不存在\"}");
                } else {
                    s.put("role." + p.get("userID"), p.get("roleID") + "|" + p.get("roleName") + "|" + p.get("type"));
                    json(ex, "{\"code\":1,\"msg\":\"ok\"}");
                }
            } else if (path.endsWith("/order/select_payment.html")) {
                String openId = s.get("openid." + p.get("userID"));
                long money = p.get("money") == null ? 0 : Long.parseLong(p.get("money"));
                if (openId == null || !openId.equals(p.get("openid")) || money <= 0) {
                    json(ex, "{\"code\":0,\"msg\":\"订单参数错误\"}");
                    return;
                }
                String orderId = "SO" + System.nanoTime();
                s.put("order." + orderId, p.get("userID") + "|" + p.get("roleName") + "|" + money);
                s.put("lastOrder", orderId);
                if (Boolean.parseBoolean(s.get("webPay"))) {
                    json(ex, "{\"code\":2,\"data\":{\"pay_url\":\"https://pay.api.gamesdk.example/apiv1/order/webpay.html?order="
                            + orderId + "\"}}");
                } else {
                    json(ex, "{\"code\":1,\"data\":{\"orderID\":\"" + orderId + "\"}}");
                }
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", e.toString());
            } catch (Exception ignored) {
            }
        }
    }

    private static void pluginHost(HttpExchange ex) {
        try {
            Map<String, String> s = state();
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/Checkver/version_v1.html")) {
                Map<String, String> p = new HashMap<>();
                for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
                int defVer = Integer.parseInt(p.getOrDefault("defVer", "0"));
                int newest = Integer.parseInt(s.get("newestVersion"));
                if (s.get("pluginFile") != null && newest > defVer) {
                    File apk = new File(s.get("pluginFile"));
                    String md5 = apk.exists() ? toHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()))) : "";
                    json(ex, "{\"code\":1,\"type\":" + s.get("pluginType") + ",\"url\":\"http://api3.plugin-host.example/conapi/plugin/kw9665plugin.apk\",\"defMd5\":\""
                            + md5 + "\"}");
                } else {
                    json(ex, "{\"code\":0,\"error\":\"已是最新版本\"}");
                }
            } else if (path.endsWith("/plugin/kw9665plugin.apk") && s.get("pluginFile") != null
                    && new File(s.get("pluginFile")).exists()) {
                byte[] apk = Files.readAllBytes(new File(s.get("pluginFile")).toPath());
                s.merge("pluginDownloads", "1", (a, b) -> String.valueOf(Integer.parseInt(a) + 1));
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(200, apk.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(apk);
                }
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The sign that RequestParams2 makes over the entries present when sign() runs. */
    static String sign(Map<String, String> p, String[] extra, String channelKey) throws Exception {
        TreeMap<String, String> signed = new TreeMap<>();
        for (String k : BASE_SIGNED) signed.put(k, p.get(k));
        for (String k : extra) signed.put(k, p.get(k));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        if (sb.length() > 0) sb.setLength(sb.length() - 1);
        return md5(md5(sb.toString()) + "--" + channelKey);
    }

    private static String md5(String s) throws Exception {
        return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static void json(HttpExchange ex, String body) throws Exception {
        send(ex, 200, "application/json; charset=UTF-8", body);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
