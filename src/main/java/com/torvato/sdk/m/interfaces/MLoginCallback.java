package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

/**
 * Result of reading the channel login server's reply.
 */
public interface MLoginCallback {
    void onSuccess(Bundle bundle);

    void onFail(String message);

    void onSwitch();
}
