package cn.solvelia.jkgs.dz.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One height reading (cm) of a member, as the height chart lists it.
 */
public class AppZjHeight {

	private BigDecimal height;
	private Date meterdate;

	public BigDecimal getHeight() {
		return height;
	}
	public void setHeight(BigDecimal height) {
		this.height = height;
	}
	public Date getMeterdate() {
		return meterdate;
	}
	public void setMeterdate(Date meterdate) {
		this.meterdate = meterdate;
	}
}
