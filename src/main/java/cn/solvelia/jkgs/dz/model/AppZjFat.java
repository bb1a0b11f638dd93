/*
 * Holds one record with a BigDecimal bmi and the shared AppZj descriptive fields. Nothing is
 * calculated here, so bmi holds only whatever value was set.
 */
package cn.solvelia.jkgs.dz.model;

import java.math.BigDecimal;
import java.util.Date;

public class AppZjFat {
	
	private Long id;
	private String logicid;
	/**
	 * bmi is stored, never derived from weight in AppZjBw or from any other field. BigDecimal
	 * equality depends on scale, so 22.5 and 22.50 differ under equals.
	 */
	private BigDecimal bmi;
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
	public BigDecimal getBmi() {
		return bmi;
	}
	public void setBmi(BigDecimal bmi) {
		this.bmi = bmi;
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
