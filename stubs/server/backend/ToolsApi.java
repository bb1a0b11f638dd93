// Part of the replacement of the app's back-end servers for tests: health tools (doctor evaluation, medicine search).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Doctors of the account's organisation with the account's ratings, ratings stored, medicines searched by name. */
final class ToolsApi {

    private ToolsApi() {
    }

    static void register(Routes routes) {
        // HttpManager requests, under whichever *.svc the request names
        routes.add("*.svc/getdoctorlist", ToolsApi::getDoctorList);
        routes.add("*.svc/evaluatedoctor", ToolsApi::evaluateDoctor);
        // direct calls (zhmhService)
        routes.add("zhmhservice/si/medicine/search", ToolsApi::searchMedicine);
    }

    /** GetDoctorList?key=&token= : the doctors of the account's organisation whose names contain key, with its rating. */
    static Reply getDoctorList(Store store, Req req) {
        JSONObject person = store.personByToken(req.text("token"));
        if (person == null) {
            return Reply.fail(1, "登录已失效，请重新登录");
        }
        JSONObject tools = store.data("tools");
        String orgCode = person.getString("orgCode");
        String key = req.text("key");
        JSONArray doctors = new JSONArray();
        for (Object o : tools.getJSONArray("doctors")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("orgCode").equals(orgCode) && d.getString("userName").contains(key)) {
                JSONObject doctor = new JSONObject(true);
                doctor.put("userName", d.getString("userName"));
                doctor.put("SN", d.getString("SN"));
                doctor.put("section", d.getString("section"));
                JSONObject rating = rating(tools, person.getString("ID"), d.getString("SN"));
                doctor.put("flag", rating == null ? "0" : rating.getString("flag"));
                doctors.add(doctor);
            }
        }
        JSONObject street = store.street(orgCode);
        JSONObject data = new JSONObject(true);
        data.put("doctors", doctors);
        data.put("orgName", street == null ? "" : street.getString("hospital"));
        return Reply.ok(data);
    }

    /** EvaluateDoctor?sn=&flag=1|2|3&content=&token= : the account's rating of that doctor, replacing an earlier one. */
    static Reply evaluateDoctor(Store store, Req req) {
        JSONObject person = store.personByToken(req.text("token"));
        if (person == null) {
            return Reply.fail(1, "登录已失效，请重新登录");
        }
        JSONObject tools = store.data("tools");
        String sn = req.text("sn");
        boolean known = false;
        for (Object o : tools.getJSONArray("doctors")) {
            known |= ((JSONObject) o).getString("SN").equals(sn);
        }
        if (!known) {
            return Reply.fail(2, "未找到该医生");
        }
        String flag = req.text("flag");
        if (!flag.equals("1") && !flag.equals("2") && !flag.equals("3")) {
            return Reply.fail(3, "请选择您的评价");
        }
        JSONObject rating = rating(tools, person.getString("ID"), sn);
        if (rating == null) {
            rating = new JSONObject(true);
            rating.put("personId", person.getString("ID"));
            rating.put("SN", sn);
            tools.getJSONArray("evaluations").add(rating);
        }
        rating.put("flag", flag);
        rating.put("content", req.text("content"));
        rating.put("time", System.currentTimeMillis());
        return Reply.ok(null);
    }

    private static JSONObject rating(JSONObject tools, String personId, String sn) {
        for (Object o : tools.getJSONArray("evaluations")) {
            JSONObject e = (JSONObject) o;
            if (e.getString("personId").equals(personId) && e.getString("SN").equals(sn)) {
                return e;
            }
        }
        return null;
    }

    /** si/medicine/search/ (POST ypmc) : the medicines whose name or alias contains ypmc (two characters at least). */
    static Reply searchMedicine(Store store, Req req) {
        String key = req.text("ypmc");
        if (key.length() < 2) {
            return Reply.platform(false, "请输入两个以上的字进行模糊查询", null);
        }
        JSONArray list = new JSONArray();
        for (Object o : store.data("tools").getJSONArray("medicines")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("ypmc").contains(key) || m.getString("ypmcSp").contains(key)) {
                list.add(m);
            }
        }
        return Reply.platform(true, "", list);
    }
}
