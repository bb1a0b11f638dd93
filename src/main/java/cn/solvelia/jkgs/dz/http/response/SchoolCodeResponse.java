package cn.solvelia.jkgs.dz.http.response;

import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;

/**
 * Carries the code of the school (street) it was asked for.
 */
public class SchoolCodeResponse extends HttpResponse {
	private static final long serialVersionUID = 1l;

	private String mSchoolCode;

	public SchoolCodeResponse(String schoolCode) {
		mSchoolCode = schoolCode;
	}
}
