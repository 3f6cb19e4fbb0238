/*
 * Stand-in for Matisse's SelectionCreator: the picker's options are taken and not used; forResult
 * hands the fragment the result of a pick (see Matisse) on the main thread, as a picker screen would.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

public final class SelectionCreator {
    private final Matisse matisse;

    SelectionCreator(Matisse matisse) {
        this.matisse = matisse;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    public void forResult(final int requestCode) {
        final String picked = System.getProperty(Matisse.PICK_SETTING);
        // No picker screen opens; Matisse's forResult starts its own picker activity for the
        // result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (picked == null || picked.isEmpty()) {
                    matisse.fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                } else {
                    matisse.fragment.onActivityResult(requestCode, Activity.RESULT_OK, Matisse.result(picked));
                }
            }
        });
    }
}
