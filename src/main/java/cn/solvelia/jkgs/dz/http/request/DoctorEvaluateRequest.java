package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * The account's rating of a doctor: flag 1 good, 2 average, 3 bad, with advice for bad.
 */
public class DoctorEvaluateRequest extends HttpRequest {

	public DoctorEvaluateRequest(Class<? extends BaseEntity> entityClass, String doctorSn, String flag,
			String content, String token) {
		super(entityClass, "EvaluateDoctor");
		addParam("sn", doctorSn);
		addParam("flag", flag);
		addParam("content", content);
		addParam("token", token);
	}
}
