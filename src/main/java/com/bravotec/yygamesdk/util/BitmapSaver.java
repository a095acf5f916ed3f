package com.bravotec.yygamesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class BitmapSaver {

    /**
     * Saves the picture to the gallery; false when it could not be stored.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        try {
            String name = "IMG_" + System.currentTimeMillis();
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
