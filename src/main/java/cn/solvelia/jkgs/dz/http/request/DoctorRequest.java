package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * The doctors of the account's organisation whose names contain the key ("" for all), with
 * the account's own rating of each.
 */
public class DoctorRequest extends HttpRequest {

	public DoctorRequest(Class<? extends BaseEntity> entityClass, String key, String token) {
		super(entityClass, "GetDoctorList");
		addParam("key", key);
		addParam("token", token);
	}
}
