/*
 * This class has getters but no setters and no constructor, so its fields can be filled only by
 * reflective field access; otherwise every getter returns null.
 */
package cn.solvelia.jkgs.dz.model;

import java.util.Date;

/**
 * 一条预约挂号记录
 */
public class ViewMsyyghDetail {
	/** 医院名称 */
	private String hosname;
	/** 科室名称 */
	private String ksmc;
	/** 医生姓名 */
	private String ygxm;
	/** 预约开始时间 */
	private Date yyrq;
	/** 预约结束时间 */
	private Date jssj;

	public String getHosname() {
		return hosname;
	}

	public String getKsmc() {
		return ksmc;
	}

	public String getYgxm() {
		return ygxm;
	}

	public Date getYyrq() {
		return yyrq;
	}

	public Date getJssj() {
		return jssj;
	}
}
