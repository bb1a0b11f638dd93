// Part of the replacement of the app's back-end servers for tests: hospitals (map, details, triage desk, community page) and lab records.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/** The map and hospital area: platform BSoft.svc hospital calls, iosserver queryPaJGID, the Hosintro page, lab records. */
final class MapApi {

    /** The TbHospital keys the app reads. */
    private static final String[] HOSPITAL_KEYS = {"orgcode", "name", "latitude", "longitude", "address", "zipCode",
            "telephone", "describe"};

    private MapApi() {
    }

    static void register(Routes routes) {
        // platform (BSoft.svc)
        routes.add("bsoft.svc/gettfhospitallist", MapApi::hospitalList);
        routes.add("bsoft.svc/gettfhospitalinfo", MapApi::hospitalInfo);
        routes.add("bsoft.svc/gethospitaltriphonebytoken", MapApi::triagePhone);
        // service host and pages
        routes.add("iosserver/querypajgid.reg", MapApi::queryJgid);
        routes.add("hosintro/index.aspx", MapApi::hospitalPage);
        // direct call (zhmhService, DoctorListActivity): the patient id is the last path segment
        routes.addPrefix("zhmhservice/si/lab/record/list", MapApi::labRecords);
    }

    private static JSONArray hospitals(Store store) {
        return store.data("map").getJSONArray("hospitals");
    }

    private static JSONObject hospital(Store store, String orgcode) {
        for (int i = 0; i < hospitals(store).size(); i++) {
            JSONObject h = hospitals(store).getJSONObject(i);
            if (!orgcode.isEmpty() && orgcode.equals(h.getString("orgcode"))) {
                return h;
            }
        }
        return null;
    }

    private static JSONObject hospitalJson(JSONObject h) {
        JSONObject o = new JSONObject(true);
        for (String key : HOSPITAL_KEYS) {
            o.put(key, h.getString(key));
        }
        return o;
    }

    /** GetTFHospitalList?token= : every hospital of the district, for a logged-in user. */
    static Reply hospitalList(Store store, Req req) {
        if (store.personByToken(req.text("token")) == null) {
            return Reply.platform(false, "登录已失效，请重新登录", null);
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < hospitals(store).size(); i++) {
            list.add(hospitalJson(hospitals(store).getJSONObject(i)));
        }
        return Reply.platform(true, "", list);
    }

    /** GetTFHospitalInfo?token=&orgcode= : the hospital with that orgcode, as a one-element list. */
    static Reply hospitalInfo(Store store, Req req) {
        if (store.personByToken(req.text("token")) == null) {
            return Reply.platform(false, "登录已失效，请重新登录", null);
        }
        JSONObject h = hospital(store, req.text("orgcode"));
        if (h == null) {
            return Reply.platform(false, "未找到该医院的信息", null);
        }
        JSONArray list = new JSONArray();
        list.add(hospitalJson(h));
        return Reply.platform(true, "", list);
    }

    /** GetHospitalTriPhoneByToken?token= : the triage desk of the hospital of the user's area. */
    static Reply triagePhone(Store store, Req req) {
        JSONObject p = store.personByToken(req.text("token"));
        if (p == null) {
            return Reply.platform(false, "登录已失效，请重新登录", null);
        }
        JSONObject h = hospital(store, p.getString("orgCode") == null ? "" : p.getString("orgCode"));
        if (h == null || h.getString("triagephone").isEmpty()) {
            return Reply.platform(false, "您所在的医院暂未开通人工分诊", null);
        }
        JSONObject desk = new JSONObject(true);
        desk.put("triageTitle", h.getString("triageTitle"));
        desk.put("triagephone", h.getString("triagephone"));
        JSONArray list = new JSONArray();
        list.add(desk);
        return Reply.platform(true, "", list);
    }

    /** queryPaJGID.reg?mzhm=&sfzh= : the organisation (community health centre) of the resident with that outpatient card and ID card. */
    static Reply queryJgid(Store store, Req req) {
        for (JSONObject p : store.personsWith("outpatientcard", req.text("mzhm"))) {
            if (req.text("sfzh").equalsIgnoreCase(p.getString("idCard"))) {
                JSONObject data = new JSONObject(true);
                data.put("jgid", p.getString("orgCode"));
                return Reply.service(200, "", data);
            }
        }
        return Reply.service(404, "未找到该居民的建档机构", null);
    }

    /** Hosintro/index.aspx?orgcode= : the web page of that organisation. */
    static Reply hospitalPage(Store store, Req req) {
        JSONObject h = hospital(store, req.text("orgcode"));
        String body = h == null ? "<h3>未找到该机构</h3>"
                : "<h2>" + h.getString("name") + "</h2><p>地址：" + h.getString("address") + "</p><p>电话："
                + h.getString("telephone") + "</p>" + h.getString("describe");
        byte[] html = ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        return new Reply(h == null ? 404 : 200, "text/html;charset=UTF-8", html);
    }

    /** POST si/lab/record/list/<patient id> : that patient's lab records. */
    static Reply labRecords(Store store, Req req) {
        String psid = req.path.substring(req.path.lastIndexOf('/') + 1);
        JSONArray list = new JSONArray();
        JSONArray records = store.data("map").getJSONArray("labrecords");
        for (int i = 0; i < records.size(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (psid.equals(r.getString("psid"))) {
                JSONObject o = new JSONObject(true);
                o.put("lrname", r.getString("lrname"));
                o.put("hospitalname", r.getString("hospitalname"));
                o.put("lrchecktime", r.getString("lrchecktime"));
                o.put("lrdh", r.getString("lrdh"));
                list.add(o);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        o.put("labrecords", list);
        o.put("wserror", false);
        return Reply.json(200, o);
    }
}
