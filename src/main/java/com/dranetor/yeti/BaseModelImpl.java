/*
 * Base of API models: each holds the context and the ApiService, records every Retrofit Call it
 * issues through addCall, and cancels them all in cancel(), which presenters call on destroy.
 */
package com.dranetor.yeti;

import android.content.Context;

import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.ApiService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A model that talks to the API and keeps its pending calls so that cancel() stops them.
 */
public abstract class BaseModelImpl implements BaseModel {
    protected Context context;
    /**
     * Taken when the model is built, so a later change of the base URL setting reaches only models
     * created afterwards.
     */
    protected ApiService apiService = ApiClient.getApiService();
    private final List<Call<?>> calls = new ArrayList<>();

    public BaseModelImpl(Context context) {
        this.context = context;
    }

    protected void addCall(Call<?> call) {
        calls.add(call);
    }

    public void cancel() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        // Emptied after cancelling, so a second cancel() does not touch calls already cancelled,
        // and the model can record new ones.
        calls.clear();
    }
}
