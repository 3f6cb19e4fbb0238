/*
 * Fetches nearby users with a blocking call and runs a pre-call check for a given user, returning
 * the outcome to an RxJava observer. The check's Single is added to the base model's disposables.
 */
package com.dranetor.yeti.ui.near_user;

import android.content.Context;

import com.dranetor.yeti.BaseModel2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.api.error.ApiException;
import com.dranetor.yeti.bean.CallBasicInfo;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.rx.MainThreadScheduler;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class NearUserModelImpl extends BaseModel2 implements NearUserContract.NearUserModel {

    public NearUserModelImpl(Context context) {
        super(context);
    }

    @Override
    public Response<Result<List<User>>> fetchUsers(int page) throws IOException {
        // execute blocks until the response arrives, so callers must not be on the main thread.
        return apiService.getNearUsers(page).execute();
    }

    @Override
    public void sendCallInfo(final int userId, final CallBasicInfo baseInfo, DisposableSingleObserver<Boolean> o) {
        if (baseInfo == null){
            // A null info is reported to the observer at once, without creating or registering a
            // Single.
            o.onError(new ApiException("用户数据异常"));
        }else {
        getDisposables().add(
        Single.just(baseInfo.getContent() == null ? "" : baseInfo.getContent())
                .map(content -> checkCallStatus(userId, content))

                .compose(MainThreadScheduler.<Boolean>get())
                .subscribeWith(o));
        }
    }

    /**
     * Any exception thrown here reaches the observer's onError through map. A failed HTTP
     * response, or a body whose code is not success, throws ApiException; a successful response
     * with a success code returns true.
     */
    final Boolean checkCallStatus(int userId, String content) throws Exception {
        Response<Result<Object>> response = apiService.checkCall(userId).execute();
        if (!MessageUtils.isResponseSuccessful(context, response)){
            throw new ApiException("网络异常");
        }else {
            Result<Object> result = response.body();
            if (result != null) {
                if (!result.isCodeSuccess()){
                    throw new ApiException(result.getMessage());
                }
            }
        }

        return response.body().isCodeSuccess();
    }
}
