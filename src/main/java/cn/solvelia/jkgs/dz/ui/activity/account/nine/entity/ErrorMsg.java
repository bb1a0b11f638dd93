/*
 * Holds four string fields describing an error reply, each with a plain getter and setter. All of
 * them start null because no constructor is declared.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

/**
 * 错误信息实体
 */
public class ErrorMsg implements Serializable {
    private String RequestSeq;//请求序号

    public String getRequestSeq() {
        return RequestSeq;
    }

    /**
     * The setter parameters are lower-camel while the fields start upper-case. Because the names
     * differ, the assignment needs no this prefix.
     */
    public void setRequestSeq(String requestSeq) {
        RequestSeq = requestSeq;
    }

    private String Action;//动作类别
    /**
     * AddContact carries no description, and like the other fields it is stored and returned
     * unchanged.
     */
    private String AddContact;
    private String ErrReason;//错误原因

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public String getAddContact() {
        return AddContact;
    }

    public void setAddContact(String addContact) {
        AddContact = addContact;
    }

    public String getErrReason() {
        return ErrReason;
    }

    public void setErrReason(String errReason) {
        ErrReason = errReason;
    }
}
