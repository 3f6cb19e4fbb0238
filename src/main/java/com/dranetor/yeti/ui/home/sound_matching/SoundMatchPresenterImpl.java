/*
 * Connects the voice-matching view to SoundMatchModel. Each load or upload enqueues a call whose
 * callback checks the response with MessageUtils, which toasts the reason on failure, and then
 * hands the result to the view. createModel supplies the model that every method casts back to
 * SoundMatchModel, so the two must stay paired. view() casts the base view field to this screen's
 * contract.
 */
package com.dranetor.yeti.ui.home.sound_matching;

import android.content.Context;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenterImpl2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.Voice;
import com.dranetor.yeti.bean.VoiceInfo;
import com.dranetor.yeti.util.MessageUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter of the voice-matching screen: the prompt to read, the user's stored voice, and the
 * upload of a new recording, after which matching starts. Answers reach the screen only while it
 * has its views (postToView).
 */
public class SoundMatchPresenterImpl extends BasePresenterImpl2 implements SoundMatchContract.SoundMatchPresenter {

    public SoundMatchPresenterImpl(Context context, SoundMatchContract.SoundMatchView view) {
        super(context, view);
    }

    @Override
    protected BaseModel createModel() {
        return new SoundMatchModel(context);
    }

    private SoundMatchContract.SoundMatchView view() {
        return (SoundMatchContract.SoundMatchView) view;
    }

    /**
     * Each call gives the next prompt; none (or a failure) shows as no content.
     */
    @Override
    public void loadVoice() {
        ((SoundMatchModel) model).loadVoice(new Callback<Result<Voice>>() {
            @Override
            public void onResponse(Call<Result<Voice>> call, Response<Result<Voice>> response) {
                // Here body() is non-null, because isResponseSuccessful returns true only after
                // checking it. The result is copied into a local so the lambda can capture it.
                Voice voice = MessageUtils.isResponseSuccessful(context, response) ? response.body().getData() : null;
                view.postToView(() -> view().showVoice(voice));
            }

            @Override
            public void onFailure(Call<Result<Voice>> call, Throwable t) {
                view.postToView(() -> view().showVoice(null));
            }
        });
    }

    /**
     * The prompt and the voice info have their own loads; there is nothing else to load.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void loadVoiceInfo(int userId) {
        ((SoundMatchModel) model).loadVoiceInfo(userId, new Callback<Result<VoiceInfo>>() {
            @Override
            public void onResponse(Call<Result<VoiceInfo>> call, Response<Result<VoiceInfo>> response) {
                // Only a successful answer reaches the view. A bad response only toasts and a
                // network failure is dropped, so showVoiceInfo may never be called for a load.
                if (MessageUtils.isResponseSuccessful(context, response)) {
                    VoiceInfo voiceInfo = response.body().getData();
                    view.postToView(() -> view().showVoiceInfo(voiceInfo));
                }
            }

            @Override
            public void onFailure(Call<Result<VoiceInfo>> call, Throwable t) {
            }
        });
    }

    @Override
    public void uploadVoice(String path, float seconds, int categoriesId) {
        ((SoundMatchModel) model).uploadVoice(path, seconds, categoriesId, new Callback<Result<VoiceInfo>>() {
            @Override
            public void onResponse(Call<Result<VoiceInfo>> call, Response<Result<VoiceInfo>> response) {
                // The returned VoiceInfo is not used; success only moves the view on to matching.
                // A rejected upload toasts through isResponseSuccessful and leaves the view where
                // it is.
                if (MessageUtils.isResponseSuccessful(context, response)) {
                    view.postToView(() -> view().goToMatching());
                }
            }

            @Override
            public void onFailure(Call<Result<VoiceInfo>> call, Throwable t) {
                // A cancelled call, as after the model's cancel, shows nothing. Other failures go
                // to showError with a message chosen by the exception type; for example,
                // UnknownHostException gives the not-connected string.
                if (!call.isCanceled()) {
                    view.showError(MessageUtils.getExceptionMessage(context, t));
                }
            }
        });
    }

    /**
     * These contract methods do nothing for this screen.
     */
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
