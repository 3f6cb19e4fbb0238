package com.dranetor.yeti.ui.home.mine;

import android.content.Context;

import com.dranetor.yeti.BasePresenterImpl;
import com.dranetor.yeti.R;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.api.error.ApiException;
import com.dranetor.yeti.bean.MissedVideo;
import com.dranetor.yeti.bean.UpdateAccount;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the "mine" screen. It drives three lists: the current user (refresh), missed
 * videos (loadPage) and the paged user list (loadInBackground, then handleUserPage).
 */
public class MinePresenter extends BasePresenterImpl implements MineContract.MinePresenter {


    /**
     * The page of missed videos last loaded, as the server reports it.
     */
    int currentPage = 1;


    public MinePresenter(Context context, MineContract.MineView view) {
        super(context, view);
        init();
    }

    @Override
    public void onStart() {

    }

    @Override
    public int getMissedPage() {
        return currentPage;
    }

    /**
     * Reloads the current user. The result is stored through UserManager before the view is asked
     * to refresh. A null data body changes nothing.
     */
    @Override
    public void refresh() {

        ((MineContract.MineModel) model).fetchCurrentUser(new Callback<Result<User>>() {
            @Override
            public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
                if (MessageUtils.isResponseSuccessful(context, response)) {
                    User user = response.body().getData();
                    if (user != null) {
                        UserManager.saveUser(user);
                        MineContract.MineView v = (MineContract.MineView) view;
                        v.refreshData();
                    }
                }

            }
            @Override
            public void onFailure(Call<Result<User>> call, Throwable t) {
                MessageUtils.showException(context, t);
            }
        });

    }


    /**
     * Sends fetchInfo for id. On success it clears lastlink on the in-memory current user, redraws
     * the list and dismisses the dialog. On failure the dialog is left as it is.
     */
    @Override
    public void clearLastLink(String id) {

        ((MineContract.MineModel) model).fetchInfo(id, new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {

                if (MessageUtils.isResponseSuccessful(context, response)) {

                    UserManager.getCurrentUser().setLastlink(null);

                    MineContract.MineView v = (MineContract.MineView) view;
                    v.notifyDataChanged();
                    v.dismissDialog();


                }

            }
            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                MessageUtils.showException(context, t);
            }
        });

    }

    /**
     * Toggles special follow for user. Only a successful response triggers refreshAll, which reloads
     * all three lists.
     */
    @Override
    public void toggleSpecialFollow(User user) {
        ((MineContract.MineModel) model).toggleSpecialFollow(user, new Callback<Result<User>>() {
            @Override
            public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
                if (MessageUtils.isResponseSuccessful(context, response)) {
                    refreshAll();
                }
            }

            @Override
            public void onFailure(Call<Result<User>> call, Throwable t) {
                MessageUtils.showException(context, t);
            }
        });
    }

    /**
     * Sends deleteUser for user. On success everything is reloaded through refreshAll.
     */
    @Override
    public void deleteUser(User user) {
        ((MineContract.MineModel) model).deleteUser(user, new Callback<Result<Object>>() {
            @Override
            public void onResponse(Call<Result<Object>> call, Response<Result<Object>> response) {
                if (MessageUtils.isResponseSuccessful(context, response)) {
                    refreshAll();
                }
            }

            @Override
            public void onFailure(Call<Result<Object>> call, Throwable t) {
                MessageUtils.showException(context, t);
            }
        });
    }

    /**
     * Sends an update of the field named by key. On success everything is reloaded through
     * refreshAll.
     */
    @Override
    public void updateUserField(User user, String key) {
        ((MineContract.MineModel) model).updateUserField(user, key, new Callback<Result<User>>() {
            @Override
            public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
                if (MessageUtils.isResponseSuccessful(context, response)) {
                    refreshAll();
                }
            }

            @Override
            public void onFailure(Call<Result<User>> call, Throwable t) {
                MessageUtils.showException(context, t);
            }
        });
    }

    /**
     * Page 1 replaces the missed-video list and any other page appends to it. If the data is null,
     * both the list and currentPage are left untouched.
     */
    @Override
    public void loadPage(int page) {
        ((MineContract.MineModel) model).fetchMissedVideos(page, new Callback<Result<List<MissedVideo>>>() {
            @Override
            public void onResponse(Call<Result<List<MissedVideo>>> call, Response<Result<List<MissedVideo>>> response) {
                if (MessageUtils.isResponseSuccessful(context, response)) {
                    if (response.body().getData() != null) {
                        if (page == 1) {
                            ((MineContract.MineView) view).getMissedVideos().clear();
                        }
                        ((MineContract.MineView) view).getMissedVideos().addAll(response.body().getData());
                        // Taken from the server's pagination rather than from the requested page,
                        // so getMissedPage reflects what was actually returned.
                        currentPage = response.body().getMeta().getPagination().getCurrent_page();
                        ((MineContract.MineView) view).notifyDataChanged();
                    }

                }

            }

            @Override
            public void onFailure(Call<Result<List<MissedVideo>>> call, Throwable t) {
                MessageUtils.showException(context, t);
            }
        });

    }


    protected MineContract.MineModel createModel() {
        return new MineModelImpl(context);
    }




    @Override
    public void onDestroy() {

    }


    @Override
    public Object loadInBackground() throws Exception {
       return  fetchFriendsPage() ;
    }

    /**
     * The cast must match what loadInBackground returns, which is a Result of a User list.
     */
    @Override
    public void handleResponse(Object result) {
        handleUserPage((Result<List<User>>) result);

    }



    /**
     * Fetches the user list for the current page value and returns only the body. Retrofit gives a
     * null body for unsuccessful responses; that, or a result without data, goes to handleError.
     */
    public Result<List<User>> fetchFriendsPage() throws Exception {
       Result<List<User>> result = ((MineContract.MineModel) model).fetchUserList(page).body();
       if (result == null || result.getData() == null) {
           throw new ApiException(result == null ? context.getString(R.string.http_exception_error) : result.getMessage());
       }
       return result;
    }

    /**
     * On page 1 the list is rebuilt and the missed videos reload from their page 1. The current
     * user goes in slot 0 and a blank User in slot 1, so fetched users start at index 2; later
     * pages only append.
     */
    public void handleUserPage(Result<List<User>> result) {

        if (page == 1) {
            loadPage(1);
            getItems().clear();
            getItems().add(UserManager.getCurrentUser());
            getItems().add(new User());
        }

        final List<User> users = new ArrayList<>();
        users.addAll(result.getData());

        getItems().addAll(users);


        ((MineContract.MineModel) model).updateAccounts(users, new Callback<Result<List<UpdateAccount>>>() {

            @Override
            public void onResponse(Call<Result<List<UpdateAccount>>> call, Response<Result<List<UpdateAccount>>> response) {
                if (MessageUtils.isResponseSuccessful(context, response)) {
                    if (response.body().getData() != null) {

                        final List<UpdateAccount> updates = new ArrayList<>();
                        updates.addAll(response.body().getData());


                        // Nested match by id, costing updates times users. A repeated update just
                        // sets the same flag again, and titles other than 5 to 8 are ignored.
                        for (UpdateAccount updateAccount : updates) {
                            for (User user : users) {
                                if (user.getId() == updateAccount.getTarget_user_id()) {
                                    // title 5..8 marks which profile field of the user changed
                                    switch (updateAccount.getTitle()) {
                                        case 5:
                                            user.setMusic_update(true);
                                            break;

                                        case 6:
                                            user.setBook_update(true);
                                            break;

                                        case 7:
                                            user.setPlace_update(true);
                                            break;

                                        case 8:
                                            user.setMovie_update(true);
                                            break;

                                    }
                                }
                            }
                        }

                        ((MineContract.MineView) view).notifyDataChanged();


                    }

                }
            }

            @Override
            public void onFailure(Call<Result<List<UpdateAccount>>> call, Throwable t) {
                MessageUtils.showException(context, t);
            }
        });


        // Runs before the updateAccounts callback can arrive. The update flags appear later
        // through notifyDataChanged.
        MineContract.MineView v = (MineContract.MineView) view;
        v.onDataLoaded(getItems(), result.getMeta().getPagination());

    }

    @Override
    public void handleError(Exception e) {
        MineContract.MineView mineView = (MineContract.MineView) view;
        mineView.showError(e.getMessage());
     }


    /**
     * The value is stored as page. loadInBackground passes it to fetchUserList, and a value of 1
     * triggers the reset in handleUserPage.
     */
    @Override
    public void loadFriendsPage(int page) {
        this.page = page;

        loadData();

    }


    /**
     * Resets both counters to 1 and then starts three independent requests: the current user,
     * missed-video page 1, and the user list.
     */
    @Override
    public void refreshAll() {
        page = 1;
        currentPage = 1;
        refresh();
        loadPage(currentPage);
        loadData();
    }



}
