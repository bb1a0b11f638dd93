package cn.solvelia.jkgs.dz.http.response;

import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;

/**
 * Carries the SN of the group whose members were asked for, so the reply is stored under it.
 */
public class ABDepartmentItemsResponse extends HttpResponse {
	private static final long serialVersionUID = 1l;

	private String mSN;

	public ABDepartmentItemsResponse(String sn) {
		mSN = sn;
	}

	public String getSN() {
		return mSN;
	}
}
