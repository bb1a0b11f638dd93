/*
 * Holds one reply: the organisation's name beside its list of DoctorEntity. Each field is stored
 * and returned unchanged, and the list is null until it is set.
 */
package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

import java.util.List;

/**
 * The doctors of one organisation, and its name.
 */
public class DoctorListEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private List<DoctorEntity> mDoctors;
	private String mOrgName;

	public List<DoctorEntity> getDoctors() {
		return mDoctors;
	}

	public void setDoctors(List<DoctorEntity> doctors) {
		mDoctors = doctors;
	}

	public String getOrgName() {
		return mOrgName;
	}

	public void setOrgName(String orgName) {
		mOrgName = orgName;
	}
}
