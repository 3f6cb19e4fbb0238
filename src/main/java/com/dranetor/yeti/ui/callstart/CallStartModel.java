/*
 * Performs the call-start network requests for the presenter through apiService. sendCallInfo runs
 * two steps in order: when the info has a link, it posts the comment to that broadcast's author,
 * then it sends the miss-call read for the target. The subscriber receives true once both steps
 * succeed, or an error from the first step that fails. Results reach the subscriber through
 * MainThreadScheduler.
 */
package com.dranetor.yeti.ui.callstart;

import android.content.Context;

import com.dranetor.yeti.BaseModel2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.api.error.ApiException;
import com.dranetor.yeti.api.error.CommentException;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.CallBasicInfo;
import com.dranetor.yeti.bean.CommonResult;
import com.dranetor.yeti.bean.VideoRead;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.rx.MainThreadScheduler;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Callback methods enqueue asynchronous Retrofit calls and register them with addCall.
 * sendCallInfo instead makes blocking execute() calls inside one chain, run on a background
 * thread and added to getDisposables().
 */
public class CallStartModel extends BaseModel2 implements CallStartContract.Model {

    public CallStartModel(Context context) {
        super(context);
    }

    @Override
    public void sendCallInfo(int targetId, CallBasicInfo info, DisposableSingleObserver<Boolean> subscriber) {
        // A null info fails straight to the subscriber's onError on the calling thread, before any
        // request is made.
        if (info == null) {
            subscriber.onError(new ApiException("用户数据异常"));
            return;
        }
        // Null content becomes an empty string, since Single.just rejects null.
        getDisposables().add(Single.just(info.getContent() == null ? "" : info.getContent())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String content) throws Exception {
                        //有关联的广播时，先把留言发给广播的作者
                        if (info.getLink() != null) {
                            Response<Result<CommonResult>> response = apiService.commentBroadcast(info.getLink().getUid(), content).execute();
                            // A failed comment throws CommentException, which ends the chain
                            // before the miss-call read is sent.
                            if (!MessageUtils.isResponseSuccessful(context, response)) {
                                throw new CommentException();
                            }
                        }
                        // The next step ignores this value; it only keeps the two requests in
                        // order.
                        return "";
                    }
                })
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String result) throws Exception {
                        Response<Result<Object>> response = apiService.sendMissCallRead(targetId).execute();
                        if (!MessageUtils.isResponseSuccessful(context, response)) {
                            throw new ApiException("网络异常");
                        }
                        Result<Object> body = response.body();
                        // A successful HTTP response whose result code fails becomes an
                        // ApiException carrying the server's message.
                        if (body != null && !body.isCodeSuccess()) {
                            throw new ApiException(body.getMessage());
                        }
                        return body.isCodeSuccess();
                    }
                })
                .compose(MainThreadScheduler.<Boolean>get())
                .subscribeWith(subscriber));
    }

    @Override
    public void getVideoRead(int id, Callback<Result<VideoRead>> callback) {
        // Retrofit on Android delivers these enqueued callbacks on the main thread.
        Call<Result<VideoRead>> call = apiService.getVideoRead(id);
        call.enqueue(callback);
        addCall(call);
    }

    @Override
    public void getBroadcast(int id, Callback<Result<Broadcast>> callback) {
        Call<Result<Broadcast>> call = apiService.getBroadcast(id);
        call.enqueue(callback);
        addCall(call);
    }

    @Override
    public void sendMissCallRead(int id, Callback<Result<Object>> callback) {
        // Uses the same endpoint that sendCallInfo calls synchronously, here enqueued on its own
        // without the comment step.
        Call<Result<Object>> call = apiService.sendMissCallRead(id);
        call.enqueue(callback);
        addCall(call);
    }
}
