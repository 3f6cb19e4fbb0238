/*
 * Runs a paged list's background load through RxJava, keeping each subscription in one
 * CompositeDisposable so that stop() and destroy() can end them. start() resets the page to 1 and
 * loads. loadPage, refresh and the handling of results are left to subclasses, which fill the
 * shared items list and pass it to the view.
 */
package com.dranetor.yeti;

import android.content.Context;

import com.dranetor.yeti.util.rx.MainThreadScheduler;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of a paged list. loadData() runs loadInBackground() off the main thread and hands its
 * result to handleResponse(), or its failure to handleError(), on the main thread. Subclasses call
 * init() once their own fields are set.
 */
public abstract class BasePresenterImpl implements BasePresenter {
    protected Context context;
    protected BaseView view;
    protected BaseModel model;
    /**
     * Page number for the next load; start() sets it back to 1.
     */
    protected int page = 1;
    private final List items = new ArrayList();
    private final CompositeDisposable loads = new CompositeDisposable();

    public BasePresenterImpl(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    protected void init() {
        // Until init() runs, model is null and destroy() skips cancelling it.
        model = createModel();
    }

    protected abstract BaseModel createModel();

    public abstract Object loadInBackground() throws Exception;

    public abstract void handleResponse(Object result);

    public void handleError(Exception e) {
        // An exception without a message passes null to showError.
        view.showError(e.getMessage());
    }

    /**
     * The list the pages are gathered in; the view is handed this same list each time.
     */
    public List getItems() {
        return items;
    }

    public void loadData() {
        // RxJava 2 rejects a null result, so a loadInBackground that returns null reaches
        // handleError as a NullPointerException instead of reaching handleResponse; throwables
        // that are not Exceptions, such as Errors, are wrapped in one.
        loads.add(Single.fromCallable(this::loadInBackground)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(this::handleResponse,
                        e -> handleError(e instanceof Exception ? (Exception) e : new Exception(e))));
    }

    /**
     * Every start of the screen reloads the first page.
     */
    @Override
    public void start() {
        onStart();
        page = 1;
        loadData();
    }

    public void onStart() {
    }

    @Override
    public void stop() {
        // Uses clear() rather than dispose(), so the same container accepts the loads of a later
        // start().
        loads.clear();
    }

    @Override
    public void destroy() {
        // Pending loads are dropped first, so no result reaches the view once destroy() has begun;
        // then the model's calls are cancelled, and the subclass hook runs last.
        stop();
        if (model instanceof BaseModelImpl) {
            ((BaseModelImpl) model).cancel();
        }
        onDestroy();
    }

    public void onDestroy() {
    }
}
