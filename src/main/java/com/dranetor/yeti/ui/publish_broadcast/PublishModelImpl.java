/*
 * Publishes a broadcast as one RxJava Single: the cover string is compressed and uploaded when it
 * names a local file, then the publish request is sent with the final cover, and the raw response
 * goes to the callback. Each step makes blocking calls, and the subscription is kept in
 * getDisposables().
 */
package com.dranetor.yeti.ui.publish_broadcast;

import android.content.Context;

import com.dranetor.yeti.BaseModel2;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.api.error.EmptyApiException;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.QiNiuToken;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.image.ImageCompressor;
import com.dranetor.yeti.util.rx.MainThreadScheduler;
import com.dranetor.yeti.util.rx.ResultCallback;

import com.qiniu.android.storage.UploadManager;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.UUID;

import retrofit2.Response;

public class PublishModelImpl extends BaseModel2 implements PublishContract.PublishModel {

    public PublishModelImpl(Context context) {
        super(context);
    }

    @Override
    public void publishBroadcast(final int categoryId, final int isOriginal, final String title, final String url, final String content, String cover, final ResultCallback<Response<Result<Broadcast>>> callback) {
        // A null or empty cover becomes an empty string, which skips both compression and upload
        // and is sent as the cover.
        getDisposables().add(Single.just(StringUtils.isEmpty(cover) ? "" : cover)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        //本地文件进行压缩
                        return resolveFilePath(path);
                    }
                })
                .flatMap(new Function<String, SingleSource<String>>() {
                    // Compression returns an absolute local path, so the same test selects upload
                    // here; a path containing http anywhere is treated as remote and sent as is.
                    @Override
                    public SingleSource<String> apply(@io.reactivex.annotations.NonNull String path) throws Exception {
                        //如果本地文件,上传图片
                        return !path.contains("http") && !StringUtils.isEmpty(path) ? uploadAvatar(path) : Single.just(path);
                    }
                })
                .map(new Function<String, Response<Result<Broadcast>>>() {
                    // Any exception thrown in this or an earlier step ends the Single in error, so
                    // the callback's onError runs instead of onSuccess.
                    @Override
                    public Response<Result<Broadcast>> apply(String path) throws Exception {
                        //发送请求
                        return requestPublish(categoryId, isOriginal, title, url, content, path);
                    }
                })
                .compose(MainThreadScheduler.<Response<Result<Broadcast>>>get())
                .subscribeWith(callback));
    }

    /**
     * Returns the compressed copy's absolute path for a local file and the input unchanged for an
     * empty or http path; compression errors propagate and fail the publish.
     */
    final String resolveFilePath(String path) throws Exception {
        return !path.contains("http") && !StringUtils.isEmpty(path) ?
               ImageCompressor
                       .with(context)
                       .compress(new File(path))
                       .getAbsolutePath() : path;
    }

    /**
     * Blocks until the response arrives; an HTTP error status still returns a Response, so the
     * callback must check it rather than rely on onError.
     */
    final Response<Result<Broadcast>> requestPublish(int categoryId, int isOriginal, String title, String url, String content, String cover) throws Exception {
        return apiService.publishBroadcast(categoryId, isOriginal, title, url, content, cover)
                .execute();
    }

    private SingleSource<String> uploadAvatar(String path) {
        // A fresh random key for each upload, so every cover is stored under its own name; the
        // returned URL is built from this key.
        final String key = "users/avatars/" + UUID.randomUUID();
        return Single.just(path)
                .map(new Function<String, QiNiuToken>() {
                    @Override
                    public QiNiuToken apply(String s) throws Exception {//获取七牛云token
                        return fetchQiNiuToken(s);
                    }
                })
                .map(new Function<QiNiuToken, String>() {
                    @Override
                    public String apply(QiNiuToken t) throws Exception {
                        return uploadAvatarToQiniu(path, key, t);//上传图片至七牛云
                    }
                });
    }

    final QiNiuToken fetchQiNiuToken(String path) throws Exception {
        return apiService.getQiNiuToken()
                .execute()
                .body()
                .getData();
    }

    /**
     * Blocks until the upload ends; on failure it shows a toast and throws EmptyApiException, so
     * no publish request is sent.
     */
    final String uploadAvatarToQiniu(String path, String key, QiNiuToken t) throws Exception {
        if (!new UploadManager(ApiClient.getUploadConfiguration())
                .syncPut(path, key, t.getToken(), null).isOK()) {
            MessageUtils.showToast(context, "头像上传失败，请重试");
            throw new EmptyApiException();
        }

        return ApiClient.getFileUrl(key);
    }


}
