/*
 * Mutable holder for one record that mixes text codes, four BigDecimal amounts and three Integer
 * values, with a getter and setter per field and no derived values. Nothing links the fields to
 * each other: setting one never changes another.
 */
package cn.solvelia.jkgs.dz.model;

import java.math.BigDecimal;

public class AppJzTys {

	
	private Long id;
	private String mc;
	private String ymbm;
	private String ymmc;
	private String xsmc;
	private String ymlb;
	private String zpid;
	private String yydm;
	/**
	 * The four amounts are BigDecimal, so they keep exact decimal digits. BigDecimal.equals also
	 * compares scale, so 1.0 and 1.00 are unequal unless compareTo is used.
	 */
	private BigDecimal ckjg;
	private BigDecimal ztf;
	private BigDecimal zsf;
	private BigDecimal sjjg;
	/**
	 * rq is held as a String, not a Date, so any date parsing or ordering happens outside this
	 * class.
	 */
	private String rq;
	private String tybz;
	private String ymjs;
	/**
	 * xjbz, bmonth and emonth are boxed Integer and stay null until set, so arithmetic on them
	 * must check for null first. No rule here ties bmonth to emonth.
	 */
	private Integer xjbz;
	private Integer bmonth;
	private Integer emonth;
	private String tys;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getMc() {
		return mc;
	}
	public void setMc(String mc) {
		this.mc = mc;
	}
	public String getYmbm() {
		return ymbm;
	}
	public void setYmbm(String ymbm) {
		this.ymbm = ymbm;
	}
	public String getYmmc() {
		return ymmc;
	}
	public void setYmmc(String ymmc) {
		this.ymmc = ymmc;
	}
	public String getXsmc() {
		return xsmc;
	}
	public void setXsmc(String xsmc) {
		this.xsmc = xsmc;
	}
	public String getYmlb() {
		return ymlb;
	}
	public void setYmlb(String ymlb) {
		this.ymlb = ymlb;
	}
	public BigDecimal getCkjg() {
		return ckjg;
	}
	public void setCkjg(BigDecimal ckjg) {
		this.ckjg = ckjg;
	}
	public BigDecimal getSjjg() {
		return sjjg;
	}
	public void setSjjg(BigDecimal sjjg) {
		this.sjjg = sjjg;
	}
	public String getYydm() {
		return yydm;
	}
	public void setYydm(String yydm) {
		this.yydm = yydm;
	}
	public String getZpid() {
		return zpid;
	}
	public void setZpid(String zpid) {
		this.zpid = zpid;
	}
	public BigDecimal getZsf() {
		return zsf;
	}
	public void setZsf(BigDecimal zsf) {
		this.zsf = zsf;
	}
	public BigDecimal getZtf() {
		return ztf;
	}
	public void setZtf(BigDecimal ztf) {
		this.ztf = ztf;
	}
	public String getRq() {
		return rq;
	}
	public void setRq(String rq) {
		this.rq = rq;
	}
	public String getTybz() {
		return tybz;
	}
	public void setTybz(String tybz) {
		this.tybz = tybz;
	}
	public String getYmjs() {
		return ymjs;
	}
	public void setYmjs(String ymjs) {
		this.ymjs = ymjs;
	}
	public Integer getXjbz() {
		return xjbz;
	}
	public void setXjbz(Integer xjbz) {
		this.xjbz = xjbz;
	}
	public Integer getBmonth() {
		return bmonth;
	}
	public void setBmonth(Integer bmonth) {
		this.bmonth = bmonth;
	}
	public Integer getEmonth() {
		return emonth;
	}
	public void setEmonth(Integer emonth) {
		this.emonth = emonth;
	}
	public String getTys() {
		return tys;
	}
	public void setTys(String tys) {
		this.tys = tys;
	}

}
