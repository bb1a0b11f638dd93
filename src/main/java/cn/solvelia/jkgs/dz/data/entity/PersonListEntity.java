/*
 * Wraps one reply's list of PersonEntity. getPersons returns the stored list itself, which is null
 * until setPersons is called.
 */
package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

import java.util.List;

public class PersonListEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private List<PersonEntity> mPersons;

	public List<PersonEntity> getPersons() {
		return mPersons;
	}

	public void setPersons(List<PersonEntity> persons) {
		mPersons = persons;
	}
}
