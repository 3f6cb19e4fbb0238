/*
 * Declares the three roles of the publish screen: the model sends a broadcast and reports back
 * through a callback, the presenter takes the same fields from the view, and the view is told of
 * success or failure.
 */
package com.dranetor.yeti.ui.publish_broadcast;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.util.rx.ResultCallback;

import retrofit2.Response;

public interface PublishContract {

    interface PublishModel extends BaseModel {
        void publishBroadcast(int categoryId, int isOriginal, String title, String url, String content,
                              String cover, ResultCallback<Response<Result<Broadcast>>> callback);
    }

    interface PublishView extends BaseView2 {
        void onPublishSuccess();

        /**
         * msg may be null, as the presenter passes when the response fails its success check.
         */
        void onPublishError(String msg);
    }

    interface PublishPresenter extends BasePresenter2 {
        void publishBroadcast(int categoryId, int isOriginal, String title, String url, String content,
                              String cover);
    }

}
