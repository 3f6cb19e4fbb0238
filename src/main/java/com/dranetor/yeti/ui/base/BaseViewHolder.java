/*
 * Row holder that hands itself and its row view to ViewUtils.inject during construction.
 */
package com.dranetor.yeti.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
        org.blankapp.util.ViewUtils.inject(this, view);
    }
}
