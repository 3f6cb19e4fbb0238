/*
 * Fetches one user through the apiService that BaseModelImpl provides. loadUser runs the call
 * synchronously with execute, so it blocks its calling thread, and network failures come out as
 * IOException.
 */
package com.dranetor.yeti.ui.link_success;

import android.content.Context;

import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.BaseModelImpl;

import java.io.IOException;

import retrofit2.Response;

public class LinkSuccessModel extends BaseModelImpl implements LinkSuccessContract.Model {


    public LinkSuccessModel(Context c) {
        super(c);
    }


    @Override
    public Response<Result<User>> loadUser(String id) throws IOException {
        return apiService.getUser(id).execute();
    }
}
