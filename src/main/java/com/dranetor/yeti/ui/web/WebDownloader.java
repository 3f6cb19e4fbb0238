/*
 * Does the network work for the web page. requestDownload enqueues a broadcast lookup by uid and
 * passes the call to the base model's addCall. downloadTo fetches a URL, maps the response through
 * DownloadResponseMapper back into writeResponseToFile, and delivers the resulting File to the
 * observer on the main thread. It keeps that subscription in the base model's disposables.
 */
package com.dranetor.yeti.ui.web;

import android.content.Context;
import android.util.Log;

import com.dranetor.yeti.BaseModel2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.util.FileUtils;
import com.dranetor.yeti.util.rx.MainThreadScheduler;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载器
 */

public class WebDownloader extends BaseModel2 implements WebContract.WebDownloadModel {
    public WebDownloader(Context context) {
        super(context);
    }

    @Override
    public void requestDownload(String uid) {
        Call<Result<String>> call = apiService.loadBroadcast(uid);
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {

            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {

            }
        });
        addCall(call);
    }

    @Override
    public void downloadTo(String url, DisposableSingleObserver<File> next) {
        // The map sits before observeOn, so the file write runs on whichever thread emits the
        // response; only the observer's callbacks are moved to the main thread.
        Disposable disposable = (Disposable) apiService.download(url).map(DownloadResponseMapper.create(this)).observeOn(MainThreadScheduler.mainThread()).subscribeWith(next);
        getDisposables().add(disposable);
    }

    /**
     * Returns the written file, or null when any IOException occurs while creating, copying or
     * closing. A close failure nulls the result even after a full copy, and that null reaches the
     * observer as a success, not an error.
     */
    File writeResponseToFile(ResponseBody body) {
        InputStream is = null;
        OutputStream os = null;
        File dest = null;
        try {
            String path = FileUtils.getExternalStoragePath() + "/YeAPP/";
            FileUtils.createDirectory(path);
            dest = new File(path + System.currentTimeMillis() + ".png");
            byte[] buffer = new byte[1024 * 4];
            int read;
            long size = 0;
            // OkHttp reports -1 here when the length is unknown; the value feeds only the progress
            // log.
            long total = body.contentLength();
            is = body.byteStream();
            os = new FileOutputStream(dest);

            // Copies in 4096-byte chunks until read returns -1 at end of stream; after three full
            // chunks size is 12288.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);

                size += read;
                Log.d("file download", "file download: " + size + " of " + total);
            }
            os.flush();
        } catch (IOException e) {
            dest = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    dest = null;
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    dest = null;
                }
            }
        }
        return dest;
    }

}
