// Part of the replacement of the app's back-end servers for tests: reply envelopes.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

/** A status, a content type and a body; the envelopes the app reads are built here. */
final class Reply {

    static final String JSON_TYPE = "application/json;charset=UTF-8";

    final int status;
    final String contentType;
    final byte[] body;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(int status, Object value) {
        String text = JSON.toJSONString(value, SerializerFeature.WriteMapNullValue);
        return new Reply(status, JSON_TYPE, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Platform hosts (BSoftNew.svc ...): {"success":bool,"msg":String,"data":object|array|null}. */
    static Reply platform(boolean success, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("msg", msg);
        o.put("data", data);
        return json(200, o);
    }

    /** Direct calls without data (zhmhService/activate/...): {"success":bool,"msg":String}. */
    static Reply result(boolean success, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("msg", msg);
        return json(200, o);
    }

    /** iosserver/...: {"code":200|other,"msg":String,"data":...}. */
    static Reply service(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return json(200, o);
    }

    /** HttpManager requests: {"Code":int,"ErrReason":String,"Data":object}, Code 0 = OK; Data is never null. */
    static Reply request(int code, String reason, JSONObject data) {
        JSONObject o = new JSONObject(true);
        o.put("Code", code);
        o.put("ErrReason", reason);
        o.put("Data", data == null ? new JSONObject() : data);
        return json(200, o);
    }

    static Reply ok(JSONObject data) {
        return request(0, "", data);
    }

    static Reply fail(int code, String reason) {
        return request(code, reason, null);
    }

    static Reply error(int status, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("success", false);
        o.put("code", status);
        o.put("msg", msg);
        return json(status, o);
    }

    static Reply notFound(String path) {
        return error(404, "未知接口: " + path);
    }
}
