/*
 * Feedback helpers for the user. showToast hops to the main looper when called off it, so network
 * callbacks can toast directly. isResponseSuccessful is the check callers run before reading a
 * Retrofit body, and it toasts why the response failed. getExceptionMessage maps a Throwable to a
 * string resource.
 */
package com.dranetor.yeti.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.api.error.ApiException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Response;

/**
 * Messages to the user: toasts (from any thread), snackbars, and the text of a failed request.
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    public static void showToast(final Context context, final String message) {
        // A null context or an empty message shows nothing, so a server reply with no message
        // fails quietly.
        if (context == null || StringUtils.isEmpty(message)) {
            return;
        }
        // Toasts are shown from the main looper. Comparing loopers picks the direct path when the
        // caller is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showSnackbar(View view, String message) {
        if (view != null && !StringUtils.isEmpty(message)) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * True for an HTTP success whose result has the success code; otherwise the reason is toasted.
     */
    public static boolean isResponseSuccessful(Context context, Response<? extends Result<?>> response) {
        // An HTTP error status, a missing body or a null response all get the generic error
        // string. The server's own message is used only when the body arrived but its code is not
        // success.
        if (response == null || !response.isSuccessful() || response.body() == null) {
            showToast(context, context.getString(R.string.http_exception_error));
            return false;
        }
        if (!response.body().isCodeSuccess()) {
            showToast(context, response.body().getMessage());
            return false;
        }
        return true;
    }

    public static void showException(Context context, Throwable throwable) {
        showToast(context, getExceptionMessage(context, throwable));
    }

    /**
     * The types are checked in order. An ApiException shows its own message, and if that message
     * is null, showToast shows nothing. Every other type, such as a plain IOException, gets the
     * generic error string.
     */
    public static String getExceptionMessage(Context context, Throwable throwable) {
        if (throwable instanceof UnknownHostException) {
            return context.getString(R.string.network_not_connected);
        } else if (throwable instanceof SocketTimeoutException) {
            return context.getString(R.string.network_timeout);
        } else if (throwable instanceof ApiException) {
            return throwable.getMessage();
        }
        return context.getString(R.string.http_exception_error);
    }
}
