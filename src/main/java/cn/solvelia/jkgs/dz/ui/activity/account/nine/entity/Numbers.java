/*
 * Wraps a single string field named StateIsZero with a getter and setter. Despite the name, it
 * holds any text and starts null.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

public class Numbers implements Serializable {
    /**
     * 状态
     **/
    private String StateIsZero;

    public String getStateIsZero() {
        return StateIsZero;
    }

    public void setStateIsZero(String stateIsZero) {
        StateIsZero = stateIsZero;
    }
}
