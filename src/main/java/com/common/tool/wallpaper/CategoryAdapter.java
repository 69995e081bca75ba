package com.common.tool.wallpaper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One text row per category. A row's tag is its position, which the click listener reads to pick
 * the page that the category opens.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.RowHolder> {
    private final List<Category2> categories;
    private final View.OnClickListener listener;

    public CategoryAdapter(List<Category2> categories, View.OnClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        row.setOnClickListener(listener);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.itemView.setTag(position);
        // Names such as "ring#Pop" show their part after the first '#'.
        String[] parts = String.valueOf(categories.get(position).getCatName()).split("#");
        holder.title.setText(parts.length >= 2 ? parts[1] : parts[0]);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;

        RowHolder(View row) {
            super(row);
            title = (TextView) row.findViewById(android.R.id.text1);
        }
    }
}
