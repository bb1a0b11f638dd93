/*
 * Builds the ABDepartment call: hands entityClass and that name to HttpRequest and adds only the
 * token parameter, without calling setPost.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * The departments of the account's organisation.
 */
public class ABDepartmentRequest extends HttpRequest {

	public ABDepartmentRequest(Class<? extends BaseEntity> entityClass, String token) {
		super(entityClass, "ABDepartment");
		addParam("token", token);
	}
}
