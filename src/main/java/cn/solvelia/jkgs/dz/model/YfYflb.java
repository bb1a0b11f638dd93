package cn.solvelia.jkgs.dz.model;

/**
 * The vaccination clinic (预防门诊) serving a member: its id and its community code.
 */
public class YfYflb {

	private String yfsb;
	private String sqdm;

	public String getYfsb() {
		return yfsb;
	}
	public void setYfsb(String yfsb) {
		this.yfsb = yfsb;
	}
	public String getSqdm() {
		return sqdm;
	}
	public void setSqdm(String sqdm) {
		this.sqdm = sqdm;
	}
}
