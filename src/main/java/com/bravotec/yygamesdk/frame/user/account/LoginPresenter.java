/*
 * Presenter for user-name and password login. loadUserNames fetches a name list for the view.
 * login sends the credentials with login type "1" and maps each known server error code to its own
 * toast. On success it stores the account in AccountDatabase before passing the result to the
 * view.
 */
package com.bravotec.yygamesdk.frame.user.account;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.bean.result.ResultGetNameList;
import com.bravotec.yygamesdk.bean.result.ResultLoginBody;
import com.bravotec.yygamesdk.db.AccountDatabase;
import com.bravotec.yygamesdk.request.RequestManager;
import com.bravotec.yygamesdk.request.ResultCallback;

import java.util.List;

/**
 * 登录Presenter
 */

public class LoginPresenter {

    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view=view;
    }

    /**
     * The caller picks the tag, so it decides which group this request can be cancelled with.
     */
    public void loadUserNames(final String tag){
        RequestManager.getInstance().getNameList(new ResultCallback() {
            @Override
            protected String getTag() {
                return tag;
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                // The body is cast to ResultGetNameList, so the server reply for this request must
                // carry that type.
                List<String> names = ((ResultGetNameList) resultContent.getBody()).getUserNames();
                view.showUserNames(names);
            }

            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {}
        });
    }

    /**
     * 登录请求
     * @param name
     * @param pwd
     */
    public void login(final String name , final String pwd){
        String loginType= "1";
        RequestManager.getInstance().login(name, pwd, loginType, new ResultCallback() {
            @Override
            public void onFail(String code, String msg, boolean isNetworkError) {
                // Error codes are matched one at a time and the first match picks the toast; 30002
                // appends AppConfig.customerQq to the message, and any code not listed gets the
                // generic network message.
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
                    view.showToast("账号或密码错误 请新重输入");
                }
                else{
                    view.showToast("登录失败 请检查网络");
                }
                // Only the failure path calls dismissLoading here; the success path leaves the
                // dialog to the view's onLoginSuccess.
                view.dismissLoading();
            }

            @Override
            public void onSuccess(ResultContent resultContent) {
                ResultLoginBody resultBody = (ResultLoginBody) resultContent.getBody();
                view.showToast("登录成功");

                AccountDatabase database = AccountDatabase.getInstance(view.getCxt());
                // The password the user typed is saved, which is why pwd is final, together with
                // the server's uid, user name, token and phone and login type "1"; the row is
                // written before onLoginSuccess runs.
                database.saveAccount(resultBody.getUid(), resultBody.getUserName(), pwd, resultBody.getToken(), "1", resultBody.getPhone());

                view.onLoginSuccess(resultBody);
            }
        });
    }

}
