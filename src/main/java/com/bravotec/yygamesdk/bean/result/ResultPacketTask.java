/*
 * Describes one red-packet task: its id, reward and completion target as strings, and its day
 * count and receive state as ints. Only receiveState has a setter, which lets a caller mark a task
 * locally, for example moving it from 2 to 3 once it is claimed.
 */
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

    public String getReward_amount() {
        return reward_amount;
    }

    public String getTask_over_value() {
        return task_over_value;
    }

    public int getDays() {
        return days;
    }

    public int getReceiveState() {
        return receiveState;
    }

    public void setReceiveState(int receiveState) {
        this.receiveState = receiveState;
    }
}
