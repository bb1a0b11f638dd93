/*
 * Holds one contact with its relation id, person number, name, mobile and status, plus sortLetters
 * used only for local sorting.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

/**
 * 联系人实体：通讯录里的一个人，或科室里可添加的一个人
 */
public class Linkman implements Serializable {
    private String ID;//联系关系编号
    private String SN;//人员编号
    private String RealName;//姓名
    private String Mobile;//手机
    private String Status;//"1" 已是联系人，"0" 已发送验证请求
    /**
     * SortAdapter and PinyinComparator read this, so it must be set before a list is sorted or
     * shown.
     */
    private String sortLetters;//拼音首字母，只在本地排序用

    public String getID() {
        return ID;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String sn) {
        SN = sn;
    }

    public String getRealName() {
        return RealName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
