/*
 * Holds one appointment or registration record as a flat set of string fields, each with a getter
 * and a setter that store and return the value unchanged. No constructor is declared, so an
 * instance starts with every field null and is filled by setters one at a time. Nothing checks
 * that related fields, such as an appointment date and its time, are set together. Because times
 * and identifiers are all Strings, callers parse them themselves. As no field is marked transient,
 * every field is written whenever an instance is serialized.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

public class AppointmentToday implements Serializable {
    /**
     * 医生名字
     */
    private String DOCTOR;
    /**
     * 病人名字
     */
    private String NAME;

    /**
     * Fields and their accessors are declared in interleaved groups. The order has no effect on
     * behaviour, so a new field can be added anywhere.
     */
    public String getDOCTOR() {
        return DOCTOR;
    }

    public void setDOCTOR(String DOCTOR) {
        this.DOCTOR = DOCTOR;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    /**
     * 病人ID
     */
    private String PATIENT_ID;
    /**
     * 就诊时间
     */
    private String REGISTERING_TIME;
    /**
     * 科室名称
     */
    private String DEPT_NAME;

    public String getPATIENT_ID() {
        return PATIENT_ID;
    }

    public void setPATIENT_ID(String PATIENT_ID) {
        this.PATIENT_ID = PATIENT_ID;
    }

    /**
     * The registering, update and appointment times are plain strings with no format enforced.
     * Comparing them as text only orders them correctly if every value uses the same layout.
     */
    public String getREGISTERING_TIME() {
        return REGISTERING_TIME;
    }

    public void setREGISTERING_TIME(String REGISTERING_TIME) {
        this.REGISTERING_TIME = REGISTERING_TIME;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
    }

    /**
     * 更新时间
     */
    private String UPDATE_TIME;
    /**
     * 取号条码
     */
    private String QUEUE;
    /**
     * 停诊标识
     */
    private String STOP_VISIT;

    public String getUPDATE_TIME() {
        return UPDATE_TIME;
    }

    public void setUPDATE_TIME(String UPDATE_TIME) {
        this.UPDATE_TIME = UPDATE_TIME;
    }

    public String getQUEUE() {
        return QUEUE;
    }

    public void setQUEUE(String QUEUE) {
        this.QUEUE = QUEUE;
    }

    /**
     * The stored string is returned raw and this class does not interpret it, so any check of its
     * meaning belongs to the caller.
     */
    public String getSTOP_VISIT() {
        return STOP_VISIT;
    }

    public void setSTOP_VISIT(String STOP_VISIT) {
        this.STOP_VISIT = STOP_VISIT;
    }

    /**
     * 医生编号
     */
    private String DOCTOR_NO;
    /**
     * 归属类别
     */
    private String SOURCE;

    public String getDOCTOR_NO() {
        return DOCTOR_NO;
    }

    public void setDOCTOR_NO(String DOCTOR_NO) {
        this.DOCTOR_NO = DOCTOR_NO;
    }

    public String getSOURCE() {
        return SOURCE;
    }

    public void setSOURCE(String SOURCE) {
        this.SOURCE = SOURCE;
    }

    /**
     * 身份证号码
     */
    private String ID_NO;
    /**
     * 联系电话
     */
    private String TEL;

    public String getID_NO() {
        return ID_NO;
    }

    public void setID_NO(String ID_NO) {
        this.ID_NO = ID_NO;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    /**
     * 预约日期
     */
    private String APPOINTMENT_Date;
    /**
     * 预约表ID
     */
    private String ID;

    /**
     * The accessor names copy the field's mixed case exactly, as in getAPPOINTMENT_Date, so keep
     * field and accessor spelling in step when renaming.
     */
    public String getAPPOINTMENT_Date() {
        return APPOINTMENT_Date;
    }

    public void setAPPOINTMENT_Date(String APPOINTMENT_Date) {
        this.APPOINTMENT_Date = APPOINTMENT_Date;
    }

    /**
     * ID is a field of its own, separate from PATIENT_ID and DOCTOR_NO, and setting one never
     * changes the others.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * 更新人
     */
    private String UPDATE_USER;
    /**
     * 登记人
     */
    private String REGISTERING_USER;

    public String getUPDATE_USER() {
        return UPDATE_USER;
    }

    public void setUPDATE_USER(String UPDATE_USER) {
        this.UPDATE_USER = UPDATE_USER;
    }

    public String getREGISTERING_USER() {
        return REGISTERING_USER;
    }

    public void setREGISTERING_USER(String REGISTERING_USER) {
        this.REGISTERING_USER = REGISTERING_USER;
    }

    /**
     * 预约表时间
     */
    private String APPOINTMENT_Time;

    public String getAPPOINTMENT_Time() {
        return APPOINTMENT_Time;
    }

    public void setAPPOINTMENT_Time(String APPOINTMENT_Time) {
        this.APPOINTMENT_Time = APPOINTMENT_Time;
    }
}
