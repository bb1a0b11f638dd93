package cn.solvelia.jkgs.dz.model;

/**
 * One lab index of the encyclopedia: introduction, normal reference value, clinical meaning.
 */
public class MedIndex {

	private String content;
	private String normal;
	private String clinical;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getNormal() {
		return normal;
	}
	public void setNormal(String normal) {
		this.normal = normal;
	}
	public String getClinical() {
		return clinical;
	}
	public void setClinical(String clinical) {
		this.clinical = clinical;
	}
}
