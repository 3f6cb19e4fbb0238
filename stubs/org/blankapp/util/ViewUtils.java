/*
 * Stand-in for BlankApp's org.blankapp.util.ViewUtils (not served), with the members the app calls.
 */
package org.blankapp.util;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * BlankApp fills the target's @ViewById fields from the view here. The app declares no such
     * field (its holders bind with ButterKnife), so there is nothing to fill.
     */
    public static void inject(Object target, View view) {
    }

    /** Shows the view when show is true, else makes it gone. */
    public static void show(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Makes the view gone when hide is true, else shows it. */
    public static void hide(View view, boolean hide) {
        view.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
