package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Gives a person found by mobile a user name and password.
 */
public class ActivateUserRequest extends HttpRequest {

	public ActivateUserRequest(Class<? extends BaseEntity> entityClass, String mobile, String personId, String userName, String password) {
		super(entityClass, "ActivateUser");
		addParam("mobile", mobile);
		addParam("personId", personId);
		addParam("userName", userName);
		addParam("password", password);
		setPost();
	}
}
