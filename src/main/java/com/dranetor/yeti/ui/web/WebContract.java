/*
 * Ties the web page parts together: the presenter loads a broadcast by uid and saves an image by
 * URL, delegating both to the download model, whose downloadTo reports the saved File to the
 * observer it is given.
 */
package com.dranetor.yeti.ui.web;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.BaseView2;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;

public interface WebContract {

    interface WebPresenter extends BasePresenter2 {
        void load(String uid);
        void save(String url);
    }

    interface WebPageView extends BaseView2 {
    }

    interface WebDownloadModel extends BaseModel {
        void requestDownload(String uid);
        void downloadTo(String url, DisposableSingleObserver<File> next);
    }

}
