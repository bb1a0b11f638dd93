/*
 * Bean for one queue entry with getters and setters only; jzxh is a primitive int, so an unset
 * number reads as 0.
 */
package cn.solvelia.jkgs.dz.model;

/**
 * 科室队列中的一个号
 */
public class GsQueenWait {
	/** 就诊序号 */
	private int jzxh;
	/** 病人姓名（隐去部分） */
	private String brxm;
	/** 就诊状态：0 等待，1 优先，2 准备，3 呼叫 */
	private String jzzt;

	public int getJzxh() {
		return jzxh;
	}

	public void setJzxh(int jzxh) {
		this.jzxh = jzxh;
	}

	public String getBrxm() {
		return brxm;
	}

	public void setBrxm(String brxm) {
		this.brxm = brxm;
	}

	public String getJzzt() {
		return jzzt;
	}

	public void setJzzt(String jzzt) {
		this.jzzt = jzzt;
	}
}
