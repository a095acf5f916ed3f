/*
 * Carries the user's amount, a task summary and three lists: level tasks and pay tasks as
 * ResultPacketTask, and withdrawal tiers as ResultPacketSection. Amounts and the day count are
 * kept as strings. Only userAmount has a setter, so the shown amount can be changed locally
 * without touching the rest.
 */
package com.bravotec.yygamesdk.bean.result;

import java.util.List;

/**
 * 用户账户及红包任务信息
 */
public class ResultPacketBody {

    private String userAmount;
    private String taskName;
    private String days;
    private String totalMoney;
    private List<ResultPacketTask> lvTaskDetailList;
    private List<ResultPacketTask> payTaskDetailList;
    private List<ResultPacketSection> sectionList;

    public String getUserAmount() {
        return userAmount;
    }

    public void setUserAmount(String userAmount) {
        this.userAmount = userAmount;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getDays() {
        return days;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public List<ResultPacketTask> getLvTaskDetailList() {
        return lvTaskDetailList;
    }

    public List<ResultPacketTask> getPayTaskDetailList() {
        return payTaskDetailList;
    }

    public List<ResultPacketSection> getSectionList() {
        return sectionList;
    }
}
