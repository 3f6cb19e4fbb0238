/*
 * Holds a category row whose root view is itself the TextView, so the cast fails with
 * ClassCastException for any other root.
 */
package com.dranetor.yeti.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * A category row: its view is the text view (R.layout.item_text).
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView;
    }
}
