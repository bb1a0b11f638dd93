// Part of the replacement of the app's back-end servers for tests: the rest of the account screens.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The rest of the account area: profile (CheckToken, UpdatePatientInfo), home area (GetExistPatientAreaInfo,
 * UpdatePatientBaseInfo), feedback, find password, the avatar (upload and MS.svc/GetImage) and the hospital's
 * outpatient records (hospitalweb-xm: visits, one visit, account). Its own data is {@code accountrest.json}.
 */
final class AccountrestApi {

    private static final String RELOGIN = "登录已失效，请重新登录";

    private AccountrestApi() {
    }

    static void register(Routes routes) {
        // platform (BSoftNew.svc)
        routes.add("bsoftnew.svc/checktoken", AccountrestApi::checkToken);
        routes.add("bsoftnew.svc/updatepatientinfo", AccountrestApi::updatePatientInfo);
        routes.add("bsoftnew.svc/getexistpatientareainfo", AccountrestApi::getExistPatientAreaInfo);
        routes.add("bsoftnew.svc/updatepatientbaseinfo", AccountrestApi::updatePatientBaseInfo);
        // HttpManager requests
        routes.add("*.svc/feedback", AccountrestApi::feedback);
        routes.add("*.svc/findpassword", AccountrestApi::findPassword);
        routes.add("uploadservice/updateuserlogo", AccountrestApi::updateUserLogo);
        // avatar image
        routes.add("ms.svc/getimage", AccountrestApi::getImage);
        // hospital (hospitalweb-xm)
        routes.add("hospitalweb-xm/listmapmzjzls.do", AccountrestApi::visits);
        routes.add("hospitalweb-xm/getmzjzlsbybrbh.do", AccountrestApi::visit);
        routes.add("hospitalweb-xm/getmzbrzhbysfzh.do", AccountrestApi::account);
    }

    // ---- platform ----------------------------------------------------------------------------------------------

    /** CheckToken?Token= : the token's person as it is now, with that token and the server time. */
    static Reply checkToken(Store store, Req req) {
        JSONObject p = store.personByToken(req.text("token"));
        if (p == null) {
            return Reply.platform(false, RELOGIN, null);
        }
        JSONObject data = Store.personJson(p, true);
        data.put("token", req.text("token"));
        data.put("serverCurTicks", System.currentTimeMillis());
        return Reply.platform(true, "", data);
    }

    /** UpdatePatientInfo?token=&personid=&userid= and one of outpatientCard, patientName, idCard, sex (1|2). */
    static Reply updatePatientInfo(Store store, Req req) {
        JSONObject p = patient(store, req);
        if (p == null) {
            return Reply.platform(false, RELOGIN, null);
        }
        boolean changed = false;
        changed |= update(p, "outpatientcard", req.text("outpatientCard"));
        changed |= update(p, "realName", req.text("patientName"));
        changed |= update(p, "idCard", req.text("idCard").toUpperCase());
        String sex = req.text("sex");
        if (sex.equals("1") || sex.equals("2")) {
            changed |= update(p, "sex", sex);
        }
        return Reply.platform(true, changed ? "修改成功" : "没有可修改的资料", issuccess(changed));
    }

    /** GetExistPatientAreaInfo?token=&personid= : the hospital serving the patient's bound street. */
    static Reply getExistPatientAreaInfo(Store store, Req req) {
        JSONObject p = patient(store, req);
        if (p == null) {
            return Reply.platform(false, RELOGIN, null);
        }
        JSONObject street = store.street(p.getString("orgCode"));
        if (street == null) {
            return Reply.platform(false, "尚未绑定所在区域", null);
        }
        JSONObject data = new JSONObject(true);
        data.put("hospitalname", street.getString("hospital"));
        return Reply.platform(true, "", data);
    }

    /** UpdatePatientBaseInfo?token=&orgCode=&classId=&className=&userid=&personid= : binds the area, once. */
    static Reply updatePatientBaseInfo(Store store, Req req) {
        JSONObject p = patient(store, req);
        if (p == null) {
            return Reply.platform(false, RELOGIN, null);
        }
        if (!p.getString("orgCode").isEmpty()) {
            return Reply.platform(true, "所在区域已绑定，不能重复绑定", issuccess(false));
        }
        JSONObject street = store.street(req.text("orgCode"));
        if (street == null) {
            return Reply.platform(false, "请选择所在街道", null);
        }
        p.put("orgCode", street.getString("orgCode"));
        p.put("szjd", street.getString("name"));
        p.put("classId", req.text("classId"));
        p.put("className", req.text("className"));
        return Reply.platform(true, "绑定成功", issuccess(true));
    }

    // ---- HttpManager requests ------------------------------------------------------------------------------------

    /** Feedback?token=&message=&clientType= : stores the text for the token's user. */
    static Reply feedback(Store store, Req req) {
        JSONObject p = store.personByToken(req.text("token"));
        if (p == null) {
            return Reply.fail(1, RELOGIN);
        }
        String message = req.text("message");
        if (message.isEmpty()) {
            return Reply.fail(2, "反馈内容不能为空");
        }
        JSONObject item = new JSONObject(true);
        item.put("userid", p.getString("userid"));
        item.put("message", message);
        item.put("clientType", req.text("clientType"));
        item.put("time", System.currentTimeMillis());
        store.data("accountrest").getJSONArray("feedback").add(item);
        return Reply.ok(null);
    }

    /** FindPassword?orgCode=&mobile= : sends the accounts of that street on that mobile their passwords by SMS. */
    static Reply findPassword(Store store, Req req) {
        String mobile = req.text("mobile");
        StringBuilder text = new StringBuilder();
        for (JSONObject p : store.personsOnMobile(mobile)) {
            if (Store.hasAccount(p) && p.getString("orgCode").equals(req.text("orgCode"))) {
                text.append(text.length() == 0 ? "您的" : "；")
                        .append("用户名为").append(p.getString("userName"))
                        .append("，密码为").append(p.getString("password"));
            }
        }
        if (text.length() == 0) {
            return Reply.fail(1, "未找到对应的账户");
        }
        store.sendSms(mobile, text.toString());
        return Reply.ok(null);
    }

    /** UploadService/UpdateUserLogo?token=&length= with the jpg as the POST body: the avatar of the token's user. */
    static Reply updateUserLogo(Store store, Req req) {
        JSONObject p = store.personByToken(req.text("token"));
        if (p == null) {
            return Reply.fail(1, RELOGIN);
        }
        if (req.body.length == 0) {
            return Reply.fail(2, "没有收到图片");
        }
        store.data("accountrest").getJSONObject("avatars").put(p.getString("SN"), Base64.getEncoder().encodeToString(req.body));
        return Reply.ok(null);
    }

    /** MS.svc/GetImage?TagID=<SN>&Type=2&IsSmall= : the stored avatar of that SN, or 404. */
    static Reply getImage(Store store, Req req) {
        String avatar = store.data("accountrest").getJSONObject("avatars").getString(req.text("TagID"));
        if (avatar == null) {
            return Reply.error(404, "没有头像");
        }
        return new Reply(200, "image/jpeg", Base64.getDecoder().decode(avatar));
    }

    // ---- hospitalweb-xm ----------------------------------------------------------------------------------------

    /** listMapMzJzls.do?sfzh= : every outpatient visit of the patient with that ID card. */
    static Reply visits(Store store, Req req) {
        String sfzh = req.text("sfzh").toUpperCase();
        if (store.findPerson("idCard", sfzh) == null) {
            return Reply.platform(false, "未找到该身份证号的病人", null);
        }
        JSONArray list = new JSONArray();
        for (JSONObject v : records(store, "visits", "sfzh", sfzh)) {
            JSONObject row = outward(v);
            row.remove("mzcfs");
            row.remove("mzczs");
            list.add(row);
        }
        return Reply.platform(true, "", list);
    }

    /** getMzJzlsByBrbh.do?jzxh= : one visit with its prescriptions (mzcfs) and charge items (mzczs). */
    static Reply visit(Store store, Req req) {
        for (JSONObject v : records(store, "visits", "jzxh", req.text("jzxh"))) {
            return Reply.platform(true, "", outward(v));
        }
        return Reply.platform(false, "未找到该就诊记录", null);
    }

    /** getMzbrzhBySfzh.do?sfzh= : the outpatient account of the patient with that ID card. */
    static Reply account(Store store, Req req) {
        for (JSONObject a : records(store, "accounts", "sfzh", req.text("sfzh").toUpperCase())) {
            return Reply.platform(true, "", outward(a));
        }
        return Reply.platform(false, "未找到该身份证号的门诊账户", null);
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    /** The token's person when personid is that person's patient id, else null. */
    private static JSONObject patient(Store store, Req req) {
        JSONObject p = store.personByToken(req.text("token"));
        return p != null && p.getString("patientid").equals(req.text("personid")) ? p : null;
    }

    private static boolean update(JSONObject p, String key, String value) {
        if (value.isEmpty()) {
            return false;
        }
        p.put(key, value);
        return true;
    }

    private static JSONObject issuccess(boolean ok) {
        JSONObject data = new JSONObject(true);
        data.put("issuccess", ok ? "1" : "0");
        return data;
    }

    private static List<JSONObject> records(Store store, String list, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = store.data("accountrest").getJSONArray(list);
        for (int i = 0; i < all.size(); i++) {
            if (!value.isEmpty() && value.equals(all.getJSONObject(i).getString(key))) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    /** A copy without the internal key sfzh. */
    private static JSONObject outward(JSONObject record) {
        JSONObject o = new JSONObject(true);
        o.putAll(record);
        o.remove("sfzh");
        return o;
    }
}
