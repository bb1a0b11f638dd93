/*
 * Holds one record with a Long heartrate and the same descriptive fields as the other AppZj
 * classes, exposed only through plain accessors.
 */
package cn.solvelia.jkgs.dz.model;

import java.util.Date;

public class AppZjEcg {

	private Long id;
	private String logicid;
	/**
	 * heartrate is a Long, unlike the Short pulse in AppZjBp, so moving a value between the two
	 * needs a narrowing cast one way and a widening conversion the other.
	 */
	private Long heartrate;
	/**
	 * getMeterdate returns the stored Date as-is, so the object is shared with callers.
	 */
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
	public Long getHeartrate() {
		return heartrate;
	}
	public void setHeartrate(Long heartrate) {
		this.heartrate = heartrate;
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
