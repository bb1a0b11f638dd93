/*
 * Bean for one family link, adding to ViewFamilyPersonmapping a status and a pair of fields for
 * each side, f-prefixed for the applicant and t-prefixed for the relative.
 */
package cn.solvelia.jkgs.dz.model;

/**
 * A family link between the applicant (f side) and the relative (t side): names, ID cards,
 * phones, outpatient numbers and PIX domains of both, and status "0" pending, "1" confirmed,
 * "5" refused.
 */
public class FamilyGsPersonmapping extends ViewFamilyPersonmapping {
	/**
	 * status is text, so "1".equals(status) is false both for "0" and for null, and does not throw
	 * the way status.equals("1") would on null.
	 */
	private String status;
	/**
	 * Each f field has a t partner holding the same kind of value for the other side, so code that
	 * swaps the sides must swap all five pairs.
	 */
	private String fidcard;
	private String tidcard;
	private String fname;
	private String tname;
	private String fmobilephone;
	private String tmobilephone;
	private String fmzhm;
	private String tmzhm;
	private String fpixid;
	private String tpixid;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFidcard() {
		return fidcard;
	}

	public void setFidcard(String fidcard) {
		this.fidcard = fidcard;
	}

	public String getTidcard() {
		return tidcard;
	}

	public void setTidcard(String tidcard) {
		this.tidcard = tidcard;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getFmobilephone() {
		return fmobilephone;
	}

	public void setFmobilephone(String fmobilephone) {
		this.fmobilephone = fmobilephone;
	}

	public String getTmobilephone() {
		return tmobilephone;
	}

	public void setTmobilephone(String tmobilephone) {
		this.tmobilephone = tmobilephone;
	}

	public String getFmzhm() {
		return fmzhm;
	}

	public void setFmzhm(String fmzhm) {
		this.fmzhm = fmzhm;
	}

	public String getTmzhm() {
		return tmzhm;
	}

	public void setTmzhm(String tmzhm) {
		this.tmzhm = tmzhm;
	}

	public String getFpixid() {
		return fpixid;
	}

	public void setFpixid(String fpixid) {
		this.fpixid = fpixid;
	}

	public String getTpixid() {
		return tpixid;
	}

	public void setTpixid(String tpixid) {
		this.tpixid = tpixid;
	}
}
