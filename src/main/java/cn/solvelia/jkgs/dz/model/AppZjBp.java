/*
 * Holds one reading with three Short values, sbp, dbp and pulse, alongside the same seven
 * descriptive fields as the other AppZj classes. Each field has a plain getter and setter.
 */
package cn.solvelia.jkgs.dz.model;

import java.util.Date;

public class AppZjBp {

	private Long id;
	private String logicid;
	/**
	 * sbp, dbp and pulse are Short, so each holds only -32768 to 32767. An int must be cast to
	 * fit, and the cast wraps silently; for example, (short) 40000 becomes -25536. Unboxing a null
	 * value throws NullPointerException.
	 */
	private Short sbp;
	private Short dbp;
	private Short pulse;
	private Date meterdate;
	private String metertype;
	private String dvsource;
	private Long syntime;
	private String idcard;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getLogicid() {
		return logicid;
	}
	public void setLogicid(String logicid) {
		this.logicid = logicid;
	}
	public Short getSbp() {
		return sbp;
	}
	public void setSbp(Short sbp) {
		this.sbp = sbp;
	}
	public Short getDbp() {
		return dbp;
	}
	public void setDbp(Short dbp) {
		this.dbp = dbp;
	}
	public Short getPulse() {
		return pulse;
	}
	public void setPulse(Short pulse) {
		this.pulse = pulse;
	}
	public Date getMeterdate() {
		return meterdate;
	}
	public void setMeterdate(Date meterdate) {
		this.meterdate = meterdate;
	}
	public String getMetertype() {
		return metertype;
	}
	public void setMetertype(String metertype) {
		this.metertype = metertype;
	}
	public String getDvsource() {
		return dvsource;
	}
	public void setDvsource(String dvsource) {
		this.dvsource = dvsource;
	}
	public Long getSyntime() {
		return syntime;
	}
	public void setSyntime(Long syntime) {
		this.syntime = syntime;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	
	
}
