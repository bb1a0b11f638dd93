/*
 * Mutable holder for one row of values keyed by id and hosid. It has ten private fields, each
 * exposed through a plain getter and setter with no checks, so any field may be null until it is
 * set.
 */
package cn.solvelia.jkgs.dz.model;

public class AppGhSet {
	
	private Integer id;
	private Integer space;
	private String kssj1;
	private String kssj2;
	private Integer num;
	private Integer sumnum1;
	private Integer sumnum2;
	private String jssj1;
	private String jssj2;
	private String hosid;
	/**
	 * Named getID rather than getId, so JavaBeans introspection reports the property as ID, not
	 * id. Reflective mappers that match on property names must use that spelling, unlike the getId
	 * of the other classes here.
	 */
	public Integer getID() {
		return id;
	}
	public void setID(Integer id) {
		this.id = id;
	}
	public String getKssj1() {
		return kssj1;
	}
	public void setKssj1(String kssj1) {
		this.kssj1 = kssj1;
	}
	public String getKssj2() {
		return kssj2;
	}
	public void setKssj2(String kssj2) {
		this.kssj2 = kssj2;
	}
	public String getJssj1() {
		return jssj1;
	}
	public void setJssj1(String jssj1) {
		this.jssj1 = jssj1;
	}
	public String getJssj2() {
		return jssj2;
	}
	public void setJssj2(String jssj2) {
		this.jssj2 = jssj2;
	}
	public String getHosid() {
		return hosid;
	}
	public void setHosid(String hosid) {
		this.hosid = hosid;
	}
	public Integer getSpace() {
		return space;
	}
	public void setSpace(Integer space) {
		this.space = space;
	}
	public Integer getSumnum1() {
		return sumnum1;
	}
	public void setSumnum1(Integer sumnum1) {
		this.sumnum1 = sumnum1;
	}
	public Integer getNum() {
		return num;
	}
	public void setNum(Integer num) {
		this.num = num;
	}
	public Integer getSumnum2() {
		return sumnum2;
	}
	public void setSumnum2(Integer sumnum2) {
		this.sumnum2 = sumnum2;
	}
	
}
