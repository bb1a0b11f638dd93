package cn.solvelia.jkgs.dz.model;

/**
 * One bookable number of a time slot: start, end and the number ("007").
 */
public class Times {

	private String starttime;
	private String endtime;
	private String yyxh;

	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getYyxh() {
		return yyxh;
	}
	public void setYyxh(String yyxh) {
		this.yyxh = yyxh;
	}
}
