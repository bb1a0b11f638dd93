// Part of the replacement of the app's back-end servers for tests: queues, satisfaction ratings and health news.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The "nine" area, from {@code nine.json}: today's numbers of the clinics' departments ({@code queue}: status 0 等待,
 * 1 优先, 2 准备, 3 呼叫, 4 已诊断), read by hospitalweb-xm getQueueMaster, the SOAP Queue_Search and iosserver's
 * queue calls; the visits to rate (iosserver queryPatientInfo, add/mydpc); health news (BSoft.svc) and its pictures.
 */
final class NineApi {

    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SOAP_NS = "http://clinic.example/";

    private NineApi() {
    }

    static void register(Routes routes) {
        routes.add("hospitalweb-xm/getqueuemaster.do", NineApi::getQueueMaster);
        routes.add("eye/eyewebservice.asmx", NineApi::soap);
        routes.add("iosserver/queryorganizationinfo.do", NineApi::queryOrganizationInfo);
        routes.add("iosserver/querydepinfo.do", NineApi::queryDepInfo);
        routes.add("iosserver/queryselfdetail.do", NineApi::querySelfDetail);
        routes.add("iosserver/querypatientinfo", NineApi::queryPatientInfo);
        routes.add("iosserver/add/mydpc", NineApi::addMydpc);
        routes.add("bsoft.svc/getheathinformationcategorylist", NineApi::categoryList);
        routes.add("bsoft.svc/gethealthinfolist", NineApi::healthInfoList);
        routes.add("bsoft.svc/gethealthinfocontent", NineApi::healthInfoContent);
        // each article's picture, at image_url + res_icon
        try (InputStream in = NineApi.class.getResourceAsStream("/backend/nine.json")) {
            JSONArray articles = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("articles");
            for (int i = 0; i < articles.size(); i++) {
                routes.add("image" + articles.getJSONObject(i).getString("res_icon"), NineApi::picture);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- queue ----------------------------------------------------------------------------------------------

    private static List<JSONObject> list(Store store, String name) {
        return Store.records(store.data("nine"), name);
    }

    private static JSONObject depart(Store store, int ksdm) {
        for (JSONObject d : list(store, "departs")) {
            if (d.getIntValue("ksdm") == ksdm) {
                return d;
            }
        }
        return null;
    }

    private static List<JSONObject> queueOf(Store store, int ksdm) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject q : list(store, "queue")) {
            if (q.getIntValue("ksdm") == ksdm) {
                list.add(q);
            }
        }
        list.sort(Comparator.comparingInt(q -> q.getIntValue("xh")));
        return list;
    }

    private static boolean done(JSONObject entry) {
        return "4".equals(entry.getString("status"));
    }

    /** Numbers before this one that are not yet seen by the doctor (0 once it is seen). */
    private static int ahead(Store store, JSONObject entry) {
        int n = 0;
        for (JSONObject q : queueOf(store, entry.getIntValue("ksdm"))) {
            if (!done(entry) && !done(q) && q.getIntValue("xh") < entry.getIntValue("xh")) {
                n++;
            }
        }
        return n;
    }

    /** The number being served: the highest one called or seen, 0 before the first call. */
    private static int current(Store store, int ksdm) {
        int n = 0;
        for (JSONObject q : queueOf(store, ksdm)) {
            if (q.getIntValue("status") >= 3) {
                n = Math.max(n, q.getIntValue("xh"));
            }
        }
        return n;
    }

    private static String callSign(JSONObject depart, int xh) {
        return depart.getString("prefix") + String.format("%03d", xh);
    }

    /** getQueueMaster.do?brid=&brxm= : the patient's numbers today (ID card and name must both match). */
    static Reply getQueueMaster(Store store, Req req) {
        String brid = req.text("brid");
        String brxm = req.text("brxm");
        if (brid.isEmpty()) {
            return Reply.platform(false, "缺少身份证号", null);
        }
        JSONArray data = new JSONArray();
        for (JSONObject q : list(store, "queue")) {
            if (brid.equalsIgnoreCase(q.getString("idCard")) && brxm.equals(q.getString("name"))) {
                JSONObject d = depart(store, q.getIntValue("ksdm"));
                JSONObject o = new JSONObject(true);
                o.put("QUEUE_STATUS", q.getString("status"));
                o.put("CALL_SIGN", callSign(d, q.getIntValue("xh")));
                o.put("QUEUE", d.getString("ksmc"));
                o.put("dqh", callSign(d, current(store, d.getIntValue("ksdm"))));
                o.put("dhrs", String.valueOf(ahead(store, q)));
                data.add(o);
            }
        }
        return Reply.platform(true, "", data);
    }

    /**
     * SOAP 1.1 at eye/EyeWebService.asmx. Queue_Search(PatientName, PatientPhone) answers one line on the patient's
     * numbers not yet seen, or no result when there is none; a bad phone number or another method is a Fault.
     */
    static Reply soap(Store store, Req req) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(req.body));
        Element body = (Element) doc.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
        Element call = firstElement(body);
        if (call == null || !"Queue_Search".equals(call.getLocalName())) {
            return soapFault("soap:Client", "服务器无法识别该方法");
        }
        String name = childText(call, "PatientName");
        String phone = childText(call, "PatientPhone");
        if (!phone.matches("\\d{7,11}")) {
            return soapFault("soap:Client", "电话号码格式不正确");
        }
        StringBuilder text = new StringBuilder();
        for (JSONObject q : list(store, "queue")) {
            if (name.equals(q.getString("name")) && phone.equals(q.getString("phone")) && !done(q)) {
                JSONObject d = depart(store, q.getIntValue("ksdm"));
                text.append(text.length() == 0 ? name + "：" : "，").append(d.getString("ksmc")).append(' ')
                        .append(callSign(d, q.getIntValue("xh"))).append("号，前面还有").append(ahead(store, q)).append("人");
            }
        }
        String result = text.length() == 0 ? "" : "<Queue_SearchResult>" + xml(text.toString()) + "</Queue_SearchResult>";
        return soapReply(200, "<Queue_SearchResponse xmlns=\"" + SOAP_NS + "\">" + result + "</Queue_SearchResponse>");
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String childText(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return n.getTextContent().trim();
            }
        }
        return "";
    }

    private static Reply soapFault(String code, String message) {
        return soapReply(500, "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + xml(message)
                + "</faultstring></soap:Fault>");
    }

    private static Reply soapReply(int status, String body) {
        String text = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
        return new Reply(status, "text/xml;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** iosserver/queryOrganizationInfo.do : all organisations. */
    static Reply queryOrganizationInfo(Store store, Req req) {
        return Reply.service(200, "", store.data("nine").getJSONArray("organs"));
    }

    private static JSONObject myEntry(Store store, int ksdm, Req req) {
        for (JSONObject q : queueOf(store, ksdm)) {
            if (req.text("idcardNo").equalsIgnoreCase(q.getString("idCard"))
                    && req.text("clinicNumber").equals(q.getString("outpatientcard"))) {
                return q;
            }
        }
        return null;
    }

    /**
     * queryDepInfo.do?organizationCode=&idcardNo=&clinicNumber= : the organisation's departments with today's count,
     * the number being served and the patient's own number (brbz "1"; jzxh "-1" once seen).
     */
    static Reply queryDepInfo(Store store, Req req) {
        String org = req.text("organizationCode");
        JSONArray data = new JSONArray();
        for (JSONObject d : list(store, "departs")) {
            if (!d.getString("jgid").equals(org)) {
                continue;
            }
            int ksdm = d.getIntValue("ksdm");
            JSONObject mine = myEntry(store, ksdm, req);
            JSONObject o = new JSONObject(true);
            o.put("ksdm", ksdm);
            o.put("ksmc", d.getString("ksmc"));
            o.put("ygrs", queueOf(store, ksdm).size());
            o.put("dqxh", current(store, ksdm));
            o.put("brbz", mine == null ? "0" : "1");
            o.put("jzxh", mine == null || done(mine) ? "-1" : mine.getString("xh"));
            data.add(o);
        }
        if (data.isEmpty()) {
            return Reply.service(404, "该机构暂无科室信息", null);
        }
        return Reply.service(200, "", data);
    }

    /** querySelfDetail.do?departmentCode=&idcardNo=&clinicNumber= : the department's waiting numbers and the patient's. */
    static Reply querySelfDetail(Store store, Req req) {
        int ksdm = req.getInt("departmentCode", 0);
        if (depart(store, ksdm) == null) {
            return Reply.service(404, "科室不存在", null);
        }
        JSONArray queue = new JSONArray();
        for (JSONObject q : queueOf(store, ksdm)) {
            if (!done(q)) {
                JSONObject o = new JSONObject(true);
                o.put("jzxh", q.getIntValue("xh"));
                String name = q.getString("name");
                o.put("brxm", name.charAt(0) + "*" + (name.length() > 2 ? name.substring(2) : ""));
                o.put("jzzt", q.getString("status"));
                queue.add(o);
            }
        }
        JSONObject mine = myEntry(store, ksdm, req);
        JSONObject data = new JSONObject(true);
        data.put("queue", queue);
        data.put("queueingNo", current(store, ksdm));
        data.put("myNo", mine == null ? 0 : mine.getIntValue("xh"));
        return Reply.service(200, "", data);
    }

    // ---- satisfaction ---------------------------------------------------------------------------------------

    private static final String[] VISIT_KEYS = {"jzxh", "ygxm", "ksmc", "zc", "pcbz", "ysdm", "brxm", "fwzl", "fwzlbmy",
            "fwtd", "fwtdbmy", "fwxl", "fwxlbmy", "yjfk"};

    /** queryPatientInfo?mzhm=&sfzh= : the patient's visits with their rating (pcbz "1" = rated). */
    static Reply queryPatientInfo(Store store, Req req) {
        JSONArray data = new JSONArray();
        for (JSONObject v : list(store, "visits")) {
            if (v.getString("mzhm").equals(req.text("mzhm")) && v.getString("sfzh").equalsIgnoreCase(req.text("sfzh"))) {
                JSONObject o = new JSONObject(true);
                for (String key : VISIT_KEYS) {
                    o.put(key, v.getString(key));
                }
                data.add(o);
            }
        }
        return Reply.service(200, "", data);
    }

    /** POST add/mydpc, form field data = {jzxh, fwzl, fwzlbmy, fwtd, fwtdbmy, fwxl, fwxlbmy, yjfk, ysgh, pcr, sfzh}. */
    static Reply addMydpc(Store store, Req req) {
        JSONObject in = JSON.parseObject(req.get("data"));
        JSONObject visit = null;
        for (JSONObject v : list(store, "visits")) {
            if (v.getString("jzxh").equals(in.getString("jzxh")) && v.getString("sfzh").equalsIgnoreCase(in.getString("sfzh"))
                    && v.getString("ysdm").equals(in.getString("ysgh"))) {
                visit = v;
            }
        }
        if (visit == null) {
            return Reply.service(404, "未找到该次就诊", null);
        }
        if ("1".equals(visit.getString("pcbz"))) {
            return Reply.service(400, "该次就诊已评价", null);
        }
        for (String key : new String[] {"fwzl", "fwtd", "fwxl"}) {
            int stars = in.getIntValue(key);
            if (stars < 1 || stars > 5) {
                return Reply.service(400, "请为每一项评分", null);
            }
            visit.put(key, String.valueOf(stars));
        }
        for (String key : new String[] {"fwzlbmy", "fwtdbmy", "fwxlbmy", "yjfk"}) {
            visit.put(key, in.getString(key) == null ? "" : in.getString(key));
        }
        visit.put("pcbz", "1");
        return Reply.service(200, "评价成功", null);
    }

    // ---- health news ----------------------------------------------------------------------------------------

    /** GetHeathInformationcategoryList : the news categories (id, title). */
    static Reply categoryList(Store store, Req req) {
        return Reply.platform(true, "", store.data("nine").getJSONArray("categories"));
    }

    /**
     * GetHealthInfoList?category_id=&pagenumber=&pagesize= : one page of a category's articles, newest first; a
     * category_id naming no category pages through all articles.
     */
    static Reply healthInfoList(Store store, Req req) {
        String category = req.text("category_id");
        boolean known = false;
        for (JSONObject c : list(store, "categories")) {
            known |= c.getString("id").equals(category);
        }
        List<JSONObject> articles = new ArrayList<>();
        for (JSONObject a : list(store, "articles")) {
            if (!known || a.getString("category").equals(category)) {
                articles.add(a);
            }
        }
        // "yyyy/MM/dd HH:mm:ss" sorts as text
        articles.sort(Comparator.comparing((JSONObject a) -> a.getString("createdtime")).reversed());
        int size = Math.max(1, req.getInt("pagesize", 8));
        int from = (Math.max(1, req.getInt("pagenumber", 1)) - 1) * size;
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(from + size, articles.size()); i++) {
            JSONObject a = articles.get(i);
            JSONObject o = new JSONObject(true);
            for (String key : new String[] {"id", "title", "summary", "createdtime", "res_icon"}) {
                o.put(key, a.getString(key));
            }
            data.add(o);
        }
        return Reply.platform(true, "", data);
    }

    /** GetHealthInfoContent?id= : one article with its HTML content. */
    static Reply healthInfoContent(Store store, Req req) {
        for (JSONObject a : list(store, "articles")) {
            if (a.getString("id").equals(req.text("id"))) {
                return Reply.platform(true, "", a);
            }
        }
        return Reply.platform(false, "该资讯不存在", null);
    }

    /** image/news/<id>.png : the article's picture, a plain tile in a colour of its own. */
    static Reply picture(Store store, Req req) throws IOException {
        String file = req.path.substring(req.path.lastIndexOf('/') + 1);
        int id = Integer.parseInt(file.replaceAll("\\D", ""));
        BufferedImage image = new BufferedImage(90, 50, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(id * 0.17f, 0.5f, 0.9f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
