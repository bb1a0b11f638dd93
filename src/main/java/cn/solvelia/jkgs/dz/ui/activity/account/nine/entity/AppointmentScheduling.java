/*
 * Holds one doctor's shift: its work date, morning or afternoon flag, the current date and the
 * doctor's code, exposed read-only.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

/**
 * 医生排班：工作日期、上下午、服务器当前时间和该班次的代码
 */
public class AppointmentScheduling {
    /**
     * 工作日期 yyyy-MM-dd
     */
    private String gzrq;
    /**
     * 值班类别：1 上午，2 下午
     */
    private String zblb;
    /**
     * 当前日期 yyyy-MM-dd HH:mm:ss
     */
    private String dqrq;
    /**
     * 班次的医生代码
     */
    private String ysdm;

    public String getGzrq() {
        return gzrq;
    }

    public String getZblb() {
        return zblb;
    }

    public String getDqrq() {
        return dqrq;
    }

    public String getYsdm() {
        return ysdm;
    }
}
