/*
 * Plain mutable holder of three values, yfsb, outdate and hosid, with no logic beyond getters and
 * setters.
 */
package cn.solvelia.jkgs.dz.model;

import java.util.Date;

public class AppJzDate {
	
	private String yfsb;
	private Date outdate;
	private String hosid;
	/**
	 * Returns the stored Date reference, not a copy, so changing it through the caller also
	 * changes this object.
	 */
	public Date getOutdate() {
		return outdate;
	}
	public void setOutdate(Date outdate) {
		this.outdate = outdate;
	}
	public String getHosid() {
		return hosid;
	}
	public void setHosid(String hosid) {
		this.hosid = hosid;
	}
	public String getYfsb() {
		return yfsb;
	}
	public void setYfsb(String yfsb) {
		this.yfsb = yfsb;
	}

}
