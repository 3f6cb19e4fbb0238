/*
 * Issues the voice-matching screen's requests through apiService. Every call goes through enqueue,
 * which registers it with the base model before starting it. uploadVoice turns a recorded file on
 * disk into a multipart part named "file", typed audio/amr, and sends it with its length in
 * seconds and a category id.
 */
package com.dranetor.yeti.ui.home.sound_matching;

import android.content.Context;

import com.dranetor.yeti.BaseModelImpl;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.Voice;
import com.dranetor.yeti.bean.VoiceInfo;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * The voice requests of the voice-matching screen; cancel() drops the pending ones.
 */
public class SoundMatchModel extends BaseModelImpl {

    public SoundMatchModel(Context context) {
        super(context);
    }

    public void loadVoice(Callback<Result<Voice>> callback) {
        enqueue(apiService.getVoice(), callback);
    }

    public void loadVoiceInfo(int userId, Callback<Result<VoiceInfo>> callback) {
        enqueue(apiService.getVoiceInfo(userId), callback);
    }

    public void uploadVoice(String path, float seconds, int categoriesId, Callback<Result<VoiceInfo>> callback) {
        // OkHttp reads the file only when the request body is written, so the file must still
        // exist when the call runs; a missing path fails the call rather than this method.
        File file = new File(path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("audio/amr"), file));
        enqueue(apiService.uploadVoice(part, seconds, categoriesId), callback);
    }

    /**
     * The call is registered before it is enqueued, so a cancel that comes right after still finds
     * it.
     */
    private <T> void enqueue(Call<T> call, Callback<T> callback) {
        addCall(call);
        call.enqueue(callback);
    }
}
