package cn.solvelia.jkgs.dz.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One blood oxygen reading (%) of a member, as the SpO2 chart lists it.
 */
public class AppZjSpo2 {

	private BigDecimal spo2;
	private Date meterdate;

	public BigDecimal getSpo2() {
		return spo2;
	}
	public void setSpo2(BigDecimal spo2) {
		this.spo2 = spo2;
	}
	public Date getMeterdate() {
		return meterdate;
	}
	public void setMeterdate(Date meterdate) {
		this.meterdate = meterdate;
	}
}
