/*
 * Declares the server endpoints for Retrofit, which ApiClient turns into an implementation. Nearly
 * all of them return a Call of Result<T> that the caller enqueues or executes and then checks with
 * isCodeSuccess; only download is an Rx Single of the raw body. Form, query and part values go
 * under the server's field names, and Retrofit leaves null form and query values out of the
 * request. In updateUser, sex and age are primitives and so are always sent, while every other
 * field, canCall included, may be null.
 */
package com.dranetor.yeti.api;

import android.support.annotation.StringDef;

import com.dranetor.yeti.bean.AutoMatchInfo;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.CommonResult;
import com.dranetor.yeti.bean.MissedVideo;
import com.dranetor.yeti.bean.QiNiuToken;
import com.dranetor.yeti.bean.UpdateAccount;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.bean.VideoRead;
import com.dranetor.yeti.bean.Voice;
import com.dranetor.yeti.bean.VoiceInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's server API. Requests carry the saved token (ApiClient); answers are Result JSON.
 */
public interface ApiService {

    /**
     * Checked by Android lint only; with SOURCE retention nothing enforces it at run time.
     */
    @StringDef({"wechat", "weibo", "twitter", "facebook"})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER})
    @interface LoginSource {
    }

    /**
     * source must be one of the LoginSource values; gender is always sent as an int.
     */
    @FormUrlEncoded
    @POST("login")
    Call<Result<User>> login(@Field("source") @LoginSource String source, @Field("uid") String uid,
                             @Field("name") String name, @Field("avatar_url") String avatar,
                             @Field("sex") int gender);

    /**
     * Updates the current user; null fields are left as they are.
     */
    @FormUrlEncoded
    @POST("user")
    Call<Result<User>> updateUser(@Field("name") String name, @Field("avatar_url") String avatarUrl,
                                  @Field("sex") int sex, @Field("age") int age,
                                  @Field("ins_name") String insName, @Field("ins_number") String insNumber,
                                  @Field("place") String place, @Field("movie") String movie,
                                  @Field("can_call") Integer canCall, @Field("wechat") String wechat,
                                  @Field("weibo") String weibo, @Field("twitter") String twitter,
                                  @Field("facebook") String facebook, @Field("music") String music,
                                  @Field("book") String book, @Field("tourism") String tourism,
                                  @Field("film") String film);

    /**
     * The signed-in user, identified only by the Authorization token that ApiClient adds.
     */
    @GET("user")
    Call<Result<User>> getCurrentUser();

    /**
     * Path values are inserted into the URL as text; this one takes the id as a string, while the
     * friend endpoints below take ints.
     */
    @GET("users/{id}")
    Call<Result<User>> getUser(@Path("id") String id);

    @POST("logout")
    Call<Result<String>> logout();

    /**
     * One page per call; the page count comes back in the Result's meta pagination.
     */
    @GET("friends")
    Call<Result<List<User>>> getUserList(@Query("page") int page);

    /**
     * Paged like the friends list.
     */
    @GET("missed_videos")
    Call<Result<List<MissedVideo>>> getMissedVideos(@Query("page") int page);

    /**
     * ids goes as a single query string.
     */
    @GET("accounts/updates")
    Call<Result<List<UpdateAccount>>> updateAccounts(@Query("ids") String ids);

    /**
     * is_special is sent as an int form field.
     */
    @FormUrlEncoded
    @POST("friends/{id}/special")
    Call<Result<User>> setSpecial(@Path("id") int userId, @Field("is_special") int isSpecial);

    /**
     * Result<Object> lets Gson parse whatever the data holds into untyped maps or lists.
     */
    @DELETE("friends/{id}")
    Call<Result<Object>> deleteUser(@Path("id") int userId);

    /**
     * The text is sent as the remark field, which the returned User carries as remark.
     */
    @FormUrlEncoded
    @POST("friends/{id}/remark")
    Call<Result<User>> updateUserField(@Path("id") int userId, @Field("remark") String text);

    @GET("info")
    Call<Result<String>> getInfo(@Query("uid") String uid);

    /**
     * Overloaded with the next method: this one names no user in the path.
     */
    @GET("broadcast")
    Call<Result<Broadcast>> getBroadcast();

    @GET("users/{id}/broadcast")
    Call<Result<Broadcast>> getBroadcast(@Path("id") int userId);

    /**
     * Paged by page, like the other list endpoints.
     */
    @GET("broadcasts")
    Call<Result<List<Broadcast>>> getBroadcasts(@Query("page") int page);

    /**
     * include is left out of the query when it is null.
     */
    @GET("categories/{id}/broadcasts")
    Call<Result<List<Broadcast>>> getBroadcasts(@Path("id") int categoryId, @Query("page") int page,
                                                @Query("include") String include);

    /**
     * Broadcasts are addressed by their string uid, not by an int id.
     */
    @DELETE("broadcasts/{uid}")
    Call<Result<String>> deleteBroadcast(@Path("uid") String uid);

    /**
     * The status is the int that Broadcast.getStatus() reads back.
     */
    @FormUrlEncoded
    @POST("broadcasts/{uid}/status")
    Call<Result<Broadcast>> updateBroadcastStatus(@Path("uid") String uid, @Field("status") int status);

    /**
     * A null title, url, content or image is left out of the form, while the two int fields are
     * always sent.
     */
    @FormUrlEncoded
    @POST("broadcasts")
    Call<Result<Broadcast>> publishBroadcast(@Field("categories_id") int categoryId,
                                             @Field("is_original") int isOriginal,
                                             @Field("title") String title, @Field("url") String url,
                                             @Field("content") String content, @Field("image") String image);

    /**
     * Addressed by uid, like the other broadcast endpoints.
     */
    @GET("broadcasts/{uid}/load")
    Call<Result<String>> loadBroadcast(@Path("uid") String uid);

    @FormUrlEncoded
    @POST("broadcasts/{uid}/comments")
    Call<Result<CommonResult>> commentBroadcast(@Path("uid") String uid, @Field("content") String content);

    /**
     * Token for a Qiniu form upload, which ApiClient's upload configuration sends to the API
     * server.
     */
    @GET("qiniu/token")
    Call<Result<QiNiuToken>> getQiNiuToken();

    @POST("users/{id}/follow")
    Call<Result<Object>> followUser(@Path("id") int userId);

    /**
     * Paged like the friends list.
     */
    @GET("users/near")
    Call<Result<List<User>>> getNearUsers(@Query("page") int page);

    /**
     * The data is parsed as an untyped Object; the code carries the answer.
     */
    @GET("users/{id}/check_call")
    Call<Result<Object>> checkCall(@Path("id") int userId);

    @POST("users/{id}/missed_read")
    Call<Result<Object>> sendMissCallRead(@Path("id") int targetId);

    /**
     * Its can_call is an int flag, as in User.
     */
    @GET("users/{id}/video_read")
    Call<Result<VideoRead>> getVideoRead(@Path("id") int userId);

    /**
     * type is sent as an int and reason as free text.
     */
    @FormUrlEncoded
    @POST("users/{id}/report")
    Call<Result<String>> report(@Path("id") int userId, @Field("type") int type, @Field("reason") String reason);

    /**
     * Leaves the queue that startMatch joins.
     */
    @POST("match/cancel")
    Call<Result<Object>> cancelMatch();

    /**
     * Joins the match queue; a match is pushed to both users (MatchManager), and also answered.
     */
    @POST("match")
    Call<Result<AutoMatchInfo>> startMatch();

    /**
     * A matched call's length: direction 0 incoming, 1 outgoing; flag 1 at the 60 s mark, 0 at
     * the end.
     */
    @FormUrlEncoded
    @POST("users/{id}/calls")
    Call<Result<Object>> reportCall(@Path("id") int userId, @Field("seconds") int seconds,
                                    @Field("direction") int direction, @Field("flag") int flag);

    /**
     * The next voice prompt to read, or null when there is none.
     */
    @GET("voice")
    Call<Result<Voice>> getVoice();

    /**
     * The user's stored voice, or null.
     */
    @GET("users/{id}/voice")
    Call<Result<VoiceInfo>> getVoiceInfo(@Path("id") int userId);

    /**
     * Stores the recording (part "file") as the current user's voice.
     */
    @Multipart
    @POST("voice")
    Call<Result<VoiceInfo>> uploadVoice(@Part MultipartBody.Part file, @Part("time") float seconds,
                                        @Part("categories_id") int categoriesId);

    @Streaming
    @GET
    Single<ResponseBody> download(@Url String url);
}
