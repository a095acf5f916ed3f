/*
 * Presenter for binding a phone number to a user through SMS verification. sendSmsCode asks the
 * server for a code, then bindPhone submits user name, phone and code. Each outcome is reported to
 * the BindPhoneListener as a toast plus one success or failure callback. All requests share one
 * tag so cancelRequests can drop any that are still running.
 */
package com.bravotec.yygamesdk.frame.user.account;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;

public class BindPhonePresenter {

    private BindPhoneListener listener;
    /**
     * Both callbacks below return this tag from getTag, which ties every request of this presenter
     * to the class's simple name for RequestTagManager.cancel.
     */
    private String tag = BindPhonePresenter.class.getSimpleName();

    public  BindPhonePresenter(BindPhoneListener listener){
        this.listener = listener;
    }

    public void sendSmsCode(String phone){
        // SMS type "1" is sent here; the reset and SMS-login presenters pass "2" and "3" to the
        // same call.
        RequestManager.getInstance().sendSmsCode(phone, "1", new ResultCallback() {

            @Override
            protected String getTag() {
                return tag;
            }

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // Error 30016 counts as a success: the toast says a code already exists and
                // onCodeSent runs, the same as on a real send; every other error ends in
                // onCodeFailed.
                if ("30016".equals(code)){
                    listener.showToast("验证码已经存在 请查看短信");
                    listener.onCodeSent();
                }else if ("30014".equals(code)){
                    listener.showToast("验证短信类型错误");
                    listener.onCodeFailed();
                }else{
                    listener.showToast("验证码发送失败 请重新获取");
                    listener.onCodeFailed();
                }
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                listener.showToast("验证码已经发送 请留意短信");
                listener.onCodeSent();
            }
        });
    }

    /**
     * phone is final because the success callback stores it after the request returns.
     */
    public void bindPhone(String userName, final String phone, String code){

        RequestManager.getInstance().bindPhone(userName, phone, code, new ResultCallback() {

            @Override
            protected String getTag() {
                return tag;
            }

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                if ("30018".equals(code)){
                    listener.showToast("验证码过期或不存在 请重新获取");
                }else if ("30044".equals(code)){
                    listener.showToast("该手机号码已被占用 请输入其它手机号码");
                }else if ("30017".equals(code)){
                    listener.showToast("验证码错误 请输入正确验证码");
                }
                else{
                    listener.showToast("绑定手机号码失败 请检查网络");
                }
                // Runs after whichever toast was chosen above, so the listener gets exactly one
                // onBindFailed per failed request; any code not listed gets the generic network
                // message.
                listener.onBindFailed();
            }

            @Override
            public void onSuccess(ResultContent resultContent) {

                // The app-wide phone is updated only after the server accepts the binding, before
                // the listener is told.
                AppConfig.getInstance().setPhone(phone);
                listener.showToast("恭喜您,手机绑定成功");
                listener.onBindSuccess();
            }
        });


    }

    public void cancelRequests() {
        RequestTagManager.cancel(tag);
    }
}
