/*
 * Declares the three roles of the link-success screen: a presenter with no extra calls, a view
 * that shows one user, and a model whose loadUser returns the raw Retrofit response for an id or
 * throws IOException.
 */
package com.dranetor.yeti.ui.link_success;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.User;

import java.io.IOException;

import retrofit2.Response;

public interface LinkSuccessContract {

    interface Presenter extends BasePresenter2 {
    }

    interface View2 extends BaseView2 {
        void showUser(User detail);

    }

    interface Model extends BaseModel {
        Response<Result<User>> loadUser(String id) throws IOException;
     }

}
