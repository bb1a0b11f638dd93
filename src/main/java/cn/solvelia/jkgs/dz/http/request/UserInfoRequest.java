package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Asks for the personal information of the token's user.
 */
public class UserInfoRequest extends HttpRequest {

	public UserInfoRequest(Class<? extends BaseEntity> entityClass, String token) {
		super(entityClass, "GetUserInfo");
		addParam("token", token);
	}
}
