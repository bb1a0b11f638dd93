package cn.solvelia.jkgs.dz.model;

import java.util.Date;

/**
 * One step count of a member, as the step chart lists it.
 */
public class AppZjStep {

	private Long step;
	private Date meterdate;

	public Long getStep() {
		return step;
	}
	public void setStep(Long step) {
		this.step = step;
	}
	public Date getMeterdate() {
		return meterdate;
	}
	public void setMeterdate(Date meterdate) {
		this.meterdate = meterdate;
	}
}
