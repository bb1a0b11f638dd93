/*
 * Bean for one leased item; each accessor reads or overwrites its field directly, with no checks
 * and no copying.
 */
package cn.solvelia.jkgs.dz.model;

import java.util.Date;

/**
 * One leased item with its history: status zlzt, the dates of application (sqsj), approval
 * (shsj), issue (ffsj) and dispatch (scsj), the refusal reasons, and the device bar code txm.
 */
public class EqrEquipmentdetail {
	private String mxbh;
	private String sqdh;
	private String sbbh;
	private String sbmc;
	private String txm;
	/**
	 * zlts is a boxed Integer, so it can be null; unboxing it to int before it is set throws
	 * NullPointerException.
	 */
	private Integer zlts;
	private String zlzt;
	private String shbtg;
	private String ffbtg;
	private String xzbtg;
	private Date sqsj;
	private Date shsj;
	private Date ffsj;
	private Date scsj;

	public String getMxbh() {
		return mxbh;
	}

	public void setMxbh(String mxbh) {
		this.mxbh = mxbh;
	}

	public String getSqdh() {
		return sqdh;
	}

	public void setSqdh(String sqdh) {
		this.sqdh = sqdh;
	}

	public String getSbbh() {
		return sbbh;
	}

	public void setSbbh(String sbbh) {
		this.sbbh = sbbh;
	}

	public String getSbmc() {
		return sbmc;
	}

	public void setSbmc(String sbmc) {
		this.sbmc = sbmc;
	}

	public String getTxm() {
		return txm;
	}

	public void setTxm(String txm) {
		this.txm = txm;
	}

	public Integer getZlts() {
		return zlts;
	}

	public void setZlts(Integer zlts) {
		this.zlts = zlts;
	}

	public String getZlzt() {
		return zlzt;
	}

	public void setZlzt(String zlzt) {
		this.zlzt = zlzt;
	}

	public String getShbtg() {
		return shbtg;
	}

	public void setShbtg(String shbtg) {
		this.shbtg = shbtg;
	}

	public String getFfbtg() {
		return ffbtg;
	}

	public void setFfbtg(String ffbtg) {
		this.ffbtg = ffbtg;
	}

	public String getXzbtg() {
		return xzbtg;
	}

	public void setXzbtg(String xzbtg) {
		this.xzbtg = xzbtg;
	}

	public Date getSqsj() {
		return sqsj;
	}

	/**
	 * Stores the given Date itself, not a copy, as setShsj, setFfsj and setScsj do too, so
	 * changing that Date afterwards also changes this record.
	 */
	public void setSqsj(Date sqsj) {
		this.sqsj = sqsj;
	}

	public Date getShsj() {
		return shsj;
	}

	public void setShsj(Date shsj) {
		this.shsj = shsj;
	}

	public Date getFfsj() {
		return ffsj;
	}

	public void setFfsj(Date ffsj) {
		this.ffsj = ffsj;
	}

	public Date getScsj() {
		return scsj;
	}

	public void setScsj(Date scsj) {
		this.scsj = scsj;
	}
}
