package com.dranetor.yeti.util.rxbus2;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's event bus: keeps the registered subscribers. Nothing posts on it yet.
 */
public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Set<Object> subscribers = new LinkedHashSet<>();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public synchronized void unRegister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
