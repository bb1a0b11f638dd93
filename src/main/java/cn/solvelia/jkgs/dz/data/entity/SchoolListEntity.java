/*
 * Wraps one reply's list of SchoolEntity streets. getSchools returns the stored list itself, which
 * is null until setSchools is called.
 */
package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

import java.util.List;

public class SchoolListEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private List<SchoolEntity> mSchools;

	public List<SchoolEntity> getSchools() {
		return mSchools;
	}

	public void setSchools(List<SchoolEntity> list) {
		mSchools = list;
	}
}
