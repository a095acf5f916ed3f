/*
 * Abstract base for SDK screens hosted by an Activity that implements BackHandled. Lifecycle
 * callbacks call the framework first and then a PageLifecycleDelegate. onStart, and being shown
 * after a hide, both report this fragment to the host as the selected one. Subclasses supply the
 * layout id and initView. The root view is inflated once and kept across view re-creation. Shared
 * helpers cover toasts, a lazily created progress dialog, and back navigation that finishes the
 * activity at the last back-stack entry. A further helper either closes the screen or opens a
 * bind-phone reminder, at most once a day.
 */
package com.bravotec.yygamesdk.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravotec.yygamesdk.frame.user.BindPhoneFragment;
import com.bravotec.yygamesdk.util.FragmentUtil;
import com.bravotec.yygamesdk.util.PrefsUtils;
import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.ToastUtils;
import com.bravotec.yygamesdk.view.dialog.ProgressDialog;

public abstract class BaseFragment extends Fragment implements PageLifecycle{
    /**
     * Created in the constructor, so it exists before any lifecycle callback is forwarded to it.
     */
    private PageLifecycleDelegate delegate;
    /**
     * Assigned in onCreate. Anything that uses host or activity must run after onCreate.
     */
    protected BackHandled host;
    protected Activity activity;
    /**
     * Kept for the fragment's lifetime, so initView runs only on the first onCreateView.
     */
    private View rootView;
    private ProgressDialog progressDialog;

    public BaseFragment() {
        delegate = new PageLifecycleDelegate(this);
    }

    /**
     * 子方法不用重写
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.onActivityCreated(savedInstanceState);
    }

    /**
     * 子方法不用重写
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    /**
     * 子方法不用重写
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // Fails fast with a ClassCastException when the activity cannot track the selected
        // fragment.
        if (!(getActivity() instanceof BackHandled)) {
            throw new ClassCastException("Hosting Activity must implement IBackHandled");
        }
        this.host = (BackHandled) getActivity();

        delegate.onCreate(savedInstanceState);
    }

    /**
     * 子方法不用重写
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without a parent, so the XML root's layout params are not resolved against
            // the container.
            rootView = inflater.inflate(getLayoutId(), null);
            initView(rootView);
        } else {
            // On re-creation the cached root may still be attached to its old container. Detaching
            // it prevents the "child already has a parent" error when the framework adds it again.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * 子方法不用重写
     */
    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    /**
     * 子方法不用重写
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible updates the host's selection. Hiding leaves the selection as it
        // is.
        if (!hidden) {
            host.setSelectedFragment(this);
        }
        delegate.onHiddenChanged(hidden);
    }

    /**
     * 子方法不用重写
     */
    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    /**
     * 子方法不用重写
     */
    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    protected abstract boolean isLazyLoad();

    /**
     * 返回根布局Id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化 View
     */
    protected abstract void initView(View view);

    @CallSuper
    protected void showBindPhoneOrFinish(String phone){
        // A non-empty phone means the account is already bound, so the activity just closes.
        if(!TextUtils.isEmpty(phone)){
            activity.finish();
        }else {
            // 看是否需要提醒，如果不需要提醒，则直接结束，需要提醒，则跳转提醒
            long lastTime = PrefsUtils.getLong(activity, "BIND_PHONE_REMIND", 0);
            // 24 * 3600 * 1000 is 86,400,000 ms, which fits in an int. For example, a reminder 10
            // hours ago is inside the window and closes the activity; one 30 hours ago opens the
            // reminder.
            if(System.currentTimeMillis() - lastTime < 24 * 3600 * 1000){
                // 不需要提醒
                activity.finish();
            }else{
                // 需要提醒
                Fragment fragment = BindPhoneFragment.newInstance();
                Bundle args = new Bundle();
                // The bind screen gets the current username and a flag that opens it in reminder
                // mode.
                args.putString("account", AppConfig.getInstance().getUserName());
                args.putBoolean("NEED_SHOW_REMIND", true);
                fragment.setArguments(args);
                // The fragment is added into the activity's content_frg container, whose id is
                // looked up by name.
                FragmentUtil.addFragment(getFragmentManager(), fragment, ResUtils.getViewId(activity, "content_frg"));
            }
        }
    }

    protected void showMessage(String msg){
        ToastUtils.showToast(activity, msg);
    }

    public ProgressDialog showProgress(String msg) {
        // One dialog is created lazily and reused. Each call only replaces its message and shows
        // it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMsg(msg);
        progressDialog.show();
        return progressDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        host.setSelectedFragment(this);
    }

    public void goBack() {
        // With one back-stack entry or none there is nothing to pop back to, so the host activity
        // finishes.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            activity.finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    public void dismissProgress() {
        // Any exception from dismissing is swallowed, so callers can dismiss at any lifecycle
        // point.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Empty hooks marked CallSuper, so subclasses that override them are expected to call through.
     */
    @CallSuper
    @Override
    public void onPageVisible() {

    }

    @CallSuper
    @Override
    public void onPageInvisible() {

    }

    @CallSuper
    @Override
    public void onLoadData() {

    }

    @CallSuper
    @Override
    public void onRetry() {

    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints are also forwarded to the delegate.
        delegate.onUserVisibleHint(isVisibleToUser);
    }

}
