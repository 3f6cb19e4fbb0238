package com.dranetor.yeti.ui.web;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

/**
 * Raw Function that turns a download ResponseBody into the saved File through WebDownloader. The
 * result is null when writing failed.
 */
final class DownloadResponseMapper implements Function{
    private final WebDownloader fragment;

    private DownloadResponseMapper(WebDownloader fragment) {
        this.fragment = fragment;
    }

    public static Function create(WebDownloader fragment) {
        return new DownloadResponseMapper(fragment);
    }

    @Override
    public Object apply(Object o) {
        return fragment.writeResponseToFile((ResponseBody) o);
    }
}
