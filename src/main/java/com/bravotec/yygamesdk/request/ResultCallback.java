package com.bravotec.yygamesdk.request;

import com.bravotec.yygamesdk.bean.result.ResultContent;
import com.bravotec.yygamesdk.request.tag.RequestTagManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Receives one server reply: onSuccess for code "00000", onFail(code, msg, false) for any other
 * code, onFail(HTTP status or "-1", message, true) when the request itself failed. A request made
 * with a tag (getTag) is dropped by RequestTagManager.cancel(tag).
 */
public abstract class ResultCallback implements Observer<ResultContent> {

    private Disposable disposable;

    protected String getTag() {
        return null;
    }

    public abstract void onSuccess(ResultContent content);

    public abstract void onFail(String code, String msg, boolean isNetworkError);

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        RequestTagManager.add(getTag(), d);
    }

    @Override
    public void onNext(ResultContent content) {
        ResultContent.Head head = content.getHead();
        if (head != null && "00000".equals(head.getResponseCode())) {
            onSuccess(content);
        } else {
            onFail(head == null ? null : head.getResponseCode(), head == null ? null : head.getResponseMsg(), false);
        }
    }

    @Override
    public void onError(Throwable e) {
        RequestTagManager.remove(getTag(), disposable);
        String code = e instanceof HttpException ? String.valueOf(((HttpException) e).code()) : "-1";
        onFail(code, e.getMessage(), true);
    }

    @Override
    public void onComplete() {
        RequestTagManager.remove(getTag(), disposable);
    }
}
