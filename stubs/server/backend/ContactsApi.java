// Part of the replacement of the app's back-end servers for tests: contacts, address book and messages.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The contacts area, from {@code contacts.json}: hospitals (one per street), their departments and staff; each
 * account's contact list (telBook, state "1" accepted, "0" asked for) and own address book (personal); the guardians
 * of persons (relations); the messages sent, each stored once per receiver, and their media. Staff SNs have role
 * "01" (characters 5-6), departments "11"; classes are the neighbourhoods (classSN) and their members the residents.
 */
final class ContactsApi {

    private ContactsApi() {
    }

    static void register(Routes routes) {
        // platform calls the screens build themselves
        routes.add("ssl.svc/getxxttelbook", ContactsApi::getTelBook);
        routes.add("dcs.svc/addcontact", ContactsApi::addContact);
        routes.add("dcs.svc/deletecontact", ContactsApi::deleteContact);
        routes.add("bsoft.svc/gethospitallistbycode", ContactsApi::getHospitals);
        routes.add("ssl.svc/getsmsdept", ContactsApi::getDepartments);
        routes.add("ssl.svc/getdeptteacher", ContactsApi::getDepartmentStaff);
        // HttpManager requests
        routes.add("*.svc/abdepartment", ContactsApi::abDepartment);
        routes.add("*.svc/abdepartmentitems", ContactsApi::abDepartmentItems);
        routes.add("*.svc/abclass", ContactsApi::abClass);
        routes.add("*.svc/abclassitems", ContactsApi::abClassItems);
        routes.add("*.svc/abpersonal", ContactsApi::abPersonal);
        routes.add("*.svc/getclassteachertelbook", ContactsApi::classTeacherTelBook);
        routes.add("*.svc/getpersoninfo", ContactsApi::getPersonInfo);
        routes.add("*.svc/persondetailinfo", ContactsApi::personDetailInfo);
        routes.add("*.svc/addperson", ContactsApi::addPerson);
        routes.add("*.svc/changeperson", ContactsApi::changePerson);
        routes.add("*.svc/deleteperson", ContactsApi::deletePerson);
        // messages
        routes.add("*.svc/sendmessage", ContactsApi::sendMessage);
        routes.add("*.svc/sendmediamessage", ContactsApi::sendMediaMessage);
        routes.add("ssl.svc/getnewmessage", ContactsApi::getNewMessage);
        routes.add("ssl.svc/getimage", ContactsApi::getMedia);
        routes.add("ssl.svc/getaudio", ContactsApi::getMedia);
    }

    private static final String TOKEN_FAIL = "登录已失效，请重新登录";
    private static final String NO_RECEIVER = "没有可以接收消息的人";

    // ---- my contacts (telBook) and the staff finder --------------------------------------------------------------

    /** GetXXTTelBook?token=&state= : the caller's contacts in that state ("1" when not given), as Linkman. */
    static Reply getTelBook(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return Reply.platform(false, TOKEN_FAIL, null);
        }
        String state = req.text("state").isEmpty() ? "1" : req.text("state");
        JSONArray list = new JSONArray();
        for (JSONObject r : rows(store, "telBook")) {
            JSONObject who = who(store, r.getString("SN"));
            if (me.getString("ID").equals(r.getString("Owner")) && state.equals(r.getString("State")) && who != null) {
                list.add(linkman(r.getString("ID"), who, r.getString("State")));
            }
        }
        return Reply.platform(true, "", list);
    }

    /** AddContact?token=&newSN=&realName=&Mobile=&state= : asks to add that person (state "0"); msg is ErrorMsg JSON. */
    static Reply addContact(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return errorMsg(TOKEN_FAIL);
        }
        String sn = req.text("newSN");
        if (sn.equals(me.getString("SN"))) {
            return errorMsg("不能添加自己");
        }
        if (who(store, sn) == null) {
            return errorMsg("该人员不存在");
        }
        JSONObject r = telBookRow(store, me, sn);
        if (r != null) {
            return errorMsg("1".equals(r.getString("State")) ? "对方已是您的联系人" : "已发送过验证请求，请等待对方确认");
        }
        r = new JSONObject(true);
        r.put("ID", String.format("L%04d", nextNumber(rows(store, "telBook"), "ID")));
        r.put("Owner", me.getString("ID"));
        r.put("SN", sn);
        r.put("State", req.text("state").isEmpty() ? "0" : req.text("state"));
        rows(store, "telBook").add(r);
        return Reply.platform(true, "已发送验证请求", null);
    }

    /** DeleteContact?token=&id= : removes one of the caller's contacts. */
    static Reply deleteContact(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return Reply.platform(false, TOKEN_FAIL, null);
        }
        List<JSONObject> book = rows(store, "telBook");
        for (JSONObject r : book) {
            if (r.getString("ID").equals(req.text("id")) && me.getString("ID").equals(r.getString("Owner"))) {
                book.remove(r);
                return Reply.platform(true, "已删除", null);
            }
        }
        return Reply.platform(false, "联系人不存在", null);
    }

    /** GetHospitalListByCode?code=&name=&pagesize=&pageindex= : the hospital serving each street; code "0" = all. */
    static Reply getHospitals(Store store, Req req) {
        String code = req.text("code");
        String name = req.text("name");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject street : store.streets()) {
            if (("0".equals(code) || code.isEmpty() || street.getString("orgCode").startsWith(code))
                    && street.getString("hospital").contains(name)) {
                JSONObject h = new JSONObject(true);
                h.put("orgcode", street.getString("orgCode"));
                h.put("name", street.getString("hospital"));
                all.add(h);
            }
        }
        return Reply.platform(true, "", page(all, req.getInt("pagesize", 0), req.getInt("pageindex", 1)));
    }

    /** GetSmsDept?Token=&orgCode= : the departments of that hospital. */
    static Reply getDepartments(Store store, Req req) {
        if (store.personByToken(req.text("token")) == null) {
            return Reply.platform(false, TOKEN_FAIL, null);
        }
        JSONArray list = new JSONArray();
        for (JSONObject d : rows(store, "departments")) {
            if (d.getString("OrgCode").equals(req.text("orgCode"))) {
                list.add(d);
            }
        }
        return Reply.platform(true, "", list);
    }

    /** GetDeptTeacher?Token=&orgCode=&DeptSN= : the staff of that department; Status tells the caller's contact state. */
    static Reply getDepartmentStaff(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return Reply.platform(false, TOKEN_FAIL, null);
        }
        JSONObject dept = find(rows(store, "departments"), "SN", req.text("DeptSN"));
        if (dept == null || !dept.getString("OrgCode").equals(req.text("orgCode"))) {
            return Reply.platform(false, "科室不存在", null);
        }
        JSONArray list = new JSONArray();
        for (JSONObject s : rows(store, "staff")) {
            if (dept.getString("SN").equals(s.getString("DeptSN"))) {
                JSONObject r = telBookRow(store, me, s.getString("SN"));
                list.add(linkman(r == null ? "" : r.getString("ID"), s, r == null ? null : r.getString("State")));
            }
        }
        return Reply.platform(true, "", list);
    }

    // ---- address book (HttpManager requests) ---------------------------------------------------------------------

    /** ABDepartment?token= : the departments of the caller's organisation. */
    static Reply abDepartment(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return Reply.fail(-1, TOKEN_FAIL);
        }
        JSONArray groups = new JSONArray();
        for (JSONObject d : rows(store, "departments")) {
            if (d.getString("OrgCode").equals(me.getString("orgCode"))) {
                groups.add(group(d.getString("SN"), d.getString("Name")));
            }
        }
        return groups(groups);
    }

    /** ABDepartmentItems?token=&sn=&pageSize= : the staff of that department, the caller left out. */
    static Reply abDepartmentItems(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return Reply.fail(-1, TOKEN_FAIL);
        }
        List<JSONObject> list = new ArrayList<>();
        for (String sn : members(store, req.text("sn"))) {
            if (!sn.equals(me.getString("SN"))) {
                list.add(brief(who(store, sn)));
            }
        }
        return persons(page(list, req.getInt("pageSize", -1), 1));
    }

    /** ABClass?token= : the classes (neighbourhoods) the calling staff member looks after. */
    static Reply abClass(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return Reply.fail(-1, TOKEN_FAIL);
        }
        JSONArray groups = new JSONArray();
        JSONObject staff = find(rows(store, "staff"), "SN", me.getString("SN"));
        if (staff != null) {
            for (Object classSN : staff.getJSONArray("Classes")) {
                JSONObject n = neighbourhood(store, "classSN", (String) classSN);
                groups.add(group(n.getString("classSN"), n.getString("name")));
            }
        }
        return groups(groups);
    }

    /** ABClassItems?token=&sn=&pageSize= : the residents of that neighbourhood. */
    static Reply abClassItems(Store store, Req req) {
        if (store.personByToken(req.text("token")) == null) {
            return Reply.fail(-1, TOKEN_FAIL);
        }
        List<JSONObject> list = new ArrayList<>();
        for (String sn : members(store, req.text("sn"))) {
            list.add(brief(who(store, sn)));
        }
        return persons(page(list, req.getInt("pageSize", -1), 1));
    }

    /** ABPersonal?token=&pageSize= : the caller's own address book. */
    static Reply abPersonal(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return Reply.fail(-1, TOKEN_FAIL);
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : rows(store, "personal")) {
            if (me.getString("ID").equals(p.getString("Owner"))) {
                list.add(personal(p));
            }
        }
        return persons(page(list, req.getInt("pageSize", -1), 1));
    }

    /** GetClassTeacherTelBook?token=&pageSize= : the staff looking after the caller's neighbourhood, then the public accounts. */
    static Reply classTeacherTelBook(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return Reply.fail(-1, TOKEN_FAIL);
        }
        JSONObject n = neighbourhood(store, "classId", me.getString("classId"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : rows(store, "staff")) {
            if (n != null && s.getJSONArray("Classes").contains(n.getString("classSN"))) {
                list.add(brief(s));
            }
        }
        for (JSONObject p : rows(store, "public")) {
            list.add(brief(p));
        }
        return persons(page(list, req.getInt("pageSize", -1), 1));
    }

    /** GetPersonInfo?token=&sn= : one person with his guardians (Relations: Header, Mobile). */
    static Reply getPersonInfo(Store store, Req req) {
        if (store.personByToken(req.text("token")) == null) {
            return Reply.fail(-1, TOKEN_FAIL);
        }
        String sn = req.text("sn");
        JSONObject who = who(store, sn);
        if (who == null) {
            return Reply.fail(1, "该人员不存在");
        }
        JSONObject data = brief(who);
        JSONArray relations = new JSONArray();
        for (JSONObject r : rows(store, "relations")) {
            JSONObject guardian = who(store, r.getString("SN"));
            if (sn.equals(r.getString("Of")) && guardian != null) {
                JSONObject o = new JSONObject(true);
                o.put("Header", r.getString("Header"));
                o.put("Mobile", guardian.getString("mobile"));
                relations.add(o);
            }
        }
        data.put("relations", relations);
        return Reply.ok(data);
    }

    /** PersonDetailInfo?token=&id= : one contact of the caller's own address book, as a list of one. */
    static Reply personDetailInfo(Store store, Req req) {
        JSONObject p = ownPersonal(store, req);
        if (p == null) {
            return Reply.fail(1, "联系人不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        list.add(personal(p));
        return persons(list);
    }

    /** AddPerson?token=&name=&mobile=&tel=&qq=&msn=&email=&homePage=&address=&remark= */
    static Reply addPerson(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return Reply.fail(-1, TOKEN_FAIL);
        }
        Reply invalid = checkPerson(store, me, req, null);
        if (invalid != null) {
            return invalid;
        }
        JSONObject p = new JSONObject(true);
        p.put("ID", String.format("A%04d", nextNumber(rows(store, "personal"), "ID")));
        p.put("Owner", me.getString("ID"));
        p.put("createData", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        fillPerson(store, p, req);
        rows(store, "personal").add(p);
        return Reply.ok(null);
    }

    /** ChangePerson?token=&id=&name=... : changes one contact of the caller's own address book. */
    static Reply changePerson(Store store, Req req) {
        JSONObject p = ownPersonal(store, req);
        if (p == null) {
            return Reply.fail(1, "联系人不存在");
        }
        Reply invalid = checkPerson(store, store.personByToken(req.text("token")), req, p);
        if (invalid != null) {
            return invalid;
        }
        fillPerson(store, p, req);
        return Reply.ok(null);
    }

    /** DeletePerson?token=&id= */
    static Reply deletePerson(Store store, Req req) {
        JSONObject p = ownPersonal(store, req);
        if (p == null) {
            return Reply.fail(1, "联系人不存在");
        }
        rows(store, "personal").remove(p);
        return Reply.ok(null);
    }

    // ---- messages ------------------------------------------------------------------------------------------------

    /** SendMessage?token=&recObject=&content= : Data.batchNumber. */
    static Reply sendMessage(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return Reply.fail(-1, TOKEN_FAIL);
        }
        String content = req.text("content");
        if (content.isEmpty()) {
            return Reply.fail(1, "消息内容不能为空");
        }
        Set<String> receivers = receivers(store, me, req);
        if (receivers.isEmpty()) {
            return Reply.fail(2, NO_RECEIVER);
        }
        return Reply.ok(send(store, me, receivers, 1, content, 0, 0));
    }

    /** SendMediaMessage?token=&recObject=&msgType=&audioDuring= with the file as the POST body : Data.batchNumber and Data.tagID. */
    static Reply sendMediaMessage(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return Reply.fail(-1, TOKEN_FAIL);
        }
        int type = req.getInt("msgType", 0);
        byte[] file = req.body;
        if ((type != 2 && type != 3) || file.length == 0) {
            return Reply.fail(1, "语音或图片不能为空");
        }
        Set<String> receivers = receivers(store, me, req);
        if (receivers.isEmpty()) {
            return Reply.fail(2, NO_RECEIVER);
        }
        JSONObject media = store.data("contacts").getJSONObject("media");
        String tagID = "M" + (media.size() + 1);
        JSONObject m = new JSONObject(true);
        m.put("type", type);
        m.put("file", Base64.getEncoder().encodeToString(file));
        media.put(tagID, m);
        JSONObject data = send(store, me, receivers, type, tagID, req.getInt("audioDuring", 0), file.length);
        data.put("tagID", tagID);
        return Reply.ok(data);
    }

    /** GetNewMessage?token=&batchNumber= : the caller's messages with a higher batch number, oldest first. */
    static Reply getNewMessage(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        if (me == null) {
            return Reply.fail(-1, TOKEN_FAIL);
        }
        long after = Long.parseLong("0" + req.text("batchNumber").replaceAll("\\D", ""));
        JSONArray list = new JSONArray();
        for (JSONObject m : rows(store, "messages")) {
            if (me.getString("SN").equals(m.getString("receiverSn")) && m.getLongValue("batchNumber") > after) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[] {"id", "senderSn", "senderName", "batchNumber", "msgType", "smsContent",
                        "audioDuring", "msLength"}) {
                    o.put(k, m.get(k));
                }
                list.add(o);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("messages", list);
        return Reply.ok(data);
    }

    /** GetImage?TagID=&Type= and GetAudio?TagID= : the file of a sent photo or voice. */
    static Reply getMedia(Store store, Req req) {
        JSONObject m = store.data("contacts").getJSONObject("media").getJSONObject(req.text("TagID"));
        if (m == null) {
            return Reply.notFound(req.path);
        }
        String type = m.getIntValue("type") == 2 ? "audio/amr" : "image/jpeg";
        return new Reply(200, type, Base64.getDecoder().decode(m.getString("file")));
    }

    /** The SNs recObject reaches (departments and classes by their members), the sender left out. */
    private static Set<String> receivers(Store store, JSONObject me, Req req) {
        Set<String> receivers = new LinkedHashSet<>();
        for (String sn : req.text("recObject").split(",")) {
            receivers.addAll(members(store, sn.trim()));
        }
        receivers.remove(me.getString("SN"));
        return receivers;
    }

    /** Stores the message once for each receiver under a new batch number; returns Data with that number. */
    private static JSONObject send(Store store, JSONObject me, Set<String> receivers, int type, String content,
            int during, long length) {
        JSONObject area = store.data("contacts");
        long batchNumber = Math.max(System.currentTimeMillis(), area.getLongValue("lastBatch") + 1);
        area.put("lastBatch", batchNumber);
        List<JSONObject> messages = rows(store, "messages");
        for (String sn : receivers) {
            JSONObject m = new JSONObject(true);
            m.put("id", messages.size() + 1);
            m.put("batchNumber", batchNumber);
            m.put("senderSn", me.getString("SN"));
            m.put("senderName", me.getString("realName"));
            m.put("receiverSn", sn);
            m.put("msgType", type);
            m.put("smsContent", content);
            m.put("audioDuring", during);
            m.put("msLength", length);
            messages.add(m);
        }
        JSONObject data = new JSONObject(true);
        data.put("batchNumber", batchNumber);
        return data;
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    /** The live rows of one list of the area's data. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<JSONObject> rows(Store store, String name) {
        return (List) store.data("contacts").getJSONArray(name);
    }

    private static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject r : rows) {
            if (r.getString(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** A person who can be written to by SN (staff, public account, resident), with realName and mobile; or null. */
    private static JSONObject who(Store store, String sn) {
        JSONObject o = find(rows(store, "staff"), "SN", sn);
        if (o == null) {
            o = find(rows(store, "public"), "SN", sn);
        }
        return o != null ? o : store.findPerson("SN", sn);
    }

    /** The SNs a message to sn reaches: the staff of a department, the residents of a class, else sn itself if known. */
    private static List<String> members(Store store, String sn) {
        List<String> list = new ArrayList<>();
        if (find(rows(store, "departments"), "SN", sn) != null) {
            for (JSONObject s : rows(store, "staff")) {
                if (sn.equals(s.getString("DeptSN"))) {
                    list.add(s.getString("SN"));
                }
            }
        } else if (neighbourhood(store, "classSN", sn) != null) {
            for (JSONObject p : store.personsWith("classId", neighbourhood(store, "classSN", sn).getString("classId"))) {
                list.add(p.getString("SN"));
            }
        } else if (who(store, sn) != null || find(rows(store, "personal"), "SN", sn) != null) {
            list.add(sn);
        }
        return list;
    }

    private static JSONObject neighbourhood(Store store, String key, String value) {
        for (JSONObject street : store.streets()) {
            for (JSONObject c : store.communities(street.getString("orgCode"))) {
                for (JSONObject n : store.neighbourhoods(c.getString("gradeSN"))) {
                    if (n.getString(key).equals(value)) {
                        return n;
                    }
                }
            }
        }
        return null;
    }

    private static JSONObject telBookRow(Store store, JSONObject me, String sn) {
        for (JSONObject r : rows(store, "telBook")) {
            if (me.getString("ID").equals(r.getString("Owner")) && sn.equals(r.getString("SN"))) {
                return r;
            }
        }
        return null;
    }

    private static JSONObject linkman(String id, JSONObject who, String state) {
        JSONObject o = new JSONObject(true);
        o.put("ID", id);
        o.put("SN", who.getString("SN"));
        o.put("RealName", who.getString("realName"));
        o.put("Mobile", who.getString("mobile"));
        o.put("Status", state);
        return o;
    }

    /** The PersonEntity keys a list row needs. */
    private static JSONObject brief(JSONObject who) {
        JSONObject o = new JSONObject(true);
        o.put("ID", who.getString("ID") == null ? "" : who.getString("ID"));
        o.put("SN", who.getString("SN"));
        o.put("realName", who.getString("realName"));
        o.put("mobile", who.getString("mobile") == null ? "" : who.getString("mobile"));
        return o;
    }

    private static JSONObject personal(JSONObject p) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[] {"ID", "SN", "realName", "mobile", "tel", "QQ", "MSN", "email", "homepage",
                "address", "memo", "createData"}) {
            o.put(k, p.get(k));
        }
        return o;
    }

    private static JSONObject ownPersonal(Store store, Req req) {
        JSONObject me = store.personByToken(req.text("token"));
        JSONObject p = find(rows(store, "personal"), "ID", req.text("id"));
        return me != null && p != null && me.getString("ID").equals(p.getString("Owner")) ? p : null;
    }

    /** Name and a valid mobile are required, and the mobile must not stand twice in the caller's address book. */
    private static Reply checkPerson(Store store, JSONObject me, Req req, JSONObject self) {
        if (req.text("name").isEmpty() || !req.text("mobile").matches("1[3-9]\\d{9}")) {
            return Reply.fail(2, "请填写姓名和正确的手机号码");
        }
        for (JSONObject p : rows(store, "personal")) {
            if (p != self && me.getString("ID").equals(p.getString("Owner")) && req.text("mobile").equals(p.getString("mobile"))) {
                return Reply.fail(3, "通讯录中已有该手机号码：" + p.getString("realName"));
            }
        }
        return null;
    }

    /** The request's fields; the SN is that of the staff member or app user on the same mobile, else its own. */
    private static void fillPerson(Store store, JSONObject p, Req req) {
        p.put("realName", req.text("name"));
        p.put("mobile", req.text("mobile"));
        p.put("tel", req.text("tel"));
        p.put("QQ", req.text("qq"));
        p.put("MSN", req.text("msn"));
        p.put("email", req.text("email"));
        p.put("homepage", req.text("homePage"));
        p.put("address", req.text("address"));
        p.put("memo", req.text("remark"));
        JSONObject user = find(rows(store, "staff"), "mobile", req.text("mobile"));
        if (user == null && !store.personsOnMobile(req.text("mobile")).isEmpty()) {
            user = store.personsOnMobile(req.text("mobile")).get(0);
        }
        p.put("SN", user != null ? user.getString("SN") : String.format("35020030%05d", Integer.parseInt(p.getString("ID").substring(1))));
    }

    private static int nextNumber(List<JSONObject> rows, String key) {
        int n = 0;
        for (JSONObject r : rows) {
            n = Math.max(n, Integer.parseInt(r.getString(key).replaceAll("\\D", "")));
        }
        return n + 1;
    }

    /** One page (1-based) of the list; a size of 0 or less gives all. */
    private static <T> List<T> page(List<T> all, int size, int index) {
        if (size <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (Math.max(1, index) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static JSONObject group(String sn, String name) {
        JSONObject g = new JSONObject(true);
        g.put("SN", sn);
        g.put("name", name);
        return g;
    }

    private static Reply groups(JSONArray groups) {
        JSONObject data = new JSONObject(true);
        data.put("ABGroupEntity", groups);
        return Reply.ok(data);
    }

    private static Reply persons(List<JSONObject> persons) {
        JSONObject data = new JSONObject(true);
        data.put("persons", persons);
        return Reply.ok(data);
    }

    /** A failed platform reply whose msg is the ErrorMsg JSON text the add screen reads. */
    private static Reply errorMsg(String reason) {
        JSONObject msg = new JSONObject(true);
        msg.put("ErrReason", reason);
        return Reply.platform(false, msg.toJSONString(), null);
    }
}
