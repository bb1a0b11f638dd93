/*
 * Bean for one schedule slot; zblb is a boxed Short, so an unset shift reads as null, not 0.
 */
package cn.solvelia.jkgs.dz.model;

import java.util.Date;

/**
 * 医生排班：工作日期和上下午
 */
public class WebMsYspb {
	/** 工作日期 */
	private Date gzrq;
	/** 值班类别：1 上午，2 下午 */
	private Short zblb;

	public Date getGzrq() {
		return gzrq;
	}

	public void setGzrq(Date gzrq) {
		this.gzrq = gzrq;
	}

	public Short getZblb() {
		return zblb;
	}

	public void setZblb(Short zblb) {
		this.zblb = zblb;
	}
}
