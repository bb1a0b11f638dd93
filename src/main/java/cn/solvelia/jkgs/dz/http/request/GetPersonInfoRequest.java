package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * One person by SN, with the guardians of a student.
 */
public class GetPersonInfoRequest extends HttpRequest {

	public GetPersonInfoRequest(Class<? extends BaseEntity> entityClass, String token, String sn) {
		super(entityClass, "GetPersonInfo");
		addParam("token", token);
		addParam("sn", sn);
	}
}
