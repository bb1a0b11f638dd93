package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Sends a text to receivers: persons, or whole departments and classes, by SN (comma-separated).
 */
public class SendMessageRequest extends HttpRequest {

	public SendMessageRequest(Class<? extends BaseEntity> entityClass, String token, String recObject, String content) {
		super(entityClass, "SendMessage");
		addParam("token", token);
		addParam("recObject", recObject);
		addParam("content", content);
	}
}
