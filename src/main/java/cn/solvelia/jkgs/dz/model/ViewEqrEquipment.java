package cn.solvelia.jkgs.dz.model;

/**
 * A kind of equipment that can be leased: type code and name.
 */
public class ViewEqrEquipment {
	private String lbbm;
	private String lbmc;

	public String getLbbm() {
		return lbbm;
	}

	public void setLbbm(String lbbm) {
		this.lbbm = lbbm;
	}

	public String getLbmc() {
		return lbmc;
	}

	public void setLbmc(String lbmc) {
		this.lbmc = lbmc;
	}
}
