/*
 * Holds one weight reading plus the shared AppZj descriptive fields (id, logicid, meterdate,
 * metertype, dvsource, syntime, idcard). Each sits behind a plain getter and setter with no unit
 * or range handling.
 */
package cn.solvelia.jkgs.dz.model;

import java.math.BigDecimal;
import java.util.Date;

public class AppZjBw {

	private Long id;
	private String dvsource;
	/**
	 * weight is a BigDecimal, so decimal digits are kept exactly. Compare values with compareTo,
	 * since equals treats 70.0 and 70.00 as different.
	 */
	private BigDecimal weight;
	private Date meterdate;
	private Long syntime;
	private String metertype;
	private String idcard;
	private String logicid;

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

	public BigDecimal getWeight() {
		return weight;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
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
