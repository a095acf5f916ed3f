package com.bravotec.yygamesdk.frame.bingo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.frame.redpack.Panel;
import com.bravotec.yygamesdk.view.SmartRefreshView;
import com.bravotec.yygamesdk.view.CommonTitleBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchBingoTest {
    @Test
    public void scratch() throws Exception {
        Panel panel = new Panel();
        AppConfig.redpackEnabled = false;
        AppConfig.gameEnabled = false;
        AppConfig.bingoEnabled = true;
        panel.open();
        Panel.await(() -> panel.view("load_layout").getVisibility() == android.view.View.GONE);
        long t0 = System.currentTimeMillis();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("XX currentTimeMillis advance " + (System.currentTimeMillis() - t0));
        ((CommonTitleBar) panel.view("title_bar")).getLeftTextView().performClick();
        SmartRefreshView r = panel.view("refresh_layout");
        android.view.View pub = panel.view("publish_iv");
        System.out.println("XX click " + com.bravotec.yygamesdk.util.ClickUtils.isClickAllowed(pub) + com.bravotec.yygamesdk.util.ClickUtils.isClickAllowed(pub));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("XX click after idle " + com.bravotec.yygamesdk.util.ClickUtils.isClickAllowed(pub));
        Thread.sleep(700);
        System.out.println("XX click after sleep " + com.bravotec.yygamesdk.util.ClickUtils.isClickAllowed(pub));
        System.out.println("XX header " + r.getRefreshHeader() + " enable " + r.isRefreshEnable() + " auto " + r.autoRefresh() + " " + r.getState());
        for (int i = 0; i < 10; i++) {
            if (i == 5) System.out.println("XX more " + r.autoLoadMore() + " " + r.getRefreshFooter());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            System.out.println("XX " + i + " " + r.getState() + " n=" + ((android.widget.ListView) panel.view("data_lv")).getAdapter().getCount() + " " + r.getChildCount() + " " + r.isAttachedToWindow() + " " + ShadowToast.getTextOfLatestToast());
        }
    }
}
