package com.bravotec.yygamesdk.request;

import com.bravotec.yygamesdk.bean.result.ResultContent;

/**
 * A ResultCallback that hands every reply to onSuccess, whatever its code; the caller switches on
 * getHead().getResponseCode() itself. onFail is left for a failed request.
 */
public abstract class TaskCallback extends ResultCallback {

    @Override
    public void onNext(ResultContent content) {
        onSuccess(content);
    }
}
