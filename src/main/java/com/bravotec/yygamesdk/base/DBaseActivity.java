package com.bravotec.yygamesdk.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bravotec.yygamesdk.util.ActivityStack;
import com.bravotec.yygamesdk.util.ToastUtils;

/**
 * Host of the SDK's pages. It is kept in ActivityStack while open; the back key goes to the page
 * on show.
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

    /**
     * The page on show decides, as its own back button does.
     */
    @Override
    public void onBackPressed() {
        if (selectedFragment != null) {
            selectedFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void showMessage(String msg) {
        ToastUtils.showToast(this, msg);
    }
}
