package cn.solvelia.jkgs.dz.http.response;

import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;

/**
 * Carries the mobile that was checked, so the reply goes on with the number that was sent.
 */
public class ExistMobileResponse extends HttpResponse {
	private static final long serialVersionUID = 1l;

	private String mPhone;

	public ExistMobileResponse(String phone) {
		mPhone = phone;
	}

	public String getPhone() {
		return mPhone;
	}
}
