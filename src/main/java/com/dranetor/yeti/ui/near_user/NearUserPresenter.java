/*
 * Loads pages of nearby users and hands them to a view, and starts a video call once the model's
 * call request reports that the callee accepts calls. loadPage and refresh only set the shared
 * page field and then call the inherited loadData. loadInBackground reads that field through
 * fetchUsers, and handleResponse passes the result to onUsersLoaded, which merges it into
 * getItems(). The call flow does not use page, and reports back to the view only through a
 * progress dialog and toasts.
 */
package com.dranetor.yeti.ui.near_user;

import android.content.Context;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenterImpl;
import com.dranetor.yeti.R;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.api.error.ApiException;
import com.dranetor.yeti.api.error.CommentException;
import com.dranetor.yeti.bean.CallBasicInfo;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.util.MessageUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;
import io.rong.callkit.RongCallKit;

import java.util.List;

public class NearUserPresenter extends BasePresenterImpl implements NearUserContract.NearUserPresenter {

    public NearUserPresenter(Context context, NearUserContract.NearUserView<User> view) {
        super(context, view);
        init();
    }

    @Override
    public void loadPage(int page) {
        // The field must be set before loadData, because fetchUsers reads page when the load runs
        // rather than taking it as an argument.
        this.page = page;
        loadData();
    }

    @Override
    public void refresh() {
        // Resetting to 1 also makes onUsersLoaded replace the current items instead of appending
        // to them.
        page = 1;
        loadData();
    }

    public void onLoadMore() {

    }


    /**
     * Reached through loadInBackground. Returns the response body for the current page, which
     * handleResponse later passes to onUsersLoaded. A failed answer (no body, or no data) goes to
     * handleError.
     */
    public Result<List<User>> fetchUsers() throws Exception {
        Result<List<User>> result = ((NearUserContract.NearUserModel) model).fetchUsers(page).body();
        if (result == null || result.getData() == null) {
            // With no body at all, the generic HTTP error string is used; when a body came back
            // without data, the server's own message is used.
            throw new ApiException(result == null ? context.getString(R.string.http_exception_error) : result.getMessage());
        }
        return result;
    }

    public void onUsersLoaded(Result<List<User>> result) {
        // Page 1 replaces the list and any later page appends. For example, 20 users on page 1 and
        // 20 on page 2 leave 40 items.
        if (page == 1) getItems().clear();
        getItems().addAll(result.getData());
        ((NearUserContract.NearUserView) view).onDataLoaded(getItems(), result.getMeta().getPagination());
    }

    /**
     * The progress dialog is dismissed in both onSuccess and onError, so it is closed whatever the
     * model's observer receives.
     */
    @Override
    public void callUser(final int userId, final CallBasicInfo callBasicInfo) {
        ((NearUserContract.NearUserView) view).showProgressDialog("正在请求通话");
        ((NearUserContract.NearUserModel) model).sendCallInfo(userId, callBasicInfo, new DisposableSingleObserver<Boolean>() {
            @Override
            public void onSuccess(@NonNull Boolean canCall) {
                ((NearUserContract.NearUserView) view).dismissProgressDialog();
                // A false answer only shows a toast and starts no call.
                if (canCall) {
                    // 如果被叫方设置是接收语音和视频来电
                    RongCallKit.startSingleCall(context, String.valueOf(userId), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, callBasicInfo);
                } else {
                    MessageUtils.showToast(context, "该用户已关闭来电接收");
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                ((NearUserContract.NearUserView) view).dismissProgressDialog();
                // ApiException and CommentException show only their message; every other throwable
                // goes to showException.
                if (throwable instanceof ApiException) {
                    MessageUtils.showToast(context, throwable.getMessage());
                } else if (throwable instanceof CommentException) {
                    MessageUtils.showToast(context, throwable.getMessage());
                } else MessageUtils.showException(context, throwable);

            }
        });


    }


    protected NearUserContract.NearUserModel newModel() {
        return new NearUserModelImpl(context);
    }


    /**
     * Model creation is routed through the protected newModel so a subclass can supply a different
     * model.
     */
    @Override
    protected BaseModel createModel() {
        return newModel();
    }


    @Override
    public Object loadInBackground() throws Exception {
        return fetchUsers();
    }


    @Override
    public void handleResponse(Object result) {
        // Unchecked cast. It holds because loadInBackground only ever returns the result of fetchUsers.
        onUsersLoaded((Result<List<User>>) result);
    }
}
