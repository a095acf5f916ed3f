package com.bravotec.yygamesdk.util;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegexInputFilterTest {

    @Test
    public void realNameFieldKeepsOnlyChineseUpToTheLimit() {
        EditText name = new EditText(RuntimeEnvironment.getApplication());
        ValidateUtils.setInputFilters(name, 3);
        name.setText("张a三1");
        name.append("李四");
        assertEquals("张三李", name.getText().toString());
    }
}
