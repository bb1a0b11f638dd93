package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

/**
 * A guardian of a student: how he is related (header, e.g. 父亲) and his mobile.
 */
public class RelationEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String mHeader;
	private String mMobile;

	public String getHeader() {
		return mHeader;
	}

	public void setHeader(String header) {
		mHeader = header;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mobile) {
		mMobile = mobile;
	}
}
