/*
 * Holds a community's name and its SN as two plain Strings, each stored and returned unchanged
 * with no checks or defaults.
 */
package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

/**
 * A community (sq) of a street.
 */
public class GradeEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String mName;
	private String mGradeSN;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getGradeSN() {
		return mGradeSN;
	}

	public void setGradeSN(String gradeSN) {
		mGradeSN = gradeSN;
	}
}
