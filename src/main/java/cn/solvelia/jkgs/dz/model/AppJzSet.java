/*
 * Flat holder for one settings row: five Long counters (id, space, num, sumnum, daynum), two
 * String keys (hosid, yfsb) and seven numbered groups of six String fields. Every group follows
 * the same pattern, kssjN1, kssjN2, jssjN1, jssjN2, flagN1, flagN2, with N running from 1 to 7, so
 * code that walks the groups can build each property name from N and the trailing 1 or 2. There is
 * no logic: each field is read and written only through its own accessor, and all fields start as
 * null.
 */
package cn.solvelia.jkgs.dz.model;

public class AppJzSet {
	
	/**
	 * Counters are boxed Long, so an unset value is null and unboxing it into a long throws
	 * NullPointerException. AppGhSet, by contrast, uses Integer for id, space and num, so copying
	 * between the two needs a conversion.
	 */
	private Long id;
	private Long space;
	private Long num;
	private Long sumnum;
	/**
	 * Group 1. Each group holds two kssj values, two jssj values and two flag values, all as
	 * free-form String with no format check, so any comparing or parsing is left to callers.
	 */
	private String kssj11;
	private String kssj12;
	private String jssj11;
	private String jssj12;
	private String flag11;
	private String flag12;
	
	/**
	 * Group 2, with the same six-field layout as group 1 and the digit 2 in place of the first 1.
	 */
	private String kssj21;
	private String kssj22;
	private String jssj21;
	private String jssj22;
	private String flag21;
	private String flag22;
	
	/**
	 * Group 3, same six-field layout.
	 */
	private String kssj31;
	private String kssj32;
	private String jssj31;
	private String jssj32;
	private String flag31;
	private String flag32;
	
	/**
	 * Group 4, same six-field layout.
	 */
	private String kssj41;
	private String kssj42;
	private String jssj41;
	private String jssj42;
	private String flag41;
	private String flag42;
	
	/**
	 * Group 5, same six-field layout.
	 */
	private String kssj51;
	private String kssj52;
	private String jssj51;
	private String jssj52;
	private String flag51;
	private String flag52;
	
	/**
	 * Group 6, same six-field layout.
	 */
	private String kssj61;
	private String kssj62;
	private String jssj61;
	private String jssj62;
	private String flag61;
	private String flag62;
	
	/**
	 * Group 7, the last; there is no group 8, so any loop over N must stop at 7.
	 */
	private String kssj71;
	private String kssj72;
	private String jssj71;
	private String jssj72;
	private String flag71;
	private String flag72;
	/**
	 * daynum is a Long like the counters above; hosid and yfsb are Strings, matching the same two
	 * names in AppJzDate.
	 */
	private Long daynum;
	private String hosid;
	private String yfsb;
	/**
	 * Accessors are plain pass-throughs: each getter returns the field as stored and each setter
	 * overwrites it, with no copy, trimming or range check.
	 */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getSpace() {
		return space;
	}
	public void setSpace(Long space) {
		this.space = space;
	}
	public Long getNum() {
		return num;
	}
	public void setNum(Long num) {
		this.num = num;
	}
	public Long getSumnum() {
		return sumnum;
	}
	public void setSumnum(Long sumnum) {
		this.sumnum = sumnum;
	}
	/**
	 * Accessors are grouped by kind rather than by group number: all flag pairs come first, then
	 * the kssjN1, kssjN2, jssjN1 and jssjN2 runs. As a result, the six accessors of one group are
	 * spread apart.
	 */
	public String getFlag11() {
		return flag11;
	}
	public void setFlag11(String flag11) {
		this.flag11 = flag11;
	}
	public String getFlag12() {
		return flag12;
	}
	public void setFlag12(String flag12) {
		this.flag12 = flag12;
	}
	public String getFlag21() {
		return flag21;
	}
	public void setFlag21(String flag21) {
		this.flag21 = flag21;
	}
	public String getFlag22() {
		return flag22;
	}
	public void setFlag22(String flag22) {
		this.flag22 = flag22;
	}
	public String getFlag31() {
		return flag31;
	}
	public void setFlag31(String flag31) {
		this.flag31 = flag31;
	}
	public String getFlag32() {
		return flag32;
	}
	public void setFlag32(String flag32) {
		this.flag32 = flag32;
	}
	public String getFlag41() {
		return flag41;
	}
	public void setFlag41(String flag41) {
		this.flag41 = flag41;
	}
	public String getFlag42() {
		return flag42;
	}
	public void setFlag42(String flag42) {
		this.flag42 = flag42;
	}
	public String getFlag51() {
		return flag51;
	}
	public void setFlag51(String flag51) {
		this.flag51 = flag51;
	}
	public String getFlag52() {
		return flag52;
	}
	public void setFlag52(String flag52) {
		this.flag52 = flag52;
	}
	public String getFlag61() {
		return flag61;
	}
	public void setFlag61(String flag61) {
		this.flag61 = flag61;
	}
	public String getFlag62() {
		return flag62;
	}
	public void setFlag62(String flag62) {
		this.flag62 = flag62;
	}
	public String getFlag71() {
		return flag71;
	}
	public void setFlag71(String flag71) {
		this.flag71 = flag71;
	}
	public String getFlag72() {
		return flag72;
	}
	public void setFlag72(String flag72) {
		this.flag72 = flag72;
	}
	/**
	 * kssjN1 accessors for groups 1 to 7; the matching kssjN2 accessors follow after them.
	 */
	public String getKssj11() {
		return kssj11;
	}
	public void setKssj11(String kssj11) {
		this.kssj11 = kssj11;
	}
	public String getKssj21() {
		return kssj21;
	}
	public void setKssj21(String kssj21) {
		this.kssj21 = kssj21;
	}
	public String getKssj31() {
		return kssj31;
	}
	public void setKssj31(String kssj31) {
		this.kssj31 = kssj31;
	}
	public String getKssj41() {
		return kssj41;
	}
	public void setKssj41(String kssj41) {
		this.kssj41 = kssj41;
	}
	public String getKssj51() {
		return kssj51;
	}
	public void setKssj51(String kssj51) {
		this.kssj51 = kssj51;
	}
	public String getKssj61() {
		return kssj61;
	}
	public void setKssj61(String kssj61) {
		this.kssj61 = kssj61;
	}
	public String getKssj71() {
		return kssj71;
	}
	public void setKssj71(String kssj71) {
		this.kssj71 = kssj71;
	}
	public String getKssj12() {
		return kssj12;
	}
	public void setKssj12(String kssj12) {
		this.kssj12 = kssj12;
	}
	public String getKssj22() {
		return kssj22;
	}
	public void setKssj22(String kssj22) {
		this.kssj22 = kssj22;
	}
	public String getKssj32() {
		return kssj32;
	}
	public void setKssj32(String kssj32) {
		this.kssj32 = kssj32;
	}
	public String getKssj42() {
		return kssj42;
	}
	public void setKssj42(String kssj42) {
		this.kssj42 = kssj42;
	}
	public String getKssj52() {
		return kssj52;
	}
	public void setKssj52(String kssj52) {
		this.kssj52 = kssj52;
	}
	public String getKssj62() {
		return kssj62;
	}
	public void setKssj62(String kssj62) {
		this.kssj62 = kssj62;
	}
	public String getKssj72() {
		return kssj72;
	}
	public void setKssj72(String kssj72) {
		this.kssj72 = kssj72;
	}
	/**
	 * jssjN1 accessors for groups 1 to 7, followed by the jssjN2 accessors in the same order.
	 */
	public String getJssj11() {
		return jssj11;
	}
	public void setJssj11(String jssj11) {
		this.jssj11 = jssj11;
	}
	public String getJssj21() {
		return jssj21;
	}
	public void setJssj21(String jssj21) {
		this.jssj21 = jssj21;
	}
	public String getJssj31() {
		return jssj31;
	}
	public void setJssj31(String jssj31) {
		this.jssj31 = jssj31;
	}
	public String getJssj41() {
		return jssj41;
	}
	public void setJssj41(String jssj41) {
		this.jssj41 = jssj41;
	}
	public String getJssj51() {
		return jssj51;
	}
	public void setJssj51(String jssj51) {
		this.jssj51 = jssj51;
	}
	public String getJssj61() {
		return jssj61;
	}
	public void setJssj61(String jssj61) {
		this.jssj61 = jssj61;
	}
	public String getJssj71() {
		return jssj71;
	}
	public void setJssj71(String jssj71) {
		this.jssj71 = jssj71;
	}
	public String getJssj12() {
		return jssj12;
	}
	public void setJssj12(String jssj12) {
		this.jssj12 = jssj12;
	}
	public String getJssj22() {
		return jssj22;
	}
	public void setJssj22(String jssj22) {
		this.jssj22 = jssj22;
	}
	public String getJssj32() {
		return jssj32;
	}
	public void setJssj32(String jssj32) {
		this.jssj32 = jssj32;
	}
	public String getJssj42() {
		return jssj42;
	}
	public void setJssj42(String jssj42) {
		this.jssj42 = jssj42;
	}
	public String getJssj52() {
		return jssj52;
	}
	public void setJssj52(String jssj52) {
		this.jssj52 = jssj52;
	}
	public String getJssj62() {
		return jssj62;
	}
	public void setJssj62(String jssj62) {
		this.jssj62 = jssj62;
	}
	public String getJssj72() {
		return jssj72;
	}
	public void setJssj72(String jssj72) {
		this.jssj72 = jssj72;
	}
	/**
	 * The trailing accessors for hosid, daynum and yfsb complete the set, so every declared field
	 * has exactly one getter and one setter.
	 */
	public String getHosid() {
		return hosid;
	}
	public void setHosid(String hosid) {
		this.hosid = hosid;
	}
	public Long getDaynum() {
		return daynum;
	}
	public void setDaynum(Long daynum) {
		this.daynum = daynum;
	}
	public String getYfsb() {
		return yfsb;
	}
	public void setYfsb(String yfsb) {
		this.yfsb = yfsb;
	}
	
	
}
