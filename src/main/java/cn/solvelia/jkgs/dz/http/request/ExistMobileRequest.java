package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Checks that a mobile is on record and sends it a check code by SMS.
 */
public class ExistMobileRequest extends HttpRequest {

	public ExistMobileRequest(Class<? extends BaseEntity> entityClass, String mobile) {
		super(entityClass, "ExistMobile");
		addParam("mobile", mobile);
	}
}
