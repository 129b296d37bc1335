// Stand-in for the vendor cloud (own REST API, Aliyun API gateway, policy host, VIP/pay service): one local HTTPS server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every path the app calls, answering with the envelope its parsers read. Control calls for tests
 * (GET or POST, parameters in the query or a JSON body): /stub/qr/confirm [requestCode], /stub/qr/pending,
 * /stub/token/issue, /stub/token/expire [token], /stub/token/revoke, /stub/captcha [phone],
 * /stub/vip iotId [status, days], /stub/message iotId [type], /stub/messages [iotId], /stub/properties iotId,
 * /stub/calls, /stub/requests, /stub/reset; /stub/media/* and /stub/pic/* serve a playlist and a picture.
 */
public final class StubCloud {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static StubCloud shared;

    private final HttpsServer server;
    private final String dataJson;
    private Store store;

    private StubCloud(HttpsServer server, String dataJson) {
        this.server = server;
        this.dataJson = dataJson;
        this.store = new Store(dataJson);
    }

    /** Starts a server on the port (0 = a free one), with the data file beside these sources. */
    public static StubCloud start(int port) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        StubCloud cloud = new StubCloud(server, new String(Files.readAllBytes(find("stubs/server/data.json").toPath()), StandardCharsets.UTF_8));
        server.createContext("/", cloud::handle);
        server.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-cloud");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return cloud;
    }

    /** One running server per JVM, started on first use, with picamera.cloud.host pointed at it. */
    public static synchronized StubCloud shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        System.setProperty("picamera.cloud.host", "localhost:" + shared.getPort());
        return shared;
    }

    public static void main(String[] args) throws IOException {
        StubCloud cloud = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("stub cloud on https://localhost:" + cloud.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the data file: sessions, QR codes, VIP, properties, messages and recorded calls are dropped. */
    public synchronized void reset() {
        store = new Store(dataJson);
    }

    /** A new session of the data file's user, as a login answers it (RefreshTokenInfo JSON). */
    public synchronized JsonObject issueToken() {
        return store.tokenInfo(store.login());
    }

    /** The phone confirms QR request code (null = the code polled last); returns the code confirmed, or null. */
    public synchronized String confirmQr(String requestCode) {
        String code = requestCode != null ? requestCode : lastPolledRequestCode();
        if (code != null) {
            store.qr.put(code, "confirmed");
        }
        return code;
    }

    /** The request code the TV polled last, or null. */
    public synchronized String lastPolledRequestCode() {
        String last = null;
        for (String c : store.qr.keySet()) {
            last = c;
        }
        return last;
    }

    private static File find(String relative) {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, relative);
            if (f.exists()) {
                return f;
            }
        }
        return new File(dir, relative);
    }

    private static SSLContext sslContext() throws IOException {
        File keystore = new File(find("target").getPath(), "stub-server.p12");
        try {
            if (!keystore.exists()) {
                keystore.getParentFile().mkdirs();
                // The certificate is self-signed for localhost and made once by running keytool,
                // which must be on the PATH, into target/stub-server.p12; a client has to accept
                // it explicitly.
                Process p = new ProcessBuilder("keytool", "-genkeypair", "-keystore", keystore.getPath(), "-storetype", "PKCS12",
                        "-storepass", "changeit", "-keypass", "changeit", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                        "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost").inheritIO().start();
                p.waitFor();
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IOException("stub cloud keystore " + keystore + ": " + e, e);
        }
    }

    // ---------------------------------------------------------------- request plumbing

    /** One request: method, path with the vendor prefix and versions folded, query and body. */
    static final class Req {
        String method;
        String path;
        String norm;
        final Map<String, String> query = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        HttpExchange ex;

        /** A parameter from the query, else from the JSON body object (or the gateway's "params"). */
        String p(String key) {
            if (query.containsKey(key)) {
                return query.get(key);
            }
            JsonElement e = params().get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String key, int def) {
            String v = p(key);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long l(String key, long def) {
            String v = p(key);
            try {
                return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonObject params() {
            if (!body.isJsonObject()) {
                return new JsonObject();
            }
            JsonObject o = body.getAsJsonObject();
            return o.has("params") && o.get("params").isJsonObject() ? o.getAsJsonObject("params") : o;
        }

        /** Strings of a JSON array parameter (absent → empty). */
        List<String> list(JsonObject o, String key) {
            List<String> list = new ArrayList<>();
            JsonElement e = o.get(key);
            if (e != null && e.isJsonArray()) {
                for (JsonElement item : e.getAsJsonArray()) {
                    list.add(item.getAsString());
                }
            }
            return list;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    static String normalize(String path) {
        String[] parts = path.split("/");
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (first) {
                part = part.replaceFirst("^[a-z]+(?=[A-Z])", "");
                first = false;
            }
            sb.append('/').append(part.matches("v\\d+") ? "{v}" : part);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.norm = normalize(r.path);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    r.query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            byte[] bytes = readAll(ex.getRequestBody());
            if (bytes.length > 0) {
                try {
                    r.body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    r.body = JsonNull.INSTANCE;
                }
            }
            synchronized (this) {
                store.requests.add(r.method + " " + r.path);
                route(r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", own(500, "stub error: " + e, null).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void json(Req r, JsonElement body) throws IOException {
        send(r.ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The own API's envelope: {"code","msg","success","data"}. */
    static JsonObject own(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("success", code == 200);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static void ok(Req r, JsonElement data) throws IOException {
        json(r, own(200, "ok", data));
    }

    private static void fail(Req r, int code, String msg) throws IOException {
        json(r, own(code, msg, null));
    }

    /** The Aliyun gateway's envelope: {"code","id","message","localizedMsg","data"}. */
    private static void ali(Req r, int code, String msg, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        JsonElement id = r.body.isJsonObject() ? r.body.getAsJsonObject().get("id") : null;
        o.addProperty("id", id == null || id.isJsonNull() ? "stub-" + System.nanoTime() : id.getAsString());
        o.addProperty("message", code == 200 ? "success" : msg);
        o.addProperty("localizedMsg", code == 200 ? "" : msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        json(r, o);
    }

    private static final Set<String> NO_AUTH = new HashSet<>(java.util.Arrays.asList(
            "/Northbound/{v}/user/captcha", "/Northbound/{v}/user/login", "/Northbound/{v}/user/account/login",
            "/Northbound/{v}/user/refreshToken", "/Northbound/{v}/paiMovie/refreshToken",
            "/Northbound/{v}/paiMovie/getUserInfoToken", "/User/uc/graphicVerificationCode/generateGraphicCode",
            "/User/sms/{v}/sendPhoneSmsCaptcha", "/User/{v}/countryInfoConfig/list"));

    private void route(Req r) throws IOException {
        String p = r.norm;
        if (p.startsWith("/stub/")) {
            control(r);
        } else if (p.startsWith("/privacypolicy/")) {
            policy(r);
        } else if (p.matches("/(uc|thing|vision|message|living|subdevices|account)/.*")) {
            // Only an iotToken that is present and matches neither a live own-API access token nor
            // an iot token is refused; a request without one goes through, and /account/ calls are
            // never checked.
            if (!p.startsWith("/account/") && aliToken(r) != null && store.session(aliToken(r)) == null
                    && !store.byIotToken.containsKey(aliToken(r))) {
                ali(r, 401, "iotToken invalid", null);
                return;
            }
            gateway(r);
        } else {
            if (!NO_AUTH.contains(p) && !p.endsWith("/checkToken/checkTokenTime") && store.session(bearer(r)) == null) {
                fail(r, 401, "token expired or invalid");
                return;
            }
            ownApi(r);
        }
    }

    private static String bearer(Req r) {
        String h = r.header("Blade-Auth");
        if (h == null) {
            return null;
        }
        h = h.trim();
        return h.toLowerCase().startsWith("bearer ") ? h.substring(7).trim() : h;
    }

    private static String aliToken(Req r) {
        if (r.body.isJsonObject() && r.body.getAsJsonObject().has("request")) {
            JsonElement t = r.body.getAsJsonObject().getAsJsonObject("request").get("iotToken");
            if (t != null && !t.isJsonNull()) {
                return t.getAsString();
            }
        }
        return r.header("iotToken");
    }

    // ---------------------------------------------------------------- own API

    private void ownApi(Req r) throws IOException {
        Store s = store;
        switch (r.norm) {
            case "/Northbound/{v}/user/captcha":
            case "/User/sms/{v}/sendPhoneSmsCaptcha": {
                String phone = r.p("phone") != null ? r.p("phone") : s.user("phone");
                String[] last = s.captcha.get(phone);
                if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < 60_000) {
                    fail(r, 11204, "captcha sent less than a minute ago");
                    return;
                }
                // The code is only stored, never sent to the phone; tests read it through
                // /stub/captcha. A second request for the same phone within 60 s gets 11204.
                String code = String.format("%06d", (int) (Math.random() * 1_000_000));
                s.captcha.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
                JsonObject data = new JsonObject();
                // The 300 s announced here is never enforced: a stored code stays valid until a
                // login uses it or the store is reset.
                data.addProperty("expireTime", "300");
                ok(r, data);
                return;
            }
            case "/Northbound/{v}/user/login":
            case "/Northbound/{v}/user/account/login": {
                boolean byPassword = r.p("password") != null;
                String who = r.p("phone") != null ? r.p("phone") : r.p("email");
                boolean known = s.user("phone").equals(who) || s.user("email").equals(who) || s.user("userName").equals(who);
                String[] sent = who == null ? null : s.captcha.get(who);
                // Password login compares with the data file's password; captcha login needs the
                // code stored under the very phone or email string sent here.
                boolean proof = byPassword ? s.user("password").equals(r.p("password"))
                        : sent != null && sent[0].equals(r.p("captcha"));
                if (!known || !proof) {
                    fail(r, 400, byPassword ? "wrong account or password" : "wrong phone or captcha");
                    return;
                }
                // Removing the code makes it single-use, so a second login with the same code
                // fails.
                s.captcha.remove(who);
                ok(r, s.tokenInfo(s.login()));
                return;
            }
            case "/Northbound/{v}/user/refreshToken":
            case "/Northbound/{v}/paiMovie/refreshToken": {
                Store.Session fresh = s.refresh(r.p("refresh_token"));
                if (fresh == null) {
                    fail(r, 13200, "refresh token invalid");
                } else {
                    ok(r, s.tokenInfo(fresh));
                }
                return;
            }
            case "/Northbound/{v}/paiMovie/getUserInfoToken": {
                String code = r.p("requestCode");
                if (code == null || code.isEmpty()) {
                    fail(r, 400, "requestCode missing");
                    return;
                }
                String state = s.qr.get(code);
                if (state == null) {
                    // Any request code is accepted: the first poll registers it as pending. Only
                    // /stub/qr/confirm, which plays the phone's part, confirms it; the next poll
                    // then logs in once and marks it used, and later polls get 13201.
                    s.qr.put(code, state = "pending");
                }
                if ("confirmed".equals(state)) {
                    s.qr.put(code, "used");
                    ok(r, s.tokenInfo(s.login()));
                } else if ("used".equals(state)) {
                    fail(r, 13201, "request code already used");
                } else {
                    JsonObject waiting = new JsonObject();
                    waiting.addProperty("status", "waiting");
                    json(r, own(200, "waiting for the phone", waiting));
                }
                return;
            }
            case "/Northbound/{v}/checkToken/checkTokenTime":
                if (s.session(bearer(r)) == null) {
                    fail(r, 401, "token expired or invalid");
                } else {
                    ok(r, null);
                }
                return;
            case "/Northbound/{v}/user/logout": {
                Store.Session session = s.session(bearer(r));
                s.byAccess.remove(session.access);
                s.byRefresh.remove(session.refresh);
                ok(r, null);
                return;
            }
            case "/Northbound/{v}/user/consumerUserDetailId":
            case "/User/{v}/userRelation/getInfo":
                ok(r, userInfo());
                return;
            case "/User/uc/graphicVerificationCode/generateGraphicCode": {
                JsonObject data = new JsonObject();
                String key = s.newToken("gc-");
                String code = String.format("%04d", (int) (Math.random() * 10_000));
                // The graphic code shares the captcha map under its key, so
                // /stub/captcha?phone=<key> returns it.
                s.captcha.put(key, new String[]{code, "0"});
                data.addProperty("key", key);
                data.addProperty("image", "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png(code)));
                ok(r, data);
                return;
            }
            case "/User/{v}/countryInfoConfig/list": {
                JsonObject country = new JsonObject();
                country.addProperty("countryName", "Stand-in");
                country.addProperty("phoneCode", s.user("phoneCode"));
                JsonObject domain = new JsonObject();
                domain.addProperty("function", "app");
                // One country is answered, whose app server domain is this server's own localhost
                // port, so a client that follows it keeps talking here.
                domain.addProperty("serverDomainName", "localhost:" + getPort());
                JsonArray domains = new JsonArray();
                domains.add(domain);
                country.add("serverDomainList", domains);
                JsonArray list = new JsonArray();
                list.add(country);
                ok(r, list);
                return;
            }
            case "/User/{v}/device/selectUserDeviceList":
                skyDeviceList(r);
                return;
            case "/User/{v}/device/relationBind":
                ok(r, null);
                return;
            case "/Device/devices/{v}/getDeviceBaseForDevice":
            case "/Device/devices/{v}/getDeviceBaseForAliyunDevice":
                deviceBase(r);
                return;
            case "/Device/iotcard/{v}/getiotCardDeviceType": {
                JsonArray out = new JsonArray();
                if (r.body.isJsonArray()) {
                    for (JsonElement sn : r.body.getAsJsonArray()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("sn", sn.getAsString());
                        o.addProperty("pgType", 1);
                        out.add(o);
                    }
                }
                ok(r, out);
                return;
            }
            case "/Device/{v}/deviceMataData/getDeviceMetadata":
            case "/Device/{v}/deviceMataData/get": {
                // ProductInfo: "index.json" -> the product index, every other key a file name -> its URL (no files here)
                JsonObject index = new JsonObject();
                index.addProperty("productKey", r.p("productKey"));
                index.addProperty("insideModelCode", r.p("insideModelCode"));
                JsonObject info = new JsonObject();
                info.add("index.json", index);
                ok(r, info);
                return;
            }
            case "/Device/deviceAbilityManage/{v}/getDeviceAbility": {
                Store.Dev d = r.p("deviceKey") != null ? s.byName(r.p("deviceKey")) : null;
                if (d == null) {
                    for (Store.Dev each : s.devices) {
                        // Without a matching deviceKey the device is found by insideModelCode
                        // among top-level devices, the only ones with a product; when several
                        // match, the last in load order wins.
                        if (each.product() != null && each.product().get("insideModelCode").getAsString().equals(r.p("insideModelCode"))) {
                            d = each;
                        }
                    }
                }
                ok(r, d == null || !d.src.has("ability") ? new JsonObject() : d.src.getAsJsonObject("ability"));
                return;
            }
            case "/Device/{v}/deviceToDevice/getDeviceInfo": {
                // the account's TV devices asked for ({"deviceId":[...]}) that have a camera watching them
                JsonArray list = new JsonArray();
                JsonElement asked = r.body.isJsonObject() ? r.body.getAsJsonObject().get("deviceId") : null;
                for (JsonElement tv : s.account.getAsJsonArray("tvDevices")) {
                    JsonObject t = tv.getAsJsonObject();
                    if (t.has("monitor") && asked != null && asked.getAsJsonArray().contains(t.get("deviceId"))) {
                        JsonObject o = new JsonObject();
                        o.add("deviceId", t.get("deviceId"));
                        o.add("deviceKey", t.get("monitor"));
                        list.add(o);
                    }
                }
                ok(r, list);
                return;
            }
            case "/Device/devices/{v}/deviceStatus/get": {
                Store.Dev d = s.byName(r.p("deviceKey"));
                if (d == null) {
                    fail(r, 404, "no such device");
                    return;
                }
                JsonObject o = new JsonObject();
                o.addProperty("status", d.status);
                ok(r, o);
                return;
            }
            case "/Device/{v}/thingsBackdoor/wakeUpDevice":
            case "/Device/{v}/things/functionInvoke":
            case "/Device/{v}/things/getDeviceProperties":
            case "/Device/{v}/things/setProperties":
                skyThing(r);
                return;
            case "/CloudStorage/commodity/{v}/file/list":
            case "/CloudStorage/commodity/{v}/file/monthRecord":
            case "/CloudStorage/commodity/{v}/file/disPatchPlayUrl":
                skyCloud(r);
                return;
            case "/Pay/{v}/vip/vipExpireInfo4Ali":
            case "/Pay/{v}/aliFreeCloudStorage/detail": {
                String iotId = r.p("iotId");
                JsonObject o = new JsonObject();
                o.addProperty("iotId", iotId);
                boolean paid = s.vipPaid(iotId);
                o.addProperty("vipStatus", paid ? 1 : 0);
                // Every device starts unpaid after loading or reset; only /stub/vip sets an
                // expiry, and an expired one answers as if never paid.
                o.addProperty("expireTime", paid ? s.vipUntil.get(iotId) : 0L);
                o.addProperty("expireDate", paid ? day(s.vipUntil.get(iotId)) : "");
                ok(r, o);
                return;
            }
            default:
                if (r.norm.contains("/alarm/message/center/")) {
                    skyAlarm(r);
                } else if (r.norm.startsWith("/Device/{v}/consumerDeviceGroup")) {
                    groups(r);
                } else {
                    send(r.ex, 404, "application/json", own(404, "no such path: " + r.path, null).toString().getBytes(StandardCharsets.UTF_8));
                }
        }
    }

    private JsonObject userInfo() {
        Store s = store;
        JsonObject o = new JsonObject();
        o.addProperty("id", s.user("userId"));
        o.addProperty("nickname", s.user("nickname"));
        o.addProperty("mobile", s.user("phone"));
        o.addProperty("avatar", "");
        o.addProperty("createTime", s.user("createTime"));
        o.addProperty("userEmail", s.user("email"));
        o.addProperty("openId", s.user("openId"));
        o.add("devices", s.account.get("tvDevices"));
        o.add("friends", s.account.get("friends"));
        return o;
    }

    /** Own-cloud status codes: 1 inactive, 2 offline, 3 online, 4 disabled (the app's reverse of Aliyun's 0/3/1/8). */
    private static int skyStatus(int aliStatus) {
        switch (aliStatus) {
            case 1: return 3;
            case 3: return 2;
            case 8: return 4;
            default: return 1;
        }
    }

    private JsonObject skyDevice(Store.Dev d) {
        JsonObject o = new JsonObject();
        JsonObject product = d.product() != null ? d.product() : d.parent.product();
        o.addProperty("deviceKey", d.dn);
        o.addProperty("productKey", d.pk);
        o.addProperty("deviceSecret", "secret-" + d.dn);
        for (String key : new String[]{"outsideModel", "insideModel", "insideModelCode", "manufacturerName",
                "manufacturerCode", "productMorphology", "networkType", "isFourG"}) {
            o.add(key, product.get(key));
        }
        // Channels always report deviceType IPC and take their product fields and, when they have
        // none, their bind time from their parent.
        o.addProperty("deviceType", d.parent == null ? product.get("deviceType").getAsString() : "IPC");
        o.addProperty("deviceId", d.iotId);
        o.addProperty("deviceSerialNumber", d.dn);
        o.addProperty("devTenantId", "tenant-stub");
        o.addProperty("status", skyStatus(d.status));
        o.addProperty("iotId", d.iotId);
        o.addProperty("nodeType", "GATEWAY".equals(d.text("nodeType", "DEVICE")) ? 1 : 0);
        o.addProperty("productSource", "0");
        o.addProperty("deviceNickName", d.nick);
        o.addProperty("bindType", 1);
        o.addProperty("bindTime", d.text("bindTime", d.parent == null ? "0" : d.parent.text("bindTime", "0")));
        o.addProperty("firmwareVersion", d.text("firmwareVersion", ""));
        o.addProperty("softVersion", d.text("firmwareVersion", ""));
        JsonArray subs = new JsonArray();
        for (Store.Dev c : store.devices) {
            if (c.parent == d) {
                subs.add(skyDevice(c));
            }
        }
        o.add("subsetDevices", subs);
        return o;
    }

    private void skyDeviceList(Req r) throws IOException {
        List<JsonObject> all = new ArrayList<>();
        for (Store.Dev d : store.devices) {
            if (d.parent == null && d.sky()) {
                all.add(skyDevice(d));
            }
        }
        // Pages count from 1: current 2 with size 100 starts at item 100; values below 1 become 1,
        // and a page past the end is empty.
        int current = Math.max(1, r.i("current", 1));
        int size = Math.max(1, r.i("size", 100));
        JsonObject data = new JsonObject();
        data.add("deviceInfoList", GSON.toJsonTree(page(all, (current - 1) * size, size)));
        data.addProperty("total", all.size());
        data.addProperty("current", current);
        data.addProperty("size", size);
        ok(r, data);
    }

    private static <T> List<T> page(List<T> all, int from, int size) {
        return from >= all.size() || from < 0 ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private void deviceBase(Req r) throws IOException {
        JsonArray out = new JsonArray();
        if (r.body.isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray()) {
                JsonObject q = e.getAsJsonObject();
                JsonElement name = q.has("deviceKey") ? q.get("deviceKey") : q.get("aliyunDeviceName");
                Store.Dev d = name == null || name.isJsonNull() ? null : store.byName(name.getAsString());
                if (d == null || d.product() == null) {
                    continue;
                }
                JsonObject o = skyDevice(d);
                o.remove("subsetDevices");
                // The own-cloud status code skyDevice put here is replaced by the data file's
                // Aliyun-style value; channels were skipped above since they carry no product.
                o.addProperty("status", d.status);
                o.addProperty("productSource", d.sky() ? 0 : 1);
                o.addProperty("propagandaName", d.nick);
                o.addProperty("productModel", d.product().get("outsideModel").getAsString());
                o.addProperty("aliyunProductKey", d.pk);
                o.addProperty("aliyunDeviceName", d.dn);
                o.addProperty("aliyunIotUuid", d.iotId);
                o.add("deviceAbility", d.src.has("ability") ? d.src.get("ability") : new JsonObject());
                out.add(o);
            }
        }
        ok(r, out);
    }

    /** Own-cloud thing calls of Sky devices: properties and services, by deviceKey. */
    private void skyThing(Req r) throws IOException {
        Store.Dev d = store.byName(r.p("deviceKey"));
        if (d == null) {
            fail(r, 404, "no such device: " + r.p("deviceKey"));
            return;
        }
        if (r.norm.endsWith("/getDeviceProperties")) {
            JsonObject o = new JsonObject();
            // Properties go out as JSON text inside a string, in the {"Id":{"time","value"}} form
            // of Store.Dev.properties.
            o.addProperty("properties", d.properties().toString());
            ok(r, o);
        } else if (r.norm.endsWith("/setProperties")) {
            JsonObject items = r.params().getAsJsonObject("properties");
            d.setProperties(items == null ? new JsonObject() : items);
            store.record(d.iotId, "set", items);
            ok(r, new JsonObject());
        } else if (r.norm.endsWith("/wakeUpDevice")) {
            // Waking is immediate here: the status becomes 1, which skyStatus maps to online, and
            // the call is recorded.
            d.status = 1;
            store.record(d.iotId, "WakeUpDevice", r.params());
            ok(r, null);
        } else {
            JsonObject args = new JsonObject();
            JsonElement inputs = r.params().get("inputs");
            if (inputs != null && inputs.isJsonArray()) {
                for (JsonElement in : inputs.getAsJsonArray()) {
                    JsonObject o = in.getAsJsonObject();
                    args.add(o.get("name").getAsString(), o.get("value"));
                }
            }
            JsonObject out = new JsonObject();
            out.add("output", invoke(d, r.p("function"), args));
            out.addProperty("success", true);
            ok(r, out);
        }
    }

    /** A thing service of either branch; the call is recorded, the answer is the service's output. */
    private JsonElement invoke(Store.Dev d, String identifier, JsonObject args) {
        store.record(d.iotId, identifier, args);
        JsonObject out = new JsonObject();
        // Only these services have answers; any other identifier, null included, is recorded and
        // answered with an empty output.
        switch (identifier == null ? "" : identifier) {
            case "ChannelInfo": {
                JsonArray list = new JsonArray();
                for (Store.Dev c : store.devices) {
                    if (c.parent == d) {
                        JsonObject ch = new JsonObject();
                        ch.addProperty("ChannelNumber", c.src.get("channel").getAsInt());
                        ch.addProperty("DeviceName", c.dn);
                        ch.addProperty("ProductKey", c.pk);
                        ch.addProperty("ChannelName", c.nick);
                        ch.addProperty("Status", c.status == 1 ? 1 : 0);
                        list.add(ch);
                    }
                }
                out.add("ChannelList", list);
                break;
            }
            case "DataServicesByJCP": {
                JsonElement cmd = args.get("jcpParams");
                out.addProperty("result", cmd == null ? "[Error]no jcpParams" : d.jcp(cmd.getAsString()));
                break;
            }
            case "QueryMonthRecord":
                out.addProperty("RecordFlags", d.monthFlags("sdRecords", args.get("Month").getAsString()));
                break;
            case "QueryRecordList": {
                // Times arrive in epoch seconds and clips are compared in ms; a clip matches when
                // it overlaps the range, so one from 09:59 to 10:01 matches a query starting at
                // 10:00. Type 99 means any type.
                long begin = args.has("BeginTime") ? args.get("BeginTime").getAsLong() * 1000 : 0;
                long end = args.has("EndTime") ? args.get("EndTime").getAsLong() * 1000 : Long.MAX_VALUE;
                int type = args.has("Type") ? args.get("Type").getAsInt() : 99;
                int max = args.has("QuerySize") ? args.get("QuerySize").getAsInt() : Integer.MAX_VALUE;
                JsonArray list = new JsonArray();
                for (long[] rec : d.records("sdRecords")) {
                    if (rec[1] > begin && rec[0] < end && (type == 99 || type == rec[2]) && list.size() < max) {
                        JsonObject o = new JsonObject();
                        o.addProperty("BeginTime", rec[0] / 1000);
                        o.addProperty("EndTime", rec[1] / 1000);
                        o.addProperty("Type", rec[2]);
                        o.addProperty("FileName", d.dn + "_sd_" + rec[3]);
                        // Sizes are made up at 64,000 bytes per second of clip: a 60 s clip
                        // reports 3,840,000.
                        o.addProperty("Size", (rec[1] - rec[0]) / 1000 * 64_000);
                        list.add(o);
                    }
                }
                out.add("RecordList", list);
                break;
            }
            case "WakeUpDevice":
                d.status = 1;
                break;
            default:
                break;
        }
        return out;
    }

    /** Cloud clips exist only while the device's cloud storage is paid. */
    private String cloudKey(Store.Dev d) {
        // An unknown key makes Dev.records return an empty list, so an unpaid device shows no
        // cloud clips and all-'0' month flags.
        return store.vipPaid(d.iotId) ? "cloudRecords" : "none";
    }

    private void skyCloud(Req r) throws IOException {
        String dk = r.p("dk") != null ? r.p("dk") : r.p("deviceKey");
        Store.Dev d = dk == null ? null : store.byName(dk);
        if (d == null) {
            fail(r, 404, "no such device: " + dk);
            return;
        }
        if (r.norm.endsWith("/monthRecord")) {
            JsonObject o = new JsonObject();
            o.addProperty("month", r.p("month"));
            o.addProperty("recordFlags", d.monthFlags(cloudKey(d), r.p("month")));
            ok(r, o);
        } else if (r.norm.endsWith("/disPatchPlayUrl")) {
            if (!store.vipPaid(d.iotId)) {
                fail(r, 10003, "cloud storage not purchased");
                return;
            }
            // The play URL points back at /stub/media, whose playlist holds one 10 s segment and
            // ends, so xptMediaPlayer treats the clip as 10,000 ms long.
            ok(r, new com.google.gson.JsonPrimitive("https://localhost:" + getPort() + "/stub/media/" + d.dn + ".m3u8"));
        } else {
            long begin = r.l("startTime", 0) * 1000;
            long end = r.l("endTime", Long.MAX_VALUE / 1000) * 1000;
            List<JsonObject> all = new ArrayList<>();
            for (long[] rec : d.records(cloudKey(d))) {
                if (rec[1] > begin && rec[0] < end) {
                    JsonObject o = new JsonObject();
                    o.addProperty("fileName", d.dn + "_cloud_" + rec[3]);
                    o.addProperty("startTime", rec[0] / 1000);
                    o.addProperty("endTime", rec[1] / 1000);
                    o.addProperty("size", (rec[1] - rec[0]) / 1000 * 64_000);
                    o.addProperty("type", rec[2]);
                    o.addProperty("deviceKey", d.dn);
                    o.addProperty("productKey", d.pk);
                    all.add(o);
                }
            }
            int size = Math.max(1, r.i("size", 100));
            JsonObject o = new JsonObject();
            // Here current counts from 0, unlike skyDeviceList: current 1 with size 100 starts at
            // item 100.
            o.add("records", GSON.toJsonTree(page(all, Math.max(0, r.i("current", 0)) * size, size)));
            ok(r, o);
        }
    }

    // ---------------------------------------------------------------- alarm messages

    private Set<String> deviceFilter(JsonObject params, String idsKey, String keysKey) {
        Set<String> ids = new HashSet<>();
        Req tmp = new Req();
        ids.addAll(tmp.list(params, idsKey));
        for (String dk : tmp.list(params, keysKey)) {
            Store.Dev d = store.byName(dk);
            if (d != null) {
                ids.add(d.iotId);
            }
        }
        return ids;
    }

    private List<Store.Msg> messages(Set<String> iotIds, Long from, Long to, Integer isRead) {
        List<Store.Msg> list = new ArrayList<>();
        for (Store.Msg m : store.messages) {
            if ((iotIds.isEmpty() || iotIds.contains(m.iotId)) && (from == null || m.gmtCreate >= from)
                    && (to == null || m.gmtCreate <= to) && (isRead == null || m.isRead == isRead)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.gmtCreate, a.gmtCreate));
        return list;
    }

    private String picUrl(Store.Msg m) {
        return "https://localhost:" + getPort() + "/stub/pic/" + m.eventId + ".png";
    }

    private void skyAlarm(Req r) throws IOException {
        JsonObject params = r.params();
        // The all-message calls name their device keys deviceKeyList, the others deviceKeys;
        // iotIds is read for both, and an empty set means every device.
        Set<String> ids = deviceFilter(params, "iotIds", r.norm.endsWith("/allmodify") || r.norm.endsWith("/alldelete") ? "deviceKeyList" : "deviceKeys");
        if (r.norm.endsWith("/query/push/message")) {
            int pageStart = Math.max(1, r.i("pageStart", 1));
            int pageSize = Math.max(1, r.i("pageSize", 50));
            List<Store.Msg> all = messages(ids, opt(r, "startCreateTime"), opt(r, "endCreateTime"), null);
            JsonArray list = new JsonArray();
            for (Store.Msg m : page(all, (pageStart - 1) * pageSize, pageSize)) {
                Store.Dev d = store.byIotId(m.iotId);
                JsonObject o = new JsonObject();
                o.addProperty("id", m.id);
                o.addProperty("iotId", m.iotId);
                o.addProperty("deviceKey", d == null ? "" : d.dn);
                o.addProperty("productKey", d == null ? "" : d.pk);
                o.addProperty("eventId", m.eventId);
                o.addProperty("alarmType", m.alarmType);
                o.addProperty("gmtCreate", m.gmtCreate);
                o.addProperty("createTime", time(m.gmtCreate));
                o.addProperty("isRead", m.isRead);
                o.addProperty("picUrl", picUrl(m));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("messageList", list);
            // Example: 120 messages with pageStart 2 and pageSize 50 give nextValid true, since
            // 100 < 120; pageStart 3 gives false.
            data.addProperty("nextValid", pageStart * pageSize < all.size());
            ok(r, data);
        } else if (r.norm.endsWith("/notReadMessage/count")) {
            JsonArray out = new JsonArray();
            for (Store.Dev d : store.devices) {
                if (ids.isEmpty() || ids.contains(d.iotId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("iotId", d.iotId);
                    o.addProperty("deviceKey", d.dn);
                    // With no filter every loaded device, NVR channels included, gets an entry
                    // counting its messages with isRead 0.
                    o.addProperty("count", messages(java.util.Collections.singleton(d.iotId), null, null, 0).size());
                    out.add(o);
                }
            }
            ok(r, out);
        } else {
            boolean delete = r.norm.endsWith("/delete") || r.norm.endsWith("/alldelete");
            boolean all = r.norm.endsWith("/allmodify") || r.norm.endsWith("/alldelete");
            List<String> msgIds = r.list(params, "messageIdList");
            int n = 0;
            for (Store.Msg m : new ArrayList<>(store.messages)) {
                // Without "all" only the listed message ids are hit; with it, an empty device
                // filter hits every message.
                boolean hit = all ? ids.isEmpty() || ids.contains(m.iotId) : msgIds.contains(String.valueOf(m.id));
                if (hit) {
                    n++;
                    if (delete) {
                        store.messages.remove(m);
                    } else {
                        m.isRead = 1;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty(delete ? "deleteCount" : "modifyCount", n);
            ok(r, o);
        }
    }

    private static Long opt(Req r, String key) {
        long v = r.l(key, -1);
        // Zero, negative, absent or unparsable values all mean no bound.
        return v <= 0 ? null : v;
    }

    private static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return f.format(new Date(ms));
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    // ---------------------------------------------------------------- device groups and sort

    private JsonObject groupJson(Store.Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("parentId", "0");
        o.addProperty("groupName", g.name);
        o.addProperty("description", "");
        o.addProperty("userId", store.user("userId"));
        o.addProperty("devTenantId", "tenant-stub");
        o.addProperty("createTime", "2024-01-01 08:00:00");
        o.addProperty("updateTime", "2024-01-01 08:00:00");
        o.addProperty("sort", g.sort);
        o.addProperty("groupType", 1);
        JsonArray devices = new JsonArray();
        for (int i = 0; i < g.devices.size(); i++) {
            devices.add(sortBean(g.devices.get(i), i + 1));
        }
        o.add("deviceList", devices);
        return o;
    }

    private static JsonObject sortBean(String serial, int sort) {
        JsonObject o = new JsonObject();
        o.addProperty("deviceSerialNumber", serial);
        o.addProperty("sort", sort);
        return o;
    }

    private Store.Group group(String id) {
        for (Store.Group g : store.groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** Serial numbers from a JSON array (bare, "deviceSerialNumbers" or "deviceList") of strings or of {"deviceSerialNumber"} objects. */
    private static List<String> serials(JsonElement body) {
        List<String> list = new ArrayList<>();
        String key = body.isJsonObject() && body.getAsJsonObject().has("deviceSerialNumbers") ? "deviceSerialNumbers" : "deviceList";
        JsonArray array = body.isJsonArray() ? body.getAsJsonArray()
                : body.isJsonObject() && body.getAsJsonObject().has(key) ? body.getAsJsonObject().getAsJsonArray(key) : new JsonArray();
        for (JsonElement e : array) {
            list.add(e.isJsonObject() ? e.getAsJsonObject().get("deviceSerialNumber").getAsString() : e.getAsString());
        }
        return list;
    }

    private void groups(Req r) throws IOException {
        Store s = store;
        String p = r.norm;
        if (p.endsWith("/consumerDeviceGroup/groupDeviceList")) {
            JsonArray records = new JsonArray();
            s.groups.sort((a, b) -> Integer.compare(a.sort, b.sort));
            for (Store.Group g : s.groups) {
                records.add(groupJson(g));
            }
            JsonObject data = new JsonObject();
            data.add("records", records);
            data.addProperty("total", records.size());
            ok(r, data);
        } else if (p.endsWith("/consumerDeviceGroupToDevice/list")) {
            Store.Group g = group(r.p("groupId"));
            ok(r, g == null ? new JsonArray() : groupJson(g).get("deviceList"));
        } else if (p.endsWith("/consumerDeviceGroup/save")) {
            // A new group's sort defaults to one past the current count; its id mixes the count
            // with the last three digits of System.nanoTime.
            Store.Group g = new Store.Group(String.valueOf(100 + s.groups.size() + System.nanoTime() % 1000), r.p("groupName"), r.i("sort", s.groups.size() + 1));
            s.groups.add(g);
            ok(r, groupJson(g));
        } else if (p.endsWith("/consumerDeviceGroup/update")) {
            Store.Group g = group(r.p("id"));
            if (g == null) {
                fail(r, 404, "no such group");
                return;
            }
            g.name = r.p("groupName");
            ok(r, groupJson(g));
        } else if (p.endsWith("/consumerDeviceGroup/updateGroupSort")) {
            JsonArray array = r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement e = array.get(i);
                Store.Group g = group(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
                if (g != null) {
                    // Without a "sort" field a group takes its 1-based place in the array; unknown
                    // ids are skipped.
                    g.sort = e.isJsonObject() && e.getAsJsonObject().has("sort") ? e.getAsJsonObject().get("sort").getAsInt() : i + 1;
                }
            }
            ok(r, null);
        } else if (p.endsWith("/consumerDeviceGroup/batchDelete")) {
            List<String> ids = new ArrayList<>();
            JsonArray array = r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray();
            for (JsonElement e : array) {
                ids.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
            }
            s.groups.removeIf(g -> ids.contains(g.id));
            ok(r, null);
        } else if (p.endsWith("/consumerDeviceGroupToDevice/default/getListSort")) {
            JsonObject data = new JsonObject();
            JsonArray sort = new JsonArray();
            for (int i = 0; i < s.defaultSort.size(); i++) {
                sort.add(sortBean(s.defaultSort.get(i), i + 1));
            }
            data.add("allDeviceListSort", sort);
            JsonArray groups = new JsonArray();
            for (Store.Group g : s.groups) {
                JsonObject o = groupJson(g);
                o.remove("deviceList");
                groups.add(o);
            }
            data.add("deviceGroups", groups);
            ok(r, data);
        } else if (p.endsWith("/consumerDeviceGroupToDevice/default/saveUpdateSort")) {
            s.defaultSort.clear();
            s.defaultSort.addAll(serials(r.body));
            ok(r, null);
        } else {
            Store.Group g = group(r.p("groupId"));
            if (g == null && "1".equals(r.p("groupType")) && !s.groups.isEmpty()) {
                // the favourite group (groupType 1, as every group here is answered) goes without its id
                g = s.groups.get(0);
            }
            if (g == null) {
                fail(r, 404, "no such group");
                return;
            }
            List<String> list = serials(r.body);
            if (p.endsWith("/batchUpdate")) {
                // batchUpdate appends only serials not yet in the group; updateSort replaces the
                // list in the given order; delete/batch removes; any other path answers the group
                // unchanged.
                list.removeAll(g.devices);
                g.devices.addAll(list);
            } else if (p.endsWith("/updateSort")) {
                g.devices.clear();
                g.devices.addAll(list);
            } else if (p.endsWith("/delete/batch")) {
                g.devices.removeAll(list);
            }
            ok(r, groupJson(g));
        }
    }

    // ---------------------------------------------------------------- Aliyun API gateway

    private JsonObject aliDevice(Store.Dev d) {
        JsonObject o = new JsonObject();
        o.addProperty("iotId", d.iotId);
        o.addProperty("productKey", d.pk);
        o.addProperty("deviceName", d.dn);
        o.addProperty("nickName", d.nick);
        o.addProperty("productName", d.parent == null ? d.product().get("outsideModel").getAsString() : "channel");
        o.addProperty("netType", "NET_WIFI");
        o.addProperty("nodeType", d.text("nodeType", "DEVICE"));
        o.addProperty("thingType", "DEVICE");
        o.addProperty("status", d.status);
        o.addProperty("owned", 1);
        o.addProperty("subDevice", d.parent != null);
        o.addProperty("isSubDevice", d.parent != null);
        if (d.parent != null) {
            o.addProperty("gatewayIotId", d.parent.iotId);
        }
        o.addProperty("gmtModified", Long.parseLong(d.text("bindTime", d.parent == null ? "0" : d.parent.text("bindTime", "0"))));
        o.addProperty("productSource", d.sky() ? 0 : 1);
        o.addProperty("firmwareVersion", d.text("firmwareVersion", ""));
        return o;
    }

    private void gateway(Req r) throws IOException {
        Store s = store;
        JsonObject params = r.params();
        JsonObject request = params.has("request") && params.get("request").isJsonObject() ? params.getAsJsonObject("request") : new JsonObject();
        switch (r.norm) {
            case "/account/createSessionByAuthCode": {
                JsonElement code = request.get("authCode");
                // The auth code is accepted only when it equals the account's openId from the data
                // file.
                if (code == null || !s.user("openId").equals(code.getAsString())) {
                    ali(r, 401, "auth code invalid", null);
                } else {
                    ali(r, 200, null, s.iotSession());
                }
                return;
            }
            case "/account/checkOrRefreshSession": {
                JsonElement refresh = request.get("refreshToken");
                // An iot refresh token works once: it and its iot token are dropped before a new
                // pair is issued.
                Store.Session old = refresh == null ? null : s.byIotToken.remove(refresh.getAsString());
                if (old == null) {
                    ali(r, 401, "refresh token invalid", null);
                } else {
                    s.byIotToken.remove(old.access);
                    ali(r, 200, null, s.iotSession());
                }
                return;
            }
            case "/uc/listBindingByAccount": {
                List<JsonObject> all = new ArrayList<>();
                for (Store.Dev d : s.devices) {
                    if (!d.sky()) {
                        all.add(aliDevice(d));
                    }
                }
                pagedAli(r, all, r.i("pageNo", 1), r.i("pageSize", 30));
                return;
            }
            case "/subdevices/list": {
                List<JsonObject> all = new ArrayList<>();
                for (Store.Dev c : s.devices) {
                    if (c.parent != null && c.parent.iotId.equals(r.p("iotId"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("iotId", c.iotId);
                        o.addProperty("productKey", c.pk);
                        o.addProperty("deviceName", c.dn);
                        o.addProperty("nickName", c.nick);
                        o.addProperty("status", c.status);
                        all.add(o);
                    }
                }
                pagedAli(r, all, r.i("pageNo", 1), r.i("pageSize", 99));
                return;
            }
            default:
                break;
        }
        Store.Dev d = r.p("iotId") == null ? null : s.byIotId(r.p("iotId"));
        if (r.norm.startsWith("/message/") || r.norm.startsWith("/living/")) {
            aliMessages(r, params);
            return;
        }
        if (d == null) {
            ali(r, 404, "no such device: " + r.p("iotId"), null);
            return;
        }
        switch (r.norm) {
            case "/thing/info/get": {
                JsonObject o = new JsonObject();
                o.addProperty("iotId", d.iotId);
                o.addProperty("productKey", d.pk);
                o.addProperty("name", d.dn);
                o.addProperty("sn", d.dn);
                o.addProperty("status", d.status);
                o.addProperty("firmwareVersion", d.text("firmwareVersion", ""));
                o.addProperty("activeTime", Long.parseLong(d.text("bindTime", "0")));
                ali(r, 200, null, o);
                return;
            }
            case "/uc/setDeviceNickName":
                d.nick = r.p("nickName");
                ali(r, 200, null, null);
                return;
            case "/thing/properties/get":
                ali(r, 200, null, d.properties());
                return;
            case "/thing/properties/set": {
                JsonObject items = params.has("items") && params.get("items").isJsonObject() ? params.getAsJsonObject("items") : new JsonObject();
                d.setProperties(items);
                s.record(d.iotId, "set", items);
                ali(r, 200, null, new JsonObject());
                return;
            }
            case "/thing/service/invoke": {
                JsonObject args = params.has("args") && params.get("args").isJsonObject() ? params.getAsJsonObject("args") : new JsonObject();
                ali(r, 200, null, invoke(d, r.p("identifier"), args));
                return;
            }
            case "/vision/customer/monthrecord/query": {
                JsonObject o = new JsonObject();
                o.addProperty("recordFlags", d.monthFlags(cloudKey(d), r.p("month")));
                ali(r, 200, null, o);
                return;
            }
            case "/vision/customer/record/query": {
                long begin = r.l("beginTime", 0) * 1000;
                long end = r.l("endTime", Long.MAX_VALUE / 1000) * 1000;
                int type = r.i("recordType", 99);
                List<JsonObject> all = new ArrayList<>();
                // beginTimeUTC is formatted in UTC, while beginTime uses the JVM's default zone
                // through time().
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                for (long[] rec : d.records(cloudKey(d))) {
                    if (rec[1] > begin && rec[0] < end && (type == 99 || type == rec[2])) {
                        JsonObject o = new JsonObject();
                        o.addProperty("beginTime", time(rec[0]));
                        o.addProperty("endTime", time(rec[1]));
                        o.addProperty("beginTimeUTC", utc.format(new Date(rec[0])));
                        o.addProperty("endTimeUTC", utc.format(new Date(rec[1])));
                        o.addProperty("recordType", rec[2]);
                        o.addProperty("streamType", 0);
                        o.addProperty("fileName", d.dn + "_cloud_" + rec[3]);
                        o.addProperty("fileSize", (rec[1] - rec[0]) / 1000 * 64_000);
                        o.addProperty("snapshotUrl", "");
                        all.add(o);
                    }
                }
                int size = Math.max(1, r.i("pageSize", 100));
                int start = Math.max(0, r.i("pageStart", 0));
                JsonObject o = new JsonObject();
                o.add("recordFileList", GSON.toJsonTree(page(all, start * size, size)));
                // Pages count from 0 here: with 250 clips and pageSize 100, pageStart 1 gives
                // nextValid true (200 < 250) and pageStart 2 false.
                o.addProperty("nextValid", (start + 1) * size < all.size());
                ali(r, 200, null, o);
                return;
            }
            case "/vision/customer/pic/getbyevent": {
                JsonArray pictures = new JsonArray();
                for (String eventId : r.list(params, "eventIds")) {
                    for (Store.Msg m : s.messages) {
                        if (m.eventId.equals(eventId)) {
                            JsonObject o = new JsonObject();
                            o.addProperty("pictureId", "pic-" + m.id);
                            o.addProperty("iotId", m.iotId);
                            o.addProperty("eventId", m.eventId);
                            o.addProperty("picUrl", picUrl(m));
                            o.addProperty("thumbUrl", picUrl(m));
                            // Each picture is given an expiry an hour from now, but /stub/pic
                            // serves it at any time.
                            o.addProperty("expire", System.currentTimeMillis() + 3_600_000L);
                            pictures.add(o);
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.add("pictureList", pictures);
                ali(r, 200, null, o);
                return;
            }
            default:
                ali(r, 404, "no such api: " + r.path, null);
        }
    }

    private void pagedAli(Req r, List<JsonObject> all, int pageNo, int pageSize) throws IOException {
        pageNo = Math.max(1, pageNo);
        pageSize = Math.max(1, pageSize);
        JsonObject o = new JsonObject();
        o.add("data", GSON.toJsonTree(page(all, (pageNo - 1) * pageSize, pageSize)));
        o.addProperty("total", all.size());
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        ali(r, 200, null, o);
    }

    private JsonObject aliRecord(Store.Msg m, String type) {
        Store.Dev d = store.byIotId(m.iotId);
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("gmtCreate", m.gmtCreate);
        o.addProperty("isRead", m.isRead);
        o.addProperty("title", d == null ? "" : d.nick);
        o.addProperty("body", "alarm " + m.alarmType);
        o.addProperty("type", type == null ? "NOTICE" : type);
        o.addProperty("messageType", "device");
        o.addProperty("iotId", m.iotId);
        JsonObject ext = new JsonObject();
        ext.addProperty("iotId", m.iotId);
        ext.addProperty("productKey", d == null ? "" : d.pk);
        ext.addProperty("productName", d == null ? "" : d.nick);
        ext.addProperty("icon", "");
        JsonObject param = new JsonObject();
        param.addProperty("eventId", m.eventId);
        param.addProperty("alarmType", m.alarmType);
        ext.addProperty("extParam", param.toString());
        o.add("extData", ext);
        return o;
    }

    private void aliMessages(Req r, JsonObject params) throws IOException {
        JsonObject dto = params.has("requestDTO") && params.get("requestDTO").isJsonObject() ? params.getAsJsonObject("requestDTO") : params;
        Set<String> ids = deviceFilter(params, "iotIds", "deviceKeys");
        if (dto.has("iotId") && !dto.get("iotId").isJsonNull()) {
            ids.add(dto.get("iotId").getAsString());
        }
        Long from = dto.has("startCreateTime") && !dto.get("startCreateTime").isJsonNull() ? dto.get("startCreateTime").getAsLong() : null;
        Long to = dto.has("endCreateTime") && !dto.get("endCreateTime").isJsonNull() ? dto.get("endCreateTime").getAsLong() : null;
        Integer isRead = dto.has("isRead") && !dto.get("isRead").isJsonNull() ? dto.get("isRead").getAsInt() : null;
        switch (r.norm) {
            case "/message/center/query/push/message": {
                List<Store.Msg> all = messages(ids, from, to, isRead);
                int offset = Math.max(0, r.i("nextToken", 0));
                int max = Math.max(1, r.i("maxResults", 20));
                JsonArray list = new JsonArray();
                for (Store.Msg m : page(all, offset, max)) {
                    list.add(aliRecord(m, r.p("type")));
                }
                JsonObject o = new JsonObject();
                o.add("data", list);
                o.addProperty("maxResults", max);
                // nextToken is a plain offset: with 45 messages and maxResults 20, offset 0 gives
                // 20, offset 20 gives 40, and offset 40 gives 0 as the last page.
                o.addProperty("nextToken", offset + max < all.size() ? offset + max : 0);
                ali(r, 200, null, o);
                return;
            }
            case "/message/center/push/record/query": {
                List<Store.Msg> all = messages(ids, from, to, isRead);
                int pageNo = dto.has("pageNo") && !dto.get("pageNo").isJsonNull() ? dto.get("pageNo").getAsInt() : 1;
                int pageSize = dto.has("pageSize") && !dto.get("pageSize").isJsonNull() ? dto.get("pageSize").getAsInt() : 20;
                List<JsonObject> records = new ArrayList<>();
                for (Store.Msg m : all) {
                    records.add(aliRecord(m, dto.has("type") && !dto.get("type").isJsonNull() ? dto.get("type").getAsString() : null));
                }
                pagedAli(r, records, pageNo, pageSize);
                return;
            }
            case "/message/center/record/messagetype/count": {
                JsonObject o = new JsonObject();
                // Without isRead only unread messages are counted.
                o.addProperty("device", messages(ids, from, to, isRead == null ? 0 : isRead).size());
                o.addProperty("share", 0);
                o.addProperty("announcement", 0);
                ali(r, 200, null, o);
                return;
            }
            default:
                break;
        }
        Long id = dto.has("id") && !dto.get("id").isJsonNull() ? dto.get("id").getAsLong() : null;
        List<String> batch = r.list(params, "ids");
        boolean delete = r.norm.contains("delete");
        int n = 0;
        for (Store.Msg m : new ArrayList<>(store.messages)) {
            // A single id wins over an ids list, which wins over the device filter; with none of
            // them every message is hit.
            boolean hit = id != null ? m.id == id : !batch.isEmpty() ? batch.contains(String.valueOf(m.id)) : ids.isEmpty() || ids.contains(m.iotId);
            n += hit ? 1 : 0;
            if (hit && delete) {
                store.messages.remove(m);
            } else if (hit) {
                m.isRead = 1;
            }
        }
        ali(r, 200, null, new com.google.gson.JsonPrimitive(n));
    }

    // ---------------------------------------------------------------- policy, media, control

    private void policy(Req r) throws IOException {
        JsonObject policy = store.data.getAsJsonObject("policy");
        if (r.norm.endsWith("/getPolicy")) {
            JsonObject o = new JsonObject();
            o.add("id", policy.get("id"));
            o.addProperty("policyType", r.p("policyType"));
            o.add("version", policy.get("version"));
            o.add("content", policy.get("text"));
            ok(r, o);
        } else {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + policy.get("title").getAsString() + "</title></head><body><h1>"
                    + policy.get("title").getAsString() + " (" + r.p("policyType") + ")</h1><p>" + policy.get("text").getAsString() + "</p></body></html>";
            send(r.ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A small PNG showing the text (a plain grey one where no fonts can be drawn). */
    private static byte[] png(String text) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, 96, 32);
            g.setColor(java.awt.Color.BLACK);
            g.drawString(text, 8, 22);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Throwable e) {
            return solidPng(96, 32, 0x9e9e9e);
        }
    }

    private static byte[] solidPng(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        byte[] head = java.nio.ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).array();
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    private void control(Req r) throws IOException {
        Store s = store;
        String p = r.norm;
        JsonObject out = new JsonObject();
        if (p.startsWith("/stub/media/")) {
            // Every media path gets this same playlist of one 10 s segment that ends; the
            // segment's own path, /stub/media/segment0.ts, gets this playlist again rather than
            // video.
            String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nsegment0.ts\n#EXT-X-ENDLIST\n";
            send(r.ex, 200, "application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
            return;
        } else if (p.startsWith("/stub/pic/")) {
            send(r.ex, 200, "image/png", png(p.substring("/stub/pic/".length())));
            return;
        } else if (p.equals("/stub/qr/confirm")) {
            String code = confirmQr(r.p("requestCode"));
            if (code == null) {
                json(r, own(404, "no QR code polled yet", null));
                return;
            }
            out.addProperty("requestCode", code);
        } else if (p.equals("/stub/qr/pending")) {
            out.add("codes", GSON.toJsonTree(new ArrayList<>(s.qr.keySet())));
        } else if (p.equals("/stub/token/expire")) {
            String token = r.p("token");
            int n = 0;
            for (Store.Session session : s.byAccess.values()) {
                if (token == null || token.equals(session.access)) {
                    // Without a token every stored access session is expired; expired sessions
                    // stay in byRefresh, so their refresh tokens still work.
                    session.expiresAt = 0;
                    n++;
                }
            }
            out.addProperty("expired", n);
        } else if (p.equals("/stub/token/revoke")) {
            // Clearing refresh tokens leaves access tokens working until they expire.
            out.addProperty("revoked", s.byRefresh.size());
            s.byRefresh.clear();
        } else if (p.equals("/stub/captcha")) {
            String[] sent = s.captcha.get(r.p("phone") == null ? s.user("phone") : r.p("phone"));
            out.addProperty("captcha", sent == null ? null : sent[0]);
        } else if (p.equals("/stub/vip")) {
            String iotId = r.p("iotId");
            if (r.i("status", 1) == 1) {
                // Status 1, the default, pays for the given days (default 30) from now; any other
                // status removes payment.
                s.vipUntil.put(iotId, System.currentTimeMillis() + r.l("days", 30) * 86_400_000L);
            } else {
                s.vipUntil.remove(iotId);
            }
            out.addProperty("vipStatus", s.vipPaid(iotId) ? 1 : 0);
        } else if (p.equals("/stub/token/issue")) {
            json(r, issueToken());
            return;
        } else if (p.equals("/stub/messages")) {
            JsonArray list = new JsonArray();
            for (Store.Msg m : s.messages) {
                if (r.p("iotId") == null || m.iotId.equals(r.p("iotId"))) {
                    JsonObject o = aliRecord(m, null);
                    o.addProperty("eventId", m.eventId);
                    o.addProperty("alarmType", m.alarmType);
                    list.add(o);
                }
            }
            out.add("messages", list);
        } else if (p.equals("/stub/properties")) {
            Store.Dev d = s.byIotId(r.p("iotId"));
            out.add("properties", d == null ? JsonNull.INSTANCE : GSON.toJsonTree(d.props));
        } else if (p.equals("/stub/calls")) {
            out.add("calls", GSON.toJsonTree(s.calls));
        } else if (p.equals("/stub/requests")) {
            out.add("requests", GSON.toJsonTree(s.requests));
        } else if (p.equals("/stub/message")) {
            // The new message is stamped now and unread, with type 1 by default; an iotId absent
            // from the data is still stored.
            Store.Msg m = s.addMessage(r.p("iotId"), r.i("type", 1), System.currentTimeMillis(), 0);
            out.addProperty("id", m.id);
            out.addProperty("eventId", m.eventId);
        } else if (p.equals("/stub/reset")) {
            reset();
        } else {
            json(r, own(404, "no such control call: " + r.path, null));
            return;
        }
        json(r, out);
    }
}
