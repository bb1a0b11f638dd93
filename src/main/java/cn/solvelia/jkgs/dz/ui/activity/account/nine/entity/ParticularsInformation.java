/*
 * Holds one prescription item as four string fields, each with a getter and setter and null until
 * set. This is the element type of the mzcfs list in Particulars.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

public class ParticularsInformation implements Serializable {
    /**
     * 处方药品名称
     **/
    private String ypmc;
    /**
     * 医嘱用量
     **/
    private String ypyf;
    /**
     * 医嘱数量
     **/
    private String ycsl;
    /**
     * 使用总量
     **/
    private String gytj;

    /**
     * Values come back exactly as stored; quantities stay text, so a caller must parse them before
     * any arithmetic and allow for null.
     */
    public String getYpmc() {
        return ypmc;
    }

    public void setYpmc(String ypmc) {
        this.ypmc = ypmc;
    }

    public String getYpyf() {
        return ypyf;
    }

    public void setYpyf(String ypyf) {
        this.ypyf = ypyf;
    }

    public String getYcsl() {
        return ycsl;
    }

    public void setYcsl(String ycsl) {
        this.ycsl = ycsl;
    }

    public String getGytj() {
        return gytj;
    }

    public void setGytj(String gytj) {
        this.gytj = gytj;
    }
}
