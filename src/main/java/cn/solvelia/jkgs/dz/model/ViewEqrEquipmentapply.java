package cn.solvelia.jkgs.dz.model;

import java.util.Date;

/**
 * One leased item (mxbh) of a lease application (sqdh): device name and type (sblb), lease days,
 * status zlzt ("1".."12", see Constants.LAEASE_ZLZT) and the person code grbm.
 */
public class ViewEqrEquipmentapply {
	private String sqdh;
	private Date sqsj;
	private String mxbh;
	private String sbmc;
	private String sblb;
	private Integer zlts;
	private String zlzt;
	private String grbm;

	public String getSqdh() {
		return sqdh;
	}

	public void setSqdh(String sqdh) {
		this.sqdh = sqdh;
	}

	public Date getSqsj() {
		return sqsj;
	}

	public void setSqsj(Date sqsj) {
		this.sqsj = sqsj;
	}

	public String getMxbh() {
		return mxbh;
	}

	public void setMxbh(String mxbh) {
		this.mxbh = mxbh;
	}

	public String getSbmc() {
		return sbmc;
	}

	public void setSbmc(String sbmc) {
		this.sbmc = sbmc;
	}

	public String getSblb() {
		return sblb;
	}

	public void setSblb(String sblb) {
		this.sblb = sblb;
	}

	public Integer getZlts() {
		return zlts;
	}

	public void setZlts(Integer zlts) {
		this.zlts = zlts;
	}

	public String getZlzt() {
		return zlzt;
	}

	public void setZlzt(String zlzt) {
		this.zlzt = zlzt;
	}

	public String getGrbm() {
		return grbm;
	}

	public void setGrbm(String grbm) {
		this.grbm = grbm;
	}
}
