package cn.solvelia.jkgs.dz.model;

/**
 * One first-aid item of the encyclopedia.
 */
public class MedEmergency {

	private String content;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
