package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Sends the password of the account with that mobile under that institution code by SMS.
 */
public class FindPasswordRequest extends HttpRequest {

	public FindPasswordRequest(Class<? extends BaseEntity> entityClass, String orgCode, String mobile) {
		super(entityClass, "FindPassword");
		addParam("orgCode", orgCode);
		addParam("mobile", mobile);
	}
}
