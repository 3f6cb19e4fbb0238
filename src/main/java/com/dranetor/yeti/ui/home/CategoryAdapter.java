package com.dranetor.yeti.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Category;
import com.dranetor.yeti.session.UserManager;

import java.util.List;

/**
 * The category names of UserManager.getCategories(), each row tagged with its index there. With
 * blankFirst a blank row tagged -1 ("none chosen") comes first.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    private final Context context;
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
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        int index = position - offset;
        List<Category> categories = UserManager.getCategories();
        holder.textView.setText(index < 0 ? "" : categories.get(index).getName());
        holder.textView.setTag(index);
    }

    @Override
    public int getItemCount() {
        return UserManager.getCategories().size() + offset;
    }
}
