/*
 * Plain bean for one scheduled department: an integer code and a name, with no checks in either
 * setter.
 */
package cn.solvelia.jkgs.dz.model;

/**
 * 今日有排班的挂号科室（键名小写）
 */
public class GsDepart {
	/** 科室代码 */
	private int ksdm;
	/** 科室名称 */
	private String ksmc;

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
}
