/*
 * Carries a list of user names returned by the server, readable through a getter only.
 */
package com.bravotec.yygamesdk.bean.result;

import java.util.List;

/**
 * 玩家姓名列表
 */
public class ResultGetNameList {

    private List<String> userNames;

    public List<String> getUserNames() {
        return userNames;
    }
}
