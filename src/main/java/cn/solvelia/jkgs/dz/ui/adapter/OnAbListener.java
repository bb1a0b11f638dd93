package cn.solvelia.jkgs.dz.ui.adapter;

import cn.solvelia.jkgs.dz.data.entity.ABGroupEntity;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;

/**
 * What the address-book lists ask of their screen.
 */
public interface OnAbListener {
	/**
	 * A non-teacher tapped a person: write to that person.
	 */
	void onSendMessage(PersonEntity person);

	/**
	 * A group whose members are not loaded yet was opened.
	 */
	void onClickGroup(ABGroupEntity group);

	void onClickAvatar(PersonEntity person);

	/**
	 * A person or group was ticked or unticked.
	 */
	void onNotifyCheckStatusChanged();
}
