package cn.solvelia.jkgs.dz.model;

/**
 * The triage desk of a hospital: its title and phone number (GetHospitalTriPhoneByToken).
 */
public class ArtificialTriageModel {

	private String triageTitle;
	private String triagephone;

	public String getTriageTitle() {
		return triageTitle;
	}

	public void setTriageTitle(String triageTitle) {
		this.triageTitle = triageTitle;
	}

	public String getTriagephone() {
		return triagephone;
	}

	public void setTriagephone(String triagephone) {
		this.triagephone = triagephone;
	}
}
