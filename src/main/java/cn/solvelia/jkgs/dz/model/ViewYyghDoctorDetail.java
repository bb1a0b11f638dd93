/*
 * A mutable bean for one doctor's profile with eight string fields. The three codes yydm, ksdm and
 * ygdm are strings here, whereas GsDepart keeps ksdm as an int, so matching the two needs a
 * conversion.
 */
package cn.solvelia.jkgs.dz.model;

/**
 * 预约医生的详细信息
 */
public class ViewYyghDoctorDetail {
	/** 医生姓名 */
	private String ygxm;
	/** 医院名称 */
	private String yymc;
	/** 科室名称 */
	private String ksmc;
	/** 擅长 */
	private String sc;
	/** 资质 */
	private String zz;
	/** 院所代码 */
	private String yydm;
	/** 科室代码 */
	private String ksdm;
	/** 医生代码 */
	private String ygdm;

	public String getYgxm() {
		return ygxm;
	}

	public void setYgxm(String ygxm) {
		this.ygxm = ygxm;
	}

	public String getYymc() {
		return yymc;
	}

	public void setYymc(String yymc) {
		this.yymc = yymc;
	}

	public String getKsmc() {
		return ksmc;
	}

	public void setKsmc(String ksmc) {
		this.ksmc = ksmc;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getZz() {
		return zz;
	}

	public void setZz(String zz) {
		this.zz = zz;
	}

	public String getYydm() {
		return yydm;
	}

	public void setYydm(String yydm) {
		this.yydm = yydm;
	}

	public String getKsdm() {
		return ksdm;
	}

	/**
	 * This takes a String, so a department code taken from GsDepart must be turned into text
	 * first; for example, 12 becomes "12".
	 */
	public void setKsdm(String ksdm) {
		this.ksdm = ksdm;
	}

	public String getYgdm() {
		return ygdm;
	}

	public void setYgdm(String ygdm) {
		this.ygdm = ygdm;
	}
}
