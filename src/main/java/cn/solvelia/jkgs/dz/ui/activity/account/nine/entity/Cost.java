/*
 * Wraps one string field for a cost entry with a getter and setter; it starts null because no
 * constructor is declared.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

public class Cost implements Serializable {
    /**
     * 费用名称
     **/
    private String fymc;

    public String getFymc() {
        return fymc;
    }

    public void setFymc(String fymc) {
        this.fymc = fymc;
    }
}
