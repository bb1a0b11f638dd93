package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * The staff who look after the account's class, and the public accounts; pageSize -1 asks for all.
 */
public class GetClassTeacherTelBookRequest extends HttpRequest {

	public GetClassTeacherTelBookRequest(Class<? extends BaseEntity> entityClass, String token, int pageSize) {
		super(entityClass, "GetClassTeacherTelBook");
		addParam("token", token);
		addParam("pageSize", String.valueOf(pageSize));
	}
}
