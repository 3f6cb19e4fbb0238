/*
 * Rx scheduler helpers: mainThread() returns Android's main-thread scheduler, and get() wraps a
 * Single so its work runs on io threads and its result arrives on the main thread.
 */
package com.dranetor.yeti.util.rx;

import io.reactivex.Scheduler;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The scheduler of the main thread, for delivering Rx results to views.
 */
public final class MainThreadScheduler {
    private MainThreadScheduler() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Runs a Single's work on the io threads (blocking requests are allowed there) and delivers
     * its result on the main thread.
     */
    public static <T> SingleTransformer<T, T> get() {
        // observeOn affects only what follows it, so the subscriber's callbacks run on the main
        // thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
