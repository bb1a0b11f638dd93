// Part of the replacement of the app's back-end servers for tests: self-health readings and TCM constitution results.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The calls of the self-health survey and the constitution test, on the data of {@code health.json}. Readings are
 * stored per person (logicid = the person's SN) and kind, in the shape of the app's AppZj* models; constitution
 * results per person (sn). Seed dates are whole days relative to today ("day": -3 = three days ago, at "at").
 */
final class HealthApi {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** The kinds and the parameters each reading is saved with (fat: height and weight, stored as the BMI). */
    private static final String[][] KINDS = {{"bg", "bg"}, {"bp", "sbp", "dbp"}, {"bw", "weight"},
            {"height", "height"}, {"fat", "bmiheight", "bmibw"}, {"tape", "tape"}, {"spo2", "spo2"},
            {"step", "step"}, {"ecg", "heartrate"}};
    private static final List<String> TYPES = Arrays.asList("平和质", "气虚质", "阳虚质", "阴虚质", "痰湿质", "湿热质",
            "血瘀质", "气郁质", "特禀质");

    private HealthApi() {
    }

    static void register(Routes routes) {
        for (String[] kind : KINDS) {
            routes.add("zhmhservice/si/selfhealth/" + kind[0] + "/create", (s, r) -> create(s, r, kind));
            routes.add("zhmhservice/si/selfhealth/" + kind[0] + "/list", (s, r) -> list(s, r, kind[0]));
        }
        routes.add("bsoft.svc/selectmaxtimemedconstitution", HealthApi::latestConstitution);
        routes.add("bsoft.svc/insertmedconstitution", HealthApi::insertConstitution);
    }

    /**
     * si/selfhealth/{kind}/create (logicid, cardid, meterdate "yyyy-MM-dd HH:mm:ss", metertype and the kind's
     * values): {"success":true} once stored; a BMI reading stores bmi = weight / (height in metres)².
     */
    static Reply create(Store store, Req req, String[] kind) {
        if (store.findPerson("SN", req.text("logicid")) == null) {
            return Reply.result(false, "未找到该居民");
        }
        JSONObject reading = new JSONObject(true);
        reading.put("kind", kind[0]);
        reading.put("id", store.data("health").getJSONArray("readings").size() + 1);
        reading.put("logicid", req.text("logicid"));
        reading.put("idcard", req.text("cardid"));
        try {
            new SimpleDateFormat(TIME).parse(req.text("meterdate"));
            reading.put("meterdate", req.text("meterdate"));
            BigDecimal[] values = new BigDecimal[kind.length - 1];
            for (int i = 1; i < kind.length; i++) {
                values[i - 1] = new BigDecimal(req.text(kind[i]));
                reading.put(kind[i], values[i - 1]);
            }
            if (kind[0].equals("fat")) {
                BigDecimal metres = values[0].movePointLeft(2);
                reading.put("bmi", values[1].divide(metres.multiply(metres), 1, RoundingMode.HALF_UP));
            }
        } catch (ParseException | NumberFormatException | ArithmeticException e) {
            return Reply.result(false, "数据格式不正确");
        }
        if (kind[0].equals("bg")) {
            reading.put("clzt", req.text("bgtype"));
        }
        reading.put("metertype", req.text("metertype"));
        reading.put("dvsource", "手工录入");
        store.data("health").getJSONArray("readings").add(reading);
        return Reply.result(true, "保存成功");
    }

    /** si/selfhealth/{kind}/list (logicid, startdate, enddate "yyyy-MM-dd", both included): the readings by time. */
    static Reply list(Store store, Req req, String kind) {
        if (store.findPerson("SN", req.text("logicid")) == null) {
            return Reply.platform(false, "未找到该居民", null);
        }
        String start = req.text("startdate");
        String end = req.text("enddate") + " 23:59:59";
        JSONArray data = new JSONArray();
        for (Object o : store.data("health").getJSONArray("readings")) {
            JSONObject r = (JSONObject) o;
            String date = seeded(r, "meterdate");
            if (r.getString("kind").equals(kind) && r.getString("logicid").equals(req.text("logicid"))
                    && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                JSONObject row = new JSONObject(true);
                row.putAll(r);
                row.remove("kind");
                data.add(row);
            }
        }
        data.sort((a, b) -> ((JSONObject) a).getString("meterdate").compareTo(((JSONObject) b).getString("meterdate")));
        return Reply.platform(true, "", data);
    }

    /** SelectMaxTimeMedConstitution?token=&sn= : the member's latest result as [{result, main, time}]; none: success false. */
    static Reply latestConstitution(Store store, Req req) {
        if (store.personByToken(req.text("token")) == null) {
            return Reply.platform(false, "登录已失效，请重新登录", null);
        }
        JSONObject latest = null;
        for (Object o : store.data("health").getJSONArray("constitutions")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("sn").equals(req.text("sn"))
                    && (latest == null || seeded(c, "time").compareTo(seeded(latest, "time")) >= 0)) {
                latest = c;
            }
        }
        if (latest == null) {
            return Reply.platform(false, "暂无测评记录", null);
        }
        JSONObject row = new JSONObject(true);
        row.put("result", latest.getString("result"));
        row.put("main", latest.getString("main"));
        row.put("time", latest.getString("time"));
        JSONArray data = new JSONArray();
        data.add(row);
        return Reply.platform(true, "", data);
    }

    /** InsertMedConstitution (token, sn, result, main = one of the nine types): stores the member's new result. */
    static Reply insertConstitution(Store store, Req req) {
        if (store.personByToken(req.text("token")) == null) {
            return Reply.platform(false, "登录已失效，请重新登录", null);
        }
        if (store.findPerson("SN", req.text("sn")) == null) {
            return Reply.platform(false, "未找到该居民", null);
        }
        if (!TYPES.contains(req.text("main")) || req.text("result").isEmpty()) {
            return Reply.platform(false, "测评结果不完整", null);
        }
        JSONObject c = new JSONObject(true);
        c.put("sn", req.text("sn"));
        c.put("result", req.text("result"));
        c.put("main", req.text("main"));
        c.put("time", new SimpleDateFormat(TIME).format(Calendar.getInstance().getTime()));
        store.data("health").getJSONArray("constitutions").add(c);
        return Reply.platform(true, "保存成功", c);
    }

    /** The record's date key; a seeded record (day, at) gets it first, that many days from today at that time. */
    private static String seeded(JSONObject r, String key) {
        if (!r.containsKey(key)) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, r.getIntValue("day"));
            r.put(key, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + r.getString("at"));
            r.remove("day");
            r.remove("at");
        }
        return r.getString(key);
    }
}
