package cn.solvelia.jkgs.dz.model;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last day (opatDate, yyyy-MM-dd) that the daily usage report was sent for the account sn.
 * Stored as plain JSON, with no "Data" wrapper.
 */
public class ServiceStauts {
	private String sn;
	private String opatDate;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getOpatDate() {
		return opatDate;
	}

	public void setOpatDate(String opatDate) {
		this.opatDate = opatDate;
	}

	public void parseEntity(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		sn = object.optString("sn", null);
		opatDate = object.optString("opatDate", null);
	}

	public String jsonToString() throws JSONException {
		return JSON.toJSONString(this);
	}
}
