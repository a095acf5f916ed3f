/*
 * Runs the YyApplication startup first, then hands the application to IFoxMsdk.initApplication.
 */
package com.torvato.channel.dingdd;

import com.torvato.sdk.m.IFoxMsdk;
import com.bravotec.yygamesdk.app.YyApplication;

public class DingddApplication extends YyApplication
{
    @Override
    public void onCreate() {
        super.onCreate();
        IFoxMsdk.initApplication(this);
    }
}
