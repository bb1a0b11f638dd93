package cn.solvelia.jkgs.dz.model;

/**
 * A medicine as the search lists it: name (ypmc), alias (ypmcSp, "无" for none) and maker (sccj).
 */
public class MedicSimple {

	private String ypmc;
	private String ypmcSp;
	private String sccj;

	public String getYpmc() {
		return ypmc;
	}
	public void setYpmc(String ypmc) {
		this.ypmc = ypmc;
	}
	public String getYpmcSp() {
		return ypmcSp;
	}
	public void setYpmcSp(String ypmcSp) {
		this.ypmcSp = ypmcSp;
	}
	public String getSccj() {
		return sccj;
	}
	public void setSccj(String sccj) {
		this.sccj = sccj;
	}
}
