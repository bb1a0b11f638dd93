/*
 * Carries one yes-or-no answer on whether a user name exists. mUserExist is false until
 * setUserExist sets it.
 */
package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

public class UserNameExistEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private boolean mUserExist;

	public boolean isUserExist() {
		return mUserExist;
	}

	public void setUserExist(boolean userExist) {
		mUserExist = userExist;
	}
}
