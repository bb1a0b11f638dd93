/*
 * A mutable bean holding nine text fields of one disease entry. Each getter and setter stores and
 * returns its field unchanged, with no formatting or checks.
 */
package cn.solvelia.jkgs.dz.model;

/**
 * One disease of the encyclopedia: summary, department and its sections.
 */
public class MedDisease {

	/**
	 * Each text field is set on its own and none is derived from another, so any section that was
	 * never filled stays null and display code must allow for that.
	 */
	private String content;
	private String department;
	private String pathogenesis;
	private String symptom;
	/**
	 * The getter and setter are named getCheck and setCheck, so bean-based mappers see this as the
	 * property check.
	 */
	private String check;
	private String diagnosis;
	private String prevent;
	private String complication;
	private String cure;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getPathogenesis() {
		return pathogenesis;
	}
	public void setPathogenesis(String pathogenesis) {
		this.pathogenesis = pathogenesis;
	}
	public String getSymptom() {
		return symptom;
	}
	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}
	public String getCheck() {
		return check;
	}
	public void setCheck(String check) {
		this.check = check;
	}
	public String getDiagnosis() {
		return diagnosis;
	}
	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}
	public String getPrevent() {
		return prevent;
	}
	public void setPrevent(String prevent) {
		this.prevent = prevent;
	}
	public String getComplication() {
		return complication;
	}
	public void setComplication(String complication) {
		this.complication = complication;
	}
	public String getCure() {
		return cure;
	}
	public void setCure(String cure) {
		this.cure = cure;
	}
}
