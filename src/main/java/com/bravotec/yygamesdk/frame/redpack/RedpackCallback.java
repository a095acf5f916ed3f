/*
 * Receives RedpackTaskPresenter results: messages, loaded packet data, and claim outcomes carrying
 * the claimed row's type, position and new balance.
 */
package com.bravotec.yygamesdk.frame.redpack;

import com.bravotec.yygamesdk.bean.result.ResultPacketBody;

public interface RedpackCallback {
    void showMessage(String message);
    void showPacketInfo(ResultPacketBody body);
    void onReceiveSuccess(String type, int position, String userAmount);
    void onReceiveFail();
    void getUserTaskFail();
}
