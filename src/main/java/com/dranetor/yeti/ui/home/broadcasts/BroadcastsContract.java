/*
 * Defines the three roles of the broadcasts screen: the view the fragment implements, the
 * presenter the fragment drives, and the API the presenter calls. The API pairs one blocking page
 * fetch with two callback-based changes, and the view only receives outcomes.
 */
package com.dranetor.yeti.ui.home.broadcasts;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.BaseView;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.Broadcast;

import java.io.IOException;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public interface BroadcastsContract {
    interface BroadcastsView<T> extends BaseView<T> {

        void onLinkUpdated();

        void dismissDialog();
    }

    interface BroadcastsPresenter extends BasePresenter{

        void updateBroadcastStatus(String uid, int status);

        void deleteBroadcast(String uid, boolean isCurrentLink);
    }

    interface BroadcastsApi extends BaseModel {

        /**
         * Returns the response as is, so the caller must check for a missing body itself;
         * IOException escapes to the caller.
         */
        Response<Result<List<Broadcast>>> fetchBroadcasts(int page) throws IOException;


        void updateBroadcastStatus(String uid, int status, Callback<Result<Broadcast>> callback);

        void deleteBroadcast(String uid,Callback<Result<String>> callback);
    }
}
