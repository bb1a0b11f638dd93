package cn.solvelia.jkgs.dz.model;

import java.util.Date;

/**
 * A vaccination due for booking: vaccine code and name, dose number, planned date.
 */
public class ViewJmyyKyyxx {

	private String ymcode;
	private Integer zc;
	private String ymmc;
	private Date yyrq;

	public String getYmcode() {
		return ymcode;
	}
	public void setYmcode(String ymcode) {
		this.ymcode = ymcode;
	}
	public Integer getZc() {
		return zc;
	}
	public void setZc(Integer zc) {
		this.zc = zc;
	}
	public String getYmmc() {
		return ymmc;
	}
	public void setYmmc(String ymmc) {
		this.ymmc = ymmc;
	}
	public Date getYyrq() {
		return yyrq;
	}
	public void setYyrq(Date yyrq) {
		this.yyrq = yyrq;
	}
}
