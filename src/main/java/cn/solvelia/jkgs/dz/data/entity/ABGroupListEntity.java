/*
 * Wraps one reply's list of address-book groups. The getter returns the stored list itself, which
 * is null until setABGroupEntity is called.
 */
package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

import java.util.List;

/**
 * The groups of one address-book tab: departments or classes.
 */
public class ABGroupListEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private List<ABGroupEntity> mABGroupEntity;

	public List<ABGroupEntity> getABGroupEntity() {
		return mABGroupEntity;
	}

	public void setABGroupEntity(List<ABGroupEntity> groups) {
		mABGroupEntity = groups;
	}
}
