package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Sends a voice (with its length in seconds) or a photo to receivers by SN. The file is the body
 * of the request.
 */
public class SendMediaMessageRequest extends HttpRequest {

	public SendMediaMessageRequest(Class<? extends BaseEntity> entityClass, String token, String recObject, int msgType,
			String filePath, int audioDuring) {
		super(entityClass, "SendMediaMessage");
		addParam("token", token);
		addParam("recObject", recObject);
		addParam("msgType", String.valueOf(msgType));
		addParam("audioDuring", String.valueOf(audioDuring));
		setPostFile(filePath);
	}
}
