/*
 * Holds one reading record: a BigDecimal value bg with its meterdate, metertype, dvsource,
 * syntime, idcard and logicid, plus two extra Strings, clzt and jl. It shares id, logicid,
 * meterdate, metertype, dvsource, syntime and idcard with AppZjBp, AppZjBw, AppZjEcg and AppZjFat.
 * There is no common superclass, so code that handles all five repeats that mapping.
 */
package cn.solvelia.jkgs.dz.model;

import java.math.BigDecimal;
import java.util.Date;

public class AppZjBg {

	private Long id;
	private String dvsource;
	private BigDecimal bg;
	/**
	 * getMeterdate returns the stored Date reference, so changes made through it show in this
	 * object.
	 */
	private Date meterdate;
	/**
	 * syntime is a Long kept separately from meterdate; the two are never converted into each
	 * other here.
	 */
	private Long syntime;
	private String metertype;
	private String idcard;
	private String logicid;
	private String clzt;
	private String jl;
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
	public BigDecimal getBg() {
		return bg;
	}
	public void setBg(BigDecimal bg) {
		this.bg = bg;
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
	public String getClzt() {
		return clzt;
	}
	public void setClzt(String clzt) {
		this.clzt = clzt;
	}
	public String getJl() {
		return jl;
	}
	public void setJl(String jl) {
		this.jl = jl;
	}
	
	
}
