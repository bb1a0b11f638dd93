/*
 * A mutable bean for one lab report, whose accessors store and return values as given. The items
 * stay inside an untyped fastjson JSONObject rather than typed objects, so callers must look up
 * the nested keys themselves.
 */
package cn.solvelia.jkgs.dz.model;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * One lab report: examination, organisation, sample number, times, and its items under
 * resultinfos.resultinfo.
 */
public class GsPtLabrecord {
	/**
	 * This can be null when it was never set, so readers of the items must check it before digging
	 * into it.
	 */
	private JSONObject resultinfos;
	private String examinaim;
	private String jgmc;
	private String sampleno;
	/**
	 * The getters return the stored Date reference itself, so a caller that changes a returned
	 * Date also changes this record.
	 */
	private Date checktime;
	private Date executetime;

	public JSONObject getResultinfos() {
		return resultinfos;
	}

	public void setResultinfos(JSONObject resultinfos) {
		this.resultinfos = resultinfos;
	}

	public String getExaminaim() {
		return examinaim;
	}

	public void setExaminaim(String examinaim) {
		this.examinaim = examinaim;
	}

	public String getJgmc() {
		return jgmc;
	}

	public void setJgmc(String jgmc) {
		this.jgmc = jgmc;
	}

	public String getSampleno() {
		return sampleno;
	}

	public void setSampleno(String sampleno) {
		this.sampleno = sampleno;
	}

	public Date getChecktime() {
		return checktime;
	}

	public void setChecktime(Date checktime) {
		this.checktime = checktime;
	}

	public Date getExecutetime() {
		return executetime;
	}

	public void setExecutetime(Date executetime) {
		this.executetime = executetime;
	}
}
