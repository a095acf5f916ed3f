/*
 * Exposes, through a static getter, the class name of the channel implementation, DingddSdk.
 */
package com.torvato.channel;

public class ChannelConfig {

    // 渠道实现类名
    private static String platformClass = "com.torvato.channel.dingdd.DingddSdk";

    public static String getPlatformClass() {
        return platformClass;
    }

}
