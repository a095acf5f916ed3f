/*
 * Each post wraps the event with its tag and goes to every live subscription. Only those
 * subscribed to that tag at that moment receive it, since nothing is kept for later subscribers.
 */
package com.bravotec.yygamesdk.rxbus;

import com.bravotec.yygamesdk.request.http.rx.SchedulerProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Events by tag between screens. A subscriber's callbacks run on the main thread after the work in
 * hand, until it unregisters: an event not yet delivered then is dropped.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    /**
     * Serialized so that post may be called from several threads at once.
     */
    private final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return instance;
    }

    public void post(Object event, String tag) {
        // Slot 0 holds the tag and slot 1 the event, as read by the filter and consumer below.
        bus.onNext(new Object[]{tag, event});
    }

    /**
     * Each call adds a further subscription, so subscribing twice to one tag delivers each event
     * twice; the event is cast to T without a check.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> void subscribe(Object subscriber, final String tag, final Callback<T> callback) {
        CompositeDisposable disposables = subscriptions.get(subscriber);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            subscriptions.put(subscriber, disposables);
        }
        disposables.add(bus.filter(new Predicate<Object[]>() {
            @Override
            public boolean test(Object[] event) {
                return tag.equals(event[0]);
            }
        }).observeOn(SchedulerProvider.MAIN_THREAD).subscribe(new Consumer<Object[]>() {
            @Override
            public void accept(Object[] event) {
                callback.onEvent((T) event[1]);
            }
        }));
    }

    /**
     * Disposes all of the subscriber's subscriptions at once; a later subscribe starts a new set.
     */
    public synchronized void unregister(Object subscriber) {
        CompositeDisposable disposables = subscriptions.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public interface Callback<T> {
        void onEvent(T event);
    }
}
