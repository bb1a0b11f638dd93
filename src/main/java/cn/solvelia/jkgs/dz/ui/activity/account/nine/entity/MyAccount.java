/*
 * Holds one account's data as thirteen string fields plus one boolean, each with a getter and a
 * setter. Money amounts and the ratio are kept as strings, so any arithmetic needs parsing first
 * and must handle null or non-numeric text. No constructor is declared, so the strings start null
 * while zfpb starts false. As a result, a false value cannot be told apart from one that was never
 * set. Every field, including pass, is written when an instance is serialized, since none is
 * marked transient.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

/**
 * 我的账户
 */
public class MyAccount implements Serializable {
    /**
     * 电子账户id
     */
    private String brid;
    /**
     * 账户类别
     */
    private String zhlb;
    /**
     * 银行标记
     */
    private String yhbh;
    /**
     * 银行账号
     */
    private String yhzh;
    /**
     * 账户密码
     */
    private String pass;
    /**
     * 共同账户总额
     */
    private String gzze;
    /**
     * 账户余额
     */
    private String zhye;
    /**
     * 累计费用
     */
    private String ljfy;
    /**
     * 自负担金额
     */
    private String zfdje;
    /**
     * 超额自费比例
     */
    private String cezfbl;
    /**
     * 其他金额
     */
    private String qtje;
    /**
     * 账户是否存在标识
     */
    private boolean zfpb;
    /**
     * 病人卡号
     */
    private String brkh;
    /**
     * 医保账户余额
     */
    private String ybzhye;

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getZhlb() {
        return zhlb;
    }

    public void setZhlb(String zhlb) {
        this.zhlb = zhlb;
    }

    public String getYhbh() {
        return yhbh;
    }

    public void setYhbh(String yhbh) {
        this.yhbh = yhbh;
    }

    public String getYhzh() {
        return yhzh;
    }

    public void setYhzh(String yhzh) {
        this.yhzh = yhzh;
    }

    /**
     * Returns the stored string exactly as set, with no transformation applied here.
     */
    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getGzze() {
        return gzze;
    }

    public void setGzze(String gzze) {
        this.gzze = gzze;
    }

    public String getZhye() {
        return zhye;
    }

    public void setZhye(String zhye) {
        this.zhye = zhye;
    }

    public String getLjfy() {
        return ljfy;
    }

    public void setLjfy(String ljfy) {
        this.ljfy = ljfy;
    }

    public String getZfdje() {
        return zfdje;
    }

    public void setZfdje(String zfdje) {
        this.zfdje = zfdje;
    }

    /**
     * The ratio is held as text, and this class does not fix whether it is a fraction or a
     * percentage.
     */
    public String getCezfbl() {
        return cezfbl;
    }

    public void setCezfbl(String cezfbl) {
        this.cezfbl = cezfbl;
    }

    public String getQtje() {
        return qtje;
    }

    public void setQtje(String qtje) {
        this.qtje = qtje;
    }

    /**
     * zfpb is the only primitive field, so its accessor uses the is prefix, and a freshly built
     * instance reports false.
     */
    public boolean isZfpb() {
        return zfpb;
    }

    public void setZfpb(boolean zfpb) {
        this.zfpb = zfpb;
    }

    public String getBrkh() {
        return brkh;
    }

    public void setBrkh(String brkh) {
        this.brkh = brkh;
    }

    public String getYbzhye() {
        return ybzhye;
    }

    public void setYbzhye(String ybzhye) {
        this.ybzhye = ybzhye;
    }
}
