/*
 * Keeps the session in the private preferences file "user_session": token, alias, login details,
 * and the user as Gson JSON. The user is parsed once and cached with the preferences object it
 * came from, and saveUser updates both the cache and the file. logout wipes the file and starts
 * the login screen as a new task. Every method reaches the preferences through AppContext, so none
 * may run before the application's onCreate.
 */
package com.dranetor.yeti.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dranetor.yeti.AppContext;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.Category;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.ui.login.LoginActivity;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * The signed-in user, the token and the sign-in details, kept in preferences. The user object is
 * shared: changes made to the one getCurrentUser() returns are seen by every caller.
 */
public final class UserManager {
    private static final String NAME = "user_session";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_LOGIN_INFO = "login_info";

    /** No endpoint serves the categories, so the app keeps the server's fixed ones. */
    private static final List<Category> CATEGORIES = Arrays.asList(new Category(1, "音乐"),
            new Category(2, "电影"), new Category(3, "读书"));

    private static final Gson gson = new Gson();
    /**
     * The preferences instance that currentUser was last read from or written to; a different
     * instance makes getCurrentUser parse again.
     */
    private static SharedPreferences loadedFrom;
    private static User currentUser;

    private UserManager() {
    }

    private static SharedPreferences preferences() {
        return AppContext.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn() {
        // Only the absence of a token counts as logged out; the token itself is not checked with
        // the server.
        return getToken() != null;
    }

    public static String getToken() {
        return preferences().getString(KEY_TOKEN, null);
    }

    public static Call<Result<User>> requestUser(Context context) {
        return ApiClient.getApiService().getCurrentUser();
    }

    public static synchronized void saveUser(User user) {
        loadedFrom = preferences();
        currentUser = user;
        // apply() writes in the background, but the cache is already updated, so readers in this
        // process see the new user at once.
        loadedFrom.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public static synchronized User getCurrentUser() {
        SharedPreferences preferences = preferences();
        // Android returns the same preferences object for a name within a process, so the JSON is
        // parsed on the first call and the cached object is returned afterwards; with nothing
        // saved, Gson yields null.
        if (loadedFrom != preferences) {
            loadedFrom = preferences;
            currentUser = gson.fromJson(preferences.getString(KEY_USER, null), User.class);
        }
        return currentUser;
    }

    public static int getUserId() {
        User user = getCurrentUser();
        // 0 stands for no signed-in user.
        return user == null ? 0 : user.getId();
    }

    public static List<Category> getCategories() {
        // A fixed-size list from Arrays.asList, shared by all callers: add and remove throw, while
        // set changes it for everyone.
        return CATEGORIES;
    }

    /**
     * The category's name, or null for an unknown id.
     */
    public static String getCategoryName(int categoryId) {
        // Linear search: id 2 gives the second category's name, and id 4 gives null.
        for (Category category : CATEGORIES) {
            if (category.getId() == categoryId) {
                return category.getName();
            }
        }
        return null;
    }

    public static void saveToken(String token) {
        preferences().edit().putString(KEY_TOKEN, token).apply();
    }

    public static void saveAlias(String alias) {
        preferences().edit().putString(KEY_ALIAS, alias).apply();
    }

    public static void saveLoginInfo(String platform, String uid, String name, String icon, int gender) {
        preferences().edit().putString(KEY_LOGIN_INFO,
                gson.toJson(new String[]{platform, uid, name, icon, String.valueOf(gender)})).apply();
    }

    /**
     * Forgets the user and opens the sign-in screen.
     */
    public static synchronized void logout(Context context) {
        // clear() removes the token, user, alias and login info together. currentUser is reset as
        // well, and because loadedFrom still matches, getCurrentUser returns null without
        // re-reading.
        preferences().edit().clear().apply();
        currentUser = null;
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TASK removes the screens
        // already in that task, so Back does not return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
