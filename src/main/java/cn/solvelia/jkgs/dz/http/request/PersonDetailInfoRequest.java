package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * One of the account's own contacts by ID, as a list of one.
 */
public class PersonDetailInfoRequest extends HttpRequest {

	public PersonDetailInfoRequest(Class<? extends BaseEntity> entityClass, String token, String id) {
		super(entityClass, "PersonDetailInfo");
		addParam("token", token);
		addParam("id", id);
	}
}
