package com.bravotec.yygamesdk.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bravotec.yygamesdk.util.ActivityStack;
import com.bravotec.yygamesdk.util.ToastUtils;

/**
 * Host of the SDK's pages. It is kept in ActivityStack while open; the back key leaves the page on
 * show like BaseFragment.goBack.
 */
public class DBaseActivity extends FragmentActivity implements BackHandled {
    protected Context mContext;
    private BaseFragment selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // As BaseFragment.goBack: the first page closes the activity instead of leaving it empty.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void showMessage(String msg) {
        ToastUtils.showToast(this, msg);
    }
}
