// Stand-in for the vendor cloud's data: the account, its sessions, devices, messages and records, held in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** State of the stand-in cloud; every method is called under the server's lock. */
class Store {
    /**
     * Lifetime announced for both access and iot tokens; only own-API access tokens are checked
     * against it through Session.expiresAt, while iot tokens in byIotToken stay accepted until
     * refreshed or reset.
     */
    static final long ACCESS_SECONDS = 7200;

    final JsonObject data;
    final JsonObject account;
    final List<Dev> devices = new ArrayList<>();
    final Map<String, Session> byAccess = new ConcurrentHashMap<>();
    final Map<String, Session> byRefresh = new ConcurrentHashMap<>();
    final Map<String, Session> byIotToken = new ConcurrentHashMap<>();
    /** request code → "pending", "confirmed" or "used". */
    final Map<String, String> qr = new LinkedHashMap<>();
    final Map<String, String[]> captcha = new ConcurrentHashMap<>();
    final Map<String, Long> vipUntil = new ConcurrentHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final List<JsonObject> calls = new ArrayList<>();
    final List<String> requests = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    final List<String> defaultSort = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    Store(String json) {
        data = JsonParser.parseString(json).getAsJsonObject();
        account = data.getAsJsonObject("account");
        for (JsonElement e : data.getAsJsonArray("devices")) {
            Dev d = new Dev(e.getAsJsonObject(), null);
            devices.add(d);
            if (d.src.has("channels")) {
                for (JsonElement c : d.src.getAsJsonArray("channels")) {
                    devices.add(new Dev(c.getAsJsonObject(), d));
                }
            }
        }
        for (Dev d : devices) {
            defaultSort.add(d.dn);
        }
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            Dev d = byIotId(m.get("iotId").getAsString());
            List<long[]> clips = d.cloud.isEmpty() ? d.sd : d.cloud;
            long[] clip = clips.get(0);
            for (long[] c : clips) {
                // A message is tied to the clip whose load index equals its "clip" value, taken
                // from cloud clips or, when there are none, SD clips; without a match it keeps the
                // earliest clip, and its time is that clip's start plus 10 s.
                clip = c[3] == m.get("clip").getAsInt() ? c : clip;
            }
            addMessage(d.iotId, m.get("alarmType").getAsInt(), clip[0] + 10_000, m.get("isRead").getAsInt());
        }
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            Group group = new Group(g.get("id").getAsString(), g.get("groupName").getAsString(), groups.size() + 1);
            for (JsonElement dn : g.getAsJsonArray("devices")) {
                group.devices.add(dn.getAsString());
            }
            groups.add(group);
        }
    }

    String user(String key) {
        return account.get(key).getAsString();
    }

    String newToken(String prefix) {
        return prefix + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    Session login() {
        Session s = new Session(newToken("at-"), newToken("rt-"));
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    /** Answers a valid refresh token with a new pair; null for an unknown or revoked one. */
    Session refresh(String refreshToken) {
        // Each refresh token works once: it and its access token are dropped, so the old access
        // token fails at once.
        Session old = refreshToken == null ? null : byRefresh.remove(refreshToken);
        if (old == null) {
            return null;
        }
        byAccess.remove(old.access);
        return login();
    }

    /** The session of a valid, unexpired access token, else null. */
    Session session(String access) {
        Session s = access == null ? null : byAccess.get(access);
        return s == null || s.expiresAt < System.currentTimeMillis() ? null : s;
    }

    JsonObject tokenInfo(Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", s.access);
        o.addProperty("refresh_token", s.refresh);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", ACCESS_SECONDS);
        o.addProperty("user_id", user("userId"));
        o.addProperty("user_name", user("userName"));
        o.addProperty("account", user("userName"));
        o.addProperty("nick_name", user("nickname"));
        o.addProperty("phone", user("phone"));
        o.addProperty("open_id", user("openId"));
        o.addProperty("loginLimitTime", "0");
        return o;
    }

    JsonObject iotSession() {
        String token = newToken("it-");
        Session s = new Session(token, newToken("irt-"));
        byIotToken.put(token, s);
        byIotToken.put(s.refresh, s);
        JsonObject o = new JsonObject();
        o.addProperty("identity", "identity-" + user("userId"));
        o.addProperty("iotToken", token);
        o.addProperty("refreshIoTToken", s.refresh);
        o.addProperty("iotTokenExpireTime", ACCESS_SECONDS);
        o.addProperty("refreshIoTTokenExpireTime", 30 * 24 * 3600L);
        return o;
    }

    Dev byIotId(String iotId) {
        for (Dev d : devices) {
            if (d.iotId.equals(iotId)) {
                return d;
            }
        }
        return null;
    }

    Dev byName(String deviceName) {
        for (Dev d : devices) {
            if (d.dn.equals(deviceName)) {
                return d;
            }
        }
        return null;
    }

    Msg addMessage(String iotId, int alarmType, long time, int isRead) {
        Msg m = new Msg(nextId++, iotId, alarmType, time, isRead);
        messages.add(m);
        return m;
    }

    static long at(int daysAgo, String time) {
        LocalDateTime t = LocalDate.now().minusDays(daysAgo).atTime(LocalTime.parse(time));
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    boolean vipPaid(String iotId) {
        Long until = vipUntil.get(iotId);
        return until != null && until > System.currentTimeMillis();
    }

    void record(String iotId, String service, JsonElement args) {
        JsonObject c = new JsonObject();
        c.addProperty("iotId", iotId);
        c.addProperty("service", service);
        c.add("args", args == null ? new JsonObject() : args);
        c.addProperty("time", System.currentTimeMillis());
        calls.add(c);
    }

    static final class Session {
        final String access;
        final String refresh;
        long expiresAt = System.currentTimeMillis() + ACCESS_SECONDS * 1000;

        Session(String access, String refresh) {
            this.access = access;
            this.refresh = refresh;
        }
    }

    static final class Msg {
        final long id;
        final String iotId;
        final String eventId;
        final int alarmType;
        final long gmtCreate;
        int isRead;

        Msg(long id, String iotId, int alarmType, long gmtCreate, int isRead) {
            this.id = id;
            this.iotId = iotId;
            this.eventId = "event-" + id;
            this.alarmType = alarmType;
            this.gmtCreate = gmtCreate;
            this.isRead = isRead;
        }
    }

    static final class Group {
        final String id;
        String name;
        int sort;
        final List<String> devices = new ArrayList<>();

        Group(String id, String name, int sort) {
            this.id = id;
            this.name = name;
            this.sort = sort;
        }
    }

    /** One device, or one NVR channel (parent set); holds its properties and JCP settings. */
    static final class Dev {
        final JsonObject src;
        final Dev parent;
        final String iotId;
        final String pk;
        final String dn;
        String nick;
        int status;
        final Map<String, JsonElement> props = new LinkedHashMap<>();
        final Map<String, Long> propTime = new ConcurrentHashMap<>();
        final Map<String, Map<String, String>> jcp = new LinkedHashMap<>();
        /** Seconds the device's clock ("timecfg" epoch_secs) is ahead of this machine's. */
        long clockOffset;
        final List<long[]> cloud;
        final List<long[]> sd;

        Dev(JsonObject src, Dev parent) {
            this.src = src;
            this.parent = parent;
            iotId = src.get("iotId").getAsString();
            pk = src.get("productKey").getAsString();
            dn = src.get("deviceName").getAsString();
            nick = src.get("nickName").getAsString();
            status = src.get("status").getAsInt();
            cloud = clips(src, "cloudRecords");
            sd = clips(src, "sdRecords");
            long now = System.currentTimeMillis();
            if (src.has("properties")) {
                for (Map.Entry<String, JsonElement> e : src.getAsJsonObject("properties").entrySet()) {
                    props.put(e.getKey(), e.getValue());
                    propTime.put(e.getKey(), now);
                }
            }
            if (src.has("jcp")) {
                for (Map.Entry<String, JsonElement> e : src.getAsJsonObject("jcp").entrySet()) {
                    Map<String, String> values = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> v : e.getValue().getAsJsonObject().entrySet()) {
                        values.put(v.getKey(), v.getValue().getAsString());
                    }
                    jcp.put(e.getKey(), values);
                }
            }
        }

        boolean sky() {
            Dev top = parent == null ? this : parent;
            return "sky".equals(top.src.get("branch").getAsString());
        }

        String text(String key, String def) {
            JsonElement e = src.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsString();
        }

        JsonObject product() {
            return parent == null ? src.getAsJsonObject("product") : null;
        }

        /** Thing properties in the {"Id":{"time":ms,"value":v}} form both branches read. */
        JsonObject properties() {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : props.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("time", propTime.get(e.getKey()));
                item.add("value", e.getValue());
                o.add(e.getKey(), item);
            }
            return o;
        }

        void setProperties(JsonObject items) {
            long now = System.currentTimeMillis();
            for (Map.Entry<String, JsonElement> e : items.entrySet()) {
                props.put(e.getKey(), e.getValue());
                propTime.put(e.getKey(), now);
            }
        }

        /** Clips of the data file as [beginMs, endMs, type, index], oldest first; fixed when the data is loaded. */
        private static List<long[]> clips(JsonObject src, String key) {
            List<long[]> list = new ArrayList<>();
            JsonArray array = src.has(key) ? src.getAsJsonArray(key) : new JsonArray();
            long now = System.currentTimeMillis();
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            for (JsonElement e : array) {
                JsonObject r = e.getAsJsonObject();
                long begin;
                if (r.has("minutesAgo")) {
                    // today's clips end before now, but never start before midnight
                    begin = Math.max(now - r.get("minutesAgo").getAsLong() * 60_000, today + list.size() * 120_000L);
                } else {
                    begin = at(r.get("day").getAsInt(), r.get("start").getAsString());
                }
                list.add(new long[]{begin, begin + r.get("seconds").getAsLong() * 1000, r.get("type").getAsInt(), list.size()});
            }
            list.sort((a, b) -> Long.compare(a[0], b[0]));
            return list;
        }

        List<long[]> records(String key) {
            return "sdRecords".equals(key) ? sd : "cloudRecords".equals(key) ? cloud : new ArrayList<>();
        }

        /** One char a day of month "yyyyMM": '1' where a recording begins that day. */
        String monthFlags(String key, String month) {
            YearMonth ym = YearMonth.of(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)));
            char[] flags = new char[ym.lengthOfMonth()];
            java.util.Arrays.fill(flags, '0');
            for (long[] r : records(key)) {
                LocalDate day = java.time.Instant.ofEpochMilli(r[0]).atZone(ZoneId.systemDefault()).toLocalDate();
                if (YearMonth.from(day).equals(ym)) {
                    flags[day.getDayOfMonth() - 1] = '1';
                }
            }
            return new String(flags);
        }

        /** Answers a JCP text command: "-act list" gives the held values, "-act set" stores them. */
        String jcp(String command) {
            String[] words = command.trim().split("\\s+");
            if (words.length == 0 || words[0].isEmpty()) {
                return "[Error]empty command";
            }
            Map<String, String> args = new LinkedHashMap<>();
            // Arguments are "-key value" pairs; a word without a leading dash is stepped over one
            // word at a time. Example: "timecfg -act set -epoch_secs 100" gives act=set and
            // epoch_secs=100.
            for (int i = 1; i + 1 < words.length; i += 2) {
                if (words[i].startsWith("-")) {
                    args.put(words[i].substring(1), words[i + 1]);
                } else {
                    i--;
                }
            }
            Map<String, String> held = jcp.computeIfAbsent(words[0], k -> new LinkedHashMap<>());
            String act = args.remove("act");
            if ("timecfg".equals(words[0])) {
                // the device's clock runs on from the time last set
                long secs = System.currentTimeMillis() / 1000;
                // Example: setting epoch_secs to this machine's time plus 3,600 stores an offset
                // of 3,600, so a later list reports a clock 3,600 s ahead that keeps running.
                clockOffset = args.containsKey("epoch_secs") ? Long.parseLong(args.get("epoch_secs")) - secs : clockOffset;
                held.put("epoch_secs", String.valueOf(secs + clockOffset));
            }
            if ("list".equals(act) || "get".equals(act)) {
                StringBuilder sb = new StringBuilder("[Success]");
                for (Map.Entry<String, String> e : held.entrySet()) {
                    // "[Success]" is 9 characters, so a ';' goes before every pair but the first.
                    sb.append(sb.length() > 9 ? ";" : "").append(e.getKey()).append('=').append(e.getValue());
                }
                return sb.toString();
            }
            held.putAll(args);
            return "[Success]";
        }

        static JsonPrimitive str(String s) {
            return new JsonPrimitive(s);
        }
    }
}
