/*
 * Adds an RxJava CompositeDisposable to the API model. Subclasses register their Rx subscriptions
 * there, so one cancel() stops both the pending Retrofit calls and those subscriptions.
 */
package com.dranetor.yeti;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A model that also runs Rx chains; they are disposed with its calls.
 */
public abstract class BaseModel2 extends BaseModelImpl {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseModel2(Context context) {
        super(context);
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    public void cancel() {
        super.cancel();
        // clear() disposes the subscriptions but leaves the container usable, so the model can
        // start new chains after cancel().
        disposables.clear();
    }
}
