// Part of the replacement of the app's back-end servers for tests: the in-memory data.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * All data of the replacement server, seeded from {@code /backend/seed.json} on the class path. Records are fastjson
 * objects; the public methods give tests copies, the package methods give handlers the live records (handlers run
 * while holding this store's lock, see {@link Backend}).
 */
public final class Store {

    /** The PersonEntity keys the app reads; persons also hold internal keys (className, classId) that are never sent. */
    static final String[] PERSON_KEYS = {"userType", "serverCurTicks", "token", "SN", "ID", "userid", "patientid",
            "userName", "password", "realName", "idCard", "outpatientcard", "cardNumber", "birthDay", "sex", "orgCode",
            "stuNumber", "stuCode", "szjd", "mobile", "tel", "email", "QQ", "MSN", "homepage", "address", "memo",
            "createData"};

    private final List<JSONObject> streets = new ArrayList<>();
    private final List<JSONObject> communities = new ArrayList<>();
    private final List<JSONObject> neighbourhoods = new ArrayList<>();
    private final List<JSONObject> persons = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();     // token -> person ID
    private final Map<String, String> checkCodes = new HashMap<>(); // mobile -> latest SMS check code
    private final List<JSONObject> outbox = new ArrayList<>();       // SMS sent: serial, mobile, text, time
    private final Random random = new SecureRandom();
    private final Map<String, JSONObject> areas = new HashMap<>(); // area name -> its data, see data()
    private long smsSerial;

    Store() {
        JSONObject seed = JSON.parseObject(readSeed(), Feature.OrderedField);
        addAll(streets, seed.getJSONArray("streets"));
        addAll(communities, seed.getJSONArray("communities"));
        addAll(neighbourhoods, seed.getJSONArray("neighbourhoods"));
        addAll(persons, seed.getJSONArray("persons"));
    }

    /**
     * The data of one area of the app (family, jmyy, ...), seeded from {@code /backend/<name>.json} on first use.
     * Handlers change it in place; tests read it to check effects.
     */
    public synchronized JSONObject data(String name) {
        JSONObject area = areas.get(name);
        if (area == null) {
            area = JSON.parseObject(readSeed(name), Feature.OrderedField);
            areas.put(name, area);
        }
        return area;
    }

    /** The records of one table of an area's data, as a new list of the live records; a missing table is made empty. */
    static List<JSONObject> records(JSONObject data, String table) {
        JSONArray array = data.getJSONArray(table);
        if (array == null) {
            array = new JSONArray();
            data.put(table, array);
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static String readSeed() {
        return readSeed("seed");
    }

    private static String readSeed(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/backend/" + name + ".json")) {
            if (in == null) {
                throw new IllegalStateException("/backend/" + name + ".json is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void addAll(List<JSONObject> to, JSONArray from) {
        if (from != null) {
            for (int i = 0; i < from.size(); i++) {
                to.add(from.getJSONObject(i));
            }
        }
    }

    private static JSONObject copy(JSONObject o) {
        return o == null ? null : new JSONObject(new LinkedHashMap<>(o));
    }

    // ---- for tests -------------------------------------------------------------------------------------------

    /** Text of the latest SMS sent to that mobile, or null. */
    public synchronized String lastSms(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).getString("mobile").equals(mobile)) {
                return outbox.get(i).getString("text");
            }
        }
        return null;
    }

    /** All SMS sent so far (copies; each has serial, mobile, text, time). */
    public synchronized List<JSONObject> outbox() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : outbox) {
            list.add(copy(o));
        }
        return list;
    }

    /** The current SMS check code of that mobile, or null. */
    public synchronized String checkCode(String mobile) {
        return checkCodes.get(mobile);
    }

    /** A copy of the whole record (internal keys and password included), or null. */
    public synchronized JSONObject personByUserName(String userName) {
        return copy(findPerson("userName", userName));
    }

    public synchronized JSONObject personByCard(String cardNumber) {
        return copy(findPerson("cardNumber", cardNumber));
    }

    public synchronized JSONObject personById(String id) {
        return copy(findPerson("ID", id));
    }

    public synchronized JSONObject personByIdCard(String idCard) {
        return copy(findPerson("idCard", idCard));
    }

    public synchronized List<JSONObject> personsByMobile(String mobile) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : personsOnMobile(mobile)) {
            list.add(copy(p));
        }
        return list;
    }

    // ---- persons and accounts --------------------------------------------------------------------------------

    /** The live person whose key equals the (non-empty) value, or null. */
    synchronized JSONObject findPerson(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JSONObject p : persons) {
            if (value.equals(p.getString(key))) {
                return p;
            }
        }
        return null;
    }

    /** The live persons whose key equals the (non-empty) value. */
    synchronized List<JSONObject> personsWith(String key, String value) {
        List<JSONObject> list = new ArrayList<>();
        if (value != null && !value.isEmpty()) {
            list.addAll(select(persons, key, value));
        }
        return list;
    }

    synchronized List<JSONObject> personsOnMobile(String mobile) {
        return personsWith("mobile", mobile);
    }

    static boolean hasAccount(JSONObject person) {
        String name = person.getString("userName");
        return name != null && !name.isEmpty();
    }

    synchronized boolean userNameTaken(String userName) {
        return findPerson("userName", userName) != null;
    }

    /** Adds a resident with fresh ID, SN, patientid and userid, the other keys ""; the caller fills them in. */
    synchronized JSONObject newPerson() {
        int n = 0;
        for (JSONObject p : persons) {
            n = Math.max(n, Integer.parseInt(p.getString("ID").replaceAll("\\D", "")));
        }
        n++;
        JSONObject p = new JSONObject(true);
        for (String key : PERSON_KEYS) {
            if (!key.equals("token") && !key.equals("serverCurTicks")) {
                p.put(key, "");
            }
        }
        p.put("ID", String.format("P%04d", n));
        p.put("SN", String.format("3502002%06d", n));
        p.put("patientid", String.valueOf(100000 + n));
        p.put("userid", String.valueOf(200000 + n));
        p.put("userType", 2);
        p.put("createData", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        persons.add(p);
        return p;
    }

    /** The person as the app's PersonEntity JSON: only the PersonEntity keys it has, the password if asked. */
    static JSONObject personJson(JSONObject p, boolean withPassword) {
        JSONObject o = new JSONObject(true);
        for (String key : PERSON_KEYS) {
            if (p.containsKey(key) && (withPassword || !key.equals("password"))) {
                o.put(key, p.get(key));
            }
        }
        return o;
    }

    /** A fresh random token for that person. */
    synchronized String newToken(JSONObject person) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, person.getString("ID"));
        return token;
    }

    /** The live person a token was given to, or null. */
    synchronized JSONObject personByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : findPerson("ID", id);
    }

    // ---- SMS -------------------------------------------------------------------------------------------------

    /** Records an SMS in the outbox and returns its serial number. */
    synchronized String sendSms(String mobile, String text) {
        JSONObject sms = new JSONObject(true);
        sms.put("serial", String.valueOf(++smsSerial));
        sms.put("mobile", mobile);
        sms.put("text", text);
        sms.put("time", System.currentTimeMillis());
        outbox.add(sms);
        return sms.getString("serial");
    }

    /** A new 6-digit check code for that mobile (replacing the old one), sent by SMS; returns the SMS serial. */
    synchronized String newCheckCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(mobile, code);
        return sendSms(mobile, "您的验证码为" + code);
    }

    // ---- areas: street (jd) > community (sq) > neighbourhood (jw) ---------------------------------------------

    synchronized List<JSONObject> streets() {
        return new ArrayList<>(streets);
    }

    synchronized List<JSONObject> communities(String orgCode) {
        return select(communities, "orgCode", orgCode);
    }

    synchronized List<JSONObject> neighbourhoods(String gradeSN) {
        return select(neighbourhoods, "gradeSN", gradeSN);
    }

    /** The street (orgCode, name, hospital serving it) with that code, or null. */
    synchronized JSONObject street(String orgCode) {
        List<JSONObject> s = select(streets, "orgCode", orgCode);
        return s.isEmpty() ? null : s.get(0);
    }

    private static List<JSONObject> select(List<JSONObject> from, String key, String value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : from) {
            if (value != null && value.equals(o.getString(key))) {
                list.add(o);
            }
        }
        return list;
    }
}
