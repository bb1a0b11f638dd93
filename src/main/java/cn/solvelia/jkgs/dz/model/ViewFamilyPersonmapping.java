package cn.solvelia.jkgs.dz.model;

/**
 * A family link as the card screen reads it: the student numbers (fid, tid) and the card
 * numbers (fcard, tcard) of the applicant (f) and the relative (t).
 */
public class ViewFamilyPersonmapping {
	private String fid;
	private String tid;
	private String fcard;
	private String tcard;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getFcard() {
		return fcard;
	}

	public void setFcard(String fcard) {
		this.fcard = fcard;
	}

	public String getTcard() {
		return tcard;
	}

	public void setTcard(String tcard) {
		this.tcard = tcard;
	}
}
