/*
 * Base of presenters that do not page: the constructor builds the model, and destroy() cancels its
 * Retrofit calls before calling the onDestroy() hook.
 */
package com.dranetor.yeti;

import android.content.Context;

/**
 * Presenter base: keeps the context and the view, creates its model at once, and cancels the
 * model's work when destroyed.
 */
public abstract class BasePresenterImpl2 implements BasePresenter2 {
    protected Context context;
    protected BaseView2 view;
    protected BaseModel model;

    public BasePresenterImpl2(Context context, BaseView2 view) {
        this.context = context;
        this.view = view;
        // createModel() runs inside this constructor, before a subclass's own field initializers
        // and constructor body, so it cannot rely on them.
        this.model = createModel();
    }

    protected abstract BaseModel createModel();

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        if (model instanceof BaseModelImpl) {
            ((BaseModelImpl) model).cancel();
        }
        onDestroy();
    }

    public void onDestroy() {
    }
}
