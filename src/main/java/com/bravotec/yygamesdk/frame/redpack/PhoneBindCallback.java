/*
 * Receives PhoneBindPresenter's messages and the results of sending codes and of binding.
 */
package com.bravotec.yygamesdk.frame.redpack;

public interface PhoneBindCallback {
    void showMessage(String msg);

    void onCodeSent();
    void onCodeSendFail();
    void onBindSuccess();
    void onBindFail();
}
