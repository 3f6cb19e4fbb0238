/*
 * Submits the chosen age together with the stored user's name, sex and avatar, and shows a loading
 * state for the round trip. On success it stores the returned user, opens HomeActivity and closes
 * the current activity.
 */
package com.dranetor.yeti.ui.login.perfect_age;

import android.content.Context;
import android.content.Intent;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenterImpl2;
import com.dranetor.yeti.R;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.util.MessageUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerfectAgePresenterImpl extends BasePresenterImpl2 implements PerfectAgeContract.PerfectAgePresenter {

    public PerfectAgePresenterImpl(Context context, PerfectAgeContract.PerfectAgeView view) {
        super(context, view);
    }

    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    @Override
    public void onDestroy() {
    }

    private void goToHome(){
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Protected and non-final, so a subclass can supply another model; createModel returns
     * whatever this builds.
     */
    protected PerfectAgeContract.PerfectAgeModel buildModel(){
        return new PerfectAgeModelImpl(context);
    }

    @Override
    public void submitAge(int age) {
        final User user = UserManager.getCurrentUser();
        // With no current user nothing is sent and no loading state appears.
        if (user != null){
            view.showLoading(context.getString(R.string.submitting));

            ((PerfectAgeContract.PerfectAgeModel)model).submitUserInfo(user.getName(), user.getSex(), age, user.getAvatar_url(), new Callback<Result<User>>() {
                @Override
                public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
                    // Loading is hidden before the success check, so it ends on every response,
                    // successful or not.
                    view.hideLoading();

                    if (MessageUtils.isResponseSuccessful(context, response)){
                        // The returned user replaces the stored one, so the new age is kept
                        // locally only after the server accepts it.
                        UserManager.saveUser(response.body().getData());
                        goToHome();
                        view.closeActivity();
                    }
                }

                @Override
                public void onFailure(Call<Result<User>> call, Throwable t) {
                    // Transport failures also end the loading state, and the exception is then
                    // passed to MessageUtils for display.
                    view.hideLoading();
                    MessageUtils.showException(context, t);
                }
            });
        }
    }
}
