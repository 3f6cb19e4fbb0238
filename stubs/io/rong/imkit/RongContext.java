package io.rong.imkit;

import io.rong.imlib.model.UserInfo;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for RongCloud IMKit's context: its event bus and its user-info cache. Nothing in the
 * app posts on the bus or provides user info to IMKit, so the cache stays empty.
 */
public class RongContext {
    private static final RongContext INSTANCE = new RongContext();

    private final EventBus eventBus = new EventBus();

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return null;
    }

    /**
     * Keeps the registered subscribers.
     */
    public static class EventBus {
        /**
         * Subscribers are only kept: this bus has no post, so none of them ever hears an event,
         * unlike IMKit's bus.
         */
        private final Set<Object> subscribers = new LinkedHashSet<>();

        public synchronized void register(Object subscriber) {
            subscribers.add(subscriber);
        }

        public synchronized void unregister(Object subscriber) {
            subscribers.remove(subscriber);
        }
    }
}
