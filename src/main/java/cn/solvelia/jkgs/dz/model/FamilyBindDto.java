package cn.solvelia.jkgs.dz.model;

/**
 * A person who may use a leased device: name, card, person code, and jlxh, the number of the
 * binding to the device (0 = not bound).
 */
public class FamilyBindDto {
	private String name;
	private String card;
	private String grbm;
	private int jlxh;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getGrbm() {
		return grbm;
	}

	public void setGrbm(String grbm) {
		this.grbm = grbm;
	}

	public int getJlxh() {
		return jlxh;
	}

	public void setJlxh(int jlxh) {
		this.jlxh = jlxh;
	}
}
