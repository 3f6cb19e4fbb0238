/*
 * Wraps the Retrofit API service for the broadcasts screen. The page fetch runs synchronously
 * through execute and returns the raw response. Delete and status update instead enqueue the call
 * with the caller's callback and then hand it to addCall.
 */
package com.dranetor.yeti.ui.home.broadcasts;

import android.content.Context;

import com.dranetor.yeti.BaseModelImpl;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.Broadcast;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BroadcastsApiImpl extends BaseModelImpl implements BroadcastsContract.BroadcastsApi {
    public BroadcastsApiImpl(Context c) {
        super(c);
    }

    @Override
    public Response<Result<List<Broadcast>>> fetchBroadcasts(int page) throws IOException {
        // Blocks the calling thread until the response arrives; the presenter calls it from
        // loadInBackground.
        return apiService.getBroadcasts(page).execute();
    }

    @Override
    public void deleteBroadcast(String uid, Callback<Result<String>> callback) {
        Call<Result<String>> call = apiService.deleteBroadcast(uid);
        call.enqueue(callback);
        addCall(call);
    }

    @Override
    public void updateBroadcastStatus(String uid,int status, Callback<Result<Broadcast>> callback) {
        Call<Result<Broadcast>> call = apiService.updateBroadcastStatus(uid,status);
        call.enqueue(callback);
        addCall(call);
    }
}
