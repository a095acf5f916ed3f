package com.bravotec.yygamesdk.frame.user.account;

/**
 * 本地账号检查
 */
public interface AccountChecker {

    /**
     * 返回true为没有保存的账号
     */
    boolean isEmpty();
}
