/*
 * Application subclass that sets up SDK-wide helpers and device identifiers before any screen
 * runs. attachBaseContext starts the mdid library and, if a supported supplier answers, stores its
 * OAID in AppConfig. onCreate initializes the toast, request-tag and refresh helpers and publishes
 * the application context. If no OAID is stored by then, it falls back to the IMEI, MAC and
 * Android ID from NumberUtils. onTerminate stops YyService.
 */
package com.bravotec.yygamesdk.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.torvato.sdk.TorvatoApplication;
import com.bravotec.yygamesdk.base.AppConfig;
import com.bravotec.yygamesdk.etoast.ToastHelper;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;
import com.bravotec.yygamesdk.service.YyService;
import com.bravotec.yygamesdk.util.LogUtils;
import com.bravotec.yygamesdk.util.NumberUtils;
import com.bravotec.yygamesdk.view.SmartRefreshView;

public class YyApplication extends TorvatoApplication {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Any exception during identifier setup is swallowed so that startup continues. The OAID
        // then stays empty and the fallback in onCreate applies.
        try {
            JLibrary.InitEntry(context);
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier){
                    // Nothing is stored when the supplier is missing or reports no support.
                    if( supplier != null && supplier.isSupported()) {
                        LogUtils.logError("ddd", "自己获取到的oaid：" + supplier.getOAID());
                        AppConfig.setOaid(supplier.getOAID());
                    }
                }
            });
        }catch(Exception e){
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ToastHelper.init(this);
        // The application context is stored for code that runs without an Activity.
        AppConfig.appContext = getApplicationContext();
        RequestTagManager.init(this);
        SmartRefreshView.init();

        // This branch runs only if the OAID callback has not already stored a value by the time
        // onCreate runs.
        if(TextUtils.isEmpty(AppConfig.getOaid())){
            // oaid获取失败，则改成原方案
            String[] ids = NumberUtils.getDeviceIds(getApplicationContext());
            // The array is read as IMEI, MAC and Android ID at indices 0, 1 and 2.
            AppConfig.setImei(ids[0]);
            AppConfig.setMac(ids[1]);
            AppConfig.setAndroidId(ids[2]);
        }
    }

    @Override
    public void onTerminate() {
        Intent intent = new Intent(this, YyService.class);
        stopService(intent);
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

}
