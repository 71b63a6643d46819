/*
 * Stand-in for the vendor's cloud (test code, not shipped): the in-memory data of the local cloud
 * that CloudServer serves. It replaces the vendor's account database and the answers of its
 * WebSocket API (services/WebSocketService.kt) and REST "ctrl" calls (do=reg, do=preset, and the
 * push registration of FCM.ServerUtilities). Accounts, children, thermometers, readings,
 * treatments, settings and push tokens live here; every answer is built from them.
 * Times on the wire are UTC "yyyy-MM-dd HH:mm" (ranges of stat/cmtstat: "yyyy-MM-dd HH:mm:ss").
 */
package com.elsazo.mykicare.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CloudState {

    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** Keys of the "setup" object, as SettingsFragment sends them and data/websocket/Setup.kt reads them. */
    static final String[] SETUP_KEYS = {"sound1", "sound2", "temp1", "temp2", "interval",
            "discon_alert", "battery_alert", "new_alert", "lang", "celsius"};
    /** An empty slot of a thermometer's stored history. */
    static final double EMPTY_SLOT = 100.0;

    static class Account {
        final String email;
        final String password;
        final JsonObject setup = new JsonObject();
        final Map<Integer, Child> children = new LinkedHashMap<>();
        final Map<String, String> pushTokens = new LinkedHashMap<>(); // device id -> token
        int pongs; // answers to the server's "ping"

        Account(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    static class Child {
        final int id;
        String name = "", bday = "", weight = "", gender = "";
        /** Minute since the epoch (UTC) -> reading. */
        final TreeMap<Long, Reading> readings = new TreeMap<>();
        /** Minute since the epoch (UTC) -> treatment codes given in that minute ("1" medicine, "2" cold compress). */
        final TreeMap<Long, String> treatments = new TreeMap<>();

        Child(int id) {
            this.id = id;
        }
    }

    static class Thermometer {
        final long devid;
        final Account owner;
        String code;
        int cid; // 0 = bound to no child
        double lastT;
        int lastB;
        String lastR = "";

        Thermometer(long devid, Account owner) {
            this.devid = devid;
            this.owner = owner;
        }
    }

    record Reading(double temp, long devid) {}

    /** A message for the account's connections: to the sender, to its other connections, or to all. */
    enum To { SENDER, OTHERS, ALL }

    record Out(To to, Account account, JsonObject message) {}

    private final Map<String, Account> accounts = new LinkedHashMap<>(); // key: lower-case e-mail
    private final Map<Long, Thermometer> thermometers = new LinkedHashMap<>();
    private final List<String> passwordResets = new ArrayList<>();
    private int nextChildId = 1;

    // ---- REST ----

    /** do=reg: "OK", or "ERR:ER_DUP_ENTRY" when the e-mail is taken. */
    public synchronized String register(String email, String password, String lang, boolean celsius) {
        String key = key(email);
        if (accounts.containsKey(key)) return "ERR:ER_DUP_ENTRY";
        Account account = new Account(email, password);
        account.setup.addProperty("sound1", "alarm1.mp3");
        account.setup.addProperty("sound2", "alarm2.mp3");
        account.setup.addProperty("temp1", -1.0);
        account.setup.addProperty("temp2", -1.0);
        account.setup.addProperty("interval", -1);
        account.setup.addProperty("discon_alert", 0);
        account.setup.addProperty("battery_alert", 0);
        account.setup.addProperty("new_alert", 0);
        account.setup.addProperty("lang", lang == null || lang.isEmpty() ? "en" : lang);
        account.setup.addProperty("celsius", celsius ? 1 : 0);
        accounts.put(key, account);
        return "OK";
    }

    /** do=preset: records the request of a known e-mail ("OK"); an unknown e-mail gets "ERR:NO_USER". */
    public synchronized String passwordReset(String email) {
        if (!accounts.containsKey(key(email))) return "ERR:NO_USER";
        passwordResets.add(email);
        return "OK";
    }

    /** do=register: the push token of a device; the e-mail comes from the "user" JSON ({"e-mail":…}). */
    public synchronized String registerPushToken(String deviceId, String token, String userJson) {
        String email = JsonParser.parseString(userJson).getAsJsonObject().get("e-mail").getAsString();
        Account account = accounts.get(key(email));
        if (account == null) return "ERR:NO_USER";
        account.pushTokens.put(deviceId, token);
        return "OK";
    }

    /** do=unregister: drops the token of that device. */
    public synchronized String unregisterPushToken(String deviceId, String email) {
        Account account = accounts.get(key(email));
        if (account == null) return "ERR:NO_USER";
        account.pushTokens.remove(deviceId);
        return "OK";
    }

    // ---- WebSocket ----

    /** The handshake's login: the account, or null for an unknown e-mail or a wrong password. */
    public synchronized Account login(String email, String password) {
        Account account = email == null ? null : accounts.get(key(email));
        return account != null && account.password.equals(password) ? account : null;
    }

    /** The "list" the server sends after login (cmd "list") and as the answer to getlist (cmd "getlist_"). */
    public synchronized JsonObject list(String cmd, Account account) {
        JsonObject list = new JsonObject();
        list.addProperty("cmd", cmd);
        JsonArray childs = new JsonArray();
        for (Child c : account.children.values()) {
            JsonObject child = new JsonObject();
            child.addProperty("name", c.name);
            child.addProperty("bday", c.bday);
            child.addProperty("weight", c.weight);
            child.addProperty("gender", c.gender);
            child.addProperty("id", c.id);
            childs.add(child);
        }
        list.add("childs", childs);
        JsonArray thermo = new JsonArray();
        for (Thermometer t : thermometers.values()) {
            if (t.owner != account) continue;
            JsonObject th = new JsonObject();
            th.addProperty("devid", t.devid);
            th.addProperty("cid", t.cid);
            th.addProperty("lastt", t.lastT);
            th.addProperty("lastb", t.lastB);
            th.addProperty("lastr", t.lastR);
            thermo.add(th);
        }
        list.add("thermo", thermo);
        list.add("oxy", new JsonArray());
        list.add("setup", account.setup.deepCopy());
        list.addProperty("extras", "");
        return list;
    }

    /** Answers one command of a logged-in client; returns what to send to whom. */
    public synchronized List<Out> handle(Account account, JsonObject msg) {
        List<Out> out = new ArrayList<>();
        String cmd = msg.has("cmd") ? msg.get("cmd").getAsString() : "";
        switch (cmd) {
            case "getlist" -> out.add(new Out(To.SENDER, account, list("getlist_", account)));
            case "addchild" -> {
                Child child = new Child(nextChildId++);
                editChild(child, msg);
                account.children.put(child.id, child);
                out.add(new Out(To.SENDER, account, reply("addchild_", "newid", child.id)));
                out.add(new Out(To.OTHERS, account, list("list", account)));
            }
            case "editchild" -> {
                Child child = account.children.get(msg.get("id").getAsInt());
                if (child != null) {
                    editChild(child, msg);
                    out.add(new Out(To.OTHERS, account, list("list", account)));
                }
            }
            case "rmchild" -> {
                Child child = account.children.remove(msg.get("id").getAsInt());
                if (child != null) {
                    for (Thermometer t : thermometers.values())
                        if (t.owner == account && t.cid == child.id) t.cid = 0;
                    out.add(new Out(To.OTHERS, account, list("list", account)));
                }
            }
            case "addthermo" -> {
                long devid = msg.get("devid").getAsLong();
                Thermometer t = thermometers.get(devid);
                boolean added = t == null || t.owner == account;
                if (t == null) {
                    t = new Thermometer(devid, account);
                    thermometers.put(devid, t);
                }
                if (added && msg.has("code")) t.code = msg.get("code").getAsString();
                out.add(new Out(To.SENDER, account, reply("addthermo_", "added", added)));
                if (added) out.add(new Out(To.OTHERS, account, list("list", account)));
            }
            case "th2c" -> {
                Thermometer t = thermometers.get(msg.get("devid").getAsLong());
                int cid = msg.get("cid").getAsInt();
                if (t != null && t.owner == account && account.children.containsKey(cid)) {
                    // one thermometer per child: the one bound before is set free
                    for (Thermometer other : thermometers.values())
                        if (other.owner == account && other.cid == cid) other.cid = 0;
                    t.cid = cid;
                    out.add(new Out(To.OTHERS, account, list("list", account)));
                }
            }
            case "rmthermo" -> {
                long devid = msg.get("devid").getAsLong();
                Thermometer t = thermometers.get(devid);
                boolean removed = t != null && t.owner == account;
                if (removed) thermometers.remove(devid);
                out.add(new Out(To.SENDER, account, reply("rmthermo_", "removed", removed)));
                if (removed) out.add(new Out(To.OTHERS, account, list("list", account)));
            }
            case "r" -> {
                Thermometer t = thermometers.get(msg.get("d").getAsLong());
                if (t != null) {
                    JsonObject r = reading(t, msg.get("t").getAsDouble(), msg.get("b").getAsInt());
                    // to the other connections of the thermometer's account (the sender knows it)
                    out.add(new Out(t.owner == account ? To.OTHERS : To.ALL, t.owner, r));
                }
            }
            case "temp_history" -> {
                Thermometer t = thermometers.get(msg.get("devid").getAsLong());
                boolean added = t != null;
                if (added) storeHistory(t, msg.get("getat").getAsString(), msg.getAsJsonArray("temps"));
                out.add(new Out(To.SENDER, account, reply("temp_history_", "added", added)));
            }
            case "stat" -> {
                int cid = msg.get("cid").getAsInt();
                JsonObject stat = reply("stat_", "cid", cid);
                stat.add("data", stat(account.children.get(cid), msg.get("from").getAsString(), msg.get("to").getAsString()));
                out.add(new Out(To.SENDER, account, stat));
            }
            case "cmtstat" -> {
                int cid = msg.get("cid").getAsInt();
                JsonObject cmtstat = reply("cmtstat_", "cid", cid);
                cmtstat.add("data", comments(account.children.get(cid), msg.get("from").getAsString(), msg.get("to").getAsString()));
                out.add(new Out(To.SENDER, account, cmtstat));
            }
            case "addcomment" -> {
                int id = msg.get("id").getAsInt();
                String comment = msg.get("comment").getAsString();
                Child child = account.children.get(id);
                if (child != null) child.treatments.merge(nowMinute(), comment, String::concat);
                JsonObject added = reply("addcomment_", "added", child != null);
                added.addProperty("id", id);
                added.addProperty("comment", comment);
                out.add(new Out(To.SENDER, account, added));
            }
            case "mstat" -> {
                JsonObject mstat = new JsonObject();
                mstat.addProperty("cmd", "mstat_");
                mstat.add("data", monthMaxima(account.children.get(msg.get("cid").getAsInt()),
                        msg.get("year").getAsInt(), msg.get("month").getAsInt(), msg.get("tzshifts").getAsLong()));
                out.add(new Out(To.SENDER, account, mstat));
            }
            case "setup" -> {
                for (String key : SETUP_KEYS)
                    if (msg.has(key)) account.setup.add(key, msg.get(key));
                JsonObject setup = new JsonObject();
                setup.addProperty("cmd", "setup_");
                JsonArray data = new JsonArray();
                data.add(account.setup.deepCopy());
                setup.add("data", data);
                out.add(new Out(To.SENDER, account, setup));
                // every connection gets the new list; the sender skips it after its "setup_"
                out.add(new Out(To.ALL, account, list("list", account)));
            }
            case "pong" -> account.pongs++;
            default -> { } // anything else: nothing to answer
        }
        return out;
    }

    /** A reading that reached the cloud without a phone (e.g. relayed by the dongle): stored and sent as "r" to all connections. */
    public synchronized List<Out> dongleReading(long devid, double temp, int battery) {
        Thermometer t = thermometers.get(devid);
        if (t == null) return List.of();
        return List.of(new Out(To.ALL, t.owner, reading(t, temp, battery)));
    }

    private JsonObject reading(Thermometer t, double temp, int battery) {
        long minute = nowMinute();
        t.lastT = temp;
        t.lastB = battery;
        t.lastR = format(minute);
        Child child = t.owner.children.get(t.cid);
        if (child != null) child.readings.put(minute, new Reading(temp, t.devid));
        JsonObject r = new JsonObject();
        r.addProperty("cmd", "r");
        r.addProperty("d", t.devid);
        r.addProperty("t", temp);
        r.addProperty("b", battery);
        return r;
    }

    /**
     * The thermometer's stored history: one value a minute, the first one taken at getat and each
     * next one a minute earlier (MainActivity.updateChartWithHistoryData reads the same order).
     * Empty slots (100.0) are skipped; minutes that already hold a live reading keep it.
     */
    private void storeHistory(Thermometer t, String getat, JsonArray temps) {
        Child child = t.owner.children.get(t.cid);
        if (child == null) return;
        long end = parseMinute(getat);
        for (int i = 0; i < temps.size(); i++) {
            double temp = temps.get(i).getAsDouble();
            if (temp != EMPTY_SLOT) child.readings.putIfAbsent(end - i, new Reading(temp, t.devid));
        }
    }

    /** stat_ data: the child's readings in [from, to], each with the treatments of its minute as "comment". */
    private JsonArray stat(Child child, String from, String to) {
        JsonArray data = new JsonArray();
        if (child == null) return data;
        long first = ceilMinute(from), last = parseSecond(to) / 60;
        TreeMap<Long, Reading> readings = new TreeMap<>(child.readings.subMap(first, true, last, true));
        // a treatment in a minute without a reading still shows, as an entry of 0 °C
        for (long minute : child.treatments.subMap(first, true, last, true).keySet())
            readings.putIfAbsent(minute, new Reading(0.0, 0));
        for (Map.Entry<Long, Reading> e : readings.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("dt", format(e.getKey()));
            entry.addProperty("temp", e.getValue().temp());
            entry.addProperty("devid", e.getValue().devid());
            String comment = child.treatments.get(e.getKey());
            if (comment != null) entry.addProperty("comment", comment);
            data.add(entry);
        }
        return data;
    }

    /** cmtstat_ data: the child's treatments in [from, to]. */
    private JsonArray comments(Child child, String from, String to) {
        JsonArray data = new JsonArray();
        if (child == null) return data;
        for (Map.Entry<Long, String> e : child.treatments.subMap(ceilMinute(from), true, parseSecond(to) / 60, true).entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("dt", format(e.getKey()));
            entry.addProperty("comment", e.getValue());
            data.add(entry);
        }
        return data;
    }

    /** mstat_ data: the highest reading of each day of that month, days taken in UTC shifted by tzshifts seconds. */
    private JsonArray monthMaxima(Child child, int year, int month, long tzshifts) {
        JsonArray data = new JsonArray();
        if (child == null) return data;
        TreeMap<String, Double> maxima = new TreeMap<>();
        for (Map.Entry<Long, Reading> e : child.readings.entrySet()) {
            LocalDateTime local = LocalDateTime.ofEpochSecond(e.getKey() * 60 + tzshifts, 0, ZoneOffset.UTC);
            if (local.getYear() == year && local.getMonthValue() == month)
                maxima.merge(local.format(DAY), e.getValue().temp(), Math::max);
        }
        maxima.forEach((date, max) -> {
            JsonObject day = new JsonObject();
            day.addProperty("date", date);
            day.addProperty("maxtemp", max);
            data.add(day);
        });
        return data;
    }

    private static void editChild(Child child, JsonObject msg) {
        if (msg.has("name")) child.name = string(msg.get("name"));
        if (msg.has("bday")) child.bday = string(msg.get("bday"));
        if (msg.has("weight")) child.weight = string(msg.get("weight"));
        if (msg.has("gender")) child.gender = string(msg.get("gender"));
    }

    private static String string(JsonElement e) {
        return e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject reply(String cmd, String key, Object value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", cmd);
        if (value instanceof Boolean b) reply.addProperty(key, b);
        else reply.addProperty(key, (Number) value);
        return reply;
    }

    // ---- reading the state (tests, start command) ----

    public synchronized boolean hasAccount(String email) {
        return accounts.containsKey(key(email));
    }

    /** The account's children, thermometers and setup, as the "list" a client gets (JSON). */
    public synchronized String list(String email) {
        return list("list", accounts.get(key(email))).toString();
    }

    /** Push tokens of the account: device id -> token. */
    public synchronized Map<String, String> pushTokens(String email) {
        return new LinkedHashMap<>(accounts.get(key(email)).pushTokens);
    }

    /** How many "pong"s the account's clients sent back. */
    public synchronized int pongs(String email) {
        return accounts.get(key(email)).pongs;
    }

    /** The e-mails that asked for a password reset, in order. */
    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    /** All readings and treatments of a child, as stat_ data (JSON array). */
    public synchronized String history(int childId) {
        for (Account account : accounts.values())
            if (account.children.containsKey(childId))
                return stat(account.children.get(childId), "1970-01-01 00:00:00", "9999-12-31 23:59:59").toString();
        return "[]";
    }

    // ---- time ----

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    static long nowMinute() {
        return Instant.now().getEpochSecond() / 60;
    }

    static String format(long minute) {
        return LocalDateTime.ofEpochSecond(minute * 60, 0, ZoneOffset.UTC).format(MINUTE);
    }

    static long parseMinute(String utc) {
        return LocalDateTime.parse(utc, MINUTE).toEpochSecond(ZoneOffset.UTC) / 60;
    }

    static long parseSecond(String utc) {
        return LocalDateTime.parse(utc, SECOND).toEpochSecond(ZoneOffset.UTC);
    }

    private static long ceilMinute(String utc) {
        return Math.floorDiv(parseSecond(utc) + 59, 60);
    }
}
