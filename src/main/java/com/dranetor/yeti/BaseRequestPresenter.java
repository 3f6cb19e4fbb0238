/*
 * Runs one background request per start(), holding each subscription in a CompositeDisposable.
 * That container is cleared in onDestroy, after the base class has cancelled the model's calls.
 */
package com.dranetor.yeti;

import android.content.Context;

import com.dranetor.yeti.util.rx.MainThreadScheduler;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A presenter of one request: each start runs requestData() off the main thread and hands its
 * result to handleResult(), or its failure to onError(), on the main thread. Subclasses call
 * init() once their own fields are set; it makes the model with createModel2().
 */
public abstract class BaseRequestPresenter extends BasePresenterImpl2 {
    private final CompositeDisposable requests = new CompositeDisposable();

    public BaseRequestPresenter(Context context, BaseView2 view) {
        super(context, view);
    }

    protected void init() {
        // Replaces the model the base constructor made with createModel(); the one from
        // createModel2() is the model destroy() will cancel.
        model = createModel2();
    }

    protected abstract BaseModel createModel2();

    public abstract Object requestData() throws Exception;

    public abstract void handleResult(Object result);

    public abstract void onError(Exception e);

    public void onStart() {
    }

    public void onRelease() {
    }

    @Override
    public void start() {
        onStart();
        // Each start() adds a new request without ending the last one, so two quick starts can
        // deliver two results. A null from requestData arrives at onError as a
        // NullPointerException, and throwables that are not Exceptions are wrapped.
        requests.add(Single.fromCallable(this::requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(this::handleResult,
                        e -> onError(e instanceof Exception ? (Exception) e : new Exception(e))));
    }

    @Override
    public void onDestroy() {
        // Subclasses use onRelease() for their own cleanup; an override of onDestroy() that does
        // not call super leaves the requests running.
        requests.clear();
        onRelease();
    }
}
