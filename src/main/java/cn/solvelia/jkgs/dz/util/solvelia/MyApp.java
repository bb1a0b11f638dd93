package cn.solvelia.jkgs.dz.util.solvelia;

import android.app.Application;

import cn.solvelia.jkgs.dz.data.entity.PersonEntity;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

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

	/**
	 * The map engine, made by the first map screen and kept for the others.
	 */
	public BMapManager mBMapManager;

	/**
	 * The hospital list of the platform (JSON array text), kept once loaded.
	 */
	private String mJsonHospital;

	public String getJsonHospital() {
		return mJsonHospital;
	}

	public void setJsonHospital(String jsonHospital) {
		mJsonHospital = jsonHospital;
	}

	/**
	 * The listener given to the map engine by BMapManager.init.
	 */
	public static class MyGeneralListener implements MKGeneralListener {
	}
}
