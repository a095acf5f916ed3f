package com.bravotec.yygamesdk.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.bravotec.yygamesdk.util.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private final List<Object> shown = new ArrayList<>();
    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication()) {
        @Override public void setImageResource(int resId) { super.setImageResource(resId); shown.add(resId); }
        @Override public void setImageBitmap(Bitmap bm) { super.setImageBitmap(bm); shown.add("bitmap"); }
    };

    private final int placeholder = ResUtils.getDrawableId(view.getContext(), "yy_icon_def");
    private final int error = ResUtils.getDrawableId(view.getContext(), "yy_icon_no_network");

    private void loadAndWait(String url) throws InterruptedException {
        shown.clear();
        ImageLoader.with(view.getContext()).load(url).placeholder(placeholder).error(error).into(view);
        for (int i = 0; i < 100 && shown.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsPlaceholderThenImageOrErrorDrawable() throws Exception {
        File png = File.createTempFile("icon", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        loadAndWait(png.toURI().toString());
        assertEquals("[" + placeholder + ", bitmap]", shown.toString());

        loadAndWait(new File(png.getParent(), "missing.png").toURI().toString());
        assertEquals("[" + placeholder + ", " + error + "]", shown.toString());
    }
}
