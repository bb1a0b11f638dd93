package cn.solvelia.jkgs.dz.util.solvelia;

import android.app.Application;

import cn.solvelia.jkgs.dz.data.entity.PersonEntity;

/**
 * The application: holds the person record of the account and the family member the app is
 * currently used for.
 */
public class MyApp extends Application {
	private PersonEntity mPersonEntity;
	private PersonEntity mCurrentMember;

	public PersonEntity getPersonEntity() {
		return mPersonEntity;
	}

	public void setPersonEntity(PersonEntity personEntity) {
		mPersonEntity = personEntity;
	}

	public PersonEntity getCurrentMember() {
		return mCurrentMember;
	}

	public void setCurrentMember(PersonEntity currentMember) {
		mCurrentMember = currentMember;
	}
}
