/*
 * Plain holder for one record of twelve fields, mostly free-form text, with one accessor pair each
 * and no validation.
 */
package cn.solvelia.jkgs.dz.model;

public class AppKsxx {
	
	private Long id;
	private String ksmc;
	private String ksjs;
	/**
	 * jgbh is a Long, separate from id; nothing in this class checks it against any other value.
	 */
	private Long jgbh;
	private String kstype;
	private String typename;
	private String kyxm;
	private String kyfx;
	private String kycg;
	private String experttime;
	private String yfsb;
	/**
	 * hosid is an Integer here, while AppGhSet, AppJzDate and AppJzSet hold hosid as a String.
	 * Copying between them therefore needs an explicit conversion, and a null Integer cannot be
	 * unboxed.
	 */
	private Integer hosid;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getKsmc() {
		return ksmc;
	}
	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}
	public String getKsjs() {
		return ksjs;
	}
	public void setKsjs(String ksjs) {
		this.ksjs = ksjs;
	}
	public Long getJgbh() {
		return jgbh;
	}
	public void setJgbh(Long jgbh) {
		this.jgbh = jgbh;
	}
	public String getKstype() {
		return kstype;
	}
	public void setKstype(String kstype) {
		this.kstype = kstype;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getKyxm() {
		return kyxm;
	}
	public void setKyxm(String kyxm) {
		this.kyxm = kyxm;
	}
	public String getKyfx() {
		return kyfx;
	}
	public void setKyfx(String kyfx) {
		this.kyfx = kyfx;
	}
	public String getKycg() {
		return kycg;
	}
	public void setKycg(String kycg) {
		this.kycg = kycg;
	}
	public String getExperttime() {
		return experttime;
	}
	public void setExperttime(String experttime) {
		this.experttime = experttime;
	}
	public String getYfsb() {
		return yfsb;
	}
	public void setYfsb(String yfsb) {
		this.yfsb = yfsb;
	}
	public Integer getHosid() {
		return hosid;
	}
	public void setHosid(Integer hosid) {
		this.hosid = hosid;
	}
}
