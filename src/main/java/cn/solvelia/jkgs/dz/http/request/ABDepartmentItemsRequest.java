/*
 * Builds the ABDepartmentItems call for one department. It hands entityClass and that name to
 * HttpRequest, then adds token, sn and pageSize, with pageSize turned into text by String.valueOf;
 * setPost is never called.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * The staff of one department; pageSize -1 asks for all.
 */
public class ABDepartmentItemsRequest extends HttpRequest {

	public ABDepartmentItemsRequest(Class<? extends BaseEntity> entityClass, String token, String sn, int pageSize) {
		super(entityClass, "ABDepartmentItems");
		addParam("token", token);
		addParam("sn", sn);
		addParam("pageSize", String.valueOf(pageSize));
	}
}
