package com.dranetor.yeti.util.rx;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * The result of a Single, delivered to onSuccess or onError; it can be disposed like any
 * subscription.
 */
public abstract class ResultCallback<T> extends DisposableSingleObserver<T> {
}
