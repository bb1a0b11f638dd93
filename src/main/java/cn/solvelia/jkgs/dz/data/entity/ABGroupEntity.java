package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

import java.util.List;

/**
 * An address-book group (a department or a class) and, once loaded, its persons.
 */
public class ABGroupEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String mName;
	private String mSN;
	private List<PersonEntity> mPersons;
	private boolean mCheck;
	private boolean mOpen;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getSN() {
		return mSN;
	}

	public void setSN(String sn) {
		mSN = sn;
	}

	public List<PersonEntity> getPersons() {
		return mPersons;
	}

	public void setPersons(List<PersonEntity> persons) {
		mPersons = persons;
	}

	public boolean isCheck() {
		return mCheck;
	}

	public void setCheck(boolean check) {
		mCheck = check;
	}

	public boolean isOpen() {
		return mOpen;
	}

	public void setOpen(boolean open) {
		mOpen = open;
	}

	/**
	 * Rows the group takes in a list: its header, plus its persons while it is open.
	 */
	public int getCount() {
		return 1 + (mOpen && mPersons != null ? mPersons.size() : 0);
	}

	public boolean isAllItemChecked() {
		if (mPersons == null) {
			return false;
		}
		for (PersonEntity person : mPersons) {
			if (!person.isChecked()) {
				return false;
			}
		}
		return true;
	}

	public void setItemsChecked(boolean checked) {
		if (mPersons == null) {
			return;
		}
		for (PersonEntity person : mPersons) {
			person.setChecked(checked);
		}
	}
}
