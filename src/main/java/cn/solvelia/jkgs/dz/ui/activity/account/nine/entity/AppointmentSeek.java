/*
 * Holds one doctor found by name search, with department code and name, staff code and name,
 * profile, post and level, all read-only.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

/**
 * 按姓名搜到的医生，带所在科室
 */
public class AppointmentSeek {
    /**
     * 科室代码
     */
    private String ksdm;
    /**
     * 科室名称
     */
    private String ksmc;
    /**
     * 员工代码
     */
    private String ygdm;
    /**
     * 员工姓名
     */
    private String ygxm;
    /**
     * 医生简介
     */
    private String ysjj;
    /**
     * 员工职务
     */
    private String ygzw;
    /**
     * 员工级别
     */
    private String ygjb;

    public String getKsdm() {
        return ksdm;
    }

    public String getKsmc() {
        return ksmc;
    }

    public String getYgdm() {
        return ygdm;
    }

    public String getYgxm() {
        return ygxm;
    }

    public String getYsjj() {
        return ysjj;
    }

    public String getYgzw() {
        return ygzw;
    }

    public String getYgjb() {
        return ygjb;
    }
}
