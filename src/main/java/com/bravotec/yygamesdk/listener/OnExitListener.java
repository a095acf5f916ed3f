package com.bravotec.yygamesdk.listener;

/**
 * Called when the player confirms leaving the game.
 */
public interface OnExitListener {
    void onExit();
}
