/*
 * Builds and caches the OkHttp client and the Retrofit ApiService. The client is made once and
 * adds the saved token to every request. The service is rebuilt whenever the base URL setting
 * changes, and the upload and file addresses are derived from that same setting.
 */
package com.dranetor.yeti.api;

import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.util.StringUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.io.IOException;

import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService. The server's base URL is the setting "yeti.api.url" (a system property),
 * by default the API server on this machine.
 */
public final class ApiClient {
    public static final String BASE_URL_SETTING = "yeti.api.url";
    /**
     * Must end with a slash: Retrofit rejects a base URL whose path does not, and getFileUrl
     * appends to it directly.
     */
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private static OkHttpClient httpClient;
    private static ApiService apiService;
    private static String baseUrl;

    private ApiClient() {
    }

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Read from preferences on each request, so a token saved or cleared after the
                    // client was built applies to the next request.
                    String token = UserManager.getToken();
                    // Without a token, for example before login, the request goes out unchanged.
                    if (!StringUtils.isEmpty(token)) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
        }
        return httpClient;
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
    }

    /**
     * Uploads (Qiniu's form upload) go to the API server, which keeps the files.
     */
    public static Configuration getUploadConfiguration() {
        // Example: the default URL gives host "localhost" and port 8080, so the single zone host
        // is "localhost:8080"; a URL without a port yields the scheme's default, 80 for http.
        HttpUrl url = HttpUrl.parse(getBaseUrl());
        return new Configuration.Builder().useHttps(false)
                .zone(new FixedZone(new String[]{url.host() + ":" + url.port()})).build();
    }

    /**
     * The address the API server serves an uploaded file at.
     */
    public static String getFileUrl(String key) {
        return getBaseUrl() + "files/" + key;
    }

    public static synchronized ApiService getApiService() {
        String url = getBaseUrl();
        // Compares with the URL the cached service was built for, so setting the system property
        // takes effect on the next call here; models keep the service they got earlier.
        if (apiService == null || !url.equals(baseUrl)) {
            baseUrl = url;
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Rx calls (download) run on the io scheduler.
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
