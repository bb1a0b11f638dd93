/*
 * Bean for one department row; the numeric fields are ints that read 0 when never set, while jzxh
 * and brbz are strings that read null.
 */
package cn.solvelia.jkgs.dz.model;

/**
 * 机构的科室及其今天的排队情况
 */
public class Depart {
	/** 科室代码 */
	private int ksdm;
	/** 科室名称 */
	private String ksmc;
	/** 今天已挂人数 */
	private int ygrs;
	/** 当前就诊序号 */
	private int dqxh;
	/** 本人就诊序号，"-1" 为已就诊 */
	private String jzxh;
	/** 本人今天在此科室挂号为 "1"，否则 "0" */
	private String brbz;

	public int getKsdm() {
		return ksdm;
	}

	public void setKsdm(int ksdm) {
		this.ksdm = ksdm;
	}

	public String getKsmc() {
		return ksmc;
	}

	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}

	public int getYgrs() {
		return ygrs;
	}

	public void setYgrs(int ygrs) {
		this.ygrs = ygrs;
	}

	public int getDqxh() {
		return dqxh;
	}

	public void setDqxh(int dqxh) {
		this.dqxh = dqxh;
	}

	public String getJzxh() {
		return jzxh;
	}

	/**
	 * jzxh is a String, so the "-1" case has to be tested as text before any attempt to parse it
	 * as a number.
	 */
	public void setJzxh(String jzxh) {
		this.jzxh = jzxh;
	}

	public String getBrbz() {
		return brbz;
	}

	public void setBrbz(String brbz) {
		this.brbz = brbz;
	}
}
