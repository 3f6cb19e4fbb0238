package com.dranetor.yeti.ui.home.sound_matching;

import android.content.Context;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenterImpl2;

/**
 * Presenter of the voice-matching screen. The API has no voice endpoints yet (the matching
 * issue's), so nothing is loaded or uploaded.
 */
public class SoundMatchPresenterImpl extends BasePresenterImpl2 implements SoundMatchContract.SoundMatchPresenter {

    public SoundMatchPresenterImpl(Context context, SoundMatchContract.SoundMatchView view) {
        super(context, view);
    }

    @Override
    protected BaseModel createModel() {
        return null;
    }

    @Override
    public void loadVoice() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void loadVoiceInfo(int userId) {
    }

    @Override
    public void uploadVoice(String path, float seconds, int categoriesId) {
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
