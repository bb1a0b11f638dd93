// Part of the replacement of the app's back-end servers for tests: the home screen and the hubs.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The home area: the daily usage report (si/report/add/&lt;SN&gt;/, each report kept in {@code hubs.json}'s
 * "reports" with the SN and the day) and the user information of the personal centre (GetUserInfo). The hospital
 * list and the contacts that the home screens fetch are served by MapApi and ContactsApi.
 */
final class HubsApi {

    private HubsApi() {
    }

    static void register(Routes routes) {
        // direct call (zhmhService): the SN is the last path segment
        routes.addPrefix("zhmhservice/si/report/add", HubsApi::report);
        // HttpManager request
        routes.add("*.svc/getuserinfo", HubsApi::userInfo);
    }

    /** POST si/report/add/&lt;SN&gt;/ : records that the resident with that SN used the services today. */
    static Reply report(Store store, Req req) {
        String[] segments = req.path.split("/");
        String sn = segments[segments.length - 1];
        if (store.findPerson("SN", sn) == null) {
            return Reply.result(false, "未知的用户");
        }
        JSONObject report = new JSONObject(true);
        report.put("sn", sn);
        report.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        JSONArray reports = store.data("hubs").getJSONArray("reports");
        reports.add(report);
        return Reply.result(true, "");
    }

    /** GetUserInfo?token= : the token's user, without the password. */
    static Reply userInfo(Store store, Req req) {
        JSONObject p = store.personByToken(req.text("token"));
        if (p == null) {
            return Reply.fail(1, "登录已失效，请重新登录");
        }
        return Reply.ok(Store.personJson(p, false));
    }
}
