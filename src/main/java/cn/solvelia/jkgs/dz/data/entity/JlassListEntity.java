/*
 * Wraps one reply's list of JlassEntity committees. getJlasses returns the stored list itself,
 * which is null until setJlasses is called.
 */
package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

import java.util.List;

public class JlassListEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private List<JlassEntity> mJlasses;

	public List<JlassEntity> getJlasses() {
		return mJlasses;
	}

	public void setJlasses(List<JlassEntity> list) {
		mJlasses = list;
	}
}
