/*
 * Holds six string fields about a patient's place in a queue, each with a plain getter and setter
 * and no validation. With no declared constructor, an instance starts with every field null and is
 * filled by setters one at a time. Callers should therefore allow for any field still being null.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.entity;

import java.io.Serializable;

/**
 * 判断就诊人是否有已挂号单
 */
public class AppointmentPDJH implements Serializable {
    /**
     * 序号
     */
    private String queueorder;
    /**
     * 当前序列号
     */
    private String queue;
    /**
     * 叫诊信息
     */
    private String callsign;
    /**
     * 队列状态
     */
    private String queuestatus;
    /**
     * 急诊分诊单号
     */
    private String queuesno;
    /**
     * 急诊分诊科室单号
     */
    private String triageno;

    /**
     * Each accessor name matches its lower-case field after the get or set prefix, so keep the two
     * in step if a field is renamed.
     */
    public String getTriageno() {
        return triageno;
    }

    public void setTriageno(String triageno) {
        this.triageno = triageno;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public String getQueueorder() {
        return queueorder;
    }

    public void setQueueorder(String queueorder) {
        this.queueorder = queueorder;
    }

    public String getCallsign() {
        return callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public String getQueuestatus() {
        return queuestatus;
    }

    public void setQueuestatus(String queuestatus) {
        this.queuestatus = queuestatus;
    }

    public String getQueuesno() {
        return queuesno;
    }

    public void setQueuesno(String queuesno) {
        this.queuesno = queuesno;
    }
}
