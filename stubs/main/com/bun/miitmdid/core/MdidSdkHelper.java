// Stand-in for the device identifier service (MdidSdkHelper). This device offers no identifier
// service: the listener hears at once that there is no support and gets no supplier.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
    }
}
