package com.dranetor.yeti.util.custom_ui.loop;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base interface for classes that transform recycler view items based on their current position.
 */
public interface ItemTransformer {

    /**
     * Changes the item's attributes according to its position in the recycler view.
     * @param item The item to be transformed.
     * @param recyclerView The recycler view containing the item.
     */
    void transformItem(View item, RecyclerView recyclerView);

}
