/*
 * Builds the "CheckOrgUserName" call: the token identifies the caller and userName is the name to
 * look up, while entityClass goes to HttpRequest unchanged.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Whether a user name is already taken.
 */
public class CheckOrgUserNameRequest extends HttpRequest {

	public CheckOrgUserNameRequest(Class<? extends BaseEntity> entityClass, String token, String userName) {
		super(entityClass, "CheckOrgUserName");
		addParam("token", token);
		addParam("userName", userName);
	}
}
