package cn.solvelia.jkgs.dz.model;

/**
 * The count (jzrs) of one organisation (jgmc) in a management chart.
 */
public class MagSjjs {
	private String jgmc;
	private int jzrs;

	public String getJgmc() {
		return jgmc;
	}

	public void setJgmc(String jgmc) {
		this.jgmc = jgmc;
	}

	public int getJzrs() {
		return jzrs;
	}

	public void setJzrs(int jzrs) {
		this.jzrs = jzrs;
	}
}
