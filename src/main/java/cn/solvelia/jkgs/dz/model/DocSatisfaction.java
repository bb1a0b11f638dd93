/*
 * Bean for one visit and its rating; every field, the star counts included, is a String, and each
 * setter stores its argument unchecked, so unset fields are null.
 */
package cn.solvelia.jkgs.dz.model;

/**
 * 一次就诊及其满意度评价（pcbz "1" 为已评价）
 */
public class DocSatisfaction {
	/** 就诊序号 */
	private String jzxh;
	/** 医生姓名 */
	private String ygxm;
	/** 科室名称 */
	private String ksmc;
	/** 职称 */
	private String zc;
	/** 评价标志 */
	private String pcbz;
	/** 医生代码 */
	private String ysdm;
	/** 病人姓名 */
	private String brxm;
	/** 服务质量（星数） */
	private String fwzl;
	/** 服务质量不满意之处 */
	private String fwzlbmy;
	/** 服务态度（星数） */
	private String fwtd;
	/** 服务态度不满意之处 */
	private String fwtdbmy;
	/** 服务效率（星数） */
	private String fwxl;
	/** 服务效率不满意之处 */
	private String fwxlbmy;
	/** 意见反馈 */
	private String yjfk;

	public String getJzxh() {
		return jzxh;
	}

	public void setJzxh(String jzxh) {
		this.jzxh = jzxh;
	}

	public String getYgxm() {
		return ygxm;
	}

	public void setYgxm(String ygxm) {
		this.ygxm = ygxm;
	}

	public String getKsmc() {
		return ksmc;
	}

	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}

	public String getZc() {
		return zc;
	}

	public void setZc(String zc) {
		this.zc = zc;
	}

	/**
	 * "1".equals(pcbz) gives false for null, whereas pcbz.equals("1") would throw
	 * NullPointerException on a record whose flag was never set.
	 */
	public String getPcbz() {
		return pcbz;
	}

	public void setPcbz(String pcbz) {
		this.pcbz = pcbz;
	}

	public String getYsdm() {
		return ysdm;
	}

	public void setYsdm(String ysdm) {
		this.ysdm = ysdm;
	}

	public String getBrxm() {
		return brxm;
	}

	public void setBrxm(String brxm) {
		this.brxm = brxm;
	}

	/**
	 * Star counts arrive as text, so three stars is "3" and must be parsed before any arithmetic;
	 * Integer.parseInt throws NumberFormatException on null or non-digits.
	 */
	public String getFwzl() {
		return fwzl;
	}

	public void setFwzl(String fwzl) {
		this.fwzl = fwzl;
	}

	/**
	 * Each star field has its own text field for what fell short, so quality, attitude and
	 * efficiency are kept apart.
	 */
	public String getFwzlbmy() {
		return fwzlbmy;
	}

	public void setFwzlbmy(String fwzlbmy) {
		this.fwzlbmy = fwzlbmy;
	}

	public String getFwtd() {
		return fwtd;
	}

	public void setFwtd(String fwtd) {
		this.fwtd = fwtd;
	}

	public String getFwtdbmy() {
		return fwtdbmy;
	}

	public void setFwtdbmy(String fwtdbmy) {
		this.fwtdbmy = fwtdbmy;
	}

	public String getFwxl() {
		return fwxl;
	}

	public void setFwxl(String fwxl) {
		this.fwxl = fwxl;
	}

	public String getFwxlbmy() {
		return fwxlbmy;
	}

	public void setFwxlbmy(String fwxlbmy) {
		this.fwxlbmy = fwxlbmy;
	}

	public String getYjfk() {
		return yjfk;
	}

	public void setYjfk(String yjfk) {
		this.yjfk = yjfk;
	}
}
