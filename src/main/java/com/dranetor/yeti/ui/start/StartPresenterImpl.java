/*
 * Decides where the start screen goes once two events have both happened: the login check and the
 * end of the start animation. Each event sets its flag and calls navigateIfReady, so the later of
 * the two triggers navigation. A fetched user with a positive age goes home. No session, a failed
 * or empty fetch, or an age of zero or less goes to the camera check and then sign-in.
 */
package com.dranetor.yeti.ui.start;

import android.content.Context;

import com.dranetor.yeti.BasePresenterImpl2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.util.MessageUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartPresenterImpl extends BasePresenterImpl2
        implements StartContract.StartPresenter {
    /**
     * Set by every outcome of checkLogin: no session, any response, or a network failure.
     */
    private boolean requestDone;
    /**
     * Set when the animation ends or is cancelled.
     */
    private boolean viewShown;
    /**
     * Stays null unless a successful response carries a user, and a null user here sends
     * navigateIfReady down the sign-in path.
     */
    private User user;

    public StartPresenterImpl(Context context, StartContract.StartView startView) {
        super(context, startView);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void checkLogin() {
        if (((StartContract.StartModel) model).isLoggedIn()) {
            ((StartContract.StartModel) model).fetchUser(new Callback<Result<User>>() {
                @Override
                public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
                    // Any answer completes the request; only a user in it avoids the login path.
                    requestDone = true;
                    if (MessageUtils.isResponseSuccessful(context, response)) {
                        // This local variable shadows the field, which is why the field is
                        // assigned through StartPresenterImpl.this below.
                        User user = response.body().getData();
                        if (user != null) {
                            // Saved before navigation runs, so the session
                            // holds this user by the time the next screen opens.
                            UserManager.saveUser(user);
                            UserManager.saveToken(user.getToken());
                            UserManager.saveAlias(user.getAlias());
                            StartPresenterImpl.this.user = user;
                        }
                    }
                    navigateIfReady();
                }

                @Override
                public void onFailure(Call<Result<User>> call, Throwable t) {
                    requestDone = true;
                    navigateIfReady();
                }
            });
        } else {
            // Without a session there is nothing to fetch, so the request counts as done at once
            // and only the animation is awaited.
            requestDone = true;
            navigateIfReady();
        }
    }

    // Moves on only once both the user request and the start animation are finished
    private void navigateIfReady() {
        if (requestDone && viewShown) {
            if (user == null) {
                ((StartContract.StartView) view).checkPermission();
            } else {
                // For example, a fetched user with age 0 goes to the permission check and sign-in,
                // while age 25 goes home.
                if (user.getAge() <= 0) {
                    ((StartContract.StartView) view).checkPermission();
                }else {
                    ((StartContract.StartView) view).navigateHome();
                }
            }
        }
    }

    @Override
    public void onAnimationEnd() {
        // The animation is over but the fetch is still running, so a loading dialog covers the
        // remaining wait.
        if (!requestDone) {
            ((StartContract.StartView) view).showLoading(true);
        }
        viewShown = true;
        navigateIfReady();
    }

    /**
     * Supplies the model that checkLogin casts to StartModel.
     */
    protected StartContract.StartModel createModel() {
        return new StartModelImpl(context);
    }
}
