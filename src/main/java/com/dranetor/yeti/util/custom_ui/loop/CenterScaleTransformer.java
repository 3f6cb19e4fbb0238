/*
 * Scales and fades a RecyclerView item by how far its center lies from the list's horizontal
 * center, shrinking it in proportion to that distance up to a cutoff.
 */
package com.dranetor.yeti.util.custom_ui.loop;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CenterScaleTransformer implements ItemTransformer {

    private float scaleFactor = .001f;

    public CenterScaleTransformer() {

    }

    public CenterScaleTransformer(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void transformItem(View item, RecyclerView recyclerView) {
        float center = item.getWidth() * .5f;
        // item.getX() + center is the item's center, so scale drops by scaleFactor per pixel of
        // offset; with the default 0.001, a 50 px offset gives 0.95.
        float scale = 1f - Math.abs(recyclerView.getWidth() * .5f - center - item.getX()) * scaleFactor;
        if (scale < 1f && scale > 0.9f) {
            ViewCompat.setScaleX(item, scale);
            ViewCompat.setScaleY(item, scale);
            ViewCompat.setAlpha(item, scale);
        } else if (scale < 1f) {
            ViewCompat.setScaleX(item, 0.8f);
            ViewCompat.setScaleY(item, 0.8f);
            ViewCompat.setAlpha(item, 0.5f);
        } else {
            ViewCompat.setScaleX(item, 1f);
            ViewCompat.setScaleY(item, 1f);
            ViewCompat.setAlpha(item, 1f);
        }

    }
}
