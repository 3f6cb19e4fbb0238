/*
 * One bus instance carries [code, payload] pairs through a serialized PublishSubject. register
 * scans an object's own declared methods for @Subscribe and subscribes each to the events of its
 * code; unRegister disposes all of that object's subscriptions.
 */
package com.dranetor.yeti.util.rxbus2;

import com.dranetor.yeti.util.rx.MainThreadScheduler;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: post(code, event) reaches the @Subscribe methods of that code of every
 * registered object, on the thread their ThreadMode names.
 */
public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    /**
     * Serialized so that post may be called from several threads; a PublishSubject keeps nothing,
     * so events posted before register are never seen.
     */
    private final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();
    private final Map<Object, CompositeDisposable> subscribers = new HashMap<>();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public synchronized void register(final Object subscriber) {
        CompositeDisposable subscriptions = new CompositeDisposable();
        for (final Method method : subscriber.getClass().getDeclaredMethods()) {
            final Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null) {
                // Lets private subscriber methods be invoked.
                method.setAccessible(true);
                // MAIN is the only mode.
                subscriptions.add(bus.filter(event -> (Integer) event[0] == subscribe.code())
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(event -> method.invoke(subscriber, event[1])));
            }
        }
        // Keyed by the object itself, so unRegister must be given that same object.
        subscribers.put(subscriber, subscriptions);
    }

    public synchronized void unRegister(Object subscriber) {
        CompositeDisposable subscriptions = subscribers.remove(subscriber);
        if (subscriptions != null) {
            subscriptions.dispose();
        }
    }

    public void post(int code, Object event) {
        // The code is boxed into the array and unboxed by each filter before the comparison.
        bus.onNext(new Object[]{code, event});
    }
}
