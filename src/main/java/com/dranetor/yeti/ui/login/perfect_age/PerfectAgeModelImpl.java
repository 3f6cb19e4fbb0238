/*
 * Sends the age step's profile update as an asynchronous Retrofit call and registers that call
 * with the base model.
 */
package com.dranetor.yeti.ui.login.perfect_age;

import android.content.Context;

import com.dranetor.yeti.BaseModelImpl;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.User;

import retrofit2.Call;
import retrofit2.Callback;

public class PerfectAgeModelImpl extends BaseModelImpl implements PerfectAgeContract.PerfectAgeModel{

    public PerfectAgeModelImpl(Context context) {
        super(context);
    }

    @Override
    public void submitUserInfo(String name, int sex, int age, String avatarUrl, Callback<Result<User>> callback) {
        // The argument order here is name, avatarUrl, sex, age, unlike the method's parameters;
        // every other field is passed as null.
        Call<Result<User>> call = apiService.updateUser(name, avatarUrl, sex, age, null, null, null, null, null
                , null, null, null, null, null, null, null, null);
        call.enqueue(callback);
        addCall(call);
    }
}
