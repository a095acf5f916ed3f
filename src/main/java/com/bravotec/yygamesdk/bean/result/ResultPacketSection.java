/*
 * Pairs an int sort key with a tier's label text. Both fields have setters, so a caller can fill a
 * tier without a server response.
 */
package com.bravotec.yygamesdk.bean.result;

/**
 * 一个提现档位
 */
public class ResultPacketSection {

    private int sortId;
    private String section;

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
