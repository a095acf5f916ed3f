/*
 * Static network setup helpers: each call hands out a new RetrofitBuilder, and the log prefix is
 * stored in the LogConfig singleton.
 */
package com.bravotec.yygamesdk.request;

import com.bravotec.yygamesdk.request.http.retrofit.RetrofitBuilder;
import com.bravotec.yygamesdk.request.http.log.LogConfig;

public final class NetworkHelper {

    public static RetrofitBuilder createRetrofitBuilder() {
        return new RetrofitBuilder();
    }

    public static void setLogPrefix(String prefix) {
        LogConfig.getInstance().setPrefix(prefix);
    }
}
