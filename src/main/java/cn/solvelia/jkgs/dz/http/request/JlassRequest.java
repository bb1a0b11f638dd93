/*
 * Builds the "GetClassList" call for the group named by gradeSN, its only parameter; no token is
 * sent.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * The neighbourhood committees (jw) of a community.
 */
public class JlassRequest extends HttpRequest {

	public JlassRequest(Class<? extends BaseEntity> entityClass, String gradeSN) {
		super(entityClass, "GetClassList");
		addParam("gradeSN", gradeSN);
	}
}
