// Part of the replacement of the app's back-end servers for tests: family links, lab reports, equipment lease,
// management charts and platform statistics.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The calls of the family, lab, lease, management and report screens, on the data of {@code family.json}. Family links
 * join the shared persons by ID (f = applicant, t = relative; status "0" pending, "1" confirmed, "5" refused). Seed
 * dates are whole days relative to today (-3 = three days ago, at 09:00); records made later hold epoch millis.
 * Lease status codes are those of the app's Constants.LAEASE_ZLZT; 3, 5 and 12 are finished (history).
 */
final class FamilyApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");
    private static final Set<String> FINISHED = new HashSet<>(Arrays.asList("3", "5", "12"));
    private static final Set<String> BINDABLE = new HashSet<>(Arrays.asList("1", "2", "4", "6", "7", "8", "9"));

    private FamilyApi() {
    }

    /** A handler of a path that goes on with parameters: args are the path segments after the route key. */
    private interface Call {
        Reply handle(Store store, Req req, List<String> args) throws Exception;
    }

    static void register(Routes routes) {
        String si = "zhmhservice/si/";
        add(routes, si + "family/listfamilys", FamilyApi::listFamilys);
        routes.add(si + "family/appliy", FamilyApi::apply);
        add(routes, si + "family/replyappily", FamilyApi::reply);
        add(routes, si + "family/delfamily", FamilyApi::delete);
        add(routes, si + "family/cardupdate", FamilyApi::cardUpdate);
        routes.add("iosserver/lisre.lis", FamilyApi::labs);
        add(routes, si + "laease/record/doing/list", (s, r, a) -> leases(s, a, false));
        add(routes, si + "laease/record/history/list", (s, r, a) -> leases(s, a, true));
        add(routes, si + "laease/detail/delete", FamilyApi::deleteDetail);
        add(routes, si + "user/sqda", FamilyApi::record);
        add(routes, si + "laease/equ", FamilyApi::equipments);
        add(routes, si + "laease/apply", FamilyApi::leaseApply);
        add(routes, si + "laease/family/bindlist", (s, r, a) -> bindList(s, a, false));
        add(routes, si + "laease/item/info", (s, r, a) -> bindList(s, a, true));
        add(routes, si + "laease/family/bindadd", FamilyApi::bindAdd);
        add(routes, si + "laease/equipment/take", FamilyApi::take);
        add(routes, si + "laease/equipment/recover", FamilyApi::recover);
        add(routes, si + "laease/equipment/relet", FamilyApi::relet);
        routes.add("iosserver/queryzjjsinfo.smk", (s, r) -> mag(s, r, 2));
        routes.add("iosserver/queryzjjsinfo.cic", (s, r) -> mag(s, r, 3));
        routes.add("iosserver/queryzjjsinfo.dr", (s, r) -> mag(s, r, 4));
        add(routes, si + "report/info", FamilyApi::report);
    }

    private static void add(Routes routes, String key, Call call) {
        int skip = key.split("/").length;
        routes.addPrefix(key, (store, req) -> {
            List<String> args = new ArrayList<>();
            for (String s : req.path.split("/")) {
                if (!s.isEmpty()) {
                    args.add(s);
                }
            }
            return call.handle(store, req, args.subList(Math.min(skip, args.size()), args.size()));
        });
    }

    // ---- helpers ---------------------------------------------------------------------------------------------

    private static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        return o;
    }

    private static Reply send(JSONObject o) {
        return Reply.json(200, o);
    }

    private static Reply fail(String msg) {
        return Reply.result(false, msg);
    }

    /** A seed day offset (|v| < 100000: days from today, at 09:00) or epoch millis, as epoch millis. */
    private static long millis(Object v) {
        long n = ((Number) v).longValue();
        if (Math.abs(n) >= 100000) {
            return n;
        }
        return LocalDate.now().plusDays(n).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static LocalDate day(Object v) {
        return java.time.Instant.ofEpochMilli(millis(v)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        return Store.records(o, key);
    }

    // ---- family ----------------------------------------------------------------------------------------------

    /** The other side of a link, seen from the person with that ID. */
    private static String other(JSONObject m, String id) {
        return id.equals(m.getString("f")) ? m.getString("t") : m.getString("f");
    }

    private static boolean links(JSONObject m, String id) {
        return id.equals(m.getString("f")) || id.equals(m.getString("t"));
    }

    /** The person's links with that status ("0", "1"; null = any). */
    private static List<JSONObject> linksOf(Store store, String id, String status) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : list(store.data("family"), "mappings")) {
            if (links(m, id) && (status == null || status.equals(m.getString("status")))) {
                l.add(m);
            }
        }
        return l;
    }

    /** The card number a link holds for one side: the one changed on the link, else the person's. */
    private static String card(JSONObject m, String side, JSONObject p) {
        String c = m.getString(side + "card");
        return c != null ? c : p.getString("cardNumber");
    }

    private static JSONObject linkJson(Store store, JSONObject m) {
        JSONObject pix = store.data("family").getJSONObject("pix");
        JSONObject o = new JSONObject(true);
        o.put("status", m.getString("status"));
        for (String side : new String[] {"f", "t"}) {
            JSONObject p = store.findPerson("ID", m.getString(side));
            o.put(side + "id", p.getString("stuNumber"));
            o.put(side + "idcard", p.getString("idCard"));
            o.put(side + "name", p.getString("realName"));
            o.put(side + "mobilephone", m.getString(side + "mobilephone"));
            o.put(side + "mzhm", p.getString("outpatientcard"));
            o.put(side + "card", card(m, side, p));
            o.put(side + "pixid", pix.getString(p.getString("orgCode")));
        }
        return o;
    }

    /** listfamilys/{userName}/ : familys = pending and confirmed links (the rows), familysall = all, appliys = to me. */
    static Reply listFamilys(Store store, Req req, List<String> a) {
        JSONObject me = store.findPerson("userName", a.get(0));
        if (me == null) {
            return fail("用户不存在");
        }
        JSONArray familys = new JSONArray();
        JSONArray all = new JSONArray();
        JSONArray appliys = new JSONArray();
        for (JSONObject m : linksOf(store, me.getString("ID"), null)) {
            JSONObject o = linkJson(store, m);
            all.add(o);
            if (!"5".equals(m.getString("status"))) {
                familys.add(o);
            }
            if ("0".equals(m.getString("status")) && me.getString("ID").equals(m.getString("t"))) {
                appliys.add(o);
            }
        }
        JSONObject o = ok();
        o.put("familys", familys);
        o.put("familysall", all);
        if (!appliys.isEmpty()) {
            o.put("appliys", appliys);
        }
        return send(o);
    }

    /** appliy (form frealname, fidcard, fmzhm, fmobilephone, trealname, tidcard, tmobile): a pending link. */
    static Reply apply(Store store, Req req) {
        JSONObject f = store.findPerson("idCard", req.text("fidcard").toUpperCase());
        JSONObject t = store.findPerson("idCard", req.text("tidcard").toUpperCase());
        if (f == null) {
            return fail("申请人不存在");
        }
        if (t == null) {
            return fail("该身份证号的居民不存在");
        }
        if (f == t) {
            return fail("不能添加自己为家人");
        }
        if (!t.getString("realName").equals(req.text("trealname")) || !t.getString("mobile").equals(req.text("tmobile"))) {
            return fail("家人的姓名或手机号码与登记的不符");
        }
        JSONArray mappings = store.data("family").getJSONArray("mappings");
        for (JSONObject m : linksOf(store, f.getString("ID"), null)) {
            if (other(m, f.getString("ID")).equals(t.getString("ID"))) {
                if (!"5".equals(m.getString("status"))) {
                    return fail("已是家人或申请已发送");
                }
                mappings.remove(m);
            }
        }
        JSONObject m = new JSONObject(true);
        m.put("f", f.getString("ID"));
        m.put("t", t.getString("ID"));
        m.put("status", "0");
        m.put("fmobilephone", req.text("fmobilephone"));
        m.put("tmobilephone", req.text("tmobile"));
        mappings.add(m);
        return Reply.result(true, "申请已发送");
    }

    /** replyappily/{fmobilephone}/{tmobilephone}/{tidcard}/{status}/ : the relative accepts (1) or refuses (5). */
    static Reply reply(Store store, Req req, List<String> a) {
        if (!"1".equals(a.get(3)) && !"5".equals(a.get(3))) {
            return fail("状态无效");
        }
        for (JSONObject m : list(store.data("family"), "mappings")) {
            if ("0".equals(m.getString("status")) && a.get(0).equals(m.getString("fmobilephone"))
                    && a.get(1).equals(m.getString("tmobilephone"))
                    && a.get(2).equalsIgnoreCase(store.findPerson("ID", m.getString("t")).getString("idCard"))) {
                m.put("status", a.get(3));
                return send(ok());
            }
        }
        return fail("申请不存在");
    }

    /** delfamily/{fmobilephone}/{tmobilephone}/ : removes the link between those phones. */
    static Reply delete(Store store, Req req, List<String> a) {
        JSONArray mappings = store.data("family").getJSONArray("mappings");
        for (JSONObject m : list(store.data("family"), "mappings")) {
            if (a.get(0).equals(m.getString("fmobilephone")) && a.get(1).equals(m.getString("tmobilephone"))) {
                mappings.remove(m);
                return send(ok());
            }
        }
        return fail("家人关系不存在");
    }

    /** cardupdate/{fid}/{tid}/{fcard}/{tcard}/{who}/ : the link keeps the new card number of side who. */
    static Reply cardUpdate(Store store, Req req, List<String> a) {
        String who = a.get(4);
        String newCard = "f".equals(who) ? a.get(2) : a.get(3);
        if (!("f".equals(who) || "t".equals(who)) || !newCard.matches("\\d{6,20}")) {
            return fail("卡号应为6至20位数字");
        }
        for (JSONObject m : list(store.data("family"), "mappings")) {
            JSONObject f = store.findPerson("ID", m.getString("f"));
            JSONObject t = store.findPerson("ID", m.getString("t"));
            if ("1".equals(m.getString("status")) && a.get(0).equals(f.getString("stuNumber"))
                    && a.get(1).equals(t.getString("stuNumber"))) {
                m.put(who + "card", newCard);
                return Reply.result(true, "卡号修改成功");
            }
        }
        return fail("家人关系不存在");
    }

    // ---- lab reports -----------------------------------------------------------------------------------------

    /** lisRe.lis?sfzh=&mzhm=&kssj=&jssj= (yyyyMMddHHmmss): the person's reports executed in that window. */
    static Reply labs(Store store, Req req) {
        LocalDateTime from;
        LocalDateTime to;
        try {
            from = LocalDateTime.parse(req.text("kssj"), STAMP);
            to = LocalDateTime.parse(req.text("jssj"), STAMP);
        } catch (DateTimeParseException e) {
            return Reply.service(400, "查询时间格式不正确", null);
        }
        JSONObject p = store.findPerson("idCard", req.text("sfzh"));
        if (p == null) {
            p = store.findPerson("outpatientcard", req.text("mzhm"));
        }
        if (p == null) {
            return Reply.service(404, "未找到该居民", null);
        }
        JSONArray records = new JSONArray();
        for (JSONObject lab : list(store.data("family"), "labs")) {
            LocalDateTime done = day(lab.get("day")).atTime(9, 30);
            if (lab.getString("p").equals(p.getString("ID")) && !done.isBefore(from) && !done.isAfter(to)) {
                JSONObject o = new JSONObject(true);
                o.put("sampleno", lab.getString("sampleno"));
                o.put("examinaim", lab.getString("examinaim"));
                o.put("jgmc", lab.getString("jgmc"));
                o.put("executetime", done.format(TIME));
                o.put("checktime", done.plusHours(5).format(TIME));
                JSONObject infos = new JSONObject(true);
                infos.put("resultinfo", lab.getJSONArray("items"));
                o.put("resultinfos", infos);
                records.add(o);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("datainfo", records);
        return Reply.service(200, "", data);
    }

    // ---- equipment lease -------------------------------------------------------------------------------------

    /** The details of the person's applications, newest application first; each with its application. */
    private static List<JSONObject[]> details(Store store, String stuCode) {
        List<JSONObject> apps = list(store.data("family"), "applies");
        apps.sort((x, y) -> Long.compare(millis(y.get("sqsj")), millis(x.get("sqsj"))));
        List<JSONObject[]> l = new ArrayList<>();
        for (JSONObject app : apps) {
            if (app.getString("grbm").equals(stuCode)) {
                for (JSONObject d : list(app, "details")) {
                    l.add(new JSONObject[] {app, d});
                }
            }
        }
        return l;
    }

    /** The detail mxbh with its application, or null. */
    private static JSONObject[] detail(Store store, String mxbh) {
        for (JSONObject app : list(store.data("family"), "applies")) {
            for (JSONObject d : list(app, "details")) {
                if (d.getString("mxbh").equals(mxbh)) {
                    return new JSONObject[] {app, d};
                }
            }
        }
        return null;
    }

    /** record/doing|history/list/{stuCode}/ : the person's unfinished or finished lease details. */
    static Reply leases(Store store, List<String> a, boolean history) {
        JSONArray applys = new JSONArray();
        for (JSONObject[] ad : details(store, a.get(0))) {
            if (FINISHED.contains(ad[1].getString("zlzt")) == history) {
                JSONObject o = new JSONObject(true);
                o.put("sqdh", ad[0].getString("sqdh"));
                o.put("sqsj", millis(ad[0].get("sqsj")));
                o.put("mxbh", ad[1].getString("mxbh"));
                o.put("sbmc", ad[1].getString("sbmc"));
                o.put("sblb", ad[1].getString("sblb"));
                o.put("zlts", ad[1].getIntValue("zlts"));
                o.put("zlzt", ad[1].getString("zlzt"));
                o.put("grbm", ad[0].getString("grbm"));
                applys.add(o);
            }
        }
        JSONObject o = ok();
        o.put("applys", applys);
        return send(o);
    }

    /** detail/delete/{sqdh}/{mxbh}/ : only a detail still applied for (1); an empty application goes too. */
    static Reply deleteDetail(Store store, Req req, List<String> a) {
        JSONObject[] ad = detail(store, a.get(1));
        if (ad == null || !ad[0].getString("sqdh").equals(a.get(0))) {
            return fail("租赁记录不存在");
        }
        if (!"1".equals(ad[1].getString("zlzt"))) {
            return fail("只有申请中的设备可以删除");
        }
        ad[0].getJSONArray("details").remove(ad[1]);
        if (ad[0].getJSONArray("details").isEmpty()) {
            store.data("family").getJSONArray("applies").remove(ad[0]);
        }
        return send(ok());
    }

    /** user/sqda/{stuCode}/ : the person's community health record. */
    static Reply record(Store store, Req req, List<String> a) {
        JSONObject p = store.findPerson("stuCode", a.get(0));
        if (p == null) {
            return fail("未建立社区健康档案");
        }
        JSONObject grda = new JSONObject(true);
        for (String key : new String[] {"stuCode", "realName", "idCard", "szjd"}) {
            grda.put(key, p.getString(key));
        }
        JSONObject o = ok();
        o.put("grda", grda);
        return send(o);
    }

    /** laease/equ/{szjd}/ : the kinds of equipment lent in that street. */
    static Reply equipments(Store store, Req req, List<String> a) {
        JSONArray equipments = new JSONArray();
        for (JSONObject e : list(store.data("family"), "equipments")) {
            if (e.getJSONArray("streets").contains(a.get(0))) {
                JSONObject o = new JSONObject(true);
                o.put("lbbm", e.getString("lbbm"));
                o.put("lbmc", e.getString("lbmc"));
                equipments.add(o);
            }
        }
        JSONObject o = ok();
        o.put("equipments", equipments);
        return send(o);
    }

    /** laease/apply/{SN}/{stuCode}/{cardNumber}/ (form equrlist "lbbm-lbmc-days,...", jybs): a new application. */
    static Reply leaseApply(Store store, Req req, List<String> a) {
        JSONObject p = store.findPerson("stuCode", a.get(1));
        if (p == null || !p.getString("SN").equals(a.get(0))) {
            return fail("账户与居民不符");
        }
        JSONObject data = store.data("family");
        List<JSONObject> rows = new ArrayList<>();
        Set<String> kinds = new HashSet<>();
        for (String entry : req.text("equrlist").split(",")) {
            String[] parts = entry.split("-");
            JSONObject kind = null;
            for (JSONObject e : list(data, "equipments")) {
                if (e.getString("lbbm").equals(parts[0]) && e.getJSONArray("streets").contains(p.getString("szjd"))) {
                    kind = e;
                }
            }
            if (kind == null || !kinds.add(parts[0])) {
                return fail("设备类型无效或重复");
            }
            int days = parts.length < 3 || !parts[parts.length - 1].matches("\\d{1,3}") ? 0 : Integer.parseInt(parts[parts.length - 1]);
            if (days < 1 || days > 365) {
                return fail("租赁天数应为1至365天");
            }
            for (JSONObject[] ad : details(store, a.get(1))) {
                if (ad[1].getString("sblb").equals(parts[0]) && !FINISHED.contains(ad[1].getString("zlzt"))) {
                    return fail("您名下有未归还的" + kind.getString("lbmc") + "，请归还后再申请");
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("sblb", parts[0]);
            d.put("sbmc", kind.getString("lbmc"));
            d.put("zlzt", "1");
            d.put("zlts", days);
            rows.add(d);
        }
        JSONObject app = new JSONObject(true);
        int seq = data.getIntValue("seq");
        app.put("sqdh", String.format("SQ%04d", ++seq));
        app.put("grbm", a.get(1));
        app.put("sqsj", System.currentTimeMillis());
        app.put("jybs", req.text("jybs"));
        for (JSONObject d : rows) {
            d.put("mxbh", String.format("MX%04d", ++seq));
        }
        app.put("details", new JSONArray(new ArrayList<Object>(rows)));
        data.put("seq", seq);
        data.getJSONArray("applies").add(app);
        return Reply.result(true, "申请已提交");
    }

    /** The confirmed relatives of a person. */
    private static List<JSONObject[]> relatives(Store store, JSONObject p) {
        List<JSONObject[]> l = new ArrayList<>();
        for (JSONObject m : linksOf(store, p.getString("ID"), "1")) {
            l.add(new JSONObject[] {m, store.findPerson("ID", other(m, p.getString("ID")))});
        }
        return l;
    }

    private static JSONObject bindDto(JSONObject d, String name, String card, String grbm) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("card", card);
        o.put("grbm", grbm);
        int jlxh = 0;
        for (JSONObject b : list(d, "binds")) {
            if (b.getString("grbm").equals(grbm)) {
                jlxh = b.getIntValue("jlxh");
            }
        }
        o.put("jlxh", jlxh);
        return o;
    }

    /**
     * family/bindlist/{stuNumber}/{stuCode}/{mxbh}/ : the person, then each confirmed relative, with the number of
     * their binding to the device (0 = none); item/info/... also gives the detail with its history.
     */
    static Reply bindList(Store store, List<String> a, boolean info) {
        JSONObject p = store.findPerson("stuCode", a.get(1));
        JSONObject[] ad = detail(store, a.get(2));
        if (p == null || ad == null || !ad[0].getString("grbm").equals(p.getString("stuCode"))) {
            return fail("租赁记录不存在");
        }
        JSONArray dtos = new JSONArray();
        dtos.add(bindDto(ad[1], p.getString("realName"), p.getString("cardNumber"), p.getString("stuCode")));
        for (JSONObject[] r : relatives(store, p)) {
            String side = r[1].getString("ID").equals(r[0].getString("f")) ? "f" : "t";
            dtos.add(bindDto(ad[1], r[1].getString("realName"), card(r[0], side, r[1]), r[1].getString("stuCode")));
        }
        JSONObject o = ok();
        o.put("bindDtos", dtos);
        if (info) {
            JSONObject d = new JSONObject(true);
            d.put("sqdh", ad[0].getString("sqdh"));
            d.put("sqsj", millis(ad[0].get("sqsj")));
            for (String key : new String[] {"mxbh", "sbbh", "sbmc", "txm", "zlzt", "zlts", "shbtg", "ffbtg", "xzbtg"}) {
                d.put(key, ad[1].get(key));
            }
            for (String key : new String[] {"shsj", "ffsj", "scsj"}) {
                d.put(key, ad[1].get(key) == null ? null : millis(ad[1].get(key)));
            }
            o.put("equipmentdetail", d);
        }
        return send(o);
    }

    /** family/bindadd/{grbm}/{mxbh}/ (form pam "grbm-card-check-jlxh,..."): who may use the device. */
    static Reply bindAdd(Store store, Req req, List<String> a) {
        JSONObject[] ad = detail(store, a.get(1));
        JSONObject p = store.findPerson("stuCode", a.get(0));
        if (ad == null || p == null || !ad[0].getString("grbm").equals(a.get(0))) {
            return fail("租赁记录不存在");
        }
        if (!BINDABLE.contains(ad[1].getString("zlzt"))) {
            return fail("该设备不能绑定家属");
        }
        Set<String> allowed = new HashSet<>();
        allowed.add(p.getString("stuCode"));
        for (JSONObject[] r : relatives(store, p)) {
            allowed.add(r[1].getString("stuCode"));
        }
        String[] entries = req.text("pam").split(",");
        for (String entry : entries) {
            if (!allowed.contains(entry.split("-")[0])) {
                return fail("只能绑定本人或家人");
            }
        }
        JSONObject data = store.data("family");
        for (String entry : entries) {
            String[] parts = entry.split("-");
            boolean bound = false;
            for (JSONObject b : list(ad[1], "binds")) {
                if (b.getString("grbm").equals(parts[0])) {
                    bound = true;
                    if (!"true".equals(parts[2])) {
                        ad[1].getJSONArray("binds").remove(b);
                    }
                }
            }
            if (!bound && "true".equals(parts[2])) {
                JSONObject b = new JSONObject(true);
                int seq = data.getIntValue("seq") + 1;
                data.put("seq", seq);
                b.put("jlxh", seq);
                b.put("grbm", parts[0]);
                ad[1].getJSONArray("binds").add(b);
            }
        }
        return send(ok());
    }

    /** equipment/take/{mxbh}/{zlts}/ : the delivered device (6) was received, the lease runs (7). */
    static Reply take(Store store, Req req, List<String> a) {
        JSONObject[] ad = detail(store, a.get(0));
        if (ad == null || !"6".equals(ad[1].getString("zlzt"))) {
            return fail("该设备不在送货中");
        }
        ad[1].put("zlzt", "7");
        return send(ok());
    }

    /** The {application, item} of device mxbh in application sqdh held by the person with that SN, or null. */
    private static JSONObject[] heldDetail(Store store, String sn, String mxbh, String sqdh) {
        JSONObject p = store.findPerson("SN", sn);
        JSONObject[] ad = detail(store, mxbh);
        if (p == null || ad == null || !ad[0].getString("sqdh").equals(sqdh)
                || !ad[0].getString("grbm").equals(p.getString("stuCode"))) {
            return null;
        }
        return ad;
    }

    /** equipment/recover/{SN}/{mxbh}/{sqdh}/ : the holder asks for the leased device to be taken back (11). */
    static Reply recover(Store store, Req req, List<String> a) {
        JSONObject[] ad = heldDetail(store, a.get(0), a.get(1), a.get(2));
        if (ad == null) {
            return fail("租赁记录不存在");
        }
        if (!Arrays.asList("7", "9", "10").contains(ad[1].getString("zlzt"))) {
            return fail("该设备不在租赁中");
        }
        ad[1].put("zlzt", "11");
        return send(ok());
    }

    /** equipment/relet/{SN}/{sqdh}/{mxbh}/{sbbh}/{stuCode}/{cardNumber}/{start}/{end}/ : a renewal request (8). */
    static Reply relet(Store store, Req req, List<String> a) {
        JSONObject[] ad = heldDetail(store, a.get(0), a.get(2), a.get(1));
        if (ad == null || !ad[0].getString("grbm").equals(a.get(4))) {
            return fail("租赁记录不存在");
        }
        if (!"7".equals(ad[1].getString("zlzt"))) {
            return fail("该设备不在租赁中");
        }
        try {
            if (!LocalDate.parse(a.get(7), DAY).isAfter(LocalDate.parse(a.get(6), DAY))) {
                return fail("结束日期须晚于开始日期");
            }
        } catch (DateTimeParseException e) {
            return fail("日期格式不正确");
        }
        ad[1].put("zlzt", "8");
        ad[1].put("xzjssj", a.get(7));
        return send(ok());
    }

    // ---- management charts and platform statistics -------------------------------------------------------------

    /**
     * queryZjjsInfo.smk|cic|dr?organizationCode=&startDate=&endDate= : settlements (column 2), visits (3) or
     * referrals (4) per community centre in the date range; 330105 (the district) gives every centre.
     */
    static Reply mag(Store store, Req req, int column) {
        LocalDate start;
        LocalDate end;
        try {
            start = LocalDate.parse(req.text("startDate"), DAY);
            end = LocalDate.parse(req.text("endDate"), DAY);
        } catch (DateTimeParseException e) {
            return Reply.service(400, "日期格式不正确", null);
        }
        String code = req.text("organizationCode");
        JSONObject mag = store.data("family").getJSONObject("mag");
        JSONArray rows = new JSONArray();
        for (Object org : mag.getJSONArray("orgs")) {
            JSONArray o = (JSONArray) org;
            if (code.equals("330105") || code.equals(o.getString(0))) {
                int sum = 0;
                for (Object c : mag.getJSONArray("counts")) {
                    JSONArray count = (JSONArray) c;
                    LocalDate d = day(count.get(1));
                    if (count.getString(0).equals(o.getString(0)) && !d.isBefore(start) && !d.isAfter(end)) {
                        sum += count.getIntValue(column);
                    }
                }
                JSONObject row = new JSONObject(true);
                row.put("jgmc", o.getString(1));
                row.put("jzrs", sum);
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return Reply.service(404, "机构不存在", null);
        }
        return Reply.service(200, "", rows);
    }

    /**
     * report/info/{type}/{datetype}/{numb}/ : base data (type 1) or function usage (2) of a day of this month (1; day
     * 0 is the last day of the month before), a month of this year (2) or a year (3), per organisation and in total.
     */
    static Reply report(Store store, Req req, List<String> a) {
        String type = a.get(0);
        int numb = Integer.parseInt(a.get(2));
        LocalDate today = LocalDate.now();
        LocalDate from;
        LocalDate to;
        switch (a.get(1)) {
            case "1":
                from = today.withDayOfMonth(1).plusDays(numb - 1);
                to = from;
                break;
            case "2":
                from = LocalDate.of(today.getYear(), numb, 1);
                to = from.plusMonths(1).minusDays(1);
                break;
            case "3":
                from = LocalDate.of(numb, 1, 1);
                to = LocalDate.of(numb, 12, 31);
                break;
            default:
                return fail("统计周期无效");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            return fail("报表类型无效");
        }
        String[] keys = "1".equals(type) ? new String[] {"registernum", "activenum", "servicenum"}
                : new String[] {"advisorynum", "orertime", "plannedimmunity"};
        int offset = "1".equals(type) ? 2 : 5;
        JSONObject report = store.data("family").getJSONObject("report");
        JSONArray orgs = report.getJSONArray("orgs");
        int[] total = new int[3];
        JSONArray statistics = new JSONArray();
        for (int i = 0; i < orgs.size(); i++) {
            int[] sum = new int[3];
            for (Object e : report.getJSONArray("days")) {
                JSONArray day = (JSONArray) e;
                LocalDate d = day(day.get(1));
                if (day.getIntValue(0) == i && !d.isBefore(from) && !d.isAfter(to)) {
                    for (int k = 0; k < 3; k++) {
                        sum[k] += day.getIntValue(offset + k);
                    }
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("name", orgs.getString(i));
            for (int k = 0; k < 3; k++) {
                row.put(keys[k], sum[k]);
                total[k] += sum[k];
            }
            statistics.add(row);
        }
        JSONObject statistic = new JSONObject(true);
        statistic.put("name", "合计");
        for (int k = 0; k < 3; k++) {
            statistic.put(keys[k], total[k]);
        }
        JSONObject o = ok();
        o.put("statistic", statistic);
        o.put("statistics", statistics);
        return send(o);
    }
}
