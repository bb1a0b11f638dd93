/*
 * Holds a hospital's organization code and name, both read-only.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

/**
 * 医院实体
 */
public class HospitalInformation implements Serializable {
    private String orgcode;//机构代码
    private String name;//医院名称

    public String getOrgcode() {
        return orgcode;
    }

    public String getName() {
        return name;
    }
}
