/*
 * Loads one user's details for the link-success card and passes them to the view. requestData
 * returns the body of the blocking loadUser call for userId, and handleResult casts that object
 * back to Result of User, so the two types must stay in step. A null result is dropped without
 * showing anything.
 */
package com.dranetor.yeti.ui.link_success;

import android.content.Context;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BaseRequestPresenter;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.User;

public class LinkSuccessPresenter extends BaseRequestPresenter implements LinkSuccessContract.Presenter {
    private String userId;

    @Override
    public void handleResult(Object result) {
        handleUser((Result<User>) result);
    }

    @Override
    protected BaseModel createModel2() {
        return createModel();
    }

    @Override
    public Object requestData() throws Exception {
        return fetchUser();
    }

    public LinkSuccessPresenter(Context c, LinkSuccessContract.View2 view, String userId) {
        super(c, view);
        this.userId = userId;
        init();
    }

    protected LinkSuccessContract.Model createModel() {
        return new LinkSuccessModel(context);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRelease() {

    }

    public Result<User> fetchUser() throws Exception {
        // Retrofit gives a null body for a non-2xx response; handleUser then skips it.
        return ((LinkSuccessContract.Model) model).loadUser(userId).body();
    }

    public void handleUser(Result<User> result) {
        if (result != null) {
            ((LinkSuccessContract.View2) view).showUser(result.getData());
        }
    }

    @Override
    public void onError(Exception e) {

    }




}
