package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

/**
 * The reply to a phone check: verificationCode is set when a check code was sent by SMS.
 */
public class VerificationCodeEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String mVerificationCode;

	public String getVerificationCode() {
		return mVerificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		mVerificationCode = verificationCode;
	}
}
