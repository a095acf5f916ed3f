/*
 * Sends a phone verification code and then binds the phone with that code, each through one
 * RequestPacketManager call whose callback turns the server's result into a view message followed
 * by an outcome call. The view passed to the constructor gets every message and every outcome.
 * bindPhone submits a code the user received after sendVerifyCode.
 */
package com.bravotec.yygamesdk.frame.redpack;

import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.request.RequestPacketManager;
import com.bravotec.yygamesdk.request.ResultCallback;

public class PhoneBindPresenter {
    private PhoneBindCallback view;

    public PhoneBindPresenter(PhoneBindCallback view) {
        this.view = view;
    }

    public void sendVerifyCode(String phoneNo) {
        RequestPacketManager.getInstance().sendTaskSms(phoneNo, new ResultCallback() {
            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // Code 30020 gets its own message, the same one bindPhone shows for it. Any other
                // failure, network errors included, gets the generic resend message.
                if ("30020".equals(code)) {
                    view.showMessage("该手机号码已被占用 请输入其它手机号码");
                } else {
                    view.showMessage("验证码发送失败 请重新获取");
                }
                // This runs after the message on both failure paths.
                view.onCodeSendFail();
            }

            @Override
            public void onSuccess(ResultContent content) {
                // The success body's text is shown as it is, so the wording comes from the server.
                view.showMessage(content.getBody().toString());
                view.onCodeSent();
            }
        });
    }

    public void bindPhone(String phoneNo, String verifyCode) {
        RequestPacketManager.getInstance().verifyTaskSms(phoneNo, verifyCode, new ResultCallback() {
            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // Failure codes are checked in order: 30021, then 30020, then anything else, which
                // gets the network-check message. onBindFail follows in all three cases.
                if ("30021".equals(code)) {
                    view.showMessage("验证码过期或不存在 请重新获取");
                } else if ("30020".equals(code)) {
                    view.showMessage("该手机号码已被占用 请输入其它手机号码");
                } else {
                    view.showMessage("绑定手机号码失败 请检查网络");
                }
                view.onBindFail();

            }
            @Override
            public void onSuccess(ResultContent content) {
                view.showMessage("恭喜您,手机绑定成功");
                view.onBindSuccess();
            }
        });
    }
}
