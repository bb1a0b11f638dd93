/*
 * Builds the "GetStudentByMobile" call with the mobile as its only parameter; unlike the
 * token-based calls, it sends no token.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * The persons on record with this mobile.
 */
public class GetStudentByMobileRequest extends HttpRequest {

	public GetStudentByMobileRequest(Class<? extends BaseEntity> entityClass, String mobile) {
		super(entityClass, "GetStudentByMobile");
		addParam("mobile", mobile);
	}
}
