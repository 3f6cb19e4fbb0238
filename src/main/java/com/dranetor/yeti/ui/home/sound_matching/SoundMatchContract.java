/*
 * Declares the voice-matching screen, which shows a voice and a user's voice info and can move on
 * to matching. Its presenter loads these and uploads a voice given by path, length in seconds and
 * category id.
 */
package com.dranetor.yeti.ui.home.sound_matching;

import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.bean.Voice;
import com.dranetor.yeti.bean.VoiceInfo;

/**
 * The voice-matching screen and its presenter.
 */
public interface SoundMatchContract {

    interface SoundMatchView extends BaseView2 {
        void showVoice(Voice voice);

        void showVoiceInfo(VoiceInfo voiceInfo);

        void goToMatching();
    }

    interface SoundMatchPresenter extends BasePresenter {
        void loadVoice();

        void loadData();

        void loadVoiceInfo(int userId);

        void uploadVoice(String path, float seconds, int categoriesId);
    }
}
