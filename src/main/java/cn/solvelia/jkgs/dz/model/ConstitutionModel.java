package cn.solvelia.jkgs.dz.model;

/**
 * A TCM constitution assessment of a member: the judgement text (result) and the main
 * constitution type (main), e.g. "是：气虚质；倾向是：阳虚质" and "气虚质".
 */
public class ConstitutionModel {

	private String result;
	private String main;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMain() {
		return main;
	}
	public void setMain(String main) {
		this.main = main;
	}
}
