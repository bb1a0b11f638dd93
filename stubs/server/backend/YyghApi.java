// Part of the replacement of the app's back-end servers for tests: appointments (hospitalweb-xm) and same-day
// registration (iosserver).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The "yygh" area, from {@code yygh.json}. Appointments: the hospitals' departments and doctors; a doctor works the
 * half-days his {@code am}/{@code pm} say, on each of the {@code days} days from today, each half-day (session code
 * ygdm + "A"/"P") with the numbered time slots of {@code slots}, {@code num} numbers each. A booking takes a number
 * of a slot; the slot is free while fewer than {@code num} bookings hold it, so a cancelled booking (status 4) frees
 * it. Booking status: 0 预约中, 1 已完成, 2 停诊中, 3 已开诊, 4 已取消. Seed bookings give their date as days from
 * today. Same-day registration adds the patient to today's queue of the "nine" area, which its records list.
 */
final class YyghApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter START = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String BOOKED = "预约并自动排队挂号成功";

    private YyghApi() {
    }

    static void register(Routes routes) {
        String xm = "hospitalweb-xm/";
        routes.add(xm + "listgyksdm.do", YyghApi::depts);
        routes.add(xm + "listgyygdm.do", YyghApi::doctors);
        routes.add(xm + "listgyygdmbyygxm.do", YyghApi::searchDoctors);
        routes.add(xm + "getkyysj.do", YyghApi::schedule);
        routes.add(xm + "gethy.do", YyghApi::freeTimes);
        routes.add(xm + "submitappointment.do", YyghApi::book);
        routes.add(xm + "getblacklisttoday.do", YyghApi::bookings);
        routes.add(xm + "unsubmitappointment.do", YyghApi::cancel);
        routes.add("iosserver/querykspb.reg", YyghApi::todayDepts);
        routes.add("iosserver/savereg.reg", YyghApi::register);
        routes.add("iosserver/queryghjl.reg", YyghApi::registrations);
    }

    // ---- data -----------------------------------------------------------------------------------------------

    /** The area's data, the seed bookings' dates resolved on first use. */
    private static JSONObject data(Store store) {
        JSONObject data = store.data("yygh");
        if (!data.containsKey("today")) {
            LocalDate today = LocalDate.now();
            data.put("today", today.format(DAY));
            for (JSONObject b : list(data, "bookings")) {
                if (!b.containsKey("day")) {
                    continue;
                }
                LocalDate date = today.plusDays(b.getIntValue("day"));
                b.remove("day");
                b.put("date", date.format(DAY));
                int num = find(store, "doctors", "ygdm", b.getString("ygdm")).getIntValue("num");
                b.put("xh", slots(store, b.getString("section")).indexOf(b.getString("time")) * num + 1);
                b.put("registered", LocalDateTime.now().minusDays(1).withNano(0).format(TIME));
            }
        }
        return data;
    }

    private static List<JSONObject> list(JSONObject data, String name) {
        return Store.records(data, name);
    }

    private static JSONObject find(Store store, String name, String key, String value) {
        for (JSONObject o : list(data(store), name)) {
            if (o.getString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The doctor whose session (ygdm + "A"/"P") that code is, when he works that half-day (AM or PM). */
    private static JSONObject doctorOfSession(Store store, String ysdm, String section) {
        for (JSONObject doctor : list(data(store), "doctors")) {
            if (works(doctor, section) && session(doctor, section).equals(ysdm)) {
                return doctor;
            }
        }
        return null;
    }

    private static boolean works(JSONObject doctor, String section) {
        return "AM".equals(section) ? doctor.getBooleanValue("am") : "PM".equals(section) && doctor.getBooleanValue("pm");
    }

    private static String session(JSONObject doctor, String section) {
        return doctor.getString("ygdm") + ("AM".equals(section) ? "A" : "P");
    }

    private static List<String> slots(Store store, String section) {
        return data(store).getJSONObject("slots").getJSONArray(section).toJavaList(String.class);
    }

    /** Whether the date lies in the booking window: today and the following days. */
    private static boolean inWindow(Store store, LocalDate date) {
        LocalDate today = LocalDate.now();
        return !date.isBefore(today) && date.isBefore(today.plusDays(data(store).getIntValue("days")));
    }

    /** The bookings that hold a number of that doctor's slot (all but cancelled ones). */
    private static List<JSONObject> holding(Store store, String ygdm, String date, String time) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : list(data(store), "bookings")) {
            if (b.getString("ygdm").equals(ygdm) && b.getString("date").equals(date) && b.getString("time").equals(time)
                    && !"4".equals(b.getString("status"))) {
                list.add(b);
            }
        }
        return list;
    }

    // ---- departments and doctors ----------------------------------------------------------------------------

    /** listGyksdm.do[?ksmc=] : the bookable departments, those whose name holds ksmc when it is given. */
    static Reply depts(Store store, Req req) {
        JSONArray data = new JSONArray();
        for (JSONObject d : list(data(store), "depts")) {
            if (d.getString("ksmc").contains(req.text("ksmc"))) {
                JSONObject o = new JSONObject(true);
                o.put("ksdm", d.getString("ksdm"));
                o.put("ksmc", d.getString("ksmc"));
                data.add(o);
            }
        }
        return Reply.platform(true, "", data);
    }

    private static JSONObject doctorJson(JSONObject doctor, boolean withDept, Store store) {
        JSONObject o = new JSONObject(true);
        if (withDept) {
            o.put("ksdm", doctor.getString("ksdm"));
            o.put("ksmc", find(store, "depts", "ksdm", doctor.getString("ksdm")).getString("ksmc"));
        } else {
            o.put("msdm", doctor.getString("msdm"));
        }
        for (String key : new String[] {"ygdm", "ygxm", "ysjj", "ygzw", "ygjb"}) {
            o.put(key, doctor.getString(key));
        }
        return o;
    }

    /** listGyygdm.do?ksdm= : the doctors of that department. */
    static Reply doctors(Store store, Req req) {
        if (find(store, "depts", "ksdm", req.text("ksdm")) == null) {
            return Reply.platform(false, "请先选择科室", null);
        }
        JSONArray data = new JSONArray();
        for (JSONObject doctor : list(data(store), "doctors")) {
            if (doctor.getString("ksdm").equals(req.text("ksdm"))) {
                data.add(doctorJson(doctor, false, store));
            }
        }
        return Reply.platform(true, "", data);
    }

    /** listGyygdmByYgxm.do?ygxm= : the doctors whose name holds the text, each with its department. */
    static Reply searchDoctors(Store store, Req req) {
        String name = req.text("ygxm");
        if (name.isEmpty()) {
            return Reply.platform(false, "请输入医生姓名", null);
        }
        JSONArray data = new JSONArray();
        for (JSONObject doctor : list(data(store), "doctors")) {
            if (doctor.getString("ygxm").contains(name)) {
                data.add(doctorJson(doctor, true, store));
            }
        }
        return Reply.platform(true, "", data);
    }

    // ---- schedule and slots ---------------------------------------------------------------------------------

    /** getKyysj.do?ysdm=<doctor code> : the doctor's half-days from today, a date's AM before its PM. */
    static Reply schedule(Store store, Req req) {
        JSONObject doctor = find(store, "doctors", "ygdm", req.text("ysdm"));
        if (doctor == null) {
            return Reply.platform(false, "未找到该医生", null);
        }
        String now = LocalDateTime.now().format(TIME);
        JSONArray data = new JSONArray();
        for (int day = 0; day < data(store).getIntValue("days"); day++) {
            String date = LocalDate.now().plusDays(day).format(DAY);
            for (String section : new String[] {"AM", "PM"}) {
                if (works(doctor, section)) {
                    JSONObject o = new JSONObject(true);
                    o.put("gzrq", date);
                    o.put("zblb", "AM".equals(section) ? "1" : "2");
                    o.put("dqrq", now);
                    o.put("ysdm", session(doctor, section));
                    data.add(o);
                }
            }
        }
        return Reply.platform(true, "", data);
    }

    /** getHy.do?ksdm=&ysdm=<session>&docTime=yyyy-MM-dd&sectionType=AM|PM : the session's free times, [""] for none. */
    static Reply freeTimes(Store store, Req req) {
        JSONObject doctor = doctorOfSession(store, req.text("ysdm"), req.text("sectionType"));
        if (doctor == null) {
            return Reply.platform(false, "未找到该医生的排班", null);
        }
        String date = req.text("docTime");
        JSONArray data = new JSONArray();
        for (String time : slots(store, req.text("sectionType"))) {
            if (holding(store, doctor.getString("ygdm"), date, time).size() < doctor.getIntValue("num")) {
                data.add(time);
            }
        }
        if (data.isEmpty()) {
            data.add("");
        }
        return Reply.platform(true, "", data);
    }

    // ---- bookings -------------------------------------------------------------------------------------------

    /**
     * subMitAppointment.do?ksdm=&ysdm=<session>&startTime=yyyy-MM-dd HH:mm&sectionType=&brid=&patientPhone=&patientName= :
     * books the first free number of that slot; a past, unknown or full slot, or a second booking of the same
     * patient in one session, is refused.
     */
    static Reply book(Store store, Req req) {
        String brid = req.text("brid");
        if (brid.isEmpty()) {
            return Reply.platform(false, "缺少就诊人身份证号", null);
        }
        String section = req.text("sectionType");
        JSONObject doctor = doctorOfSession(store, req.text("ysdm"), section);
        if (doctor == null) {
            return Reply.platform(false, "未找到该医生的排班", null);
        }
        LocalDateTime start;
        try {
            start = LocalDateTime.parse(req.text("startTime"), START);
        } catch (DateTimeParseException e) {
            return Reply.platform(false, "就诊时间不正确", null);
        }
        String date = start.toLocalDate().format(DAY);
        String time = start.toLocalTime().toString();
        List<String> slots = slots(store, section);
        if (!inWindow(store, start.toLocalDate()) || !slots.contains(time)) {
            return Reply.platform(false, "该时段没有号源", null);
        }
        if (start.isBefore(LocalDateTime.now())) {
            return Reply.platform(false, "该时段已过，请选择其他时段", null);
        }
        for (JSONObject b : list(data(store), "bookings")) {
            if (b.getString("brid").equalsIgnoreCase(brid) && b.getString("ygdm").equals(doctor.getString("ygdm"))
                    && b.getString("date").equals(date) && b.getString("section").equals(section)
                    && !"4".equals(b.getString("status"))) {
                return Reply.platform(false, "您已预约该医生的这个时段", null);
            }
        }
        List<JSONObject> holding = holding(store, doctor.getString("ygdm"), date, time);
        int num = doctor.getIntValue("num");
        if (holding.size() >= num) {
            return Reply.platform(false, "该时段的号已约满，请选择其他时段", null);
        }
        Set<Integer> taken = new HashSet<>();
        for (JSONObject b : holding) {
            taken.add(b.getIntValue("xh"));
        }
        int xh = slots.indexOf(time) * num + 1;
        while (taken.contains(xh)) {
            xh++;
        }
        JSONArray bookings = data(store).getJSONArray("bookings");
        JSONObject b = new JSONObject(true);
        b.put("id", String.valueOf(bookings.size() + 1));
        b.put("brid", brid);
        b.put("name", req.text("patientName"));
        b.put("phone", req.text("patientPhone"));
        b.put("ygdm", doctor.getString("ygdm"));
        b.put("section", section);
        b.put("date", date);
        b.put("time", time);
        b.put("xh", xh);
        b.put("status", "0");
        b.put("registered", LocalDateTime.now().withNano(0).format(TIME));
        bookings.add(b);
        return Reply.platform(true, "", BOOKED);
    }

    /** getBlackListToday.do?sfzh= : the patient's bookings, active and cancelled, by date and time. */
    static Reply bookings(Store store, Req req) {
        String sfzh = req.text("sfzh");
        if (sfzh.isEmpty()) {
            return Reply.platform(false, "缺少身份证号", null);
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject b : list(data(store), "bookings")) {
            if (b.getString("brid").equalsIgnoreCase(sfzh)) {
                mine.add(b);
            }
        }
        mine.sort(Comparator.comparing((JSONObject b) -> b.getString("date") + b.getString("time")));
        JSONArray data = new JSONArray();
        for (JSONObject b : mine) {
            JSONObject doctor = find(store, "doctors", "ygdm", b.getString("ygdm"));
            JSONObject o = new JSONObject(true);
            o.put("ID", b.getString("id"));
            o.put("NAME", b.getString("name"));
            o.put("PATIENT_ID", b.getString("brid"));
            o.put("ID_NO", b.getString("brid"));
            o.put("TEL", b.getString("phone"));
            o.put("DOCTOR", doctor.getString("ygxm"));
            o.put("DOCTOR_NO", session(doctor, b.getString("section")));
            o.put("DEPT_NAME", find(store, "depts", "ksdm", doctor.getString("ksdm")).getString("ksmc"));
            o.put("APPOINTMENT_Date", b.getString("date") + " 00:00:00.0");
            o.put("APPOINTMENT_Time", b.getString("time"));
            o.put("QUEUE", b.getString("xh"));
            o.put("STOP_VISIT", b.getString("status"));
            o.put("SOURCE", "APP");
            o.put("REGISTERING_TIME", b.getString("registered") + ".0");
            o.put("REGISTERING_USER", b.getString("name"));
            o.put("UPDATE_TIME", (b.containsKey("updated") ? b.getString("updated") : b.getString("registered")) + ".0");
            o.put("UPDATE_USER", b.getString("name"));
            data.add(o);
        }
        return Reply.platform(true, "", data);
    }

    /**
     * unSubMitAppointment.do?ksdm=&ysdm=<session>&startTime=&sectionType=&brid=&... : cancels the patient's active
     * booking of that session and time, which frees its number; a past one can no longer be cancelled.
     */
    static Reply cancel(Store store, Req req) {
        String ysdm = req.text("ysdm");
        for (JSONObject b : list(data(store), "bookings")) {
            JSONObject doctor = find(store, "doctors", "ygdm", b.getString("ygdm"));
            if (b.getString("brid").equalsIgnoreCase(req.text("brid")) && session(doctor, b.getString("section")).equals(ysdm)
                    && req.text("startTime").equals(b.getString("date") + " " + b.getString("time"))
                    && "0".equals(b.getString("status"))) {
                if (LocalDateTime.parse(req.text("startTime"), START).isBefore(LocalDateTime.now())) {
                    return Reply.platform(false, "已过就诊时间，不能取消", null);
                }
                b.put("status", "4");
                b.put("updated", LocalDateTime.now().withNano(0).format(TIME));
                return Reply.platform(true, "", "取消预约成功");
            }
        }
        return Reply.platform(false, "未找到该预约", null);
    }

    // ---- same-day registration (iosserver) ------------------------------------------------------------------

    private static List<JSONObject> nine(Store store, String name) {
        return list(store.data("nine"), name);
    }

    private static JSONObject nineDepart(Store store, int ksdm) {
        for (JSONObject d : nine(store, "departs")) {
            if (d.getIntValue("ksdm") == ksdm) {
                return d;
            }
        }
        return null;
    }

    private static String organName(Store store, String jgid) {
        for (JSONObject o : nine(store, "organs")) {
            if (o.getString("jgid").equals(jgid)) {
                return o.getString("jgmc");
            }
        }
        return "";
    }

    /** queryKSPB.reg?jgid= : the organisation's departments that see patients today (the app lower-cases the reply). */
    static Reply todayDepts(Store store, Req req) {
        JSONArray data = new JSONArray();
        for (JSONObject d : nine(store, "departs")) {
            if (d.getString("jgid").equals(req.text("jgid"))) {
                JSONObject o = new JSONObject(true);
                o.put("ksdm", d.getIntValue("ksdm"));
                o.put("ksmc", d.getString("ksmc"));
                data.add(o);
            }
        }
        if (data.isEmpty()) {
            return Reply.service(404, "该机构今天没有排班的科室", null);
        }
        return Reply.service(200, "", data);
    }

    /**
     * saveReg.reg?jgid=&ksdm=&sfzh=&mzhm=&brxm= : gives the patient the next number of the department's queue
     * today; needs the outpatient card (that of the resident with the ID card, when there is one), once per
     * department and day.
     */
    static Reply register(Store store, Req req) {
        String mzhm = req.text("mzhm");
        String sfzh = req.text("sfzh");
        if (mzhm.isEmpty()) {
            return Reply.service(400, "请先维护门诊卡号", null);
        }
        int ksdm = req.getInt("ksdm", 0);
        JSONObject depart = nineDepart(store, ksdm);
        if (depart == null || !depart.getString("jgid").equals(req.text("jgid"))) {
            return Reply.service(404, "该机构没有这个科室", null);
        }
        JSONObject person = store.findPerson("idCard", sfzh);
        if (person != null && !mzhm.equals(person.getString("outpatientcard"))) {
            return Reply.service(400, "门诊卡号与身份证号不符", null);
        }
        int xh = 0;
        for (JSONObject q : nine(store, "queue")) {
            if (q.getIntValue("ksdm") == ksdm) {
                if (mzhm.equals(q.getString("outpatientcard")) && !"4".equals(q.getString("status"))) {
                    return Reply.service(400, "您今天已在该科室挂号", null);
                }
                xh = Math.max(xh, q.getIntValue("xh"));
            }
        }
        long now = System.currentTimeMillis();
        JSONObject entry = new JSONObject(true);
        entry.put("ksdm", ksdm);
        entry.put("xh", xh + 1);
        entry.put("name", req.text("brxm"));
        entry.put("idCard", sfzh);
        entry.put("phone", person == null ? "" : person.getString("mobile"));
        entry.put("outpatientcard", mzhm);
        entry.put("status", "0");
        entry.put("ghsj", now);
        store.data("nine").getJSONArray("queue").add(entry);
        JSONObject data = new JSONObject(true);
        data.put("jzxh", xh + 1);
        data.put("ghsj", now);
        return Reply.service(200, "挂号成功", data);
    }

    /** queryGHJL.reg?mzhm=&brxm= : the patient's numbers today, with their state in the queue. */
    static Reply registrations(Store store, Req req) {
        if (req.text("mzhm").isEmpty()) {
            return Reply.service(400, "请先维护门诊卡号", null);
        }
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JSONArray data = new JSONArray();
        for (JSONObject q : nine(store, "queue")) {
            if (req.text("mzhm").equals(q.getString("outpatientcard")) && req.text("brxm").equals(q.getString("name"))) {
                JSONObject depart = nineDepart(store, q.getIntValue("ksdm"));
                JSONObject o = new JSONObject(true);
                o.put("jgmc", organName(store, depart.getString("jgid")));
                o.put("ksmc", depart.getString("ksmc"));
                o.put("jzxh", q.getIntValue("xh"));
                o.put("ghsj", q.containsKey("ghsj") ? q.getLongValue("ghsj") : today);
                o.put("jzzt", q.getString("status"));
                data.add(o);
            }
        }
        return Reply.service(200, "", data);
    }
}
