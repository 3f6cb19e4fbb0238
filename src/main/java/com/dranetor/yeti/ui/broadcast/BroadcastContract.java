/*
 * Groups the presenter, model and view interfaces for the broadcast list. The model's
 * fetchBroadcasts returns the Response directly and may throw IOException, while requestFollow
 * answers later through a Retrofit callback.
 */
package com.dranetor.yeti.ui.broadcast;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.BaseView;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;

import java.io.IOException;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public interface BroadcastContract {

  interface BroadcastPresenter extends BasePresenter {
    void followUser(User user);
  }

  interface BroadcastModel extends BaseModel {
    Response<Result<List<Broadcast>>> fetchBroadcasts(int categoryId, int page) throws IOException;

    void requestFollow(User user, Callback<Result<Object>> callback);
  }

  interface BroadcastView<T> extends BaseView<T> {
    void onRequestSuccess();
    void onRequestFailed();
  }
}
