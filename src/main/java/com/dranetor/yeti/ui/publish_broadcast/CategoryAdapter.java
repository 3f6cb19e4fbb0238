package com.dranetor.yeti.ui.publish_broadcast;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Category;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.home.CategoryViewHolder;

/**
 * Shows category names from UserManager.getCategories(). The list is read again on every bind and
 * count, so it must not shrink in between.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    private Context context;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }


    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        // Position is always below the count, so this equals position. With 5 categories, position
        // 3 shows the name at index 3 and is tagged 3. The name at index 0 is never displayed.
        final int temP = position % getItemCount();
        if (temP == 0) {
            // the first slot is a blank placeholder tagged -1
            holder.textView.setText("        ");
            holder.textView.setTag(temP - 1);
        } else {
            holder.textView.setText(((Category) UserManager
                                            .getCategories()
                                            .get(temP))
                                            .getName());
            holder.textView.setTag(temP);
        }
    }

    @Override
    public int getItemCount() {
        return UserManager
                .getCategories()
                .size();
    }
}
