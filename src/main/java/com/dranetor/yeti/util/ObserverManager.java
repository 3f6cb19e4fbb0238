/*
 * A process-wide registry: observers add and remove themselves, and notifyChanged calls each one's
 * onChanged in the order they were added.
 */
package com.dranetor.yeti.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered observers that the home screen changed (the home notifies it when the side
 * menu closes), so the visible page can show its own image again.
 */
public final class ObserverManager {
    private static final ObserverManager INSTANCE = new ObserverManager();
    /**
     * Duplicates are allowed: an observer added twice is called twice, and remove takes out one
     * entry per call.
     */
    private final List<Observer> observers = new ArrayList<>();

    public static ObserverManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Observer observer) {
        observers.add(observer);
    }

    public void removeListener(Observer observer) {
        observers.remove(observer);
    }

    public void notifyChanged() {
        // Looping over a copy lets an observer remove itself, or add another, inside onChanged
        // without a ConcurrentModificationException. Such changes take effect from the next
        // notify.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    public interface Observer {
        void onChanged();
    }
}
