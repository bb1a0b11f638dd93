/*
 * Holds a department's number, name and owning hospital code; only the hospital code can be
 * changed after construction.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

/**
 * 科室实体
 */
public class DepartmentInformation implements Serializable {
    private String SN;//科室编号
    private String Name;//科室名称
    private String OrgCode;//所属医院的机构代码

    public String getSN() {
        return SN;
    }

    public String getName() {
        return Name;
    }

    public String getOrgCode() {
        return OrgCode;
    }

    /**
     * The only setter, so callers can attach the hospital code after the other fields are filled.
     */
    public void setOrgCode(String orgCode) {
        OrgCode = orgCode;
    }
}
