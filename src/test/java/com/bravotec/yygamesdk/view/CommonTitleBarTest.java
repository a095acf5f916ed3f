package com.bravotec.yygamesdk.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.bravotec.yygamesdk.util.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonTitleBarTest {

    @Test
    public void clicksReportTheirActionsAsTheAttrsSetThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTitleBar bar = new CommonTitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(ResUtils.getAttrId(activity, "leftType"), "textView")
                .addAttribute(ResUtils.getAttrId(activity, "leftText"), "金币")
                .addAttribute(ResUtils.getAttrId(activity, "rightType"), "imageButton")
                .build());
        final List<String> actions = new ArrayList<>();
        CommonTitleBarBase.OnTitleBarListener listener = new CommonTitleBarBase.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                actions.add(action + ":" + extra);
            }
        };
        bar.setListener(listener);
        // Shown: left text, centre, right (close) button.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getVisibility() == View.VISIBLE) {
                bar.getChildAt(i).performClick();
            }
        }

        // Without attrs: a back button and a centre text.
        CommonTitleBarBase plain = new CommonTitleBarBase(activity);
        plain.setListener(listener);
        plain.getLeftImageButton().performClick();
        assertEquals(View.GONE, plain.getLeftTextView().getVisibility());
        assertEquals(View.VISIBLE, plain.getCenterTextView().getVisibility());

        assertEquals("[1:金币, 4:null, 2:null]", actions.toString());
    }
}
