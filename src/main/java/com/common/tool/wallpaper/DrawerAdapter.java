/*
 * Renders DrawerItem rows as text with a leading icon and tracks one selected position.
 * setSelectedPosition rebinds the old and new rows so that only the new one shows as selected.
 * Taps report to NavigationDrawerCallbacks, which the owner sets after construction.
 */
package com.common.tool.wallpaper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvilin.edgelighting.R;

import java.util.List;

/**
 * The drawer's rows. A tap tells the callbacks the row's position; the selected row is
 * highlighted.
 */
public final class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.RowHolder> {
    private final List<DrawerItem> items;
    private NavigationDrawerCallbacks callbacks;
    /**
     * -1 means no row is selected, so no bound row matches it.
     */
    private int selectedPosition = -1;

    public DrawerAdapter(List<DrawerItem> items) {
        this.items = items;
    }

    public final void setCallbacks(NavigationDrawerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public final void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Example: moving from 2 to 5 rebinds rows 2 and 5; the first call, from -1, rebinds only
        // the new row.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        DrawerItem item = items.get(position);
        holder.text.setText(item.getText());
        holder.text.setCompoundDrawablesWithIntrinsicBounds(item.getDrawable(), null, null, null);
        holder.itemView.setSelected(position == selectedPosition);
        // A new listener is set on each bind. The position is read at click time with
        // getAdapterPosition, so it follows the row's current place, and a tap before setCallbacks
        // does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null) {
                    callbacks.onNavigationDrawerItemSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.drawer_row_text);
        }
    }
}
