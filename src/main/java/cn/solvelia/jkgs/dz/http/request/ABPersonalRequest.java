/*
 * Builds the ABPersonal call. It hands entityClass and that name to HttpRequest, then adds token
 * and pageSize, with pageSize turned into text and no sn parameter.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * The account's own contacts; pageSize -1 asks for all.
 */
public class ABPersonalRequest extends HttpRequest {

	public ABPersonalRequest(Class<? extends BaseEntity> entityClass, String token, int pageSize) {
		super(entityClass, "ABPersonal");
		addParam("token", token);
		addParam("pageSize", String.valueOf(pageSize));
	}
}
