/*
 * Plain bean for one booking record: each getter returns its field as stored and each setter
 * overwrites it with no checks, so every field stays null until set.
 */
package cn.solvelia.jkgs.dz.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An online vaccination booking (网上预约): number, clinic, date and time, vaccines, fee,
 * payment flag ("0" paid or free).
 */
public class AppJzWsyy {

	/**
	 * id and wsyyhm are boxed Long, so they are null rather than 0 until set; unboxing either into
	 * a long before then throws NullPointerException.
	 */
	private Long id;
	private Long wsyyhm;
	private String hosid;
	private String yfsb;
	private String kssj;
	/**
	 * ymjg is a BigDecimal, so amounts keep exact decimal digits; compare with compareTo, because
	 * equals also checks scale and treats 1.0 and 1.00 as different.
	 */
	private BigDecimal ymjg;
	private Date wsyysj;
	private String ymxx;
	private String payflag;
	private String ymmc;
	private String cardid;
	private String yyrq;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getWsyyhm() {
		return wsyyhm;
	}
	public void setWsyyhm(Long wsyyhm) {
		this.wsyyhm = wsyyhm;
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
	public String getKssj() {
		return kssj;
	}
	public void setKssj(String kssj) {
		this.kssj = kssj;
	}
	public BigDecimal getYmjg() {
		return ymjg;
	}
	public void setYmjg(BigDecimal ymjg) {
		this.ymjg = ymjg;
	}
	public Date getWsyysj() {
		return wsyysj;
	}
	/**
	 * Stores the caller's Date object itself, so later changes to that Date also change this
	 * booking.
	 */
	public void setWsyysj(Date wsyysj) {
		this.wsyysj = wsyysj;
	}
	public String getYmxx() {
		return ymxx;
	}
	public void setYmxx(String ymxx) {
		this.ymxx = ymxx;
	}
	public String getPayflag() {
		return payflag;
	}
	public void setPayflag(String payflag) {
		this.payflag = payflag;
	}
	public String getYmmc() {
		return ymmc;
	}
	public void setYmmc(String ymmc) {
		this.ymmc = ymmc;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getYyrq() {
		return yyrq;
	}
	public void setYyrq(String yyrq) {
		this.yyrq = yyrq;
	}
}
