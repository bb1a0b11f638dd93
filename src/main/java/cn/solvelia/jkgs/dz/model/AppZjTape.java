package cn.solvelia.jkgs.dz.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One waist reading (cm) of a member, as the waist chart lists it.
 */
public class AppZjTape {

	private BigDecimal tape;
	private Date meterdate;

	public BigDecimal getTape() {
		return tape;
	}
	public void setTape(BigDecimal tape) {
		this.tape = tape;
	}
	public Date getMeterdate() {
		return meterdate;
	}
	public void setMeterdate(Date meterdate) {
		this.meterdate = meterdate;
	}
}
