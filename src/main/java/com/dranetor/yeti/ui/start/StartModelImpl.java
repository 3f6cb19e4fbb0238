/*
 * Answers the start presenter's questions: whether a session exists, read from UserManager, and
 * the current user, fetched asynchronously through a Retrofit call.
 */
package com.dranetor.yeti.ui.start;

import android.content.Context;

import com.dranetor.yeti.BaseModelImpl;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;

import retrofit2.Call;
import retrofit2.Callback;

public class StartModelImpl extends BaseModelImpl implements StartContract.StartModel {
    public StartModelImpl(Context context) {
        super(context);
    }

    @Override
    public boolean isLoggedIn() {
        return UserManager.isLoggedIn();
    }

    @Override
    public void fetchUser(Callback<Result<User>> callback) {
        Call<Result<User>> call = UserManager.requestUser(context);
        call.enqueue(callback);
        // The call is handed to the base model's addCall only after it has been enqueued, and the
        // callback result goes straight to the caller.
        addCall(call);
    }
}
