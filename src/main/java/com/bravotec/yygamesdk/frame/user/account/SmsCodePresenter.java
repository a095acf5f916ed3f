/*
 * Presenter for SMS verification login in which the caller chooses the login type. sendSmsCode
 * requests a code of type "3". loginWithSms sends phone, code and type, and maps error codes to
 * toasts. On success it saves the account with the given code and type, then calls onLoginSuccess
 * on the SmsVerifyView.
 */
package com.bravotec.yygamesdk.frame.user.account;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.db.AccountDatabase;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;

public class SmsCodePresenter {

    private SmsVerifyView view;

    public SmsCodePresenter(SmsVerifyView view) {
        this.view = view;
    }

    public void sendSmsCode(String phone) {
        RequestManager.getInstance().sendSmsCode(phone, "3", new ResultCallback() {

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // Error 30016 is treated like a fresh send: the toast points to the existing SMS
                // and onCodeSent runs.
                if ("30016".equals(code)){
                    view.showToast("验证码已经存在 请查看短信");
                    view.onCodeSent();
                }else if ("30014".equals(code)){
                    view.showToast("验证短信类型错误");
                    view.onCodeFailed();
                }else{
                    view.showToast("验证码发送失败 请重新获取");
                    view.onCodeFailed();
                }
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                view.showToast("验证码已经发送 请留意短信");
                view.onCodeSent();
            }
        });
    }

    /**
     * code and loginType are final because the success callback writes both into the saved
     * account.
     */
    public void loginWithSms(String phone, final String code, final String loginType){
        RequestManager.getInstance().login(phone, code, loginType, new ResultCallback() {
            // Inside onFail the parameter code hides the verification code, so every comparison
            // below uses the server's error code.
            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                if ("30018".equals(code)){
                    view.showToast("验证码过期或不存在 请重新获取");
                }else if ("30045".equals(code)){
                    view.showToast("手机号码不存在 请检查您输入的手机号码");
                }else if ("30021".equals(code)){
                    view.showToast("登录类型异常");
                }else if ("30017".equals(code)){
                    view.showToast("验证码错误 请输入正确验证码");
                }else if ("30013".equals(code)){
                    view.showToast("签名错误");
                }else if ("30010".equals(code)){
                    view.showToast("请求参数错误");
                }else if ("30002".equals(code)){
                    view.showToast("您的账户已被封,请联系客服QQ: "+ AppConfig.customerQq);
                }else if ("30003".equals(code)){
                    view.showToast("用户名不存在");
                }else if ("30001".equals(code)){
                    view.showToast("手机号码或密码错误 请新重输入");
                }else{
                    view.showToast("登录失败 请检查网络");
                }
                // Only failures close the loading dialog here; success hands control to
                // onLoginSuccess.
                view.dismissLoading();
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                ResultLoginBody resultBody = (ResultLoginBody) resultContent.getBody();
                view.showToast("登录成功");

                AccountDatabase database = AccountDatabase.getInstance(view.getCxt());
                // Here code is the SMS code passed in, because onSuccess has no parameter of that
                // name; it goes into the password column and loginType goes into the type column.
                database.saveAccount(resultBody.getUid(), resultBody.getUserName(), code, resultBody.getToken(), loginType, resultBody.getPhone());

                view.onLoginSuccess(resultBody);
            }
        });
    }
}
