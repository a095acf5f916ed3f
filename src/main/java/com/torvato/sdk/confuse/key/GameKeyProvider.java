package com.torvato.sdk.confuse.key;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The game key shared with the channel login server, read from the manifest's
 * {@code <meta-data android:name="TORVATO_GAME_KEY">}.
 */
public class GameKeyProvider {

    public static String getGameKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("TORVATO_GAME_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
