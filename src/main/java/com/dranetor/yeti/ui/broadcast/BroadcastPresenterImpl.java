/*
 * Loads a category's broadcasts page by page and sends follow requests for the fragment. loadPage
 * and refresh set the page before loadData. loadInBackground, handleResponse and handleError are
 * this class's hooks for fetching, success and failure. handleResult replaces the item list on
 * page 1, appends on later pages, and gives the whole list to the view.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenterImpl;
import com.dranetor.yeti.R;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.api.error.ApiException;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.Category;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.util.MessageUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BroadcastPresenterImpl extends BasePresenterImpl
    implements BroadcastContract.BroadcastPresenter {
  /**
   * Fixed at construction. Its id selects which broadcasts are fetched.
   */
  private Category category;

  @Override
  public void handleResponse(Object result) {
    // Expects the object to be the Result that loadInBackground returned.
    handleResult((Result<List<Broadcast>>)result);
  }

  @Override
  protected BaseModel createModel() {
    return createBroadcastModel();
  }

  @Override
  public Object loadInBackground() throws Exception {
    return fetchBroadcasts();
  }

  public BroadcastPresenterImpl(Context context, BroadcastContract.BroadcastView<Broadcast> view,
      Category category) {
    super(context, view);
    this.category = category;
    init();
  }

  @Override public void onDestroy() {
  }

  /**
   * Factory used by createModel, so a subclass can supply another model.
   */
  protected BroadcastContract.BroadcastModel createBroadcastModel() {
    return new BroadcastModelImpl(context);
  }

  @Override public void handleError(Exception e) {
    ((BroadcastContract.BroadcastView) view).showError(e.getMessage());
  }


  public Result<List<Broadcast>> fetchBroadcasts() throws Exception {
    // Reads the page field at call time, so loadPage and refresh must set it before loadData
    // runs. A failed answer (no body, or no data) goes to handleError.
    Result<List<Broadcast>> result = ((BroadcastContract.BroadcastModel) model).fetchBroadcasts(category.getId(), page).body();
    // Uses the generic HTTP error text when no body came back, and the server's own message when
    // the body has no data.
    if (result == null || result.getData() == null) {
      throw new ApiException(result == null ? context.getString(R.string.http_exception_error) : result.getMessage());
    }
    return result;
  }


  public void handleResult(Result<List<Broadcast>> result) {
    // Page 1 replaces the list, so a refresh drops old items. Later pages append, so page 2's
    // items follow page 1's.
    if (page == 1) {
      getItems().clear();
    }
    getItems().addAll(result.getData());
    ((BroadcastContract.BroadcastView) view).onDataLoaded(getItems(), result.getMeta().getPagination());
  }

  @Override
  public void loadPage(int page) {
    this.page = page;
    loadData();
  }

  @Override
  public void refresh() {
    page = 1;
    loadData();
  }

  @Override
  public void followUser(User user) {
    ((BroadcastContract.BroadcastView) view).showProgressDialog("请稍候...");
    ((BroadcastContract.BroadcastModel) model).requestFollow(user, new Callback<Result<Object>>() {
      @Override public void onResponse(Call<Result<Object>> call, Response<Result<Object>> response) {
        ((BroadcastContract.BroadcastView) view).dismissProgressDialog();
        // onRequestSuccess is called only when MessageUtils.isResponseSuccessful accepts the
        // response. The fragment answers it with a full reload.
        if (MessageUtils.isResponseSuccessful(context, response)) {
            ((BroadcastContract.BroadcastView) view).onRequestSuccess();
        }
      }

      @Override public void onFailure(Call<Result<Object>> call, Throwable t) {
        ((BroadcastContract.BroadcastView) view).dismissProgressDialog();
        MessageUtils.showException(context, t);
      }
    });
  }

}
