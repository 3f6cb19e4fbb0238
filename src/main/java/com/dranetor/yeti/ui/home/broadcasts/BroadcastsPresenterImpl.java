/*
 * Loads broadcasts page by page and runs the delete and status-change requests for the broadcasts
 * view. loadPage and refresh set the page counter and call loadData. loadInBackground performs the
 * blocking fetch, handleResponse adds the result to the list, and handleError shows the
 * exception's message as a toast. On success, both changes update the stored user's last link
 * before telling the view.
 */
package com.dranetor.yeti.ui.home.broadcasts;

import android.content.Context;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenterImpl;
import com.dranetor.yeti.R;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.api.error.ApiException;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.util.MessageUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BroadcastsPresenterImpl extends BasePresenterImpl implements BroadcastsContract.BroadcastsPresenter {
    public BroadcastsPresenterImpl(Context context, BroadcastsContract.BroadcastsView view) {
        super(context, view);

        init();
    }

    protected BroadcastsContract.BroadcastsApi createApi() {
        return new BroadcastsApiImpl(context);
    }

    public Result<List<Broadcast>> fetchBroadcasts() throws Exception {
        // Requests the page last set by loadPage or refresh. A failed answer (no body, or no data)
        // goes to handleError.
        Result<List<Broadcast>> result = ((BroadcastsContract.BroadcastsApi) model).fetchBroadcasts(page).body();
        // A missing body falls back to a generic error string, while a body with null data reports
        // the server's own message.
        if (result == null || result.getData() == null) {
            throw new ApiException(result == null ? context.getString(R.string.http_exception_error) : result.getMessage());
        }
        return result;
    }

    public void handleBroadcasts(Result<List<Broadcast>> result) {
        // the first page starts with a placeholder item for the publish entry
        if (page == 1) {
            // Page 1 replaces the whole list, so refreshing drops old rows, while later pages
            // append. For example, a refresh that returns 10 broadcasts leaves 11 items, the first
            // being the placeholder.
            getItems().clear();
            getItems().add(new Broadcast());
        }
        getItems().addAll(result.getData());
        ((BroadcastsContract.BroadcastsView) view).onDataLoaded(getItems(), result.getMeta().getPagination());

    }

    @Override
    public void deleteBroadcast(String uid, final boolean isCurrentLink) {
        ((BroadcastsContract.BroadcastsApi) model).deleteBroadcast(uid, new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (MessageUtils.isResponseSuccessful(context, response)) {
                    // The stored last link is cleared only when the deleted broadcast was the
                    // current one.
                    if (isCurrentLink) {
                        UserManager.getCurrentUser().setLastlink(null);
                    }
                    // Reloads from page 1, which also rebuilds the placeholder row; the dialog is
                    // dismissed only on success.
                    refresh();
                    ((BroadcastsContract.BroadcastsView) view).dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                MessageUtils.showException(context, t);
            }
        });
    }

    @Override
    public void updateBroadcastStatus(String uid, final int status) {
        ((BroadcastsContract.BroadcastsApi) model).updateBroadcastStatus(uid, status, new Callback<Result<Broadcast>>() {
            @Override
            public void onResponse(Call<Result<Broadcast>> call, Response<Result<Broadcast>> response) {
                if (MessageUtils.isResponseSuccessful(context, response)) {
                    // Status 0 hides the broadcast, so no link is current; any other status makes
                    // the broadcast returned by the server the current one.
                    if (status == 0) {
                        UserManager.getCurrentUser().setLastlink(null);
                    }else{
                        UserManager.getCurrentUser().setLastlink(response.body().getData());
                    }
                    ((BroadcastsContract.BroadcastsView) view).onLinkUpdated();
                }
            }

            @Override
            public void onFailure(Call<Result<Broadcast>> call, Throwable t) {
                MessageUtils.showException(context, t);
            }
        });
    }


    @Override
    public void onStart() {

    }

    @Override
    protected BaseModel createModel() {
        return createApi();
    }

    @Override
    public Object loadInBackground() throws Exception {
        return fetchBroadcasts();
    }

    @Override
    public void handleError(Exception ex) {
        ((BroadcastsContract.BroadcastsView)view).showToast(ex.getMessage());
    }

    @Override
    public void handleResponse(Object result) {
        handleBroadcasts((Result<List<Broadcast>>) result);
    }

    @Override
    public void loadPage(int page) {
        // Stores the requested page so that fetchBroadcasts requests it.
        this.page = page;
        loadData();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void refresh() {
        // Page 1 makes handleBroadcasts clear the list before adding results.
        page = 1;
        loadData();
    }
}
