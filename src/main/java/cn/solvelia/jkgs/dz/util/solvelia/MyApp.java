package cn.solvelia.jkgs.dz.util.solvelia;

import android.app.Application;

import cn.solvelia.jkgs.dz.data.entity.PersonEntity;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import java.util.List;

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

	/**
	 * The vaccination booking in progress (jmyy), handed from screen to screen: the vaccines picked
	 * (names, codes, doses), the products and their fees, the clinic, the date, time and number.
	 */
	private String mHospitalname;
	private String mTysid;
	private String mXsmc;
	private String mYfsb;
	private String mYmbms;
	private String mYmjg;
	private String mYmmcs;
	private String mYmmx;
	private String mYydm;
	private String mZcs;
	private String mZpids;
	private double mJzfy;
	private String mQuerytime;
	private String mYyrq;
	private Long mWsyyhm;
	private List<String> mItemids;
	private int mLen;

	public String getHospitalname() {
		return mHospitalname;
	}

	public void setHospitalname(String hospitalname) {
		mHospitalname = hospitalname;
	}

	public String getTysid() {
		return mTysid;
	}

	public void setTysid(String tysid) {
		mTysid = tysid;
	}

	public String getXsmc() {
		return mXsmc;
	}

	public void setXsmc(String xsmc) {
		mXsmc = xsmc;
	}

	public String getYfsb() {
		return mYfsb;
	}

	public void setYfsb(String yfsb) {
		mYfsb = yfsb;
	}

	public String getYmbms() {
		return mYmbms;
	}

	public void setYmbms(String ymbms) {
		mYmbms = ymbms;
	}

	public String getYmjg() {
		return mYmjg;
	}

	public void setYmjg(String ymjg) {
		mYmjg = ymjg;
	}

	public String getYmmcs() {
		return mYmmcs;
	}

	public void setYmmcs(String ymmcs) {
		mYmmcs = ymmcs;
	}

	public String getYmmx() {
		return mYmmx;
	}

	public void setYmmx(String ymmx) {
		mYmmx = ymmx;
	}

	public String getYydm() {
		return mYydm;
	}

	public void setYydm(String yydm) {
		mYydm = yydm;
	}

	public String getZcs() {
		return mZcs;
	}

	public void setZcs(String zcs) {
		mZcs = zcs;
	}

	public String getZpids() {
		return mZpids;
	}

	public void setZpids(String zpids) {
		mZpids = zpids;
	}

	public double getJzfy() {
		return mJzfy;
	}

	public void setJzfy(double jzfy) {
		mJzfy = jzfy;
	}

	public void setQuerytime(String querytime) {
		mQuerytime = querytime;
	}

	public void setYyrq(String yyrq) {
		mYyrq = yyrq;
	}

	public void setWsyyhm(Long wsyyhm) {
		mWsyyhm = wsyyhm;
	}

	public List<String> getItemids() {
		return mItemids;
	}

	public void setItemids(List<String> itemids) {
		mItemids = itemids;
	}

	public int getLen() {
		return mLen;
	}

	public void setLen(int len) {
		mLen = len;
	}
}
