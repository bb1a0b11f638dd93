/*
 * A mutable bean holding one lab item's five text fields. Each getter returns exactly what its
 * setter stored, with no parsing or validation, so null or empty values pass through unchanged.
 */
package cn.solvelia.jkgs.dz.model;

/**
 * One item of a lab report: name, result with its hint ("↑", "↓" or ""), reference range and
 * unit.
 */
public class GsPtLabdetail {
	private String chinesename;
	private String testresult;
	/**
	 * This bean never derives hint from testresult and ckfw; it keeps whatever text the caller
	 * set.
	 */
	private String hint;
	private String ckfw;
	private String unit;

	public String getChinesename() {
		return chinesename;
	}

	public void setChinesename(String chinesename) {
		this.chinesename = chinesename;
	}

	public String getTestresult() {
		return testresult;
	}

	public void setTestresult(String testresult) {
		this.testresult = testresult;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getCkfw() {
		return ckfw;
	}

	public void setCkfw(String ckfw) {
		this.ckfw = ckfw;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
