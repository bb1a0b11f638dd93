package cn.solvelia.jkgs.dz.util.network.http;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A server reply: code 0 means success, otherwise errReason tells why. Subclasses are beans
 * whose property names are the JSON keys of the reply's "Data" object.
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String errReason;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getErrReason() {
		return errReason;
	}

	public void setErrReason(String errReason) {
		this.errReason = errReason;
	}

	/**
	 * Fills this entity from the JSON text of its "Data" object.
	 */
	public void parseEntity(String json) throws JSONException {
		Object parsed;
		try {
			parsed = JSON.parseObject(json, getClass());
		} catch (RuntimeException e) {
			throw new JSONException(e.getMessage());
		}
		if (parsed == null) {
			throw new JSONException("empty entity");
		}
		for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(this, field.get(parsed));
				} catch (IllegalAccessException e) {
					throw new JSONException(e.getMessage());
				}
			}
		}
	}

	/**
	 * The stored form: {"Data": {...}}, which GlobalManager reads back through parseEntity.
	 */
	public String jsonToString() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("Data", new JSONObject(JSON.toJSONString(this)));
		return object.toString();
	}
}
