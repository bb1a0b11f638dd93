/*
 * Holds five string fields of scheduling data, each with a getter and setter. No constructor is
 * declared, so all fields start as null.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

/**
 * 合并综合信息和排班信息
 */
public class AppointmentSchedulingMerge implements Serializable {

    /**
     * These accessors appear before their fields are declared, which Java allows because member
     * order inside a class body does not affect methods.
     */
    public String getAMysdm() {
        return AMysdm;
    }

    public void setAMysdm(String AMysdm) {
        this.AMysdm = AMysdm;
    }

    public String getPMysdm() {
        return PMysdm;
    }

    public void setPMysdm(String PMysdm) {
        this.PMysdm = PMysdm;
    }

    /**
     * 分诊类别
     **/
    private String zblb;
    /**
     * 工作日期
     */
    private String gzrq;
    /**
     * 当前日期
     */
    private String dqrq;
    /**
     * Both of these fields are set separately and nothing links them, so one may hold a value
     * while the other stays null.
     */
    private String AMysdm;
    private String PMysdm;

    public String getZblb() {
        return zblb;
    }

    public void setZblb(String zblb) {
        this.zblb = zblb;
    }

    public String getGzrq() {
        return gzrq;
    }

    public void setGzrq(String gzrq) {
        this.gzrq = gzrq;
    }

    public String getDqrq() {
        return dqrq;
    }

    public void setDqrq(String dqrq) {
        this.dqrq = dqrq;
    }
}
