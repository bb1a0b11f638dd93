/*
 * Holds process-wide state in one lazily created instance: the logged-in account, the current
 * person, the service status and the address-book selection lists. Account, current person and
 * service status are read from memory first. If they are absent, they are parsed from strings kept
 * by ShareManager and cached only when parsing succeeds, and every setter writes memory and then
 * storage. The three selection lists are edited in place by the check helpers, and getSends turns
 * their checked items into a comma-joined SendEntity.
 */
package cn.solvelia.jkgs.dz.manager;

import android.content.Context;

import cn.solvelia.jkgs.dz.data.entity.ABGroupEntity;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.data.entity.SendEntity;
import cn.solvelia.jkgs.dz.model.ServiceStauts;
import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalManager {
	/**
	 * Three lists indexed by category; setABEntity can replace a whole list, but getSends and
	 * getContactPerson cast by index, so the replacement must keep the element types each index
	 * expects.
	 */
	private List<List<? extends BaseEntity>> mABEntitys;
	private PersonEntity mPersonEntity;
	private PersonEntity mPersonInfo;
	private boolean mNewVersion;
	private ServiceStauts mServiceStauts;
	private PersonEntity mCurrentPerson;

	private static GlobalManager mInstance;

	public static synchronized GlobalManager getInstance() {
		if (mInstance == null) {
			mInstance = new GlobalManager();
		}
		return mInstance;
	}

	/**
	 * Dropping the instance discards all cached values and selections; the next getInstance builds
	 * empty lists, and the account getters reload from ShareManager.
	 */
	public static synchronized void destroy() {
		mInstance = null;
	}

	private GlobalManager() {
		// The index order is fixed: 0 departments, 1 classes, 2 persons. getSends and
		// getContactPerson rely on index 2 holding only PersonEntity.
		mABEntitys = new ArrayList<List<? extends BaseEntity>>();
		List<ABGroupEntity> departments = new ArrayList<ABGroupEntity>();
		mABEntitys.add(departments);
		List<ABGroupEntity> classes = new ArrayList<ABGroupEntity>();
		mABEntitys.add(classes);
		List<PersonEntity> persons = new ArrayList<PersonEntity>();
		mABEntitys.add(persons);
	}

	/**
	 * The field is assigned before serialization, so a JSONException leaves memory holding the new
	 * person while storage keeps the previous string.
	 */
	public static void setCurrentPerson(Context context, PersonEntity account) {
		if (context == null) {
			return;
		}
		GlobalManager manager = getInstance();
		try {
			manager.mCurrentPerson= account;
			ShareManager.setCurrentPerson(context, account.jsonToString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the context is null, storage is empty, the stored JSON lacks a non-null
	 * "Data" member, or parsing throws; only a successful parse is cached.
	 */
	public static PersonEntity getCurrentPerson(Context context) {
		if (context == null) {
			return null;
		}
		PersonEntity entity = null;
		GlobalManager manager = getInstance();
		if (manager.mCurrentPerson != null) {
			entity = manager.mCurrentPerson;
		} else {
			try {
				entity = new PersonEntity();
				String personString = ShareManager.getCurrentPerson(context);
				if (StringUtil.isEmpty(personString)) {
					return null;
				}
				JSONObject jsonObject = new JSONObject(personString);
				if (!jsonObject.isNull("Data")) {
					entity.parseEntity(jsonObject.getString("Data"));
					manager.mCurrentPerson = entity;
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return entity;
	}

	/**
	 * Unlike the person getters, the stored string is parsed directly as the status, with no
	 * "Data" wrapper.
	 */
	public static ServiceStauts getServiceStauts(Context context) {
		if (context == null) {
			return null;
		}
		ServiceStauts serviceStauts = null;
		GlobalManager manager = getInstance();
		if (manager.mServiceStauts != null) {
			serviceStauts = manager.mServiceStauts;
		} else {
			try {
				serviceStauts = new ServiceStauts();
				String serviceStautsString = ShareManager.getServiceStauts(context);
				if (StringUtil.isEmpty(serviceStautsString)) {
					return null;
				}
				serviceStauts.parseEntity(serviceStautsString);
				manager.mServiceStauts = serviceStauts;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return serviceStauts;
	}

	public static void setServiceStauts(Context context, ServiceStauts serviceStauts) {
		if (context == null) {
			return;
		}
		GlobalManager manager = getInstance();
		try {
			manager.mServiceStauts = serviceStauts;
			ShareManager.setServiceStauts(context, serviceStauts.jsonToString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * As with setCurrentPerson, memory is updated first, so a serialization failure leaves memory
	 * and storage disagreeing.
	 */
	public static void setAccount(Context context, PersonEntity account) {
		if (context == null) {
			return;
		}
		GlobalManager manager = getInstance();
		try {
			manager.mPersonEntity = account;
			ShareManager.setAccount(context, account.jsonToString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same lookup as getCurrentPerson on a separate field and storage slot: memory first, then a
	 * "Data" member of the stored JSON, returning null on any missing piece or parse error.
	 */
	public static PersonEntity getAccount(Context context) {
		if (context == null) {
			return null;
		}
		PersonEntity entity = null;
		GlobalManager manager = getInstance();
		if (manager.mPersonEntity != null) {
			entity = manager.mPersonEntity;
		} else {
			try {
				entity = new PersonEntity();
				String loginInfo = ShareManager.getAccount(context);
				if (StringUtil.isEmpty(loginInfo)) {
					return null;
				}
				JSONObject jsonObject = new JSONObject(loginInfo);
				if (!jsonObject.isNull("Data")) {
					entity.parseEntity(jsonObject.getString("Data"));
					manager.mPersonEntity = entity;
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return entity;
	}

	/**
	 * Both getSN and getToken return an empty string rather than null when there is no context or
	 * no stored account.
	 */
	public static String getSN(Context context) {
		if (context == null) {
			return "";
		}
		PersonEntity account = getAccount(context);
		if (account == null) {
			return "";
		}
		return account.getSN();
	}

	public static String getToken(Context context) {
		if (context == null) {
			return "";
		}
		PersonEntity account = getAccount(context);
		if (account == null) {
			return "";
		}
		return account.getToken();
	}

	public static boolean isNewVersion() {
		GlobalManager manager = getInstance();
		return manager.mNewVersion;
	}

	public static void setNewVersion(boolean newVersion) {
		GlobalManager manager = getInstance();
		manager.mNewVersion = newVersion;
	}

	/**
	 * Person info and the new-version flag live only in memory; they are not written to
	 * ShareManager and reset when destroy is called.
	 */
	public static void setPersonInfo(PersonEntity personInfo) {
		GlobalManager manager = getInstance();
		manager.mPersonInfo = personInfo;
	}

	public static PersonEntity getPersonInfo() {
		GlobalManager manager = getInstance();
		return manager.mPersonInfo;
	}

	public static List<? extends BaseEntity> getABEntity(int categoryID) {
		GlobalManager manager = getInstance();
		return manager.mABEntitys.get(categoryID);
	}

	public static void setABEntity(int categoryID, List<? extends BaseEntity> baseEntities) {
		GlobalManager manager = getInstance();
		manager.mABEntitys.set(categoryID, baseEntities);
	}

	/**
	 * For a group, the group flag and every child already loaded are set; groups whose children
	 * have not been loaded only get the group flag.
	 */
	public static void checkAll(int categoryID, boolean isChecked) {
		GlobalManager manager = getInstance();
		List<? extends BaseEntity> baseEntities = manager.mABEntitys.get(categoryID);
		for (BaseEntity item : baseEntities) {
			if (item instanceof ABGroupEntity) {
				ABGroupEntity groupEntity = (ABGroupEntity) item;
				groupEntity.setCheck(isChecked);
				List<PersonEntity> childs = groupEntity.getPersons();
				if (childs == null) {
					continue;
				}
				for (PersonEntity child : childs) {
					child.setChecked(isChecked);
				}
			} else if (item instanceof PersonEntity) {
				PersonEntity child = (PersonEntity) item;
				child.setChecked(isChecked);
			}
		}
	}

	/**
	 * Every group whose SN equals sn is marked open and given the same children list; the loop
	 * does not stop at the first match. Children of an already checked group become checked so
	 * they stay consistent with it.
	 */
	public static void setGroupItems(int categoryID, String sn, List<PersonEntity> children) {
		GlobalManager manager = getInstance();
		List<? extends BaseEntity> baseEntities = manager.mABEntitys.get(categoryID);
		for (BaseEntity item : baseEntities) {
			if (item instanceof ABGroupEntity) {
				ABGroupEntity abGroupEntity = (ABGroupEntity) item;
				String groupID = abGroupEntity.getSN();
				// getSN of each group must be non-null here, or equals throws
				// NullPointerException.
				if (groupID.equals(sn)) {
					abGroupEntity.setOpen(true);
					abGroupEntity.setPersons(children);
					if (abGroupEntity.isCheck()) {
						for (PersonEntity child : children) {
							child.setChecked(true);
						}
					}
				}
			}
		}
	}

	/**
	 * An empty list counts as all checked; the scan stops at the first unchecked group or person.
	 * Children of a group are not inspected, only the group flag.
	 */
	public static boolean isCheckAll(int categoryID) {
		GlobalManager manager = getInstance();
		boolean isCheckAll = true;
		List<? extends BaseEntity> baseEntities = manager.mABEntitys.get(categoryID);
		for (BaseEntity item : baseEntities) {
			if (item instanceof ABGroupEntity) {
				ABGroupEntity abGroupEntity = (ABGroupEntity) item;
				if (!abGroupEntity.isCheck()) {
					isCheckAll = false;
					break;
				}
			} else if (item instanceof PersonEntity) {
				PersonEntity child = (PersonEntity) item;
				if (!child.isChecked()) {
					isCheckAll = false;
					break;
				}
			}
		}
		return isCheckAll;
	}

	/**
	 * Builds comma-joined SN and name lists from the checked items of one category. Example for
	 * type 2 with persons s1/a and s2/b checked: sns "s1,s2,", names "a,b,", trimmed to "s1,s2"
	 * and "a,b". For types 0 and 1, a checked group adds its own SN and name and its children are
	 * skipped; an unchecked group adds its checked children. Returns null when nothing was
	 * selected.
	 */
	public static SendEntity getSends(int type) {
		GlobalManager manager = getInstance();
		String sns = "";
		String names = "";
		List<? extends BaseEntity> abBaseEntities = manager.mABEntitys.get(type);
		for (BaseEntity abItem : abBaseEntities) {
			if (type == 2) {
				PersonEntity person = (PersonEntity) abItem;
				if (person.isChecked()) {
					sns = sns + person.getSN() + ",";
					names = names + person.getRealName() + ",";
				}
			} else {
				ABGroupEntity group = (ABGroupEntity) abItem;
				if (group.isCheck()) {
					sns = sns + group.getSN() + ",";
					names = names + group.getName() + ",";
				} else {
					List<PersonEntity> persons = group.getPersons();
					if (persons == null) {
						continue;
					}
					for (PersonEntity person : persons) {
						if (person.isChecked()) {
							sns = sns + person.getSN() + ",";
							names = names + person.getRealName() + ",";
						}
					}
				}
			}
		}
		SendEntity sendEntity = null;
		if (!StringUtil.isEmpty(sns)) {
			// Drops the trailing comma each appended item leaves; both strings always end in one
			// here because they grow in step.
			sns = sns.substring(0, sns.length() - 1);
			names = names.substring(0, names.length() - 1);
			sendEntity = new SendEntity();
			sendEntity.setSNs(sns);
			sendEntity.setNames(names);
		}
		return sendEntity;
	}

	/**
	 * Matches on mobile number and returns the first person in category 2 that matches, or null;
	 * the stored person's mobile must be non-null for equals to be called on it.
	 */
	public static PersonEntity getContactPerson(PersonEntity personEntity) {
		GlobalManager manager = getInstance();
		List<? extends BaseEntity> persons = manager.mABEntitys.get(2);
		for (BaseEntity person : persons) {
			PersonEntity item = (PersonEntity) person;
			if (item.getMobile().equals(personEntity.getMobile())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Unchecks all three categories, including each loaded child of every group.
	 */
	public static void clearCheckedStatus() {
		GlobalManager.checkAll(0, false);
		GlobalManager.checkAll(1, false);
		GlobalManager.checkAll(2, false);
	}
}
