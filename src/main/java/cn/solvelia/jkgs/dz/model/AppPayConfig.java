/*
 * Holds seven String settings keyed by yydm, with one getter and setter per field; values are
 * stored and returned exactly as given, with no parsing or checks.
 */
package cn.solvelia.jkgs.dz.model;

public class AppPayConfig {
	private String yydm;
	private String shdm;
	private String shmy;
	private String  zflx;
	private String mjyx;
	private String bz;
	/**
	 * rsaPrivate is kept as a plain String. Any decoding into a key object happens outside this
	 * class, and the getter returns the same String that was set.
	 */
	private String rsaPrivate;
	public String getYydm() {
		return yydm;
	}
	public void setYydm(String yydm) {
		this.yydm = yydm;
	}
	public String getShdm() {
		return shdm;
	}
	public void setShdm(String shdm) {
		this.shdm = shdm;
	}
	public String getShmy() {
		return shmy;
	}
	public void setShmy(String shmy) {
		this.shmy = shmy;
	}
	public String getZflx() {
		return zflx;
	}
	public void setZflx(String zflx) {
		this.zflx = zflx;
	}
	public String getMjyx() {
		return mjyx;
	}
	public void setMjyx(String mjyx) {
		this.mjyx = mjyx;
	}
	public String getBz() {
		return bz;
	}
	public void setBz(String bz) {
		this.bz = bz;
	}
	public String getRsaPrivate() {
		return rsaPrivate;
	}
	public void setRsaPrivate(String rsaPrivate) {
		this.rsaPrivate = rsaPrivate;
	}

}
