package com.bravotec.yygamesdk.bean.result;

/**
 * 一个红包任务；receiveState 2 可领取、3 已领取
 */
public class ResultPacketTask {

    private String task_detail_id;
    private String reward_amount;
    private String task_over_value;
    private int days;
    private int receiveState;

    public String getTask_detail_id() {
        return task_detail_id;
    }

    public void setTask_detail_id(String task_detail_id) {
        this.task_detail_id = task_detail_id;
    }

    public String getReward_amount() {
        return reward_amount;
    }

    public void setReward_amount(String reward_amount) {
        this.reward_amount = reward_amount;
    }

    public String getTask_over_value() {
        return task_over_value;
    }

    public void setTask_over_value(String task_over_value) {
        this.task_over_value = task_over_value;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getReceiveState() {
        return receiveState;
    }

    public void setReceiveState(int receiveState) {
        this.receiveState = receiveState;
    }
}
