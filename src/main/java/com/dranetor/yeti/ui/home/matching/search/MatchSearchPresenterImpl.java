/*
 * Keeps at most one startMatch request in flight through searchCall, clearing it when the request
 * answers or fails so the next start can search again. stopMatching stops the playing voice and
 * goes through the same start. Failures are shown on the view as text.
 */
package com.dranetor.yeti.ui.home.matching.search;

import android.content.Context;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenterImpl2;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.AutoMatchInfo;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.custom_ui.sound.AudioPlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter of the match search screen: the search joins the server's match queue (a match comes
 * as a push, see MatchManager); stopping the current match stops the matched user's voice and
 * searches again.
 */
public class MatchSearchPresenterImpl extends BasePresenterImpl2 implements MatchSearchContract.MatchSearchPresenter {

    public MatchSearchPresenterImpl(Context context, MatchSearchContract.MatchSearchView view) {
        super(context, view);
    }

    @Override
    protected BaseModel createModel() {
        // No model: the search goes straight to ApiClient's service.
        return null;
    }

    /** The search on its way to the server, or null. */
    private Call<Result<AutoMatchInfo>> searchCall;

    /**
     * Every start of the screen searches, one search at a time: a hang-up asks for several, and
     * searches side by side could reach the server after the user has left the queue.
     */
    @Override
    public void start() {
        // While a search is in flight, a further start, stopMatching's included, does nothing.
        if (searchCall != null) return;
        searchCall = ApiClient.getApiService().startMatch();
        searchCall.enqueue(new Callback<Result<AutoMatchInfo>>() {
            @Override
            public void onResponse(Call<Result<AutoMatchInfo>> call, Response<Result<AutoMatchInfo>> response) {
                // Cleared before anything else in both callbacks, so even a failed check lets the
                // next start through.
                searchCall = null;
                MessageUtils.isResponseSuccessful(context, response);
            }

            @Override
            public void onFailure(Call<Result<AutoMatchInfo>> call, Throwable t) {
                searchCall = null;
                // The view gets the message text, not the exception.
                view.showError(MessageUtils.getExceptionMessage(context, t));
            }
        });
    }

    @Override
    public void stopMatching() {
        // Audio stops even when the search that follows is skipped.
        AudioPlayer.stop();
        start();
    }

    @Override
    public void stop() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void loadPage(int page) {
    }
}
