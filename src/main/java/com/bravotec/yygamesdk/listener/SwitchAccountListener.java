package com.bravotec.yygamesdk.listener;

/**
 * Tells the game that the SDK's user is logged out.
 */
public interface SwitchAccountListener {
    void onLogout();
}
