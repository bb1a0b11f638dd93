/*
 * Plain bean pairing an organisation id with its name; both are strings stored and returned
 * unchanged.
 */
package cn.solvelia.jkgs.dz.model;

/**
 * 机构（社区卫生服务中心）
 */
public class Organ {
	/** 机构编号 */
	private String jgid;
	/** 机构名称 */
	private String jgmc;

	public String getJgid() {
		return jgid;
	}

	public void setJgid(String jgid) {
		this.jgid = jgid;
	}

	public String getJgmc() {
		return jgmc;
	}

	public void setJgmc(String jgmc) {
		this.jgmc = jgmc;
	}
}
