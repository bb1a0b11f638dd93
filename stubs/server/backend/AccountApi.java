// Part of the replacement of the app's back-end servers for tests: accounts (login, password, register, activate).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** The account area: platform Login/GetUserPassword, activate/*, and the HttpManager requests of the sign-up screens. */
final class AccountApi {

    private AccountApi() {
    }

    static void register(Routes routes) {
        // platform (BSoftNew.svc)
        routes.add("bsoftnew.svc/login", AccountApi::login);
        routes.add("bsoftnew.svc/getuserpassword", AccountApi::getUserPassword);
        // direct calls (zhmhService)
        routes.add("zhmhservice/activate/activateperson", AccountApi::activatePerson);
        routes.add("zhmhservice/activate/regperson", AccountApi::regPerson);
        // HttpManager requests, under whichever *.svc the request names
        routes.add("*.svc/getschoollist", AccountApi::getSchoolList);
        routes.add("*.svc/getgradelist", AccountApi::getGradeList);
        routes.add("*.svc/getclasslist", AccountApi::getClassList);
        routes.add("*.svc/checkorgusername", AccountApi::checkOrgUserName);
        routes.add("*.svc/existmobile", AccountApi::existMobile);
        routes.add("*.svc/reacquirecheckcode", AccountApi::reacquireCheckCode);
        routes.add("*.svc/checkcode", AccountApi::checkCode);
        routes.add("*.svc/getstudentbymobile", AccountApi::getStudentByMobile);
        routes.add("*.svc/activateuser", AccountApi::activateUser);
    }

    // ---- platform ----------------------------------------------------------------------------------------------

    /** Login?logintype=2&username=&password= : the person with a fresh token and the server time. */
    static Reply login(Store store, Req req) {
        JSONObject p = store.findPerson("userName", req.get("username").trim());
        if (p == null || !req.get("password").trim().equals(p.getString("password"))) {
            return Reply.platform(false, "用户名或密码错误", null);
        }
        JSONObject data = Store.personJson(p, true);
        data.put("token", store.newToken(p));
        data.put("serverCurTicks", System.currentTimeMillis());
        return Reply.platform(true, "登录成功", data);
    }

    /** GetUserPassword?mobile= : sends the user name and password of the accounts on that mobile by SMS. */
    static Reply getUserPassword(Store store, Req req) {
        String mobile = req.text("mobile");
        StringBuilder text = new StringBuilder();
        for (JSONObject p : store.personsOnMobile(mobile)) {
            if (Store.hasAccount(p)) {
                text.append(text.length() == 0 ? "您的" : "；")
                        .append("用户名为").append(p.getString("userName"))
                        .append("，密码为").append(p.getString("password"));
            }
        }
        if (text.length() == 0) {
            return Reply.platform(false, "该手机号码未绑定账户", null);
        }
        store.sendSms(mobile, text.toString());
        return Reply.platform(true, "密码已发送", null);
    }

    // ---- zhmhService/activate ------------------------------------------------------------------------------------

    /** activatePerson?orgcode=&username=&password=&mhcard=&mobile=&className= : a login for a health card holder. */
    static Reply activatePerson(Store store, Req req) {
        String userName = req.text("username");
        String password = req.text("password");
        String card = req.text("mhcard");
        if (userName.isEmpty() || password.isEmpty() || card.isEmpty()) {
            return Reply.result(false, "请填写健康卡号、用户名和密码");
        }
        JSONObject p = store.findPerson("cardNumber", card);
        if (p == null) {
            return Reply.result(false, "健康卡号不存在");
        }
        if (Store.hasAccount(p)) {
            return Reply.result(false, "该健康卡已激活");
        }
        if (store.userNameTaken(userName)) {
            return Reply.result(false, "用户名已存在");
        }
        p.put("userName", userName);
        p.put("password", password);
        putIfGiven(p, "mobile", req.text("mobile"));
        putIfGiven(p, "className", req.text("className"));
        putIfGiven(p, "classId", classId(store, req.text("orgcode"), req.text("className")));
        JSONObject street = store.street(req.text("orgcode"));
        if (street != null) {
            p.put("orgCode", street.getString("orgCode"));
            p.put("szjd", street.getString("name"));
        }
        return Reply.result(true, "激活成功，请登录");
    }

    /** regPerson?orgcode=&username=&password=&name=&mobile=&className=&birthday=&idcard=&sex= : a new resident. */
    static Reply regPerson(Store store, Req req) {
        String userName = req.text("username");
        String password = req.text("password");
        String idCard = req.text("idcard").toUpperCase();
        if (userName.isEmpty() || password.isEmpty() || req.text("name").isEmpty() || idCard.isEmpty()) {
            return Reply.result(false, "请填写用户名、密码、姓名和身份证号");
        }
        if (store.userNameTaken(userName)) {
            return Reply.result(false, "用户名已存在");
        }
        for (JSONObject p : store.personsWith("idCard", idCard)) {
            if (Store.hasAccount(p)) {
                return Reply.result(false, "该身份证号已注册");
            }
        }
        String birthday = req.text("birthday").replace('-', '/');
        if (birthday.isEmpty() && idCard.length() == 18) {
            birthday = idCard.substring(6, 10) + "/" + idCard.substring(10, 12) + "/" + idCard.substring(12, 14);
        }
        JSONObject p = store.newPerson();
        p.put("userName", userName);
        p.put("password", password);
        p.put("realName", req.text("name"));
        p.put("idCard", idCard);
        p.put("sex", "2".equals(req.text("sex")) ? "2" : "1");
        p.put("birthDay", birthday);
        p.put("mobile", req.text("mobile"));
        p.put("orgCode", req.text("orgcode"));
        p.put("className", req.text("className"));
        p.put("classId", classId(store, req.text("orgcode"), req.text("className")));
        JSONObject street = store.street(req.text("orgcode"));
        p.put("szjd", street == null ? "" : street.getString("name"));
        return Reply.result(true, "注册成功，请登录");
    }

    // ---- HttpManager requests ------------------------------------------------------------------------------------

    /** GetSchoolList?token=&pageSize=&pageIndex= (1-based): one page of the streets. */
    static Reply getSchoolList(Store store, Req req) {
        List<JSONObject> all = store.streets();
        int size = req.getInt("pageSize", all.size());
        int index = Math.max(1, req.getInt("pageIndex", 1));
        if (size <= 0) {
            size = all.size();
        }
        JSONArray schools = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            schools.add(pick(all.get(i), "name", "orgCode"));
        }
        JSONObject data = new JSONObject(true);
        data.put("schools", schools);
        return Reply.ok(data);
    }

    /** GetGradeList?orgCode= : the communities of that street. */
    static Reply getGradeList(Store store, Req req) {
        JSONArray grades = new JSONArray();
        for (JSONObject c : store.communities(req.text("orgCode"))) {
            grades.add(pick(c, "name", "gradeSN"));
        }
        JSONObject data = new JSONObject(true);
        data.put("grades", grades);
        return Reply.ok(data);
    }

    /** GetClassList?gradeSN= : the neighbourhoods of that community (may be none). */
    static Reply getClassList(Store store, Req req) {
        JSONArray jlasses = new JSONArray();
        for (JSONObject n : store.neighbourhoods(req.text("gradeSN"))) {
            jlasses.add(pick(n, "name", "classSN", "classId"));
        }
        JSONObject data = new JSONObject(true);
        data.put("jlasses", jlasses);
        return Reply.ok(data);
    }

    /** CheckOrgUserName?token=&userName= : whether the user name is taken. */
    static Reply checkOrgUserName(Store store, Req req) {
        String userName = req.text("userName");
        if (userName.isEmpty()) {
            return Reply.fail(1, "用户名不能为空");
        }
        JSONObject data = new JSONObject(true);
        data.put("userExist", store.userNameTaken(userName));
        return Reply.ok(data);
    }

    /** ExistMobile?mobile= : sends a check code to a known mobile; Data.verificationCode is the SMS serial. */
    static Reply existMobile(Store store, Req req) {
        String mobile = req.text("mobile");
        if (store.personsOnMobile(mobile).isEmpty()) {
            return Reply.fail(1, "该手机号码未登记");
        }
        JSONObject data = new JSONObject(true);
        data.put("verificationCode", store.newCheckCode(mobile));
        return Reply.ok(data);
    }

    /** ReacquireCheckCode?mobile= : a new check code replaces the old one. */
    static Reply reacquireCheckCode(Store store, Req req) {
        String mobile = req.text("mobile");
        if (store.personsOnMobile(mobile).isEmpty()) {
            return Reply.fail(1, "该手机号码未登记");
        }
        store.newCheckCode(mobile);
        return Reply.ok(null);
    }

    /** CheckCode?mobile=&code= : Code 0 when it is the latest code sent to that mobile. */
    static Reply checkCode(Store store, Req req) {
        String expected = store.checkCode(req.text("mobile"));
        if (expected == null || !expected.equals(req.text("code"))) {
            return Reply.fail(1, "验证码错误");
        }
        return Reply.ok(null);
    }

    /** GetStudentByMobile?mobile= : the persons on that mobile, without passwords. */
    static Reply getStudentByMobile(Store store, Req req) {
        JSONArray persons = new JSONArray();
        for (JSONObject p : store.personsOnMobile(req.text("mobile"))) {
            persons.add(Store.personJson(p, false));
        }
        JSONObject data = new JSONObject(true);
        data.put("persons", persons);
        return Reply.ok(data);
    }

    /** ActivateUser?mobile=&personId=&userName=&password= : a login for one person on that mobile. */
    static Reply activateUser(Store store, Req req) {
        JSONObject p = store.findPerson("ID", req.text("personId"));
        String mobile = req.text("mobile");
        if (p == null || mobile.isEmpty() || !mobile.equals(p.getString("mobile"))) {
            return Reply.fail(1, "人员信息不存在");
        }
        if (Store.hasAccount(p)) {
            return Reply.fail(2, "该人员已激活");
        }
        String userName = req.text("userName");
        String password = req.text("password");
        if (store.userNameTaken(userName)) {
            return Reply.fail(3, "用户名已存在");
        }
        if (userName.isEmpty() || password.isEmpty()) {
            return Reply.fail(4, "用户名和密码不能为空");
        }
        p.put("userName", userName);
        p.put("password", password);
        return Reply.ok(null);
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, from.get(k));
        }
        return o;
    }

    private static void putIfGiven(JSONObject p, String key, String value) {
        if (!value.isEmpty()) {
            p.put(key, value);
        }
    }

    /** The id of the neighbourhood of that name in the street (the app sends the name), or "" when it has none. */
    private static String classId(Store store, String orgCode, String className) {
        for (JSONObject c : store.communities(orgCode)) {
            for (JSONObject n : store.neighbourhoods(c.getString("gradeSN"))) {
                if (n.getString("name").equals(className)) {
                    return n.getString("classId");
                }
            }
        }
        return "";
    }
}
