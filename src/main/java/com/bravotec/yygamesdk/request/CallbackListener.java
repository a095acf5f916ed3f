package com.bravotec.yygamesdk.request;

/**
 * The result of a flow handed back to the game (login, pay).
 */
public interface CallbackListener<T> {

    void onSuccess(T result);

    void onFail(String msg);
}
