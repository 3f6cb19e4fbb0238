/*
 * Declares the three roles of the user's own page: the model makes the network calls, the
 * presenter takes user actions and paging requests from the view, and the view redraws rows and
 * reports missed-call paging. All model methods but fetchUserList hand results to a Retrofit
 * Callback later. fetchUserList returns the Response directly and may throw IOException.
 */
package com.dranetor.yeti.ui.home.mine;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.BaseView;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.MissedVideo;
import com.dranetor.yeti.bean.UpdateAccount;
import com.dranetor.yeti.bean.User;

import java.io.IOException;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public interface MineContract {

    interface MineModel extends BaseModel {
        Response<Result<List<User>>> fetchUserList(int pageCount) throws IOException;

        void fetchMissedVideos(int pageCount, Callback<Result<List<MissedVideo>>> callback);

        void updateUserField(User user, String type, Callback<Result<User>> callback);

        void toggleSpecialFollow(User user, Callback<Result<User>> callback);

        void fetchInfo(String uid, Callback<Result<String>> callback);

        /**
         * Sends one request for all given users. MineModelImpl sends nothing, and never calls
         * back, for a null or empty list.
         */
        void updateAccounts(List<User> userList, Callback<Result<List<UpdateAccount>>> callback);

        void fetchBroadcast(Callback<Result<Broadcast>> callback);

        void deleteUser(User user, Callback<Result<Object>> callback);

        void fetchCurrentUser(Callback<Result<User>> callback);
    }

    interface MinePresenter extends BasePresenter {
        void clearLastLink(String uid);

        void refresh();

        void toggleSpecialFollow(User user);

        void updateUserField(User user, String text);

        void deleteUser(User user);

        /**
         * The fragment uses this to load missed-call pages. Friends pages go through
         * loadFriendsPage.
         */
        void loadPage(int pageCount);

        int getMissedPage();

        /**
         * Loads the given page of the friends list.
         */
        void loadFriendsPage(int page);

        void refreshAll();
    }

    interface MineView<T> extends BaseView<T> {
        void refreshData();

        List<MissedVideo> getMissedVideos();

        /**
         * MineFragment answers this by asking its presenter's getMissedPage.
         */
        int getMissedPage();

        void loadMissedPage(int pageCount);

        void dismissDialog();

        void notifyDataChanged();

    }
}
