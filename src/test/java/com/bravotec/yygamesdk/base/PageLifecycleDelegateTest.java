package com.bravotec.yygamesdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bravotec.yygamesdk.util.FragmentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageLifecycleDelegateTest {

    public static class Page extends BaseFragment {
        final List<String> calls = new ArrayList<>();
        boolean lazy;

        @Override protected boolean isLazyLoad() { return lazy; }
        @Override protected int getLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override protected void initView(View view) { }
        @Override public void onLoadData() { super.onLoadData(); calls.add("load"); }
        @Override public void onRetry() { super.onRetry(); calls.add("retry"); }
    }

    @Test
    public void pagesLoadOnceOnFirstShowAndBackLeavesThePage() {
        DBaseActivity activity = Robolectric.buildActivity(DBaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);

        Page first = new Page();
        FragmentUtil.replaceFragment(activity.getSupportFragmentManager(), first, container.getId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[load, retry]", first.calls.toString());

        // A lazy page that is not yet visible to the user loads only when it becomes visible.
        Page second = new Page();
        second.lazy = true;
        second.setUserVisibleHint(false);
        FragmentUtil.showFragment(activity.getSupportFragmentManager(), second, container.getId());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isHidden());
        assertEquals("[]", second.calls.toString());
        second.setUserVisibleHint(true);
        second.setUserVisibleHint(true);
        assertEquals("[load, retry]", second.calls.toString());

        // Back shows the first page again without loading it again; back on the first page closes.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!first.isHidden() && !second.isAdded());
        assertEquals("[load, retry]", first.calls.toString());
        first.goBack();
        assertTrue(activity.isFinishing());
    }
}
