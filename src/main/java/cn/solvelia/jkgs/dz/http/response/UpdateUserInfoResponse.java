/*
 * Response holding a bound phone and a passcode as plain strings. The constructor starts both as
 * empty strings, so the getters return non-null values until a setter is given null.
 */
package cn.solvelia.jkgs.dz.http.response;

import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;

public class UpdateUserInfoResponse extends HttpResponse {
	private static final long serialVersionUID = 1l;

	private String mBindPhone;
	private String mPasscode;

	public UpdateUserInfoResponse() {
		mBindPhone = "";
		mPasscode = "";
	}

	public String getBindPhone() {
		return mBindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.mBindPhone = bindPhone;
	}

	public String getPasscode() {
		return mPasscode;
	}

	public void setPasscode(String passcode) {
		this.mPasscode = passcode;
	}
}
