package com.dranetor.yeti.ui.home.matching.search;

import android.content.Context;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenterImpl2;
import com.dranetor.yeti.util.custom_ui.sound.AudioPlayer;

/**
 * Presenter of the match search screen: stopping a match stops the matched user's voice. It has
 * no model; the search itself is the matching issue's.
 */
public class MatchSearchPresenterImpl extends BasePresenterImpl2 implements MatchSearchContract.MatchSearchPresenter {

    public MatchSearchPresenterImpl(Context context, MatchSearchContract.MatchSearchView view) {
        super(context, view);
    }

    @Override
    protected BaseModel createModel() {
        return null;
    }

    @Override
    public void stopMatching() {
        AudioPlayer.stop();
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
