package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

/**
 * A street (jd): the organisation that residents are registered under.
 */
public class SchoolEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String mName;
	private String mOrgCode;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getOrgCode() {
		return mOrgCode;
	}

	public void setOrgCode(String orgCode) {
		mOrgCode = orgCode;
	}
}
