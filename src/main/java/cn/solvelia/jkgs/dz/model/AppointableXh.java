/*
 * Bean pairing one schedule key with its free sequence numbers; setXhList stores the caller's list
 * itself, so both share one list.
 */
package cn.solvelia.jkgs.dz.model;

import java.util.List;

/**
 * 某一排班（日期-值班类别）下可预约的序号
 */
public class AppointableXh {
	/** 排班标识 yyyy-MM-dd-值班类别 */
	private String dsid;
	/** 可预约序号 */
	private List<Integer> xhList;

	public String getDsid() {
		return dsid;
	}

	public void setDsid(String dsid) {
		this.dsid = dsid;
	}

	public List<Integer> getXhList() {
		return xhList;
	}

	public void setXhList(List<Integer> xhList) {
		this.xhList = xhList;
	}
}
