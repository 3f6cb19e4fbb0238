/*
 * Declares the three roles of the call-start screen: the presenter issues Model requests and
 * pushes their results to View2, which the fragment implements.
 */
package com.dranetor.yeti.ui.callstart;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.CallBasicInfo;
import com.dranetor.yeti.bean.VideoRead;

import retrofit2.Callback;

public interface CallStartContract {

    interface Model extends BaseModel {
        void getVideoRead(int user_id, Callback<Result<VideoRead>> callback);

        void getBroadcast(int user_id, Callback<Result<Broadcast>> callback);

        void sendMissCallRead(int target_id, Callback<Result<Object>> callback);

        /**
         * Unlike the other Model methods, the result arrives on a DisposableSingleObserver rather
         * than a Retrofit Callback.
         */
        void sendCallInfo(int targetId, CallBasicInfo info, io.reactivex.observers.DisposableSingleObserver<Boolean> subscriber);
    }

    interface Presenter extends BasePresenter2 {
        void loadVideoRead(int targetId);

        void loadBroadcast(int targetId);

        void sendMissCallRead(int target_id);

        void startCall(int targetId, CallBasicInfo info);
    }


    interface View2 extends BaseView2 {
        void showBroadcast(Broadcast broadcast);

        /**
         * canCall picks the enabled or the disabled call-button image.
         */
        void updateCallIcon(boolean canCall);
    }
}
