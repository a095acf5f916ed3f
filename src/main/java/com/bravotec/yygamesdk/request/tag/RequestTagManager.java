package com.bravotec.yygamesdk.request.tag;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * The running requests by tag, so that a screen that goes away can drop its replies.
 */
public class RequestTagManager {

    private static final Map<String, List<Disposable>> requests = new HashMap<>();

    /**
     * Called once when the application starts: no request is running yet.
     */
    public static void init(Context context) {
        synchronized (requests) {
            requests.clear();
        }
    }

    public static void add(String tag, Disposable disposable) {
        if (tag == null) {
            return;
        }
        synchronized (requests) {
            List<Disposable> list = requests.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                requests.put(tag, list);
            }
            list.add(disposable);
        }
    }

    public static void remove(String tag, Disposable disposable) {
        if (tag == null) {
            return;
        }
        synchronized (requests) {
            List<Disposable> list = requests.get(tag);
            if (list != null) {
                list.remove(disposable);
            }
        }
    }

    /**
     * Disposes every request made with the tag; their replies reach no callback.
     */
    public static void cancel(String tag) {
        List<Disposable> list;
        synchronized (requests) {
            list = requests.remove(tag);
        }
        if (list != null) {
            for (Disposable disposable : list) {
                disposable.dispose();
            }
        }
    }
}
