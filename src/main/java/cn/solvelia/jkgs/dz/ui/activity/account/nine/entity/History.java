/*
 * Holds one past visit as a flat set of string fields, each with a plain getter and setter that
 * store and return the value unchanged. No constructor is declared, so every field starts as null
 * and callers fill it through setters. Field declarations and accessors are interleaved in several
 * blocks, and their position has no effect. Particulars uses the same field names, but here czpb
 * and yyid are String rather than boolean, so values copied between the two types need converting.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

/**
 * 历史就诊信息
 */
public class History implements Serializable {
    /**
     * 盘/补诊单位
     **/
    private String pbzdw;
    /**
     * 就诊序号
     */
    private String jzxh;
    /**
     * 就诊状态
     */
    private String jzzt;

    /**
     * This accessor and the ones after it refer to jssj, pbzxm and pbzdz before those fields are
     * declared further down, which is legal for instance fields used inside methods.
     */
    public String getJzzt() {
        return jzzt;
    }

    public void setJzzt(String jzzt) {
        this.jzzt = jzzt;
    }

    public String getJssj() {
        return jssj;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    public String getPbzxm() {
        return pbzxm;
    }

    public void setPbzxm(String pbzxm) {
        this.pbzxm = pbzxm;
    }

    public String getPbzdz() {
        return pbzdz;
    }

    public void setPbzdz(String pbzdz) {
        this.pbzdz = pbzdz;
    }

    public String getPbzdw() {
        return pbzdw;
    }

    public void setPbzdw(String pbzdw) {
        this.pbzdw = pbzdw;
    }

    public String getJzxh() {
        return jzxh;
    }

    public void setJzxh(String jzxh) {
        this.jzxh = jzxh;
    }

    /**
     * 结束时间
     */
    private String jssj;
    /**
     * 盘/补诊姓名
     */
    private String pbzxm;
    /**
     * 盘/补诊地址
     */
    private String pbzdz;

    /**
     * 挂号序号
     */
    private String ghxh;
    /**
     * 盘/补诊电话
     */
    private String pbzdh;

    public String getPbzdh() {
        return pbzdh;
    }

    public void setPbzdh(String pbzdh) {
        this.pbzdh = pbzdh;
    }

    /**
     * czpb is a String here, not a boolean as in Particulars. A caller converting between the two
     * must decide how the text maps to true or false.
     */
    public String getCzpb() {
        return czpb;
    }

    public void setCzpb(String czpb) {
        this.czpb = czpb;
    }

    public String getBrbh() {
        return brbh;
    }

    public void setBrbh(String brbh) {
        this.brbh = brbh;
    }

    public String getGhfz() {
        return ghfz;
    }

    public void setGhfz(String ghfz) {
        this.ghfz = ghfz;
    }

    /**
     * yyid is also a String here but a boolean in Particulars, so the two cannot be assigned
     * directly.
     */
    public String getYyid() {
        return yyid;
    }

    public void setYyid(String yyid) {
        this.yyid = yyid;
    }

    public String getKsmc() {
        return ksmc;
    }

    public void setKsmc(String ksmc) {
        this.ksmc = ksmc;
    }

    public String getKsdm() {
        return ksdm;
    }

    public void setKsdm(String ksdm) {
        this.ksdm = ksdm;
    }

    /**
     * 挂号分值
     */
    private String ghfz;
    /**
     * 盘/补诊标识
     */
    private String czpb;
    /**
     * 病人编号
     */
    private String brbh;
    /**
     * 预约ID
     */
    private String yyid;
    /**
     * 科室名称
     */
    private String ksmc;
    /**
     * 科室代码
     */
    private String ksdm;
    /**
     * 诊断名称
     */
    private String zdmc;
    /**
     * 分值日期
     */
    private String fzrq;
    /**
     * 就诊类型
     */
    private String jzlx;
    /**
     * 预约序号
     */
    private String yyxh;
    /**
     * 盘/补诊关系
     */
    private String pbzgx;
    /**
     * 诊断时间
     */
    private String zdsj;
    /**
     * 开始时间
     */
    private String kssj;
    /**
     * 门(急)诊诊断
     */
    private String mqzd;
    /**
     * 员工姓名
     */
    private String ygxm;
    /**
     * 医生代码
     */
    private String ysdm;
    /**
     * 住院诊断
     */
    private String zyzd;

    public String getZdmc() {
        return zdmc;
    }

    public void setZdmc(String zdmc) {
        this.zdmc = zdmc;
    }

    public String getFzrq() {
        return fzrq;
    }

    public void setFzrq(String fzrq) {
        this.fzrq = fzrq;
    }

    public String getJzlx() {
        return jzlx;
    }

    public void setJzlx(String jzlx) {
        this.jzlx = jzlx;
    }

    public String getYyxh() {
        return yyxh;
    }

    public void setYyxh(String yyxh) {
        this.yyxh = yyxh;
    }

    public String getPbzgx() {
        return pbzgx;
    }

    public void setPbzgx(String pbzgx) {
        this.pbzgx = pbzgx;
    }

    /**
     * zdsj, kssj and jssj are plain strings with no date format checked. Ordering them by text
     * only works when every value uses the same layout.
     */
    public String getZdsj() {
        return zdsj;
    }

    public void setZdsj(String zdsj) {
        this.zdsj = zdsj;
    }

    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public String getMqzd() {
        return mqzd;
    }

    public void setMqzd(String mqzd) {
        this.mqzd = mqzd;
    }

    public String getYgxm() {
        return ygxm;
    }

    public void setYgxm(String ygxm) {
        this.ygxm = ygxm;
    }

    public String getYsdm() {
        return ysdm;
    }

    public void setYsdm(String ysdm) {
        this.ysdm = ysdm;
    }

    public String getZyzd() {
        return zyzd;
    }

    public void setZyzd(String zyzd) {
        this.zyzd = zyzd;
    }

    /**
     * ghxh is a String in both this class and Particulars, so unlike czpb and yyid it can be
     * copied across without conversion.
     */
    public String getGhxh() {
        return ghxh;
    }

    public void setGhxh(String ghxh) {
        this.ghxh = ghxh;
    }
}
