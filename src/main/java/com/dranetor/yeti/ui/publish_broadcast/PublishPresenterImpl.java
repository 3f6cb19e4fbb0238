/*
 * Forwards a publish request from the view to PublishModelImpl and turns the result into exactly
 * one view callback.
 */
package com.dranetor.yeti.ui.publish_broadcast;

import android.content.Context;

import com.dranetor.yeti.BasePresenterImpl2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.rx.ResultCallback;

import retrofit2.Response;

public class PublishPresenterImpl extends BasePresenterImpl2 implements PublishContract.PublishPresenter {

    public PublishPresenterImpl(Context context, PublishContract.PublishView publishView) {
        super(context, publishView);
    }

    @Override
    protected PublishContract.PublishModel createModel() {
        // The cast of model to PublishModel in publishBroadcast depends on this returning a
        // PublishModel.
        return new PublishModelImpl(context);
    }

    @Override
    public void start() {

    }

    @Override
    public void publishBroadcast(int categoryId, int isOriginal, String title, String url, String content,
                                 String cover) {
        ((PublishContract.PublishModel) model).publishBroadcast(categoryId, isOriginal, title, url, content, cover,
                new ResultCallback<Response<Result<Broadcast>>>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Response<Result<Broadcast>> response) {
                        // A response that fails this check counts as an error but reports a null
                        // message; a passing one tells the view first, then saves the returned
                        // broadcast as the current user's last link when the body carries data.
                        if (MessageUtils.isResponseSuccessful(context, response)) {
                            ((PublishContract.PublishView) view).onPublishSuccess();
                            if (response.body().getData()!=null){
                                UserManager.getCurrentUser().setLastlink(response.body().getData());
                            }
                        } else {
                            ((PublishContract.PublishView) view).onPublishError(null);
                        }
                    }

                    // Transport failures and errors thrown inside the model's chain, such as a
                    // failed upload, arrive here with a message built from the exception.
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        ((PublishContract.PublishView) view).onPublishError(MessageUtils.getExceptionMessage(context, e));
                    }
                });
    }


}
