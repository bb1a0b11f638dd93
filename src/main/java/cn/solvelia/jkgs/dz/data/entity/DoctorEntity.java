package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

/**
 * A doctor to rate. flag is the account's rating of this doctor: "0" none yet, "1" good,
 * "2" average, "3" bad.
 */
public class DoctorEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String mUserName;
	private String mSN;
	private String mFlag;
	private String mSection;

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public String getSN() {
		return mSN;
	}

	public void setSN(String sn) {
		mSN = sn;
	}

	public String getFlag() {
		return mFlag;
	}

	public void setFlag(String flag) {
		mFlag = flag;
	}

	public String getSection() {
		return mSection;
	}

	public void setSection(String section) {
		mSection = section;
	}
}
