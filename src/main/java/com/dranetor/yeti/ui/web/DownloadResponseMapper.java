/*
 * An RxJava map step that turns a downloaded ResponseBody into a File by calling the given
 * WebDownloader's writeResponseToFile. The input is cast, so anything other than a ResponseBody
 * fails the cast.
 */
package com.dranetor.yeti.ui.web;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

final class DownloadResponseMapper implements Function{
    private final WebDownloader downloader;

    private DownloadResponseMapper(WebDownloader downloader) {
        this.downloader = downloader;
    }

    public static Function create(WebDownloader downloader) {
        return new DownloadResponseMapper(downloader);
    }

    @Override
    public Object apply(Object o) {
        return downloader.writeResponseToFile((ResponseBody) o);
    }
}
