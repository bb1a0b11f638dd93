/*
 * Carries one person's data as plain fields: every setter stores its argument unchanged and every
 * getter returns it, with no checks, parsing or copying. The same type serves the logged-in
 * account, address-book entries held in PersonListEntity and ABGroupEntity, and students, whose
 * guardians sit in mRelations. mChecked is set in bulk for a whole group by ABGroupEntity.
 */
package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

import java.util.List;

/**
 * A person: the logged-in account, a contact, a student or a family member. SN is at least 7
 * characters; its characters 5 and 6 tell the role (see XxtUtil). birthDay is in a form that
 * new Date(String) reads, such as 1990/05/20. sex is "1" male or "2" female.
 */
public class PersonEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * An int, unlike most fields here, which are Strings.
	 */
	private int mUserType;
	private long mServerCurTicks;
	private String mToken;
	/**
	 * setSN stores any string, so keeping the at-least-seven-character rule from the class comment
	 * is up to the caller. Code that reads characters 5 and 6 depends on that rule.
	 */
	private String mSN;
	/**
	 * mID, mUserid and mPatientid are three separate ids, each set on its own; setting one never
	 * changes the others.
	 */
	private String mID;
	private String mUserid;
	private String mPatientid;
	private String mUserName;
	private String mPassword;
	private String mRealName;
	private String mIdCard;
	private String mOutpatientcard;
	private String mCardNumber;
	/**
	 * Kept as unparsed text, so setBirthDay accepts a value that new Date(String) cannot read, and
	 * the problem only shows where the value is parsed.
	 */
	private String mBirthDay;
	/**
	 * A String, so comparisons must use "1" and "2", not the numbers.
	 */
	private String mSex;
	private String mOrgCode;
	private String mStuNumber;
	private String mStuCode;
	private String mSzjd;
	private String mMobile;
	private String mTel;
	private String mEmail;
	private String mQQ;
	private String mMSN;
	private String mHomepage;
	private String mAddress;
	private String mMemo;
	private String mCreateData;
	/**
	 * Selection mark for address-book lists. ABGroupEntity.setItemsChecked sets it on every person
	 * of a group, and isAllItemChecked is true only when every person has it.
	 */
	private boolean mChecked;

	public int getUserType() {
		return mUserType;
	}

	public void setUserType(int userType) {
		mUserType = userType;
	}

	public long getServerCurTicks() {
		return mServerCurTicks;
	}

	public void setServerCurTicks(long serverCurTicks) {
		mServerCurTicks = serverCurTicks;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public String getSN() {
		return mSN;
	}

	public void setSN(String SN) {
		mSN = SN;
	}

	public String getID() {
		return mID;
	}

	public void setID(String ID) {
		mID = ID;
	}

	public String getUserid() {
		return mUserid;
	}

	public void setUserid(String userid) {
		mUserid = userid;
	}

	public String getPatientid() {
		return mPatientid;
	}

	public void setPatientid(String patientid) {
		mPatientid = patientid;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public String getRealName() {
		return mRealName;
	}

	public void setRealName(String realName) {
		mRealName = realName;
	}

	public String getIdCard() {
		return mIdCard;
	}

	public void setIdCard(String idCard) {
		mIdCard = idCard;
	}

	public String getOutpatientcard() {
		return mOutpatientcard;
	}

	public void setOutpatientcard(String outpatientcard) {
		mOutpatientcard = outpatientcard;
	}

	public String getCardNumber() {
		return mCardNumber;
	}

	public void setCardNumber(String cardNumber) {
		mCardNumber = cardNumber;
	}

	public String getBirthDay() {
		return mBirthDay;
	}

	public void setBirthDay(String birthDay) {
		mBirthDay = birthDay;
	}

	public String getSex() {
		return mSex;
	}

	public void setSex(String sex) {
		mSex = sex;
	}

	public String getOrgCode() {
		return mOrgCode;
	}

	public void setOrgCode(String orgCode) {
		mOrgCode = orgCode;
	}

	public String getStuNumber() {
		return mStuNumber;
	}

	public void setStuNumber(String stuNumber) {
		mStuNumber = stuNumber;
	}

	public String getStuCode() {
		return mStuCode;
	}

	public void setStuCode(String stuCode) {
		mStuCode = stuCode;
	}

	public String getSzjd() {
		return mSzjd;
	}

	public void setSzjd(String szjd) {
		mSzjd = szjd;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mobile) {
		mMobile = mobile;
	}

	public String getTel() {
		return mTel;
	}

	public void setTel(String tel) {
		mTel = tel;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public String getQQ() {
		return mQQ;
	}

	public void setQQ(String QQ) {
		mQQ = QQ;
	}

	public String getMSN() {
		return mMSN;
	}

	public void setMSN(String MSN) {
		mMSN = MSN;
	}

	public String getHomepage() {
		return mHomepage;
	}

	public void setHomepage(String homepage) {
		mHomepage = homepage;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public String getMemo() {
		return mMemo;
	}

	public void setMemo(String memo) {
		mMemo = memo;
	}

	public String getCreateData() {
		return mCreateData;
	}

	public void setCreateData(String createData) {
		mCreateData = createData;
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
	}

	/**
	 * Null until setRelations is called. getRelations hands out this list itself, so changes a
	 * caller makes to it show in the entity.
	 */
	private List<RelationEntity> mRelations;

	/**
	 * The guardians of a student (at most three are shown).
	 */
	public List<RelationEntity> getRelations() {
		return mRelations;
	}

	public void setRelations(List<RelationEntity> relations) {
		mRelations = relations;
	}
}
