/*
 * Holds a neighbourhood committee's name with two separate keys, an SN and an id. Each of the
 * three Strings is stored and returned unchanged, and setting one key never alters the other.
 */
package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

/**
 * A neighbourhood committee (jw) of a community.
 */
public class JlassEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String mName;
	private String mClassSN;
	private String mClassId;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getClassSN() {
		return mClassSN;
	}

	public void setClassSN(String classSN) {
		mClassSN = classSN;
	}

	public String getClassId() {
		return mClassId;
	}

	public void setClassId(String classId) {
		mClassId = classId;
	}
}
