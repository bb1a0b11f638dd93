/*
 * Builds the "GetGradeList" call for one orgCode, its only parameter; no token is sent.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * The communities (sq) of a street.
 */
public class GradeRequest extends HttpRequest {

	public GradeRequest(Class<? extends BaseEntity> entityClass, String orgCode) {
		super(entityClass, "GetGradeList");
		addParam("orgCode", orgCode);
	}
}
