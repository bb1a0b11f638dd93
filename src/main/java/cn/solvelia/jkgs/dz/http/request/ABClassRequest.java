/*
 * Builds the ABClass call: hands entityClass and that name to HttpRequest and adds only the token
 * parameter, without calling setPost.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * The classes (neighbourhoods) the account looks after.
 */
public class ABClassRequest extends HttpRequest {

	public ABClassRequest(Class<? extends BaseEntity> entityClass, String token) {
		super(entityClass, "ABClass");
		addParam("token", token);
	}
}
