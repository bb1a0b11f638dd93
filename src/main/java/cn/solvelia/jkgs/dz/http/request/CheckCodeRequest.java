/*
 * Builds the "CheckCode" call from a mobile and the code the user typed, each under its own
 * parameter name; no token is sent.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Checks the code last sent to the mobile.
 */
public class CheckCodeRequest extends HttpRequest {

	public CheckCodeRequest(Class<? extends BaseEntity> entityClass, String mobile, String code) {
		super(entityClass, "CheckCode");
		addParam("mobile", mobile);
		addParam("code", code);
	}
}
