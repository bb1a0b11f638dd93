/*
 * A mutable bean for one statistics row. All counts are boxed Integer values, so a count that was
 * never set reads as null rather than 0. A row fills whichever counts the caller sets, and the
 * others stay null.
 */
package cn.solvelia.jkgs.dz.model;

/**
 * Platform statistics of one organisation (name), or the totals: base data (registered,
 * active, served) or function usage (advisory, order times, planned immunity).
 */
public class StaService {
	private String name;
	/**
	 * These are boxed values, so code that unboxes them into an int, for example by adding them to
	 * a running total, must check for null first or it gets a NullPointerException.
	 */
	private Integer registernum;
	private Integer activenum;
	private Integer servicenum;
	private Integer advisorynum;
	private Integer orertime;
	private Integer plannedimmunity;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getRegisternum() {
		return registernum;
	}

	public void setRegisternum(Integer registernum) {
		this.registernum = registernum;
	}

	public Integer getActivenum() {
		return activenum;
	}

	public void setActivenum(Integer activenum) {
		this.activenum = activenum;
	}

	public Integer getServicenum() {
		return servicenum;
	}

	public void setServicenum(Integer servicenum) {
		this.servicenum = servicenum;
	}

	public Integer getAdvisorynum() {
		return advisorynum;
	}

	public void setAdvisorynum(Integer advisorynum) {
		this.advisorynum = advisorynum;
	}

	public Integer getOrertime() {
		return orertime;
	}

	public void setOrertime(Integer orertime) {
		this.orertime = orertime;
	}

	public Integer getPlannedimmunity() {
		return plannedimmunity;
	}

	public void setPlannedimmunity(Integer plannedimmunity) {
		this.plannedimmunity = plannedimmunity;
	}
}
