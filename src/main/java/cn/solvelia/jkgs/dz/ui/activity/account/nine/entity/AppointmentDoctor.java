/*
 * Holds one doctor record as six string fields that the single constructor fills all at once; each
 * field then has its own getter and setter for reading or replacing it. Implementing Serializable
 * lets an instance go through standard Java serialization, and every field is a String.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

public class AppointmentDoctor implements Serializable {
    /**
     * 名老中医代码
     **/
    private String msdm;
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

    /**
     * This is the only constructor, so the class has no no-argument form, and every caller must
     * supply all six values. Arguments are stored in the order given with no null or empty checks,
     * so swapping two of the string arguments still compiles.
     */
    public AppointmentDoctor(String msdm, String ygdm, String ygxm, String ysjj, String ygzw, String ygjb) {
        this.msdm = msdm;
        this.ygdm = ygdm;
        this.ygxm = ygxm;
        this.ysjj = ysjj;
        this.ygzw = ygzw;
        this.ygjb = ygjb;
    }

    public String getMsdm() {
        return msdm;
    }

    /**
     * Setters overwrite a single field and validate nothing, so a null passed in stays null.
     */
    public void setMsdm(String msdm) {
        this.msdm = msdm;
    }

    public String getYgdm() {
        return ygdm;
    }

    public void setYgdm(String ygdm) {
        this.ygdm = ygdm;
    }

    public String getYgxm() {
        return ygxm;
    }

    public void setYgxm(String ygxm) {
        this.ygxm = ygxm;
    }

    public String getYsjj() {
        return ysjj;
    }

    public void setYsjj(String ysjj) {
        this.ysjj = ysjj;
    }

    public String getYgzw() {
        return ygzw;
    }

    public void setYgzw(String ygzw) {
        this.ygzw = ygzw;
    }

    public String getYgjb() {
        return ygjb;
    }

    public void setYgjb(String ygjb) {
        this.ygjb = ygjb;
    }
}
