/*
 * Builds the ABClassItems call for one class. It hands entityClass and that name to HttpRequest,
 * then adds token, sn and pageSize as text, and unlike ActivateUserRequest it never calls setPost.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * The members of one class; pageSize -1 asks for all.
 */
public class ABClassItemsRequest extends HttpRequest {

	public ABClassItemsRequest(Class<? extends BaseEntity> entityClass, String token, String sn, int pageSize) {
		super(entityClass, "ABClassItems");
		addParam("token", token);
		addParam("sn", sn);
		addParam("pageSize", String.valueOf(pageSize));
	}
}
