/*
 * A view holder that hands its item view to BaseViewHolder and adds nothing of its own.
 */
package com.dranetor.yeti.ui.vh;

import android.content.Context;
import android.view.View;

import com.dranetor.yeti.ui.base.BaseViewHolder;

public class ListViewHolder extends BaseViewHolder {

    public ListViewHolder(Context context, View itemView) {
        super(itemView);
    }

}
