/*
 * Backs the contract's model with the apiService inherited from BaseModel2. The list fetch runs
 * synchronously and the follow request is queued asynchronously.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;

import com.dranetor.yeti.BaseModel2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BroadcastModelImpl extends BaseModel2 implements BroadcastContract.BroadcastModel {
  public BroadcastModelImpl(Context context) {
    super(context);
  }

  @Override
  public Response<Result<List<Broadcast>>> fetchBroadcasts(int categoryId, int page)
      throws IOException {
    // execute blocks the calling thread until a response arrives or an IOException is thrown. The
    // third argument is passed as the fixed value shown.
    return apiService.getBroadcasts(categoryId, page, "user").execute();
  }

  @Override public void requestFollow(User user, Callback<Result<Object>> callback) {
    Call<Result<Object>> call = apiService.followUser(user.getId());
    call.enqueue(callback);
    // The call has already been enqueued when it is handed to addCall in BaseModel2.
    addCall(call);
  }
}
