/*
 * Describes one withdrawal record read through getters only. Amount, date and time stay strings,
 * while the status is an int compared against the codes listed in the class comment.
 */
package com.bravotec.yygamesdk.bean.result;

/**
 * 一条提现记录；red_status -2 驳回、-1 失败、0 审核中、1 通过、2 已到账
 */
public class ResultPacketRecordBody {

    private String total_amount;
    private String receive_date;
    private String receive_time;
    private int red_status;

    public String getTotal_amount() {
        return total_amount;
    }

    public String getReceive_date() {
        return receive_date;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public int getRed_status() {
        return red_status;
    }
}
