// Part of the replacement of the app's back-end servers for tests: vaccination booking (jmyy) and the encyclopedia.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The zhmhService calls of the vaccination booking and encyclopedia screens, on the data of {@code jmyy.json}.
 * A member (the shared persons, found by stuNumber = logicid) is served by the clinic of his street. A dose of the
 * schedule is due when the dose before it is recorded in the history, its age in months is reached and its
 * catch-up age (maxMonth) is not passed; an overdue dose is planned for today. Products are offered by the age at
 * the planned date (bmonth..emonth). A clinic's week (Monday first) has a morning and an afternoon, each [start, end]
 * ("8.30" = 8:30) or null when closed; outdays are closed days counted from today. Bookings hold status "0"
 * (active) or "1" (cancelled), payflag "1" (to pay) or "0" (paid or free) and flag (vaccinated).
 */
final class JmyyApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private JmyyApi() {
    }

    static void register(Routes routes) {
        String jm = "zhmhservice/si/jmyy/";
        routes.add(jm + "check", JmyyApi::check);
        routes.add(jm + "immunitylist", JmyyApi::immunityList);
        routes.add(jm + "read", JmyyApi::read);
        routes.add(jm + "outdates", JmyyApi::outdates);
        routes.add(jm + "reserve", JmyyApi::reserve);
        routes.add(jm + "doinfo", JmyyApi::doinfo);
        routes.add(jm + "query", JmyyApi::query);
        routes.add(jm + "qxyy", JmyyApi::cancel);
        routes.add(jm + "paysuccess", JmyyApi::paid);
        routes.add(jm + "getpaysuccess", JmyyApi::getPaid);
        String en = "zhmhservice/si/encyclopedia/";
        routes.add(en + "getdisease", (s, r) -> names(s, "diseases", "type", null, null));
        routes.add(en + "getdiseasename", (s, r) -> names(s, "diseases", "name", "type", r.text("type")));
        routes.add(en + "getdiseasedetile", (s, r) -> detail(s, "diseases", r, "type", "name"));
        routes.add(en + "getemergency", (s, r) -> names(s, "emergencies", "type", null, null));
        routes.add(en + "getemergencyname", (s, r) -> names(s, "emergencies", "name", "type", r.text("type")));
        routes.add(en + "getemergencydetile", (s, r) -> detail(s, "emergencies", r, "type", "name"));
        routes.add(en + "getindexfirst", (s, r) -> names(s, "indexes", "firsttype", null, null));
        routes.add(en + "getindexsecond", (s, r) -> names(s, "indexes", "secondtype", "firsttype", r.text("firsttype")));
        routes.add(en + "getindexname", JmyyApi::indexNames);
        routes.add(en + "getindexdetile", (s, r) -> detail(s, "indexes", r, "firsttype", "secondtype", "name"));
    }

    // ---- helpers ---------------------------------------------------------------------------------------------

    private static List<JSONObject> list(Store store, String name) {
        return Store.records(store.data("jmyy"), name);
    }

    private static JSONObject find(Store store, String name, String key, String value) {
        for (JSONObject o : list(store, name)) {
            if (value != null && value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    private static JSONArray one(Object item) {
        JSONArray list = new JSONArray();
        list.add(item);
        return list;
    }

    private static JSONObject reply(boolean success) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        return o;
    }

    private static Reply fail(String msg) {
        return Reply.result(false, msg);
    }

    /** The member of the booking calls: the person with that stuNumber, whose card matches when one is sent. */
    private static JSONObject member(Store store, Req req) {
        JSONObject p = store.findPerson("stuNumber", req.text("logicid"));
        String card = req.text("cardid");
        return p == null || !card.isEmpty() && !card.equals(p.getString("cardNumber")) ? null : p;
    }

    private static JSONObject clinicOf(Store store, JSONObject person) {
        return person == null ? null : find(store, "clinics", "orgCode", person.getString("orgCode"));
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text, DAY);
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    private static LocalDate birthday(JSONObject person) {
        return LocalDate.parse(person.getString("birthDay").substring(0, 10), BIRTH);
    }

    private static long months(LocalDate from, LocalDate to) {
        return Period.between(from, to).toTotalMonths();
    }

    /** A date as fastjson reads it into java.util.Date. */
    private static String time(LocalDate day) {
        return day.format(DAY) + " 00:00:00";
    }

    private static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static int number(Object v) {
        return Integer.parseInt(String.valueOf(v).trim());
    }

    private static List<JSONObject> history(Store store, String stuNumber, String ymcode) {
        List<JSONObject> doses = new ArrayList<>();
        for (JSONObject h : list(store, "history")) {
            if (h.getString("stuNumber").equals(stuNumber) && h.getString("ymcode").equals(ymcode)) {
                doses.add(h);
            }
        }
        doses.sort((a, b) -> a.getIntValue("zc") - b.getIntValue("zc"));
        return doses;
    }

    /** The doses due for the person today, as ViewJmyyKyyxx. */
    private static JSONArray due(Store store, JSONObject person) {
        LocalDate today = LocalDate.now();
        LocalDate birth = birthday(person);
        long age = months(birth, today);
        JSONArray due = new JSONArray();
        for (JSONObject dose : list(store, "schedule")) {
            String ymcode = dose.getString("ymcode");
            int given = history(store, person.getString("stuNumber"), ymcode).size();
            LocalDate planned = birth.plusMonths(dose.getIntValue("month"));
            if (dose.getIntValue("zc") == given + 1 && age <= dose.getIntValue("maxMonth") && !planned.isAfter(today.plusDays(30))) {
                JSONObject o = new JSONObject(true);
                o.put("ymcode", ymcode);
                o.put("zc", dose.getIntValue("zc"));
                o.put("ymmc", find(store, "vaccines", "ymcode", ymcode).getString("ymmc"));
                o.put("yyrq", time(planned.isBefore(today) ? today : planned));
                due.add(o);
            }
        }
        return due;
    }

    /** The active bookings (not cancelled) of a clinic on a day, or of a member when day is null. */
    private static List<JSONObject> bookings(Store store, String yfsb, LocalDate day, String stuNumber) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : list(store, "bookings")) {
            if ("0".equals(b.getString("status")) && (stuNumber == null || stuNumber.equals(b.getString("logicid")))
                    && (yfsb == null || yfsb.equals(b.getString("yfsb")))
                    && (day == null || day.equals(date(b.getString("wsyysj"))))) {
                found.add(b);
            }
        }
        return found;
    }

    /** A booking as AppJzWsyy. */
    private static JSONObject wsyy(JSONObject b) {
        JSONObject o = new JSONObject(true);
        for (String key : new String[] {"id", "wsyyhm", "hosid", "yfsb", "kssj", "ymjg", "ymxx", "payflag", "ymmc", "cardid"}) {
            o.put(key, b.get(key));
        }
        o.put("wsyysj", time(date(b.getString("wsyysj"))));
        o.put("yyrq", b.getString("wsyysj"));
        return o;
    }

    private static JSONObject booking(Store store, String id) {
        for (JSONObject b : list(store, "bookings")) {
            if (b.getString("id").equals(id)) {
                return b;
            }
        }
        return null;
    }

    private static JSONArray ksxx(JSONObject clinic) {
        JSONArray list = new JSONArray();
        JSONObject o = new JSONObject(true);
        o.put("ksmc", clinic.getString("ksmc"));
        list.add(o);
        return list;
    }

    /** The clinic's week as AppJzSet (groups 1..7 = Monday..Sunday, suffix 1 morning, 2 afternoon). */
    private static JSONArray settings(JSONObject clinic) {
        JSONObject set = new JSONObject(true);
        JSONArray week = clinic.getJSONArray("week");
        for (int d = 0; d < 7; d++) {
            for (int h = 0; h < 2; h++) {
                JSONArray half = week.getJSONArray(d).getJSONArray(h);
                String key = "" + (d + 1) + (h + 1);
                set.put("flag" + key, half == null ? "0" : "1");
                set.put("kssj" + key, half == null ? "" : half.getString(0));
                set.put("jssj" + key, half == null ? "" : half.getString(1));
            }
        }
        for (String key : new String[] {"space", "num", "sumnum", "daynum"}) {
            set.put(key, clinic.getLongValue(key));
        }
        JSONArray list = new JSONArray();
        list.add(set);
        return list;
    }

    /** Whether the clinic works on that day: not a closed day, not a closed weekday. */
    private static boolean open(JSONObject clinic, LocalDate day) {
        for (Object n : clinic.getJSONArray("outdays")) {
            if (LocalDate.now().plusDays(number(n)).equals(day)) {
                return false;
            }
        }
        JSONArray halves = clinic.getJSONArray("week").getJSONArray(day.getDayOfWeek().getValue() - 1);
        return halves.get(0) != null || halves.get(1) != null;
    }

    // ---- vaccination booking --------------------------------------------------------------------------------

    /** check?logicid=&cardid= : the member's active booking (yyjlflag) and the doses due (return, list1). */
    static Reply check(Store store, Req req) {
        JSONObject person = member(store, req);
        if (person == null) {
            return fail("未找到接种档案");
        }
        JSONObject o = reply(true);
        JSONArray due = due(store, person);
        List<JSONObject> booked = bookings(store, null, null, person.getString("stuNumber"));
        List<JSONObject> current = new ArrayList<>();
        for (JSONObject b : booked) {
            if (!b.getBooleanValue("flag")) {
                current.add(wsyy(b));
            }
        }
        o.put("yyjlflag", !current.isEmpty());
        o.put("list", current);
        JSONObject clinic = clinicOf(store, person);
        o.put("yes", clinic != null);
        o.put("yymc", clinic == null ? "" : clinic.getString("ksmc"));
        o.put("return", !due.isEmpty());
        o.put("list1", due);
        return Reply.json(200, o);
    }

    /**
     * immunitylist?yyrq=&logicid=&ymcode=&zc=&csrq= : the clinic, the products of the vaccine that suit the age at
     * the planned date, and the product of the dose before (pd, zpbm) with its continuation rule (yes, list5).
     */
    static Reply immunityList(Store store, Req req) {
        JSONObject person = member(store, req);
        JSONObject clinic = clinicOf(store, person);
        LocalDate birth = date(req.text("csrq"));
        LocalDate planned = date(req.text("yyrq"));
        if (clinic == null || birth == null || planned == null) {
            return fail("未找到接种门诊");
        }
        long age = months(birth, planned);
        JSONArray products = new JSONArray();
        for (JSONObject p : list(store, "products")) {
            if (p.getString("ymbm").equals(req.text("ymcode")) && age >= p.getIntValue("bmonth") && age <= p.getIntValue("emonth")) {
                products.add(p);
            }
        }
        if (products.isEmpty()) {
            return fail("该年龄无可接种的疫苗制品");
        }
        JSONObject o = reply(true);
        o.put("ksxxflag", true);
        o.put("appksxxs", ksxx(clinic));
        o.put("list3", products);
        JSONObject yflb = new JSONObject(true);
        yflb.put("yfsb", clinic.getString("yfsb"));
        yflb.put("sqdm", clinic.getString("sqdm"));
        o.put("list2", one(yflb));
        List<JSONObject> doses = history(store, person.getString("stuNumber"), req.text("ymcode"));
        o.put("pd", !doses.isEmpty());
        String zpbm = doses.isEmpty() ? "" : doses.get(doses.size() - 1).getString("zpid");
        o.put("zpbm", zpbm);
        JSONObject last = find(store, "products", "zpid", zpbm);
        o.put("yes", last != null);
        o.put("list5", last == null ? new JSONArray() : one(last));
        return Reply.json(200, o);
    }

    /** read?ymbm=&yydm=&id= : the informed-consent text of the product. */
    static Reply read(Store store, Req req) {
        JSONObject p = find(store, "products", "id", req.text("id"));
        if (p == null) {
            return fail("未找到疫苗制品");
        }
        JSONObject o = reply(true);
        o.put("count", 1);
        o.put("list", one(p));
        return Reply.json(200, o);
    }

    /** outdates?sid=&yfsb=&yydm= : the chosen products with their fees, the closed days and the week. */
    static Reply outdates(Store store, Req req) {
        JSONObject clinic = find(store, "clinics", "yfsb", req.text("yfsb"));
        if (clinic == null) {
            return fail("未找到接种门诊");
        }
        JSONArray chosen = new JSONArray();
        for (String id : req.text("sid").split(",")) {
            JSONObject p = find(store, "products", "id", id.trim());
            if (p != null) {
                chosen.add(p);
            }
        }
        JSONObject o = reply(true);
        o.put("mark", !chosen.isEmpty());
        o.put("list2", chosen);
        JSONArray closed = new JSONArray();
        for (Object n : clinic.getJSONArray("outdays")) {
            JSONObject d = new JSONObject(true);
            d.put("yfsb", clinic.getString("yfsb"));
            d.put("outdate", time(LocalDate.now().plusDays(number(n))));
            closed.add(d);
        }
        o.put("yes", !closed.isEmpty());
        o.put("list", closed);
        o.put("list1", settings(clinic));
        return Reply.json(200, o);
    }

    /** reserve?yydm=&yfsb=&yyrq= : the week of the clinic and the numbers already booked on that day. */
    static Reply reserve(Store store, Req req) {
        JSONObject clinic = find(store, "clinics", "yfsb", req.text("yfsb"));
        LocalDate day = date(req.text("yyrq"));
        if (clinic == null || day == null) {
            return fail("未找到接种门诊");
        }
        JSONObject o = reply(true);
        JSONArray taken = new JSONArray();
        for (JSONObject b : bookings(store, clinic.getString("yfsb"), day, null)) {
            taken.add(wsyy(b));
        }
        o.put("list", taken);
        o.put("appjzset", settings(clinic));
        return Reply.json(200, o);
    }

    /** doinfo?logicid=&wsyysj=&wsyyhm=&yfsb=&... : books the number of that day, refused ("yyxh null") when taken. */
    static Reply doinfo(Store store, Req req) {
        JSONObject person = member(store, req);
        JSONObject clinic = find(store, "clinics", "yfsb", req.text("yfsb"));
        LocalDate day = date(req.text("wsyysj"));
        long number;
        try {
            number = Long.parseLong(req.text("wsyyhm"));
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (person == null || clinic == null || day == null || number < 1 || number > clinic.getLongValue("sumnum")
                || !day.isAfter(LocalDate.now()) || !open(clinic, day)) {
            return fail("预约信息有误");
        }
        for (JSONObject b : bookings(store, clinic.getString("yfsb"), day, null)) {
            if (b.getLongValue("wsyyhm") == number) {
                return fail("yyxh null");
            }
        }
        JSONObject data = store.data("jmyy");
        long id = data.getLongValue("seq") + 1;
        data.put("seq", id);
        BigDecimal fee = money(req.text("money"));
        JSONObject b = new JSONObject(true);
        b.put("id", id);
        b.put("logicid", person.getString("stuNumber"));
        b.put("cardid", req.text("cardid"));
        b.put("sn", req.text("sn"));
        b.put("hosid", req.text("hosid"));
        b.put("yfsb", clinic.getString("yfsb"));
        b.put("wsyysj", day.format(DAY));
        b.put("wsyyhm", number);
        b.put("kssj", req.text("skssj"));
        b.put("jssj", req.text("sjssj"));
        b.put("ymmc", req.text("xsmc"));
        b.put("ymxx", req.text("ymmc"));
        b.put("ymbm", req.text("ymbm"));
        b.put("zc", req.text("zc"));
        b.put("zpid", req.text("zpid"));
        b.put("tysid", req.text("tysid"));
        b.put("jgmx", req.text("jgmx"));
        b.put("ymjg", fee);
        b.put("payflag", fee.signum() == 0 ? "0" : "1");
        b.put("status", "0");
        b.put("flag", false);
        data.getJSONArray("bookings").add(b);
        return Reply.json(200, reply(true));
    }

    /** query?cardid=&logicid=&yydm=&yyhm=&yyrq=&yfsb= : the member's active booking of that number and day. */
    static Reply query(Store store, Req req) {
        JSONObject person = member(store, req);
        JSONObject clinic = find(store, "clinics", "yfsb", req.text("yfsb"));
        LocalDate day = date(req.text("yyrq"));
        if (person == null || clinic == null || day == null) {
            return fail("未找到预约记录");
        }
        for (JSONObject b : bookings(store, clinic.getString("yfsb"), day, person.getString("stuNumber"))) {
            if (String.valueOf(b.getLongValue("wsyyhm")).equals(req.text("yyhm"))) {
                JSONObject o = reply(true);
                o.put("payconfig", one(clinic.getJSONObject("payconfig")));
                o.put("list", one(wsyy(b)));
                o.put("flag", b.getBooleanValue("flag"));
                return Reply.json(200, o);
            }
        }
        return fail("未找到预约记录");
    }

    /** qxyy?logicid=&id= : cancels the member's booking that is not yet vaccinated; its number is free again. */
    static Reply cancel(Store store, Req req) {
        JSONObject b = booking(store, req.text("id"));
        if (b == null || !b.getString("logicid").equals(req.text("logicid")) || !"0".equals(b.getString("status"))
                || b.getBooleanValue("flag")) {
            return fail("该预约不能取消");
        }
        b.put("status", "1");
        return Reply.json(200, reply(true));
    }

    /**
     * paysuccess?id= : the app reports a payment that the payment service made. There is no payment service
     * here, so no payment is ever confirmed: bookings stay unpaid (a test may mark one paid in the store).
     */
    static Reply paid(Store store, Req req) {
        return fail("未收到支付结果");
    }

    /** getpaysuccess?id= : a paid booking with its clinic and whether it is vaccinated. */
    static Reply getPaid(Store store, Req req) {
        JSONObject b = booking(store, req.text("id"));
        if (b == null || !"0".equals(b.getString("payflag"))) {
            return fail("未找到已支付的预约");
        }
        JSONObject clinic = find(store, "clinics", "yfsb", b.getString("yfsb"));
        JSONObject o = reply(true);
        o.put("list", one(wsyy(b)));
        o.put("ksxxflag", clinic != null);
        o.put("appksxxs", clinic == null ? new JSONArray() : ksxx(clinic));
        o.put("flag", b.getBooleanValue("flag"));
        return Reply.json(200, o);
    }

    // ---- encyclopedia ---------------------------------------------------------------------------------------

    /** The distinct values of key among the entries whose filterKey has that value (all entries when null). */
    private static Reply names(Store store, String name, String key, String filterKey, String value) {
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject e : list(store, name)) {
            if (filterKey == null || e.getString(filterKey).equals(value)) {
                names.add(e.getString(key));
            }
        }
        JSONObject o = reply(true);
        o.put("list", new ArrayList<>(names));
        return Reply.json(200, o);
    }

    static Reply indexNames(Store store, Req req) {
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject e : list(store, "indexes")) {
            if (e.getString("firsttype").equals(req.text("firsttype")) && e.getString("secondtype").equals(req.text("secondtype"))) {
                names.add(e.getString("name"));
            }
        }
        JSONObject o = reply(true);
        o.put("list", new ArrayList<>(names));
        return Reply.json(200, o);
    }

    /** The one entry whose keys all have the values sent, under "list" as an object. */
    private static Reply detail(Store store, String name, Req req, String... keys) {
        for (JSONObject e : list(store, name)) {
            boolean match = true;
            for (String key : keys) {
                match &= e.getString(key).equals(req.text(key));
            }
            if (match) {
                JSONObject o = reply(true);
                o.put("list", e);
                return Reply.json(200, o);
            }
        }
        return fail("未找到该条目");
    }
}
