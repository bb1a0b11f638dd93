/*
 * Carries queue information as six string fields, each with a getter and a setter. No constructor
 * is declared, so only the implicit no-argument one exists, and every field is null until a setter
 * runs.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

/**
 * 队列信息
 */
public class AppointmentLineUp implements Serializable {
    /**
     * The field and its accessors share the upper-case spelling. Renaming one side without the
     * other breaks the getter and setter pairing for this property.
     */
    private String QUEUE_STATUS;

    public String getQUEUE_STATUS() {
        return QUEUE_STATUS;
    }

    public void setQUEUE_STATUS(String QUEUE_STATUS) {
        this.QUEUE_STATUS = QUEUE_STATUS;
    }

    private String CALL_SIGN;
    private String QUEUE;

    public String getCALL_SIGN() {
        return CALL_SIGN;
    }

    public void setCALL_SIGN(String CALL_SIGN) {
        this.CALL_SIGN = CALL_SIGN;
    }

    public String getQUEUE() {
        return QUEUE;
    }

    public void setQUEUE(String QUEUE) {
        this.QUEUE = QUEUE;
    }

    /**
     * 员工号
     */
    private String ygh;
    /**
     * 当前号
     */
    private String dqh;
    /**
     * 等候人数
     */
    private String dhrs;

    public String getYgh() {
        return ygh;
    }

    public void setYgh(String ygh) {
        this.ygh = ygh;
    }

    public String getDqh() {
        return dqh;
    }

    public void setDqh(String dqh) {
        this.dqh = dqh;
    }

    /**
     * Like the other values, this count is kept as a String, so a caller must parse it before
     * doing arithmetic and handle null or non-numeric text.
     */
    public String getDhrs() {
        return dhrs;
    }

    public void setDhrs(String dhrs) {
        this.dhrs = dhrs;
    }
}
