/*
 * Binds a list of EntertainmentData to rows holding an image and a key, and loads the image
 * through GlideUtil. The preview address falls back from getMain to the first stored string, and
 * for video entries it is passed through the supplied ItemUrlConverter. One shared click listener
 * serves every row and finds the entry from the position stored in the row's tag.
 */
package com.common.tool.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.tool.glide.GlideUtil;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.bean.EntertainmentData;

import java.util.List;

/**
 * The entertainment panel's rows: a preview image and the entry's key. Each row's tag is its
 * position, read by the click listener.
 */
public class EntertainmentAdapter extends RecyclerView.Adapter<EntertainmentAdapter.Holder> {
    /** Turns an entry's first item into its preview address. */
    public interface ItemUrlConverter {
        String convert(String src);
    }

    private final Context context;
    private final List<EntertainmentData> items;
    private final View.OnClickListener listener;
    /**
     * Called only for entries whose type is "video".
     */
    private final ItemUrlConverter converter;

    public EntertainmentAdapter(Context context, List<EntertainmentData> items, View.OnClickListener listener, ItemUrlConverter converter) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.converter = converter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.entertainment_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EntertainmentData data = items.get(position);
        String preview = data.getMain();
        if (TextUtils.isEmpty(preview)) {
            // Video entries read getVideoString and all others read getString; a null or empty
            // array gives an empty preview.
            String[] values = "video".equals(data.getType()) ? data.getVideoString() : data.getString();
            preview = values != null && values.length > 0 ? values[0] : "";
            // For video the converter runs even when the fallback is empty, so it can receive "".
            // Example: type "video", main empty, videoString ["a.mp4"] calls convert("a.mp4").
            if ("video".equals(data.getType())) {
                preview = converter.convert(preview);
            }
        }
        GlideUtil.loadImage(preview, holder.image);
        holder.title.setText(data.getKey());
        // The tag is set on every bind, since a recycled row would otherwise keep the position it
        // had before.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return items == null ? 0 : items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.entertainment_image);
            title = (TextView) view.findViewById(R.id.entertainment_title);
        }
    }
}
