package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

/**
 * The receivers of a message: their SNs and names, each comma-separated in the same order.
 */
public class SendEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String mSNs;
	private String mNames;

	public String getSNs() {
		return mSNs;
	}

	public void setSNs(String sns) {
		mSNs = sns;
	}

	public String getNames() {
		return mNames;
	}

	public void setNames(String names) {
		mNames = names;
	}
}
