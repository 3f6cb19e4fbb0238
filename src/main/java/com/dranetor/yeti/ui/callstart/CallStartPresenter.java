/*
 * Drives the call-start screen through CallStartModel. Three Retrofit requests report to the view
 * only when their response passes MessageUtils.isResponseSuccessful. sendCallInfo is observed as
 * an RxJava single whose true result starts a video call through RongCallKit. startCall shows a
 * progress dialog that both outcomes dismiss, and the Retrofit failures go through showFailure,
 * which stays quiet for cancelled calls.
 */
package com.dranetor.yeti.ui.callstart;

import android.content.Context;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenterImpl2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.api.error.ApiException;
import com.dranetor.yeti.api.error.CommentException;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.CallBasicInfo;
import com.dranetor.yeti.bean.VideoRead;
import com.dranetor.yeti.util.MessageUtils;

import io.reactivex.observers.DisposableSingleObserver;
import io.rong.callkit.RongCallKit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter of the call-start card: loads whether the target can be called and their broadcast,
 * marks a missed call read, and places the video call once the comment and the missed-call read
 * are sent.
 */
public class CallStartPresenter extends BasePresenterImpl2 implements CallStartContract.Presenter {

    public CallStartPresenter(Context context, CallStartContract.View2 view) {
        super(context, view);
    }

    @Override
    protected BaseModel createModel() {
        // Each cast to CallStartContract.Model below relies on this object.
        return new CallStartModel(context);
    }

    @Override
    public void loadVideoRead(int targetId) {
        ((CallStartContract.Model) model).getVideoRead(targetId, new Callback<Result<VideoRead>>() {
            @Override
            public void onResponse(Call<Result<VideoRead>> call, Response<Result<VideoRead>> response) {
                // The icon shows callable only when can_call is exactly 1; null data leaves the
                // icon unchanged.
                if (MessageUtils.isResponseSuccessful(context, response) && response.body().getData() != null) {
                    ((CallStartContract.View2) view).updateCallIcon(response.body().getData().getCan_call() == 1);
                }
            }

            @Override
            public void onFailure(Call<Result<VideoRead>> call, Throwable t) {
                showFailure(call, t);
            }
        });
    }

    @Override
    public void loadBroadcast(int targetId) {
        ((CallStartContract.Model) model).getBroadcast(targetId, new Callback<Result<Broadcast>>() {
            @Override
            public void onResponse(Call<Result<Broadcast>> call, Response<Result<Broadcast>> response) {
                // Whatever data comes back, null included, is handed to showBroadcast.
                if (MessageUtils.isResponseSuccessful(context, response)) {
                    ((CallStartContract.View2) view).showBroadcast(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<Result<Broadcast>> call, Throwable t) {
                showFailure(call, t);
            }
        });
    }

    @Override
    public void sendMissCallRead(int target_id) {
        ((CallStartContract.Model) model).sendMissCallRead(target_id, new Callback<Result<Object>>() {
            @Override
            public void onResponse(Call<Result<Object>> call, Response<Result<Object>> response) {
                // Only the check runs; its result is not used and the view is never updated.
                MessageUtils.isResponseSuccessful(context, response);
            }

            @Override
            public void onFailure(Call<Result<Object>> call, Throwable t) {
                showFailure(call, t);
            }
        });
    }

    @Override
    public void startCall(final int targetId, final CallBasicInfo info) {
        // Both branches of the observer dismiss this dialog.
        view.showProgressDialog("正在请求通话");
        ((CallStartContract.Model) model).sendCallInfo(targetId, info, new DisposableSingleObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean sent) {
                view.dismissProgressDialog();
                // With false, the dialog is gone but no call starts and no message is shown.
                if (sent) {
                    // The numeric id is passed as its decimal string, 42 becoming "42".
                    RongCallKit.startSingleCall(context, String.valueOf(targetId),
                            RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, info);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.dismissProgressDialog();
                // Messages of these two types are shown as they are; other errors go through
                // showException.
                if (throwable instanceof ApiException || throwable instanceof CommentException) {
                    MessageUtils.showToast(context, throwable.getMessage());
                } else {
                    MessageUtils.showException(context, throwable);
                }
            }
        });
    }

    /**
     * A request cancelled with the screen says nothing.
     */
    private void showFailure(Call<?> call, Throwable t) {
        // Used by all three Retrofit failure handlers.
        if (!call.isCanceled()) {
            MessageUtils.showException(context, t);
        }
    }
}
