/*
 * Builds the "GetSchoolList" call for one page; the int arguments are turned into strings, so
 * pageSize 20 and pageIndex 1 go out as "20" and "1".
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * One page of the streets (jd).
 */
public class SchoolCodeRequest extends HttpRequest {

	public SchoolCodeRequest(Class<? extends BaseEntity> entityClass, String token, int pageSize, int pageIndex) {
		super(entityClass, "GetSchoolList");
		addParam("token", token);
		addParam("pageSize", String.valueOf(pageSize));
		addParam("pageIndex", String.valueOf(pageIndex));
	}
}
