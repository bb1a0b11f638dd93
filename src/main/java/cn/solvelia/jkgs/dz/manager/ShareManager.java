/*
 * Persists small pieces of app state as key/value pairs in the preferences store returned by the
 * inherited getSharedPreferences. That state includes the account, the current person, contacts,
 * service status and switch, timestamps, the server clock offset, counters, and cached department
 * and doctor JSON. Every setter opens an editor, writes one key and calls commit. Every getter
 * reads one key with a fixed or caller-supplied default. A getter and setter pair share only their
 * key string, so both must keep using the same key to see each other's value.
 */
package cn.solvelia.jkgs.dz.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.solvelia.jkgs.dz.util.android.AppInfoUtil;
import cn.solvelia.jkgs.dz.util.manager.ShareUtil;

/**
 * All members are static; the class holds no instance state and only adds key names and typed
 * accessors on top of ShareUtil.
 */
public class ShareManager extends ShareUtil {
	
	/**
	 * Key shared by setServiceStauts and getServiceStauts; the spelling is what is stored, so
	 * changing it would leave earlier saved values unreadable.
	 */
	private static final String SERVICESTAUTS = "servicestauts";
	private static final String ACCOUNT = "account";
	private static final String CURRENTPERSON = "currentperson";
	/** 本地保存启动图片的时间 */
	private static final String LOADING_IMAGE_TIMESTAMP = "loading_image_timestamp";
	/** 本地保存新版本信息的时间 */
	private static final String NEW_VERSION_TIMESTAMP = "new_version_timestamp";
	/** 本地保存各个消息的最近一条数据 */
	private static final String LAST_MESSAGE = "last_message";
	/** 服务器当前时间与客户机当前时间之差  单位ms */
	private static final String SERVER_TIME_INTERVAL = "server_time_interval";
	private static final String UNDONEPAPERCOUNT = "unDonePaperCount";
	private static final String SERVICE_SWITCH = "service_switch";
	private static final String SEARCH_TYPE = "search_type";
	

	public static void setServiceStauts(Context context, String servicestauts) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putString(SERVICESTAUTS, servicestauts);
		// commit writes synchronously and returns a success flag, which is discarded here; every
		// setter in this class does the same.
		edit.commit();
	}
	private static final String CONTACTS = "contacts";
	public static String getContacts(Context context){
		SharedPreferences share = getSharedPreferences(context);
		// Returns the empty string, not null, when nothing was stored, so callers can test
		// emptiness without a null check.
		return share.getString(CONTACTS, "");
	}
	public static void setContacts(Context context, String contacts) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putString(CONTACTS, contacts);
		edit.commit();
	}
	/**
	 * The accessors are named ContactsState while the key reads contactstype; only the key string
	 * links reads to writes.
	 */
	private static final String CONTACTSTYPE = "contactstype";
	public static String getContactsState(Context context){
		SharedPreferences share = getSharedPreferences(context);
		return share.getString(CONTACTSTYPE, "");
	}
	public static void setContactsState(Context context, String contactsState) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putString(CONTACTSTYPE,contactsState);
		edit.commit();
	}
	
	public static String getServiceStauts(Context context) {
		SharedPreferences share = getSharedPreferences(context);
		return share.getString(SERVICESTAUTS, "");
	}

	public static String getAccount(Context context) {
		SharedPreferences share = getSharedPreferences(context);
		return share.getString(ACCOUNT, "");
	}

	public static void setAccount(Context context, String account) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putString(ACCOUNT, account);
		edit.commit();
	}

	public static String getCurrentPerson(Context context) {
		SharedPreferences share = getSharedPreferences(context);
		return share.getString(CURRENTPERSON, "");
	}

	/**
	 * The flag is stored as a String, so callers compare text values rather than booleans.
	 */
	private static final String ISPHONE = "isPhoneCheck";
	public static void setIsPhoneCheck(Context context, String isPhone) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putString(ISPHONE, isPhone);
		edit.commit();
	}
	
	public static String getIsPhoneCheck(Context context){
		SharedPreferences share = getSharedPreferences(context);
		return share.getString(ISPHONE, "");
	}

	public static void setCurrentPerson(Context context, String currentperson) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putString(CURRENTPERSON, currentperson);
		edit.commit();
	}

	/**
	 * 本地保存启动图片的时间
	 */
	public static long getLoadingImageTimestamp(Context context, long def) {
		SharedPreferences share = getSharedPreferences(context);
		// def is returned when the key is absent, so the caller decides what "never saved" means,
		// for example 0 to force a reload.
		return share.getLong(LOADING_IMAGE_TIMESTAMP, def);
	}

	/**
	 * 本地保存启动图片的时间
	 */
	public static void setLoadingImageTimestamp(Context context, long timestamp) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putLong(LOADING_IMAGE_TIMESTAMP, timestamp);
		edit.commit();
	}
	
	/**
	 * 获取服务的开关状态
	 */
	public static boolean getServiceSwitch(Context context, boolean def) {
		SharedPreferences share = getSharedPreferences(context);
		// def is returned until setServiceSwitch has stored a value.
		return share.getBoolean(SERVICE_SWITCH, def);
	}

	/**
	 *设置服务的开关状态 
	 */
	public static void setServiceSwitch(Context context, boolean on) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putBoolean(SERVICE_SWITCH, on);
		edit.commit();
	}
	/**
	 * 本地保存新版本信息的时间
	 */
	public static long getNewVersionTimestamp(Context context, long def) {
		SharedPreferences share = getSharedPreferences(context);
		return share.getLong(NEW_VERSION_TIMESTAMP, def);
	}

	/**
	 * 本地保存新版本信息的时间
	 */
	public static void setNewVersionTimestamp(Context context, long timestamp) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putLong(NEW_VERSION_TIMESTAMP, timestamp);
		edit.commit();
	}
	/**
	 * 获取本地保存各个消息的最近一条数据
	 */
	public static String getLastMessage(String content, Context context) {
		SharedPreferences share = getSharedPreferences(context);
		// The stored key is the prefix plus content, giving each content value its own slot:
		// content "notice" reads key "last_messagenotice", and an empty content uses the bare
		// prefix.
		return share.getString(LAST_MESSAGE + content, "");
	}

	/**
	 * 本地保存各个消息的最近一条数据
	 */
	public static void setLastMessage(String content, Context context,
			String lastMessage) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putString(LAST_MESSAGE + content, lastMessage);
		edit.commit();
	}

	/**
	 * 获取服务器当前时间与客户机当前时间之差  单位ms
	 */
	public static long getServerTimeInterval(Context context, long def) {
		SharedPreferences share = getSharedPreferences(context);
		// The value is a millisecond difference; def is returned when no offset has been saved
		// yet.
		return share.getLong(SERVER_TIME_INTERVAL, def);
	}

	/**
	 * 设置服务器当前时间与客户机当前时间之差
	 */
	public static void setServerTimeInterval(Context context, long interval) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putLong(SERVER_TIME_INTERVAL, interval);
		edit.commit();
	}

	/**
	 * 程序在不同版本下是否是第一次启动
	 */
	public static boolean isFirstStart(Context context) {
		SharedPreferences share = getSharedPreferences(context);
		String versionName = AppInfoUtil.getVersionName(context);
		// The key is the running version name itself, so each version has its own flag. A missing
		// key reads 0, which makes the first launch of every new version count as a first start;
		// any value of 0 or less counts as first.
		return share.getInt(versionName, 0) <= 0;
	}
	/**
	 * 程序在不同版本下是否是第一次启动
	 */
	public static void setFirstStart(Context context, boolean firstStart) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		String versionName = AppInfoUtil.getVersionName(context);
		// Stores 0 for true and 1 for false, matching the <= 0 test in isFirstStart; entries
		// written under other version names are left untouched.
		edit.putInt(versionName, firstStart ? 0 : 1);
		edit.commit();
	}
	
	/**
	 * 获取查询消息时默认的查询方式
	 */
	public static int getSearchType(Context context) {
		SharedPreferences share = getSharedPreferences(context);
		// Returns 0 when no search type has been saved.
		return share.getInt(SEARCH_TYPE, 0);
	}
	/**
	 * 设置查询消息时默认的查询方式
	 */
	public static void setSearchType(Context context, int searchType) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putInt(SEARCH_TYPE, searchType);
		edit.commit();
	}
	/**
	 * 获取未批阅的试卷条数
	 */
	public static int getUnDonePaperCount(Context context) {
		SharedPreferences share = getSharedPreferences(context);
		return share.getInt(UNDONEPAPERCOUNT, 0);
	}
	/**
	 * 设置未批阅的试卷条数
	 */
	public static void setUnDonePaperCount(Context context, int count) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putInt(UNDONEPAPERCOUNT, count);
		edit.commit();
	}
	/**
	 * Key for a state string written by setDeptPull; getDeptPull falls back to "1" when it is
	 * unset.
	 */
	private final static String DEPT_PULL = "depts";
	public static void setDeptPull(Context context,String state) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putString(DEPT_PULL, state);
		edit.commit();
	}
	
	public static String getDeptPull(Context context) {
		SharedPreferences share = getSharedPreferences(context);
		// The default is "1" rather than empty, so an absent value reads the same as a stored "1".
		return share.getString(DEPT_PULL, "1");
	}
	public static void setDeptjson(Context context,String json) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		// This literal key has no constant; getDeptjson must use the identical string to read the
		// JSON back.
		edit.putString("bumenjson", json);
		edit.commit();
	}
	
	public static String getDeptjson(Context context) {
		SharedPreferences share = getSharedPreferences(context);
		return share.getString("bumenjson", "");
	}
	private final static String DOCTOR_PULL = "doctor";
	public static void setDoctorPull(Context context,String state) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putString(DOCTOR_PULL, state);
		edit.commit();
	}
	
	public static String getDoctorPull(Context context) {
		SharedPreferences share = getSharedPreferences(context);
		// Like getDeptPull, falls back to "1" when nothing was stored.
		return share.getString(DOCTOR_PULL, "1");
	}
	public static void setDoctorjson(Context context,String json) {
		SharedPreferences share = getSharedPreferences(context);
		Editor edit = share.edit();
		edit.putString("doctorjson", json);
		edit.commit();
	}
	
	public static String getDoctorjson(Context context) {
		SharedPreferences share = getSharedPreferences(context);
		// Returns an empty string when no JSON was cached, so a caller parsing it must handle "".
		return share.getString("doctorjson", "");
	}
}
