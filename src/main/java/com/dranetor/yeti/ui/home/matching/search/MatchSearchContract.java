/*
 * Pairs the match search view, told when a call ends and why, with a presenter that can stop the
 * current match.
 */
package com.dranetor.yeti.ui.home.matching.search;

import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.BaseView2;

/**
 * The match search screen and its presenter.
 */
public interface MatchSearchContract {

    interface MatchSearchView extends BaseView2 {
        void onCallEnded(String reason);
    }

    interface MatchSearchPresenter extends BasePresenter {
        void stopMatching();
    }
}
