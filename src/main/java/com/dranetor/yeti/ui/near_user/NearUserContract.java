package com.dranetor.yeti.ui.near_user;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.BaseView;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.CallBasicInfo;
import com.dranetor.yeti.bean.User;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public interface NearUserContract {

    interface NearUserView<T> extends BaseView<T> {
        void onDataEmpty();
    }

    /**
     * fetchUsers blocks on the network and throws IOException, so it must run off the main thread.
     * The implementation passes page to getNearUsers.
     */
    interface NearUserModel extends BaseModel {

        /**
         * @param page 用户页面
         */
        Response<Result<List<User>>> fetchUsers(int page) throws IOException;

        /**
         * 发送用户通话数据
         */
        void sendCallInfo(int userId, CallBasicInfo baseInfo, io.reactivex.observers.DisposableSingleObserver<Boolean> o);
    }

    interface NearUserPresenter extends BasePresenter {

        /**
         * userId is the id of the user being called, and info carries the details sent before the
         * call.
         */
        void callUser(int userId, CallBasicInfo info);
    }
}
