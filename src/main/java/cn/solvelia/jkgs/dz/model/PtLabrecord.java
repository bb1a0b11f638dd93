package cn.solvelia.jkgs.dz.model;

import java.util.Date;

/**
 * One lab record of a patient: test name, hospital, check time and record number (si/lab/record/list).
 */
public class PtLabrecord {

	private String lrname;
	private String hospitalname;
	private Date lrchecktime;
	private String lrdh;

	public String getLrname() {
		return lrname;
	}

	public void setLrname(String lrname) {
		this.lrname = lrname;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public void setHospitalname(String hospitalname) {
		this.hospitalname = hospitalname;
	}

	public Date getLrchecktime() {
		return lrchecktime;
	}

	public void setLrchecktime(Date lrchecktime) {
		this.lrchecktime = lrchecktime;
	}

	public String getLrdh() {
		return lrdh;
	}

	public void setLrdh(String lrdh) {
		this.lrdh = lrdh;
	}
}
