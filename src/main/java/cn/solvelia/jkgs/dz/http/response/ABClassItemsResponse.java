package cn.solvelia.jkgs.dz.http.response;

import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;

/**
 * Carries the SN of the group whose members were asked for, so the reply is stored under it.
 */
public class ABClassItemsResponse extends HttpResponse {
	private static final long serialVersionUID = 1l;

	private String mSN;

	public ABClassItemsResponse(String sn) {
		mSN = sn;
	}

	public String getSN() {
		return mSN;
	}
}
