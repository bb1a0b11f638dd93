package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Sends a new check code to the mobile.
 */
public class ReacquireCheckCodeRequest extends HttpRequest {

	public ReacquireCheckCodeRequest(Class<? extends BaseEntity> entityClass, String mobile) {
		super(entityClass, "ReacquireCheckCode");
		addParam("mobile", mobile);
	}
}
