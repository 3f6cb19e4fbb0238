/*
 * Carries out the page's model by building calls on the inherited apiService. Each asynchronous
 * method enqueues its call with the caller's Callback and then passes the call to addCall.
 * fetchUserList instead runs its call at once on the calling thread and does not register it.
 * Apart from joining ids and flipping the special flag, the methods pass their arguments straight
 * to the API.
 */
package com.dranetor.yeti.ui.home.mine;

import android.content.Context;

import com.dranetor.yeti.BaseModelImpl;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.MissedVideo;
import com.dranetor.yeti.bean.UpdateAccount;
import com.dranetor.yeti.bean.User;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineModelImpl extends BaseModelImpl implements MineContract.MineModel {

    public MineModelImpl(Context context) {
        super(context);
    }

    @Override
    public Response<Result<List<User>>> fetchUserList(int pageCount) throws IOException {
        Call<Result<List<User>>> call = apiService.getUserList(pageCount);
        // execute() blocks until the response arrives or throws IOException on a network failure,
        // so this must not run on the main thread.
        return call.execute();
    }

    @Override
    public void fetchBroadcast(Callback<Result<Broadcast>> callback) {
        Call<Result<Broadcast>> call = apiService.getBroadcast();
        call.enqueue(callback);
        addCall(call);
    }

    @Override
    public void fetchInfo(String url, Callback<Result<String>> callback) {
        Call<Result<String>> call = apiService.getInfo(url);
        call.enqueue(callback);
        addCall(call);
    }

    @Override
    public void fetchCurrentUser(Callback<Result<User>> callback) {
        Call<Result<User>> call = apiService.getCurrentUser();
        call.enqueue(callback);
        addCall(call);
    }

    @Override
    public void updateAccounts(List<User> userList, Callback<Result<List<UpdateAccount>>> callback) {
        // Example: ids 4 and 9 build "4,9,", which is trimmed to "4,9".
        StringBuffer buffer = new StringBuffer();
        // For a null or empty list, no request is sent and the callback is never called.
        if (userList != null && userList.size() > 0) {
            for (User u : userList) {
                buffer.append(u.getId() + ",");
            }

            // Comma separated ids without the trailing comma
            String idString = buffer.substring(0, buffer.length() - 1);
            Call<Result<List<UpdateAccount>>> call = apiService.updateAccounts(idString);
            call.enqueue(callback);
            addCall(call);
        }
    }

    @Override
    public void toggleSpecialFollow(User user, Callback<Result<User>> callback) {
        int isSpecial = 0;

        // Asks for the opposite flag: 0 becomes 1, and any other value becomes 0.
        if (user.getIs_special() == 0) {
            isSpecial = 1;
        } else {
            isSpecial = 0;
        }
        Call<Result<User>> call = apiService.setSpecial(user.getId(), isSpecial);
        call.enqueue(callback);
        addCall(call);
    }

    @Override
    public void deleteUser(User user, Callback<Result<Object>> callback) {
        Call<Result<Object>> call = apiService.deleteUser(user.getId());
        call.enqueue(callback);
        addCall(call);
    }

    @Override
    public void updateUserField(User user, String text, Callback<Result<User>> callback) {
        // The text is sent as the new value for the user's field.
        Call<Result<User>> call = apiService.updateUserField(user.getId(), text);
        call.enqueue(callback);
        addCall(call);
    }

    @Override
    public void fetchMissedVideos(int pageCount, Callback<Result<List<MissedVideo>>> callback) {
        Call<Result<List<MissedVideo>>> call = apiService.getMissedVideos(pageCount);
        call.enqueue(callback);
        addCall(call);
    }
}
