package com.torvato.sdk.m;

import android.app.Application;

import com.torvato.channel.ChannelConfig;
import com.torvato.sdk.m.controller.PlatformCore;

/**
 * The framework's entry. The application creates the channel class that ChannelConfig names; the
 * game then hands it its callback and drives it through PlatformCore's m* methods.
 */
public class IFoxMsdk {

    private static PlatformCore platform;

    public static void initApplication(Application application) {
        try {
            platform = (PlatformCore) Class.forName(ChannelConfig.getPlatformClass())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("channel class " + ChannelConfig.getPlatformClass(), e);
        }
    }

    public static PlatformCore start(PlatformCore.PlatformCallBack callBack) {
        platform.setPlatformCallBack(callBack);
        return platform;
    }
}
