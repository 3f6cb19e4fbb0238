package com.dranetor.yeti.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dranetor.yeti.R;
import com.dranetor.yeti.session.UserManager;

/**
 * Shows category names from UserManager.getCategories(), each row tagged with its index there. With
 * blankFirst a blank row tagged -1 comes first. The list is read again on every bind and count, so
 * it must not shrink in between.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    private Context context;
    private final int offset;

    public CategoryAdapter(Context context, boolean blankFirst) {
        this.context = context;
        this.offset = blankFirst ? 1 : 0;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }


    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        // Position is always below the count, so this is the category index: with a blank row
        // first, position 3 shows the name at index 2 and is tagged 2.
        final int index = position % getItemCount() - offset;
        if (index < 0) {
            // the first slot is a blank placeholder tagged -1
            holder.textView.setText("        ");
            holder.textView.setTag(index);
        } else {
            holder.textView.setText(UserManager
                                            .getCategories()
                                            .get(index)
                                            .getName());
            holder.textView.setTag(index);
        }
    }

    @Override
    public int getItemCount() {
        return UserManager
                .getCategories()
                .size() + offset;
    }
}
