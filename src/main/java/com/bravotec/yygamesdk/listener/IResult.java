package com.bravotec.yygamesdk.listener;

/**
 * Result of a YyGame call, handed back to the game.
 */
public interface IResult<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
