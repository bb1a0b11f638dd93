/*
 * Bean for one registration, with plain getters and setters and no validation. jzzt is free text,
 * so codes outside the documented 0 to 4 are stored unchanged.
 */
package cn.solvelia.jkgs.dz.model;

import java.util.Date;

/**
 * 一条当日挂号记录
 */
public class GsZzgh {
	/** 机构名称 */
	private String jgmc;
	/** 科室名称 */
	private String ksmc;
	/** 就诊序号 */
	private int jzxh;
	/** 挂号时间 */
	private Date ghsj;
	/** 就诊状态：0 等待，1 优先，2 准备，3 呼叫，4 已诊断 */
	private String jzzt;

	public String getJgmc() {
		return jgmc;
	}

	public void setJgmc(String jgmc) {
		this.jgmc = jgmc;
	}

	public String getKsmc() {
		return ksmc;
	}

	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}

	public int getJzxh() {
		return jzxh;
	}

	public void setJzxh(int jzxh) {
		this.jzxh = jzxh;
	}

	public Date getGhsj() {
		return ghsj;
	}

	/**
	 * This stores the Date reference itself, not a copy.
	 */
	public void setGhsj(Date ghsj) {
		this.ghsj = ghsj;
	}

	public String getJzzt() {
		return jzzt;
	}

	public void setJzzt(String jzzt) {
		this.jzzt = jzzt;
	}
}
