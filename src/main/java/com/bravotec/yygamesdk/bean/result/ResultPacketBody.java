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

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public List<ResultPacketTask> getLvTaskDetailList() {
        return lvTaskDetailList;
    }

    public void setLvTaskDetailList(List<ResultPacketTask> lvTaskDetailList) {
        this.lvTaskDetailList = lvTaskDetailList;
    }

    public List<ResultPacketTask> getPayTaskDetailList() {
        return payTaskDetailList;
    }

    public void setPayTaskDetailList(List<ResultPacketTask> payTaskDetailList) {
        this.payTaskDetailList = payTaskDetailList;
    }

    public List<ResultPacketSection> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<ResultPacketSection> sectionList) {
        this.sectionList = sectionList;
    }
}
