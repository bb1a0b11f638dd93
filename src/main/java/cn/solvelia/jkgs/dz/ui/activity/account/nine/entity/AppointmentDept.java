/*
 * Holds one bookable department as a code and name, set once in the constructor and read through
 * getters.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

/**
 * 预约科室
 */
public class AppointmentDept implements Serializable {
    /**
     * 科室代码
     */
    private String ksdm;
    /**
     * 科室名称
     */
    private String ksmc;

    /**
     * Both values are fixed here because the class has no setters.
     */
    public AppointmentDept(String ksdm, String ksmc) {
        this.ksdm = ksdm;
        this.ksmc = ksmc;
    }

    public String getKsdm() {
        return ksdm;
    }

    public String getKsmc() {
        return ksmc;
    }
}
