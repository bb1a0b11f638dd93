/*
 * Holds one past visit in detail: a list of ParticularsInformation items and a list of Cost items,
 * alongside the same field names History carries. Both lists are stored and returned by reference,
 * so changing a returned list changes this object's state, and either list is null until set. No
 * constructor is declared, so the strings start null and the two boolean fields start false. Most
 * field declarations sit after the accessors, and their position has no effect on behaviour.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 历史就诊单信息
 */
public class Particulars implements Serializable {
    /**
     * 门诊处方明细
     */
    private List<ParticularsInformation> mzcfs;
    /**
     * 门诊费用明细
     */
    private List<Cost> mzczs;
    /**
     * 就诊序号
     */
    private String jzxh;

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through the
     * result changes what later callers see.
     */
    public List<ParticularsInformation> getMzcfs() {
        return mzcfs;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setMzcfs(List<ParticularsInformation> mzcfs) {
        this.mzcfs = mzcfs;
    }

    public List<Cost> getMzczs() {
        return mzczs;
    }

    /**
     * Same reference handling as setMzcfs; each element is a Cost carrying a single string.
     */
    public void setMzczs(List<Cost> mzczs) {
        this.mzczs = mzczs;
    }

    /**
     * jzxh is declared with the two lists at the top, while the remaining visit fields are
     * declared after the accessors.
     */
    public String getJzxh() {
        return jzxh;
    }

    public void setJzxh(String jzxh) {
        this.jzxh = jzxh;
    }

    public String getGhxh() {
        return ghxh;
    }

    public void setGhxh(String ghxh) {
        this.ghxh = ghxh;
    }

    public String getBrbh() {
        return brbh;
    }

    public void setBrbh(String brbh) {
        this.brbh = brbh;
    }

    public String getKsdm() {
        return ksdm;
    }

    public void setKsdm(String ksdm) {
        this.ksdm = ksdm;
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

    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public String getJssj() {
        return jssj;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    public String getJzzt() {
        return jzzt;
    }

    public void setJzzt(String jzzt) {
        this.jzzt = jzzt;
    }

    public String getYyxh() {
        return yyxh;
    }

    public void setYyxh(String yyxh) {
        this.yyxh = yyxh;
    }

    public String getFzrq() {
        return fzrq;
    }

    public void setFzrq(String fzrq) {
        this.fzrq = fzrq;
    }

    public String getGhfz() {
        return ghfz;
    }

    public void setGhfz(String ghfz) {
        this.ghfz = ghfz;
    }

    public String getJzlx() {
        return jzlx;
    }

    public void setJzlx(String jzlx) {
        this.jzlx = jzlx;
    }

    public String getPbzxm() {
        return pbzxm;
    }

    public void setPbzxm(String pbzxm) {
        this.pbzxm = pbzxm;
    }

    public String getPbzgx() {
        return pbzgx;
    }

    public void setPbzgx(String pbzgx) {
        this.pbzgx = pbzgx;
    }

    public String getPbzdh() {
        return pbzdh;
    }

    public void setPbzdh(String pbzdh) {
        this.pbzdh = pbzdh;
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

    public String getZdmc() {
        return zdmc;
    }

    public void setZdmc(String zdmc) {
        this.zdmc = zdmc;
    }

    /**
     * czpb is a boolean here, unlike the String of the same name in History, and an unset instance
     * reports false.
     */
    public boolean isCzpb() {
        return czpb;
    }

    public void setCzpb(boolean czpb) {
        this.czpb = czpb;
    }

    public String getMqzd() {
        return mqzd;
    }

    public void setMqzd(String mqzd) {
        this.mqzd = mqzd;
    }

    /**
     * yyid is a boolean here although History keeps it as a String. isYyid returns false until
     * setYyid(true) is called.
     */
    public boolean isYyid() {
        return yyid;
    }

    public void setYyid(boolean yyid) {
        this.yyid = yyid;
    }

    public String getKsmc() {
        return ksmc;
    }

    public void setKsmc(String ksmc) {
        this.ksmc = ksmc;
    }

    public String getYgxm() {
        return ygxm;
    }

    public void setYgxm(String ygxm) {
        this.ygxm = ygxm;
    }

    public String getZdsj() {
        return zdsj;
    }

    public void setZdsj(String zdsj) {
        this.zdsj = zdsj;
    }

    /**
     * 结束时间
     **/
    private String jssj;
    /**
     * 就诊状态
     */
    private String jzzt;
    /**
     * 预约序号
     */
    private String yyxh;
    /**
     * 分值日期
     */
    private String fzrq;
    /**
     * 挂号分值
     */
    private String ghfz;
    /**
     * 就诊类型
     */
    private String jzlx;

    /**
     * 挂号序号
     */
    private String ghxh;
    /**
     * 盘/补诊姓名
     */
    private String pbzxm;
    /**
     * 盘/补诊关系
     */
    private String pbzgx;

    /**
     * 盘/补诊电话
     */
    private String pbzdh;
    /**
     * 盘/补诊地址
     */
    private String pbzdz;
    /**
     * 盘/补诊单位
     */
    private String pbzdw;
    /**
     * 诊断名称
     */
    private String zdmc;
    /**
     * 盘/补诊标识
     */
    private boolean czpb;
    /**
     * 门(急)诊诊断
     */
    private String mqzd;
    /**
     * 预约ID
     */
    private boolean yyid;
    /**
     * 科室名称
     */
    private String ksmc;
    /**
     * 员工姓名
     */
    private String ygxm;
    /**
     * 诊断时间
     */
    private String zdsj;

    /**
     * 病人编号
     */
    private String brbh;
    /**
     * 科室代码
     */
    private String ksdm;
    /**
     * 医生代码
     */
    private String ysdm;
    /**
     * 住院诊断
     */
    private String zyzd;
    /**
     * 开始时间
     */
    private String kssj;
}
