package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Sends the user's feedback text, with the kind of client it comes from.
 */
public class FeedbackRequest extends HttpRequest {

	public FeedbackRequest(Class<? extends BaseEntity> entityClass, String token, String message, String clientType) {
		super(entityClass, "Feedback");
		addParam("token", token);
		addParam("message", message);
		addParam("clientType", clientType);
	}
}
