/*
 * Presenter for the web page, whose model is the WebDownloader returned through createModel; load
 * and save cast that model to the download interface and delegate to it. A save reports back by
 * toast. On success it shows the saved path and broadcasts a media-scanner request for the file. A
 * null file or an error shows the save-failed toast.
 */
package com.dranetor.yeti.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenterImpl2;
import com.dranetor.yeti.util.MessageUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;

/**
 * Presenter Impl
 */

public class WebPresenterImpl extends BasePresenterImpl2 implements WebContract.WebPresenter {

    public WebPresenterImpl(Context context, WebContract.WebPageView v) {
        super(context, v);
    }

    /**
     * Protected so a subclass can supply a different download model; createModel returns whatever
     * this gives.
     */
    protected WebContract.WebDownloadModel createDownloader(){
        return new WebDownloader(context);
    };

    @Override
    protected BaseModel createModel() {
        return createDownloader();
    }

    @Override
    public void start() {
    }

    @Override
    public void load(String uid) {
        ((WebContract.WebDownloadModel)model).requestDownload(uid);
    }

    @Override
    public void save(String url) {
        ((WebContract.WebDownloadModel)model).downloadTo(url, new DisposableSingleObserver<File>() {
            @Override
            public void onSuccess(@NonNull File file) {
                // A null file here comes from writeResponseToFile catching an IOException and
                // arrives as a success.
                if (file != null) {
                    MessageUtils.showToast(context, "保存到路径：" + file.getPath());

                    Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intentBc.setData(Uri.fromFile(file));
                    context.sendBroadcast(intentBc);
                } else {
                    MessageUtils.showToast(context, "保存失败");
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                MessageUtils.showToast(context, "保存失败");
            }
        });
    }
}
